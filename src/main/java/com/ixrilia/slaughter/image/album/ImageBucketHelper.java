/*
 * Builds a cached index of the device's images, grouped by album, from the media store. load first
 * reads the thumbnail table into a map keyed by image id. It then walks the images newest first,
 * creates one ImageBucket per bucket id the first time that id appears, and appends an ImageItem
 * with its source and thumbnail paths. getImageBuckets loads only on the first call or when a
 * refresh is asked for, and it clears every item's selection mark before returning. All access
 * goes through one shared instance whose public methods are synchronized.
 */
package com.ixrilia.slaughter.image.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixrilia.slaughter.bean.ImageBucket;
import com.ixrilia.slaughter.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the device's media store, grouped by album (bucket), with the path of
 * each picture's system thumbnail where one exists. The result is kept until a refresh is asked
 * for.
 */
public class ImageBucketHelper {

    /**
     * Process-wide cache, created on the first getInstance call.
     */
    private static ImageBucketHelper instance;

    private final ContentResolver resolver;
    /**
     * Keyed by bucket id. Images are read newest first, so insertion order lists buckets by their
     * newest image.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    /**
     * Set even when the query returns no cursor, so an empty result stays cached until a refresh.
     */
    private boolean loaded = false;

    private ImageBucketHelper(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized ImageBucketHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the cached resolver does not keep the caller's
            // screen alive.
            instance = new ImageBucketHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        if (refresh || !loaded) {
            load();
        }
        // A pick screen marks the items it is handed (isSelected); the marks are cleared so that
        // the next pick starts with none chosen.
        for (ImageBucket bucket : buckets.values()) {
            for (ImageItem item : bucket.imageList) {
                item.isSelected = false;
            }
        }
        // The list is new, but it holds the same bucket and item objects as the cache. Marks a
        // caller sets therefore stay visible to later callers until the loop above clears them.
        return new ArrayList<>(buckets.values());
    }

    private Map<String, String> loadThumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Columns 0 and 1 follow the projection: image id, then thumbnail file path. A
                    // later thumbnail row for the same id replaces the earlier one.
                    thumbnails.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return thumbnails;
    }

    private void load() {
        // Cleared first so a refresh rebuilds the buckets instead of appending to them.
        buckets.clear();
        Map<String, String> thumbnails = loadThumbnails();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(3);
                        bucket.imageList = new ArrayList<>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = id;
                    item.sourcePath = cursor.getString(1);
                    // Null when the image has no thumbnail row.
                    item.thumbnailPath = thumbnails.get(id);
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        loaded = true;
    }
}

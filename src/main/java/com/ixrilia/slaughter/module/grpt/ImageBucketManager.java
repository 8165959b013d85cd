/*
 * Lists the phone's picture albums once per process through a lazily made singleton: getBuckets
 * asks ImageBucketHelper for its buckets and wraps each in an ImageBatch.
 */
package com.ixrilia.slaughter.module.grpt;

import android.content.Context;

import com.ixrilia.slaughter.bean.ImageBucket;
import com.ixrilia.slaughter.image.album.ImageBucketHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's picture albums as ImageBatch entries, read through ImageBucketHelper.
 */
public class ImageBucketManager {
    private static ImageBucketManager instance;
    private final ImageBucketHelper helper;

    private ImageBucketManager(Context context) {
        helper = ImageBucketHelper.getInstance(context);
    }

    public static synchronized ImageBucketManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageBucketManager(context);
        }
        return instance;
    }

    /**
     * refresh is passed on to the helper; each batch takes the bucket's name and the same image
     * list object.
     */
    public List<ImageBatch> getBuckets(boolean refresh) {
        List<ImageBatch> batches = new ArrayList<>();
        for (ImageBucket bucket : helper.getImageBuckets(refresh)) {
            ImageBatch batch = new ImageBatch();
            batch.title = bucket.bucketName;
            batch.images = bucket.imageList;
            batches.add(batch);
        }
        return batches;
    }
}

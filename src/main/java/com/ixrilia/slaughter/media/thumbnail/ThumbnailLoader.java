/*
 * Loads device pictures into ImageViews through one shared instance. displayImage picks a path,
 * serves it from an LruCache keyed by path and size mode, or else clears the view and hands
 * decoding to a two-thread pool. The worker decodes with a power-of-two sample size, caches the
 * bitmap and posts it to the main thread, where the view's tag decides whether the view still
 * wants it.
 */
package com.ixrilia.slaughter.media.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures of the device in ImageViews: the system thumbnail when there is one, else the
 * source picture scaled down. Pictures are decoded off the main thread and kept in a memory cache;
 * a view reused for another path in the meantime is left alone.
 */
public class ThumbnailLoader {

    /**
     * Longest side in pixels that a decoded bitmap may keep: THUMB_SIZE for grid cells, FULL_SIZE
     * for the zoom view.
     */
    private static final int THUMB_SIZE = 256;
    private static final int FULL_SIZE = 1280;
    private static ThumbnailLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThumbnailLoader(Context context) {
        // The cache budget is an eighth of the heap limit in kilobytes; a 256 MB limit gives
        // 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts in kilobytes to match maxKb, so a 1000 x 750 ARGB bitmap (3,000,000
                // bytes) weighs 2929.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void displayImage(ImageView view, String thumbnailPath, String sourcePath) {
        displayImage(view, thumbnailPath, sourcePath, true);
    }

    /**
     * thumbnail false decodes the source at screen size (zoom view); true keeps it small (grids).
     */
    public void displayImage(final ImageView view, final String thumbnailPath, final String sourcePath,
                             final boolean thumbnail) {
        // The system thumbnail is used only in thumbnail mode; the zoom view always reads the
        // source picture.
        final String path = !TextUtils.isEmpty(thumbnailPath) && thumbnail ? thumbnailPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            view.setImageBitmap(null);
            return;
        }
        // The suffix keeps the small and the screen-size decode of one path as separate cache
        // entries.
        final String key = path + (thumbnail ? "#t" : "#f");
        // The tag is set before any early return so a pending decode for an earlier path finds a
        // different key and leaves the view alone.
        view.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Cleared so a recycled view does not show the previous row's picture while this one
        // decodes.
        view.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(path, thumbnail ? THUMB_SIZE : FULL_SIZE);
                // Only in thumbnail mode can path differ from sourcePath, so only a thumbnail that
                // fails to decode falls back to the source, and then at grid size.
                if (bitmap == null && !path.equals(sourcePath) && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decode(sourcePath, THUMB_SIZE);
                }
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, where views may be touched; the view is skipped
                        // if it was rebound to another key in the meantime.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves until both sides fit; a 4000 x 3000 picture gets sample 16 (250 x 187) at 256 and
        // sample 4 (1000 x 750) at 1280.
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Shows a bitmap in an ImageView from one of two file paths, decoding on a worker thread and
 * keeping results in a soft-reference cache. display first returns early if the view's tag already
 * equals serverPath. Otherwise it picks a path, tags the view with it and checks the cache. On a
 * miss it starts a thread that decodes the file, stores the bitmap and posts it back through
 * mainHandler. The posted task shows the bitmap only if the view's tag still matches, because a
 * reused view may have been given another path in the meantime. decodeSampledBitmap reads the
 * image size first, then decodes at a power-of-two sample size that fits 256 pixels for thumbnails
 * or the screen size otherwise. The cache map is shared between threads and locked on itself.
 */
package com.ixrilia.slaughter.module.grpt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * ImageLoader v2
 *
 * <p/>
 * 加载图片文件的缩略图或适合屏幕尺寸的图，并做软引用缓存
 */

public class ImageLoader2 {

    public final String tag = getClass().getSimpleName();

    private Context appContext;

    /**
     * Soft references let the garbage collector free bitmaps when memory is low. An entry whose
     * bitmap has been freed stays in the map and counts as a miss.
     */
    private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Taken from the display metrics in the constructor, and used only to size full decodes.
     */
    private int screenWidth, screenHeight;

    private static ImageLoader2 instance;

    /**
     * Bound to the Looper of the thread that builds the loader, so results are posted to that
     * thread.
     */
    public Handler mainHandler = new Handler();

    /**
     * The first context passed in decides the instance. Later contexts are ignored once it exists.
     */
    public static ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                instance = new ImageLoader2(context);
            }
        }
        return instance;
    }

    public ImageLoader2(Context context) {
        // Keeps the application context where there is one, so the shared instance does not hold
        // on to an activity.
        if (context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

        DisplayMetrics dm = new DisplayMetrics();
        dm = appContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void putCache(String path, Bitmap bmp) {
        // Empty paths and null bitmaps are skipped and never cached.
        if (TextUtils.isEmpty(path) || bmp == null) {
            return;
        }
        SoftReference<Bitmap> value = new SoftReference<Bitmap>(bmp);
        synchronized (cache) {
            cache.put(path, value);
        }
    }


    public void display(ImageView v, String path, String serverPath) {
        // This overload always asks for a thumbnail.
        display(v, path, serverPath, true);
    }

    public void display(final ImageView view, final String path, final String serverPath, final boolean thumbnail) {
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(serverPath)) {
            Log.e(tag, "no paths pass in");
            return;
        }
        // The view's tag is set to the path it is showing, so binding it again with the same
        // serverPath returns here without doing anything.
        if (view.getTag() != null && view.getTag().equals(serverPath)) {
            return;
        }
        setPlaceholder(view);
        // For example, with path "a" and thumbnail true, p is "a". With thumbnail false, p is
        // serverPath even when path is set.
        final String p = !TextUtils.isEmpty(path) && thumbnail ? path : serverPath;
        if (TextUtils.isEmpty(p)) return;

        // Records which request the view now wants. The posted task checks this before showing a
        // result.
        view.setTag(p);

        String key = p;
        if (thumbnail) {
            // The suffix keeps a thumbnail's cache entry apart from the full-size entry for the
            // same path.
            key = p + "256256";
            //TODO 如果本地已经有了大图 这里的缩略图还会生成并加入到缓存中
        }

        final SoftReference<Bitmap> sfb;
        synchronized (cache) {
            sfb = cache.get(key);
        }
        if (sfb != null) {
            final Bitmap bmp = sfb.get();
            if (bmp != null) {
                showBitmap(view, bmp, p);
                return;
            }
        }

        // Clears any earlier bitmap so a reused view does not show an old image while the new one
        // decodes.
        view.setImageBitmap(null);
        new Thread() {
            Bitmap decoded;

            public void run() {
                try {
                    // Only when p is path does the thread try a full decodeFile of that path. The
                    // result is still cached under the thumbnail key. If that gives null, the
                    // sampled decode of serverPath is tried, and any exception is caught and
                    // dropped.
                    if (p != null && p.equals(path)) {
                        decoded = BitmapFactory.decodeFile(p);
                    }
                    if (decoded == null) {
                        decoded = decodeSampledBitmap(serverPath, thumbnail);
                    }
                } catch (Exception e1) {
                }

                if (decoded != null) {
                    if (thumbnail) {
                        putCache(p + "256256", decoded);
                    } else {
                        putCache(p, decoded);
                    }
                }
                // The result is posted even when decoding failed, and showBitmap does nothing for
                // a null bitmap.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the view was given a different path while decoding
                        // ran.
                        if (!p.equals(view.getTag())) return;
                        showBitmap(view, decoded, p);
                    }
                });
            }
        }.start();
    }

    private void showBitmap(ImageView v, Bitmap b, String p) {
        if (v == null || b == null || p == null) {
            return;
        }
        v.setImageBitmap(b);
        v.setTag(p);
    }

    private void setPlaceholder(ImageView v) {
        v.setBackgroundResource(R.drawable.bg_img);
    }

    /**
     * Opens the file twice: the first pass reads only the image size, and the second decodes the
     * pixels at the chosen sample size.
     */
    public Bitmap decodeSampledBitmap(String path, boolean makeThumbnail) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(
                    new File(path)));
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With this set, decodeStream fills in outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(bis, null, options);

        try {
            bis.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Calculate inSampleSize
        Bitmap decoded = null;
        if (makeThumbnail) {
            int scale = 0;
            // For example, a 1000x800 image halves twice: 1000>>1 is 500, which is still above
            // 256, and 1000>>2 is 250 with 800>>2 at 200. So scale is 2 and inSampleSize is 4.
            while (options.outWidth >> scale > 256
                    || options.outHeight >> scale > 256) {
                scale++;
            }
            try {
                // The first stream has been read and closed, so a new stream is needed for the
                // real decode.
                bis = new BufferedInputStream(new FileInputStream(
                        new File(path)));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // 2 to the power of scale, which keeps the sample size a power of two.
            options.inSampleSize = (int) Math.pow(2, scale);
            options.inJustDecodeBounds = false;
            decoded = BitmapFactory.decodeStream(bis, null, options);
        } else {
            int scale = 0;
            // Same halving loop, but it stops when both sides fit the screen's width and height.
            while (options.outWidth >> scale > screenWidth
                    || options.outHeight >> scale > screenHeight) {
                scale++;
            }
            try {
                bis = new BufferedInputStream(new FileInputStream(
                        new File(path)));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            options.inSampleSize = (int) Math.pow(2, scale);
            options.inJustDecodeBounds = false;
            decoded = BitmapFactory.decodeStream(bis, null, options);
        }
        // Closes the stream from the second pass.
        if (bis != null) {
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return decoded;
    }

}

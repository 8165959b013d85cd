// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils). No real library code: loads an image
// from an http(s) address or a file path on a worker thread, decoded no larger than the configured
// size, keeps it in a memory cache and a disk cache (the app's cache folder) when they are on, and
// shows it in the view or hands it to the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final File diskCacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "xBitmapCache");
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        config.setBitmapMaxSize(maxWidth, maxHeight);
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    /** Without a callback the bitmap is set into the container when it is an ImageView. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        Bitmap cached = memoryCacheEnabled ? MEMORY_CACHE.get(uri) : null;
        if (cached != null) {
            deliver(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                File cacheFile = diskCacheEnabled ? new File(diskCacheDir, Integer.toHexString(uri.hashCode())) : null;
                try {
                    File file;
                    if (cacheFile != null && cacheFile.exists()) {
                        from = BitmapLoadFrom.DISK_CACHE;
                        file = cacheFile;
                    } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        file = download(uri, cacheFile);
                    } else {
                        file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
                    }
                    bitmap = decode(file);
                    if (bitmap == null && file.equals(cacheFile)) {
                        // What was saved is no image, so it is not kept.
                        cacheFile.delete();
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
                if (bitmap != null && memoryCacheEnabled) {
                    MEMORY_CACHE.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom loadFrom = from;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(container, uri, result, loadFrom, callBack);
                    }
                });
            }
        });
    }

    /** Saves the download in target, or in a temporary file when the disk cache is off. */
    private File download(String uri, File target) throws IOException {
        if (target == null) {
            target = File.createTempFile("xbitmap", null);
            target.deleteOnExit();
        } else {
            diskCacheDir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File partial = new File(target.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            return target;
        } finally {
            connection.disconnect();
        }
    }

    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        int maxWidth = config.getMaxWidth();
        int maxHeight = config.getMaxHeight();
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
                                          BitmapLoadCallBack<T> callBack) {
        // With no callback this stub sets a loaded bitmap only into an ImageView and leaves any
        // other view unchanged. xUtils instead falls back to its default callback, which also
        // shows the bitmap on other views as their background.
        if (callBack != null) {
            if (bitmap != null) {
                callBack.onLoadCompleted(container, uri, bitmap, config, from);
            } else {
                callBack.onLoadFailed(container, uri, null);
            }
        } else if (bitmap != null && container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        }
    }
}

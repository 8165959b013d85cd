/*
 * Fetches one remote file to dir/fileName over a single stream. The constructor makes a first
 * request only to learn the content length and throws on an unknown or empty size, so getFileSize
 * is valid as soon as an object exists. download then makes a second request and copies the body
 * in 8 KB blocks, calling the listener with the running total. exit() can be called from another
 * thread and stops the copy at the next block.
 */
package com.ixrilia.slaughter.ad.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a folder. The size is asked for when it is made; download reports the
 * bytes received after each block until the file is complete or exit() is called.
 */
public class Downloader {
    private final Context context;
    private final String url;
    private final File dir;
    private final int threadCount;
    private final String fileName;
    private int fileSize;
    /**
     * Volatile, so a flag set by exit() on another thread is seen by the copy loop.
     */
    private volatile boolean exited;

    public Downloader(Context context, String url, File dir, int threadCount, String fileName) throws IOException {
        this.context = context;
        this.url = url;
        this.dir = dir;
        this.threadCount = threadCount;
        this.fileName = fileName;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // This is -1 when the server sends no Content-Length. Both -1 and 0 make the constructor
        // throw below.
        fileSize = conn.getContentLength();
        conn.disconnect();
        if (fileSize <= 0) {
            throw new IOException("unknown file size: " + url);
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    public void exit() {
        exited = true;
    }

    public void download(DownloadListener listener) throws IOException {
        if (!dir.exists()) {
            // The mkdirs result is not checked. A failure surfaces as the FileNotFoundException
            // from opening the output file.
            dir.mkdirs();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5 * 1000);
        InputStream in = conn.getInputStream();
        FileOutputStream out;
        // If the output file can't be opened, the input stream and connection are released before
        // rethrowing, because the finally block below has not been entered yet.
        try {
            out = new FileOutputStream(new File(dir, fileName));
        } catch (IOException e) {
            try {
                in.close();
            } finally {
                conn.disconnect();
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int total = 0;
            int len;
            // exited is checked before each read. After exit(), download returns normally without
            // an exception and leaves the partial file on disk.
            while (!exited && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                if (listener != null) {
                    listener.onProgress(total);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
    }
}

package com.ixrilia.slaughter.ad.update;

/**
 * Told how many bytes of the file have arrived so far.
 */
public interface DownloadListener {
    void onProgress(int size);
}

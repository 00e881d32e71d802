package com.ixrolix.box.network;

/**
 * Progress callback: bytes read so far, the content length, and whether the transfer is done.
 */
public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}

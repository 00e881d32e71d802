package com.ixrolix.box.event;

/**
 * Bytes of the running download read so far, its total, and whether it is done.
 */
public class ProgressDownloadEvent {
    public final long currentBytes;
    public final long totalBytes;
    public final boolean done;

    public ProgressDownloadEvent(long currentBytes, long totalBytes, boolean done) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
    }
}

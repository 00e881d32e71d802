/*
 * Event holding one immutable success flag for a finished download.
 */
package com.ixrolix.box.event;

public class DownloadComplete {
    public final boolean isSuccess;

    public DownloadComplete(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

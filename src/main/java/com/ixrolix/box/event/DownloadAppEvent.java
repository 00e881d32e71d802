package com.ixrolix.box.event;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolix.box.model.AppModel;

/**
 * Asks to download an app, with the views that show its progress. fromDialog marks a download
 * started from the info card, whose row is at holderPosition.
 */
public class DownloadAppEvent {
    public final AppModel appModel;
    public final ImageView icDownload;
    public final TextView textDownloadProgress;
    public final Object extra;
    public final boolean fromDialog;
    public final int holderPosition;

    public DownloadAppEvent(AppModel appModel, ImageView icDownload, TextView textDownloadProgress,
                            Object extra, boolean fromDialog, int holderPosition) {
        this.appModel = appModel;
        this.icDownload = icDownload;
        this.textDownloadProgress = textDownloadProgress;
        this.extra = extra;
        this.fromDialog = fromDialog;
        this.holderPosition = holderPosition;
    }
}

package com.ixrolix.box.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The open info card's download icon and progress text, and the app it shows.
 */
public class AppInfoDialog {

    public final ImageView icDownload;
    public final TextView textProgress;
    public final AppModel appModel;

    public AppInfoDialog(TextView textProgress, ImageView icDownload, AppModel appModel) {
        this.textProgress = textProgress;
        this.icDownload = icDownload;
        this.appModel = appModel;
    }
}

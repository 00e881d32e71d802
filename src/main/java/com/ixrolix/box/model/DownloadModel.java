package com.ixrolix.box.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an icon view and a progress text view; both start null and are package-private.
 */
public class DownloadModel {

    ImageView icDownload;
    TextView textProgress;

}

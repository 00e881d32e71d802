package com.ixrolix.box.event;

import com.ixrolix.box.model.AppModel;

/**
 * A key button was pressed. isTaken tells whether the category is activated; key is this app's
 * key, or null.
 */
public class GetKeyEvent {
    public final AppModel appModel;
    public final int id;
    public final boolean isTaken;
    public final String key;

    public GetKeyEvent(AppModel appModel, int id, boolean isTaken, String key) {
        this.appModel = appModel;
        this.id = id;
        this.isTaken = isTaken;
        this.key = key;
    }
}

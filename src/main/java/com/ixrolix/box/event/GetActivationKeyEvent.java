package com.ixrolix.box.event;

import com.ixrolix.box.model.AppModel;

/**
 * Asks the server for an activation key; appId is the app's key database id.
 */
public class GetActivationKeyEvent {
    public final int appId;
    public final AppModel app;

    public GetActivationKeyEvent(int appId, AppModel app) {
        this.appId = appId;
        this.app = app;
    }
}

package com.ixrolix.box.event;

import com.ixrolix.box.model.AppModel;

/**
 * Asks the server for an activation key; keyId is the app's key database id.
 */
public class GetActivationKeyEvent {
    public final int keyId;
    public final AppModel app;

    public GetActivationKeyEvent(int keyId, AppModel app) {
        this.keyId = keyId;
        this.app = app;
    }
}

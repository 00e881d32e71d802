package com.ixrolix.box.event;

import com.ixrolix.box.model.AppCategoryModel;
import com.ixrolix.box.model.AppModel;

/**
 * Asks for the info card of an app; holderPosition is the adapter position of its category row.
 */
public class AboutAppEvent {
    public final AppModel appModel;
    public final AppCategoryModel appCategoryModel;
    public final int holderPosition;

    public AboutAppEvent(AppModel appModel, AppCategoryModel appCategoryModel, int holderPosition) {
        this.appModel = appModel;
        this.appCategoryModel = appCategoryModel;
        this.holderPosition = holderPosition;
    }
}

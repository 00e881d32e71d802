/*
 * Gson model of one app category in a package: a paid flag, the name, whether an app is active,
 * that app's key info, and the category's list of apps.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppCategoryModel {

    @Expose
    @SerializedName("isPaid")
    public boolean isPaid;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("hasActiveApp")
    public boolean isActivated;
    @Expose
    @SerializedName("activeApp")
    public ActiveAppInfo activationKeyModel;
    @Expose
    @SerializedName("applications")
    public ArrayList<AppModel> apps;
}

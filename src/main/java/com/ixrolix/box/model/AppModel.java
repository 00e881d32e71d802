/*
 * Gson model of one app listed in a category, holding display text, image and download links, a
 * colour, ids, a version and a free flag.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppModel {
    @Expose
    @SerializedName("name")
    public String appName;
    @Expose
    @SerializedName("description")
    public String appDescription;
    @Expose
    @SerializedName("iconUrl")
    public String urlIcon;
    @Expose
    @SerializedName("logoUrl")
    public String urlLogo;
    @Expose
    @SerializedName("boxUrl")
    public String downloadUrl;
    @Expose
    @SerializedName("googlePlayUrl")
    public String urlGooglePlay;
    @Expose
    @SerializedName("primeColor")
    public String bgColor;
    @Expose
    @SerializedName("keyDataBaseID")
    public int keyId;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("version")
    public String version;
    @Expose
    @SerializedName("isFree")
    public boolean isFree;
    @Expose
    @SerializedName("categoryName")
    public String categoryName;
    /**
     * The only field here without Gson annotations, so no renamed JSON key fills it.
     */
    public String localFilePath;
}

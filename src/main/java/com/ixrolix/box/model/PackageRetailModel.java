/*
 * Gson model of a barcode lookup result: the retailer, the package info, the app categories, and
 * whether a reCAPTCHA is needed.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackageRetailModel {

    @Expose
    @SerializedName("retailer")
    public RetailModel retailModel;
    @Expose
    @SerializedName("package")
    public PackageInfoModel infoModel;
    @Expose
    @SerializedName("categories")
    public ArrayList<AppCategoryModel> categories;
    @Expose
    @SerializedName("needReCaptcha")
    public boolean needRecaptcha;
    /**
     * Starts empty; when a lookup fails, BarCodeViewModel builds a fresh instance that holds only
     * this message.
     */
    public String error = "";
}

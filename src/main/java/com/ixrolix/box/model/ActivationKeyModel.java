/*
 * Gson model of the activation-key reply: the key read from JSON keyValue, its database id, and
 * the package it belongs to.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationKeyModel {

    @Expose
    @SerializedName("package")
    public PackageRetailModel packageRetailModel;
    @Expose
    @SerializedName("keyValue")
    public String key;
    @Expose
    @SerializedName("keyDataBaseID")
    public int keyDBid;
}

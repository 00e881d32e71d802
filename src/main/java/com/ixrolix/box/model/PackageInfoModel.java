/*
 * Gson model of a package's id, name and description, nested under the JSON key package in
 * PackageRetailModel.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageInfoModel {

    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("id")
    public int id;
}

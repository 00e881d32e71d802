/*
 * Gson model of a category's active app: a key string and a database id, read from the JSON names
 * key and keyDataBaseID.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveAppInfo {

    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("keyDataBaseID")
    public int keyDBid;
}

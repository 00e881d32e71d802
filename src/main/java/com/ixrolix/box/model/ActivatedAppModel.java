/*
 * Gson shape for an activated app: the key string plus its database id, read from the JSON name
 * keyDataBaseID.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivatedAppModel {

    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("keyDataBaseID")
    public int keyDBId;
}

/*
 * Gson model of the retailer behind a package: its id and name, primary and alternative colour
 * strings, a logo URL and an about text.
 */
package com.ixrolix.box.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RetailModel {

    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("name")
    public String retailName;
    @Expose
    @SerializedName("primeColor")
    public String colorPrimeHex;
    @Expose
    @SerializedName("alternativeColor")
    public String colorAlterHex;
    @Expose
    @SerializedName("logoURL")
    public String urlLogo;
    @Expose
    @SerializedName("text")
    public String retailAbout;
}

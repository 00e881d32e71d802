/*
 * Declares the Retrofit calls: package lookup by language path and query map, feedback and key
 * requests sent as POSTs with query parameters, and a raw file download.
 */
package com.ixrolix.box.network;

import com.ixrolix.box.model.ActivationKeyModel;
import com.ixrolix.box.model.PackageRetailModel;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The vendor API's requests, relative to ApiClient's base URL.
 */
public interface Api {

    /**
     * The language fills the first path segment; for example "en" gives en/package, relative to
     * the base URL.
     */
    @GET("{language}/package")
    Call<PackageRetailModel> getPackageInfo(@Path("language") String language, @QueryMap Map<String, String> query);

    @POST("feedback")
    Call<Void> sendFeedback(@QueryMap Map<String, String> query);

    @POST("key")
    Call<ActivationKeyModel> getActivationKey(@QueryMap Map<String, String> query);

    /**
     * The url is the app's full boxUrl.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}

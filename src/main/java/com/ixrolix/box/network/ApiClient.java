/*
 * Builds one shared Retrofit client for the box API and wraps its calls, filling query maps from
 * arguments and from LocalStorage. getClient creates the instance lazily on first use. The
 * constructor sets a 20-second connect timeout, attaches a logging interceptor at level NONE, and
 * uses Gson to turn bodies into the model classes. Each public method returns an unsent Call, so
 * the caller chooses between enqueue and execute and handles errors.
 */
package com.ixrolix.box.network;

import com.ixrolix.box.LocalStorage;
import com.ixrolix.box.event.ProgressDownloadEvent;
import com.ixrolix.box.model.ActivationKeyModel;
import com.ixrolix.box.model.FeedbackModel;
import com.ixrolix.box.model.PackageRetailModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

   // The system property box.api.url points the app at another server, such as a local stand-in
   static final String BASE_URL = System.getProperty("box.api.url", "https://api.vendor.example/api/1.0/");
    /**
     * Both are created once in the constructor; apiRequests is the Retrofit proxy that every
     * request method goes through.
     */
    private Retrofit retrofit;
    private Api apiRequests;

    private static ApiClient instance;

    /**
     * Creates the single instance on first call; later calls return the same object, whose base
     * URL was fixed when the class loaded.
     */
    public static ApiClient getClient() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    private ApiClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Request and response bodies carry barcodes and activation keys, so they are not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        final DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
            @Override
            public void update(long progress, long total, boolean done) {
                EventBus.getDefault().post(new ProgressDownloadEvent(progress, total, done));
            }
        };

        // Only the connect timeout is changed; read and write timeouts stay at OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // Retrofit rejects a base URL that does not end in a slash, so any box.api.url override
        // must keep the trailing slash the default has.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiRequests = retrofit.create(Api.class);
    }

    public Call<PackageRetailModel> getPackageInfo(String barcode) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("barcode", barcode);
        // The stored user language is lower-cased and passed as the first argument, so a stored EN
        // is sent as en.
        return apiRequests.getPackageInfo(LocalStorage.getUserLanguage().toLowerCase(), queryMap);
    }

    /**
     * Same lookup, with the reCAPTCHA answer added under the parameter name response.
     */
    public Call<PackageRetailModel> getPackageInfo(String barcode, String recaptchaResponse) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("barcode", barcode);
        queryMap.put("response", recaptchaResponse);
        return apiRequests.getPackageInfo(LocalStorage.getUserLanguage().toLowerCase(), queryMap);
    }

    /**
     * Copies the three feedback fields into the map by name; unlike the package lookup, no
     * language is sent.
     */
    public Call<Void> sendFeedbackRequest(FeedbackModel model) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("title", model.title);
        queryMap.put("message", model.message);
        queryMap.put("email", model.email);

        return apiRequests.sendFeedback(queryMap);
    }

    /**
     * The barcode comes from LocalStorage, not the caller, under the key "barCode" (unlike
     * "barcode" above). keyId is sent as keyDatabaseID.
     */
    public Call<ActivationKeyModel> getActivationKey(int keyId) {
        Map<String, String> map = new HashMap<>();
        map.put("barCode", LocalStorage.getUserBarcode());
        map.put("keyDatabaseID", String.valueOf(keyId));
        return apiRequests.getActivationKey(map);
    }
}

/*
 * Looks up a package by barcode through ApiClient and publishes the outcome in LiveData for the
 * UI. Each lookup stores the barcode and enqueues the call. When the callback runs, it sets either
 * the parsed PackageRetailModel or a new model whose error field holds a localized message. The
 * plain lookup reports through packageRetailData, while successes from the reCAPTCHA lookup go to
 * packageRetailDataWithCaptcha.
 */
package com.ixrolix.box.viewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.ixrolix.box.ApplicationBox;
import com.ixrolix.box.R;
import com.ixrolix.box.model.PackageRetailModel;
import com.ixrolix.box.network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BarCodeViewModel extends ViewModel {
    /**
     * Values are set with setValue, which LiveData requires on the main thread; on Android,
     * Retrofit's enqueue callbacks run there.
     */
    public MutableLiveData<PackageRetailModel> packageRetailData = new MutableLiveData<>();
    public MutableLiveData<PackageRetailModel> packageRetailDataWithCaptcha = new MutableLiveData<>();
    /**
     * Last barcode requested; it is stored before the call, so it is known even if the request
     * fails.
     */
    public String barcode;

    public void getPackageByBarcode(final String barcode) {
        this.barcode = barcode;
        // enqueue runs the request off the calling thread, so this method returns before any value
        // is set.
        ApiClient.getClient().getPackageInfo(barcode).enqueue(new Callback<PackageRetailModel>() {
            @Override
            public void onResponse(Call<PackageRetailModel> call, Response<PackageRetailModel> response) {
                if (response.isSuccessful() && response.body() != null)
                    packageRetailData.setValue(response.body());
                else {
                    // Any non-2xx status, or a 2xx reply with no body, is shown as the
                    // barcode-disabled message, whatever the server said.
                    PackageRetailModel retailModel = new PackageRetailModel();
                    retailModel.error = ApplicationBox.context.getString(R.string.error_barcode_disable);
                    packageRetailData.setValue(retailModel);
                }
            }

            @Override
            public void onFailure(Call<PackageRetailModel> call, Throwable t) {
                // Retrofit calls this for lost connections, timeouts and unparsable JSON alike,
                // and every one of them becomes the internet error message.
                PackageRetailModel retailModel = new PackageRetailModel();
                retailModel.error = ApplicationBox.context.getString(R.string.error_internet);
                packageRetailData.setValue(retailModel);
            }
        });
    }


    /**
     * The reCAPTCHA answer is sent as the parameter response. Inside the callback, the parameter
     * of the same name shadows this String and means the HTTP reply.
     */
    public void getPackageByBarcode(final String barcode, final String response) {
        this.barcode = barcode;
        ApiClient.getClient().getPackageInfo(barcode, response).enqueue(new Callback<PackageRetailModel>() {
            @Override
            public void onResponse(Call<PackageRetailModel> call, Response<PackageRetailModel> response) {
                // Same rule as the plain lookup: only a 2xx reply with a body counts as a result.
                if (response.isSuccessful() && response.body() != null)
                    packageRetailDataWithCaptcha.setValue(response.body());
                else {
                    PackageRetailModel retailModel = new PackageRetailModel();
                    retailModel.error = ApplicationBox.context.getString(R.string.error_barcode_disable);
                    packageRetailData.setValue(retailModel);
                }
            }

            @Override
            public void onFailure(Call<PackageRetailModel> call, Throwable t) {
                PackageRetailModel retailModel = new PackageRetailModel();
                retailModel.error = ApplicationBox.context.getString(R.string.error_internet);
                packageRetailData.setValue(retailModel);
            }
        });
    }

}

/*
 * Turns a barcode into an opened package. Scan events reach this activity over EventBus while it
 * is started, and each one asks BarCodeViewModel for the package. The first reply is routed by its
 * fields: an error goes back to the adapter, a captcha demand fetches a SafetyNet reCAPTCHA token
 * and repeats the lookup with it, and any other reply opens the package. Replies to the lookup
 * with a token come through a second observed stream and open their package directly. Opening
 * stores the view model's barcode and the package in LocalStorage, then starts the main screen and
 * finishes this one.
 */
package com.ixrolix.box.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixrolix.box.LocalStorage;
import com.ixrolix.box.R;
import com.ixrolix.box.adapter.BarCodeScanAdapter;
import com.ixrolix.box.databinding.ActivityBarcodeScanBinding;
import com.ixrolix.box.event.BarCodeScanEvent;
import com.ixrolix.box.model.PackageRetailModel;
import com.ixrolix.box.viewModel.BarCodeViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Barcode screen: the code is scanned by the camera or typed by hand, then its package is looked
 * up, with a reCAPTCHA token when the server asks for one.
 */
public class BarcodeScanActivity extends AppCompatActivity {

    private static final String RECAPTCHA_SITE_KEY = "box-recaptcha-site-key";

    private ActivityBarcodeScanBinding activityBinding;
    private BarCodeScanAdapter barCodeScanAdapter;
    private BarCodeViewModel barCodeViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_barcode_scan);
        barCodeViewModel = ViewModelProviders.of(this).get(BarCodeViewModel.class);
        barCodeScanAdapter = new BarCodeScanAdapter(this);
        activityBinding.pager.setAdapter(barCodeScanAdapter);
        activityBinding.pagerTabs.setupWithViewPager(activityBinding.pager);
        // Asked on every onCreate, so also again after a rotation recreates the activity.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);

        barCodeViewModel.packageRetailData.observe(this, new Observer<PackageRetailModel>() {
            @Override
            public void onChanged(@Nullable PackageRetailModel packageRetailModel) {
                // The error field is checked first, so a reply that carries both an error and
                // needRecaptcha shows the error and asks for no token.
                if (!packageRetailModel.error.isEmpty()) {
                    barCodeScanAdapter.showCodeError(packageRetailModel.error);
                } else if (packageRetailModel.needRecaptcha) {
                    getRecaptchaToken();
                } else {
                    openPackage(packageRetailModel);
                }
            }
        });
        // Unlike the first observer, this one opens the package without looking at error or
        // needRecaptcha.
        barCodeViewModel.packageRetailDataWithCaptcha.observe(this, new Observer<PackageRetailModel>() {
            @Override
            public void onChanged(@Nullable PackageRetailModel packageRetailModel) {
                openPackage(packageRetailModel);
            }
        });
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while the activity is
     * registered; each event starts a new lookup for its barcode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarcodeScan(BarCodeScanEvent event) {
        barCodeViewModel.getPackageByBarcode(event.barcode);
    }

    private void getRecaptchaToken() {
        // The listener is bound to this activity, so the Tasks API drops it when the activity
        // stops. The repeated lookup takes the barcode kept in the view model, not one passed in
        // here.
        SafetyNet.getClient(this).verifyWithRecaptcha(RECAPTCHA_SITE_KEY)
                .addOnSuccessListener(this, new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
                        barCodeViewModel.getPackageByBarcode(barCodeViewModel.barcode, response.getTokenResult());
                    }
                });
    }

    private void openPackage(PackageRetailModel packageRetailModel) {
        // Both values are written before the main screen starts, so they are already in
        // LocalStorage when MainScreenActivity is created; finish takes this screen off the back
        // stack.
        LocalStorage.setUserBarcode(barCodeViewModel.barcode);
        LocalStorage.setRetailPackage(packageRetailModel);
        startActivity(new Intent(this, MainScreenActivity.class));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop keep scan events away from a stopped
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

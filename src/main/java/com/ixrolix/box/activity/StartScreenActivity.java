/*
 * Shows the start layout through data binding and sends the user on to scanning: the start button
 * opens BarcodeScanActivity.
 */
package com.ixrolix.box.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixrolix.box.R;
import com.ixrolix.box.databinding.ActivityStartScreenBinding;

/**
 * First screen without a scanned package: logo and texts; the start button opens the barcode
 * screen.
 */
public class StartScreenActivity extends AppCompatActivity {

    private ActivityStartScreenBinding activityBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_start_screen);
        activityBinding.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so pressing back on the barcode screen returns
                // to it.
                startActivity(new Intent(StartScreenActivity.this, BarcodeScanActivity.class));
            }
        });
    }
}

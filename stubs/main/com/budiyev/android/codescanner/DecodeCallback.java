package com.budiyev.android.codescanner;

import android.support.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Stand-in for the code scanner library's decode callback (com.budiyev.android:code-scanner,
 * not served by any registry here). Called on the main thread.
 */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}

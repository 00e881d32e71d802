/*
 * Unlike the library, the constructor ignores its context and view and opens no camera.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the code scanner library (com.budiyev.android:code-scanner, not served by any
 * registry here). Decoding is ZXing's, in the formats set. The camera is a device and is not
 * rebuilt: its frame is the image file that the system property {@link #CAMERA_FRAME_PROPERTY}
 * names, decoded once by startPreview.
 */
public final class CodeScanner {
    public static final String CAMERA_FRAME_PROPERTY = "codescanner.frame";

    public static final List<BarcodeFormat> ONE_DIMENSIONAL_FORMATS = Collections.unmodifiableList(
            Arrays.asList(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                    BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.values());
    private ScanMode scanMode = ScanMode.SINGLE;
    private DecodeCallback decodeCallback;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView scannerView) {
    }

    public void setFormats(@NonNull List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setScanMode(@NonNull ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    /**
     * The stand-in camera has no flash.
     */
    public void setFlashEnabled(boolean flashEnabled) {
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void startPreview() {
        String frame = System.getProperty(CAMERA_FRAME_PROPERTY);
        if (frame == null || scanMode == ScanMode.PREVIEW) {
            return;
        }
        // One frame is decoded per call, even in CONTINUOUS mode, and the result is posted to the
        // main thread, whereas the library calls the decode callback from its own background
        // thread.
        new Thread(() -> {
            Result result = decode(BitmapFactory.decodeFile(frame));
            if (result != null) {
                mainHandler.post(() -> {
                    if (decodeCallback != null) {
                        decodeCallback.onDecoded(result);
                    }
                });
            }
        }).start();
    }

    private Result decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}

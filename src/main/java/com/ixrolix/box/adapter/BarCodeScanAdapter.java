/*
 * Provides a three-page ViewPager for entering a barcode: an inflated first page, a camera page
 * whose CodeScanner reads one-dimensional codes, and a page with a text field for typing the code.
 * Both input routes end the same way, posting a BarCodeScanEvent with the code text on the default
 * EventBus. The public view and scanner fields are filled only when their page is instantiated.
 * Callers such as showCodeError therefore depend on page 2 having been created first.
 */
package com.ixrolix.box.adapter;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ScanMode;
import com.google.zxing.Result;
import com.ixrolix.box.R;
import com.ixrolix.box.event.BarCodeScanEvent;

import org.greenrobot.eventbus.EventBus;

public class BarCodeScanAdapter extends PagerAdapter {
    /**
     * Set by instantiateItem for page 2, together with the next two fields. All three are null
     * until that page is inflated.
     */
    public TextInputEditText editBarCode;
    public TextView textBarcodeError;
    public ProgressBar progressCode;

    private Context context;
    private CodeScannerView scannerView;
    /**
     * Created anew each time page 1 is instantiated and null before that. Outside code reaches the
     * scanner through this field.
     */
    public CodeScanner codeScanner;

    public BarCodeScanAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // Must match the cases in instantiateItem. Any other position would leave page null.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = null;
        switch (position) {
            case 0:
                page = View.inflate(context, R.layout.item_barcode_pager_1, null);
                break;
            case 1:
                page = View.inflate(context, R.layout.item_barcode_pager_2, null);
                // Page 1 is the only page that creates a scanner. The scannerView field is
                // overwritten whenever the pager inflates this page again.
                scannerView = page.findViewById(R.id.scanner_view);
                initBarCodeScanner(scannerView);
                break;
            case 2:
                page = View.inflate(context, R.layout.item_barcode_pager_3, null);
                // These three fields are reassigned on every inflation of page 2, so they point at
                // the most recently inflated copy of that page.
                editBarCode = page.findViewById(R.id.edit_code);
                textBarcodeError = page.findViewById(R.id.text_barcode_error);
                progressCode = page.findViewById(R.id.progress_bar);
                initInputBarcodeListener(editBarCode);
                break;
        }

        // The inflated page is added and returned as its own key, as isViewFromObject expects.
        container.addView(page);

        return page;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds the scanner on the page's view and starts the camera preview immediately. This
     * happens when the pager instantiates page 1, which can be before the user swipes to it.
     */
    private void initBarCodeScanner(CodeScannerView scannerView) {
        codeScanner = new CodeScanner(context, scannerView);

        codeScanner.setFormats(CodeScanner.ONE_DIMENSIONAL_FORMATS);
        codeScanner.setScanMode(ScanMode.SINGLE);
        codeScanner.setFlashEnabled(false);
        codeScanner.startPreview();

        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {
                // The decoded text is posted unchanged in the same event type as manual entry, so
                // subscribers need not tell the two routes apart.
                EventBus.getDefault().post(new BarCodeScanEvent(result.getText()));
            }
        });
    }

    private void initInputBarcodeListener(TextInputEditText editBarCode) {
        editBarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A complete code has 13 characters
                if (editable.length() == 13) {
                    // Exactly 13 characters shows the spinner and posts the text, and
                    // showCodeError hides the spinner again. A 14th character falls into the else
                    // branch, which only clears the error text and leaves the spinner as it is.
                    progressCode.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new BarCodeScanEvent(editable.toString()));
                } else {
                    textBarcodeError.setText("");
                }
            }
        });
    }

    /**
     * Reports a rejected code by hiding the spinner and showing the message. Both views come from
     * page 2, so that page must already be instantiated.
     */
    public void showCodeError(String errorMsg) {
        progressCode.setVisibility(View.GONE);
        textBarcodeError.setText(errorMsg);
    }
}

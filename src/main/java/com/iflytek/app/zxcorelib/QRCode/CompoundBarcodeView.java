package com.iflytek.app.zxcorelib.QRCode;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Adds nothing to DecoratedBarcodeView; each constructor passes its arguments straight through.
 */
public class CompoundBarcodeView extends DecoratedBarcodeView{
    public CompoundBarcodeView(Context context) {
        super(context);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

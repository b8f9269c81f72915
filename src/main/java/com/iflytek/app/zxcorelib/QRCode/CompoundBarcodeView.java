package com.iflytek.app.zxcorelib.QRCode;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * DecoratedBarcodeView with a scan style; each constructor passes its arguments straight through.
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

    /**
     * Only the SCAN_BAR style shows the moving scan line.
     */
    public void setScanStyle(ScanStyle scanStyle) {
        getViewFinder().setLaserVisibility(scanStyle == ScanStyle.SCAN_BAR);
    }

}

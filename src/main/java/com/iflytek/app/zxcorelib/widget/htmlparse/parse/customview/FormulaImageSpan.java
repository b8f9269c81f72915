package com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image standing in the text for a formula or another picture.
 */
public class FormulaImageSpan extends ImageSpan {

    public FormulaImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public FormulaImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }
}

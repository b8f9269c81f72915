/*
 * TextView that paints a solid bar across its bottom edge, in a colour and height read from XML.
 * It adds the bar height to any bottom padding set after construction, so the text sits above the
 * bar.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class UnderlineTextView extends TextView {

    private final Paint paint = new Paint();
    private int underLineColor;
    private int underlineHeight = 0;

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
        // With no attribute, the colour defaults to the text's default colour and the height to 1
        // px.
        underLineColor = a.getColor(R.styleable.UnderlineTextView_underline_color, getTextColors().getDefaultColor());
        underlineHeight = a.getDimensionPixelSize(R.styleable.UnderlineTextView_underline_height,1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(underLineColor);
        // The bar covers the bottom underlineHeight pixels over the full width, e.g. height 40 and
        // underline 2 fill rows 38 to 40, drawn on top of the text.
        canvas.drawRect(0,getHeight() - underlineHeight,getWidth(),getHeight(), paint);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The bar height is added on every call, e.g. a bottom padding of 8 with a 2 px line
        // becomes 10.
        super.setPadding(left, top, right, bottom + underlineHeight);
    }
}

/*
 * A radio button that, when its gravity is exactly CENTER, moves its left compound drawable so it
 * sits next to the centred text instead of at the left edge. For any other gravity the drawable's
 * left bound is set to 0.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.iflytek.elpmobile.R;

public class CustomRadioButton extends AppCompatRadioButton {
    private static final String TAG = CustomRadioButton.class.getSimpleName();

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawableLeft = getCompoundDrawables()[0];
        int drawablePadding = 0;
        if (getGravity() == Gravity.CENTER) {
            // The offset is half the width left over after the drawable and the text, shifted left
            // by the px21 dimension; for example, width 300, drawable 40 and text 100 give (300 -
            // 40 - 100) / 2 = 80, minus px21.
            drawablePadding = (int) (getWidth() - drawableLeft.getIntrinsicWidth() - getPaint().measureText(getText().toString()));
            drawablePadding /= 2;
            drawablePadding -= getResources().getDimension(R.dimen.px21);
        }
        drawableLeft.setBounds(drawablePadding, 0, drawablePadding + drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
    }
}

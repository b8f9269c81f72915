/*
 * Paints its text with a vertical shader on the text paint, from a pale top color to a gold bottom
 * color, and reapplies it whenever the height becomes known or changes.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn with a top-to-bottom light-to-gold gradient.
 */
public class GradientTextView extends AppCompatTextView {

    private static final int TOP_COLOR = 0xFFFFF7C5;
    private static final int BOTTOM_COLOR = 0xFFFFC83D;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientText(CharSequence text) {
        setText(text);
        // Before the first layout the height is 0, so this only sets the text and the shader
        // arrives later from onSizeChanged.
        applyGradient(getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(h);
    }

    private void applyGradient(int height) {
        if (height <= 0) {
            return;
        }
        // The gradient runs from y 0 to the view's height; CLAMP keeps the end colors past those
        // bounds.
        getPaint().setShader(new LinearGradient(0, 0, 0, height, TOP_COLOR, BOTTOM_COLOR, Shader.TileMode.CLAMP));
        invalidate();
    }
}

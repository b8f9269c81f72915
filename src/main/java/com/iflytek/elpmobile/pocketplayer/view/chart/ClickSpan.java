/*
 * Span whose text draws red and underlined; its onClick does nothing, so a click on it has no
 * effect of its own.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击span
 */
public class ClickSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link styling first, and the colour and underline set next
        // override it.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FE3939"));
        ds.setUnderlineText(true);
    }

}

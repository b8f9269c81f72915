/*
 * Clickable text span that draws without an underline and does nothing on click.
 */
package com.iflytek.app.zxcorelib.utils.permission;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super also leaves out the default link colouring.
        ds.setUnderlineText(false);//去掉下划线
    }

    @Override
    public void onClick(View widget) {
    }
}

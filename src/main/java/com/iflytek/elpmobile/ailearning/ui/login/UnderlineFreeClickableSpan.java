/*
 * A clickable span drawn without an underline. Its own onClick does nothing, so users override
 * onClick, as the agreement links do.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class UnderlineFreeClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View view) {

    }
}

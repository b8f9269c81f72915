/*
 * Extends ClearEditText so that one ClearListener also hears the text and focus changes:
 * setListener keeps the listener here and hands it to the base class as its OnClearListener, and
 * the two overrides forward their events after the base has handled them.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The login screens' ClearEditText: one listener hears the text changes, the focus changes and
 * the clear icon's tap.
 */
public class LoginClearEditText extends ClearEditText {

    private ClearListener clearListener;

    public LoginClearEditText(Context context) {
        super(context);
    }

    public LoginClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener must go to both places, the base for the clear callback and this field for the
     * forwarded ones; passing null stops both.
     */
    public void setListener(ClearListener listener) {
        this.clearListener = listener;
        super.setListener(listener);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // super runs first so the base class has handled the change before the listener hears it.
        super.onTextChanged(s, start, before, count);
        if (clearListener != null) {
            clearListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (clearListener != null) {
            clearListener.onFocusChange(v, hasFocus);
        }
    }

    public interface ClearListener extends OnClearListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onFocusChange(View view, boolean hasFocus);
    }
}

/*
 * Reformats the field after each edit by running the text through format and writing the result
 * back into the Editable. The formatting flag blocks the watcher callbacks that its own replace
 * causes. The same flag keeps listener.onTextChanged from seeing the reformat, so the listener
 * only hears the other edits. Focus changes are forwarded, and an ACTION_UP over the right
 * compound drawable empties the field and calls onClear.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A phone number field that shows the number as "xxx xxxx xxxx" (callers strip the spaces). A tap
 * on the right-hand drawable clears the field. Text changes, focus changes and clearing reach the
 * listener.
 */
public class PhoneEditText extends EditText {

    public interface OnPhoneEditTextListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onFocusChange(View v, boolean hasFocus);

        void onClear();
    }

    private OnPhoneEditTextListener listener;
    /**
     * True only while afterTextChanged replaces the text, so the nested watcher callbacks that the
     * replace triggers are ignored.
     */
    private boolean formatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Replaces only when formatting changed the text, so an already formatted value
                // causes no further edit.
                if (!formatted.contentEquals(s)) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void setListener(OnPhoneEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * Digits (and the * of a masked number) grouped 3-4-4 with single spaces; other characters are dropped.
     */
    static String format(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Spaces and every other character except digits and * are dropped, so the old spaces
            // are removed before the text is regrouped.
            if ((c >= '0' && c <= '9') || c == '*') {
                digits.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th kept characters, so "13812345678" becomes "138 1234
            // 5678". There is no length limit, so any characters after the 11th run on in the last
            // group.
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; with none set, touches go
        // straight to EditText.
        Drawable clear = getCompoundDrawables()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // setText runs the text watcher, so the listener gets onTextChanged for the emptied
            // text before it gets onClear.
            setText("");
            if (listener != null) {
                listener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

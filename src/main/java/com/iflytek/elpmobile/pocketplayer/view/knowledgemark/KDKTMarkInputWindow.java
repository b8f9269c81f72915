/*
 * A bottom popup where the user types a custom mark, with a live character counter and a confirm
 * button. A text watcher recounts on every edit, and the counter disables the button above 10
 * characters. showAt focuses the field, shows the window and opens the soft keyboard; dismiss
 * closes the keyboard first. A confirm click hands the typed text to the MarkListener with type 3.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

public class KDKTMarkInputWindow extends PopupWindow implements View.OnClickListener {

    private final EditText etMark;
    private final TextView tvMark;
    private MarkListener mListener;
    private final TextView tvInputCount;

    public KDKTMarkInputWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the resize mode below, this lets the window take keyboard input and move
        // up with the keyboard instead of being covered by it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_mark_input_window, null);
        etMark = view.findViewById(R.id.et_mark);
        tvMark = view.findViewById(R.id.tv_mark_knowledge);
        tvMark.setOnClickListener(this);
        tvInputCount = view.findViewById(R.id.tv_input_count);
        etMark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                final int length = s.length();
                updateInputCount(length);
            }
        });
        // Sets the counter to 0/10 with the button enabled before any text has been typed.
        updateInputCount(0);
        setContentView(view);
    }

    public void clear() {
        if (etMark != null) {
            etMark.setText("");
        }
    }

    @Override
    public void dismiss() {
        // Closes the keyboard while the field is still in a shown window.
        Utils.hideSoftInput(etMark);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvMark.getId()) {
            String content = etMark.getText().toString();
            if (mListener != null) {
                // Type 3 is the custom mark; the popup menu sends 1 and 2 for its preset entries.
                // Empty text is passed on as it is.
                mListener.onMark(3, content);
            }
        }
    }

    public void setMarkListener(MarkListener listener) {
        this.mListener = listener;
    }

    public void showAt(View anchor) {
        etMark.setFocusable(true);
        etMark.requestFocus();
        etMark.findFocus();
        // Shown at the bottom of the anchor's window, spanning its full width.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        Utils.showSoftInput(etMark);
    }

    // at most 10 characters are allowed for a custom mark
    public void updateInputCount(int length) {
        // Example: 12 characters give "12/10" in the warning colour and a disabled button; 10
        // characters give "10/10" with the button still enabled.
        tvInputCount.setText(String.format("%s/%s", length, 10));
        tvInputCount.setTextColor(tvInputCount.getResources().getColor(length > 10 ? R.color.kdkt_zb_color_FE6235 : R.color.kdkt_zb_color_A0A0A0));
        tvMark.setEnabled(length <= 10);
    }

    /**
     * A no-op TextWatcher, so callers override only the callbacks they need, as the constructor
     * does with afterTextChanged.
     */
    public static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

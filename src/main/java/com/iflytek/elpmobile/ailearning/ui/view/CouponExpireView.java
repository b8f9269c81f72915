/*
 * Builds its two text views in code rather than from a layout: a tip text that takes the spare
 * width and a gray close label on the right. setData fills the tip and wires the close label; each
 * call replaces the label's listener.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.CouponExpireInfo;

/**
 * The body of the coupon expiry reminder: how many coupons run out soon and their total amount,
 * with a close button. A tap on the close button goes to the listener's onClose; a tap anywhere
 * else reaches the view's own click listener.
 */
public class CouponExpireView extends LinearLayout {

    private final TextView tipText;
    private final TextView closeText;

    public CouponExpireView(Context context) {
        this(context, null);
    }

    public CouponExpireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Converts 16dp to pixels for the screen density, e.g. 32 px at density 2.0; the same
        // value pads the whole view and separates the close label from the tip.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        tipText = new TextView(context);
        tipText.setTextColor(Color.parseColor("#333333"));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 lets the tip take whatever width the close label leaves.
        addView(tipText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        closeText = new TextView(context);
        closeText.setTextColor(Color.parseColor("#999999"));
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeText.setText(R.string.str_coupon_expire_close);
        closeText.setPadding(padding, 0, 0, 0);
        addView(closeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(CouponExpireInfo info, final MainPopupListener listener) {
        if (info != null) {
            // A null info leaves the tip text as it was, but the close listener is still set; the
            // format string receives the count first, then the amount.
            tipText.setText(getContext().getString(R.string.str_coupon_expire_tip, info.getNum(), info.getAmount()));
        }
        closeText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }
}

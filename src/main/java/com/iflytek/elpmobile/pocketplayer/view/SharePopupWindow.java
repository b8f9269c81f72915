/*
 * Builds a white row with two equally wide text options in code; each click dismisses the popup
 * and then calls the matching method of the listener, if one is set. show places it at the bottom
 * of the anchor's window.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.interfaces.OnVideoShareListener;

/**
 * Bottom panel that offers sharing the video to a WeChat friend or to WeChat moments.
 */
public class SharePopupWindow extends PopupWindow {

    private OnVideoShareListener mListener;

    public SharePopupWindow(Context context, int width, int height) {
        super(width, height);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // Width 0 with weight 1 on both options splits the row in half.
        root.addView(option(context, "微信好友", v -> {
            dismiss();
            if (mListener != null) {
                mListener.onSendWxMsg();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(option(context, "朋友圈", v -> {
            dismiss();
            if (mListener != null) {
                mListener.onShareFriendGroup();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);
        // Focusable, with a background and outside touches enabled, the popup closes on a touch
        // outside it or on the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView option(Context context, String text, View.OnClickListener listener) {
        TextView option = new TextView(context);
        option.setText(text);
        option.setTextColor(Color.BLACK);
        option.setGravity(Gravity.CENTER);
        option.setOnClickListener(listener);
        return option;
    }

    public void setOnVideoShareListener(OnVideoShareListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        // The anchor only supplies the window; the popup sits at that window's bottom edge with no
        // offset.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

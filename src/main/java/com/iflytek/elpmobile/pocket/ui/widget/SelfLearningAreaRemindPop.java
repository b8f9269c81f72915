/*
 * Popup reminder shown below an anchor view, with a text line, a change button and a close button.
 * show sets the text and anchors the popup. Tapping change calls the OnRemindClickListener and
 * closes the popup, while tapping close only closes it. Every dismissal, by button or by touching
 * outside, stores a per-user flag in preferences.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;

public class SelfLearningAreaRemindPop implements View.OnClickListener {
    private final OnRemindClickListener mListener;
    private TextView mTxtRemind;
    private RelativeLayout mRlClose;
    private LinearLayout mLlChange;
    private final Context mContext;
    private PopupWindow mPopupWindow;

    public SelfLearningAreaRemindPop(Context context, OnRemindClickListener listener) {
        mContext = context;
        this.mListener = listener;
        init(context);
    }

    /**
     * The layout is inflated without a parent, and the fixed size from the px444 and px130
     * dimensions replaces the wrap-content size given to the constructor.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.self_learn_remind_area_pop, null, false);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(com.iflytek.elpmobile.framework.R.style.sel_popupwindow_animation);

        mPopupWindow.setFocusable(true);
        //点击范围外自动消失
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setWidth((int) mContext.getResources().getDimension(R.dimen.px444));
        mPopupWindow.setHeight((int) mContext.getResources().getDimension(R.dimen.px130));
        // 设置背景透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The flag key joins a fixed prefix with the current user id, so each user gets a separate
        // flag.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PreferenceUtils.putBoolean2("key_first_self_learn_area_empty" + UserManager.getInstance().getUserId(), Boolean.TRUE);
            }
        });

        initView(view);
    }

    private void initView(View view) {
        mTxtRemind = view.findViewById(R.id.remind_content);
        mLlChange = view.findViewById(R.id.change_layout);
        mRlClose = view.findViewById(R.id.close_remind);
        mLlChange.setOnClickListener(this);
        mRlClose.setOnClickListener(this);
    }


    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * The change button closes the popup only when a listener is set; without one, the tap does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.close_remind) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        } else if (vId == R.id.change_layout) {
            if (mListener != null) {
                mListener.clickRemindContent();
                mPopupWindow.dismiss();

            }
        }
    }

    /**
     * A null anchor is ignored; otherwise the popup drops down from the anchor, shifted
     * horizontally by offX pixels.
     */
    public void show(View parent, CharSequence text, int offX) {
        if (parent == null) {
            return;
        }
        mTxtRemind.setText(text);
        mPopupWindow.showAsDropDown(parent, offX, 0);

    }


    /**
     * Implemented by the host to react to the change button.
     */
    public interface OnRemindClickListener {
        void clickRemindContent();
    }
}

/*
 * Popup reminder anchored below a view, showing one line of text with no buttons; it closes on an
 * outside touch. Each dismissal stores a per-user preferences flag under its own key prefix,
 * separate from the area reminder's flag.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;

public class SelfLearningRemindPop {
    private TextView mTxtRemind;
    private final Context mContext;
    private PopupWindow mPopupWindow;

    public SelfLearningRemindPop(Context context) {
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_remind_self_learning_search, null, false);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(com.iflytek.elpmobile.framework.R.style.sel_popupwindow_animation);

        mPopupWindow.setFocusable(true);
        //点击范围外自动消失
        mPopupWindow.setOutsideTouchable(true);
        // The fixed size from the px406 and px130 dimensions replaces the wrap-content size given
        // when constructing the popup.
        mPopupWindow.setWidth((int) mContext.getResources().getDimension(R.dimen.px406));
        mPopupWindow.setHeight((int) mContext.getResources().getDimension(R.dimen.px130));
        // 设置背景透明
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PreferenceUtils.putBoolean2("key_first_self_search" + UserManager.getInstance().getUserId(), Boolean.TRUE);
            }
        });
        initView(view);
    }

    private void initView(View view) {
        mTxtRemind = view.findViewById(R.id.tv_content);
    }


    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }


    /**
     * Sets the text before showing; a null anchor does nothing.
     */
    public void show(View parent, CharSequence text, int offX) {
        if (parent == null) {
            return;
        }
        mTxtRemind.setText(text);
        mPopupWindow.showAsDropDown(parent, offX, 0);
    }

    /**
     * Shows the popup without touching the text, so it keeps whatever the layout or an earlier
     * call set.
     */
    public void show(View parent, int offX) {
        if (parent == null) {
            return;
        }
        mPopupWindow.showAsDropDown(parent, offX, 0);
    }
}

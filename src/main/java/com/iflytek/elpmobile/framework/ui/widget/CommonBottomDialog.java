/*
 * Shows a full-width dialog pinned to the bottom of the window, with a title, a close icon and a
 * body that a subclass supplies. The constructor inflates the shared frame, sets the title from
 * getTitle() and adds the layout from getLayoutId() into the user_view container. getHeight() is
 * read later, in onCreate, when the dialog is first created. Because the constructor calls
 * getTitle() and getLayoutId(), subclass overrides run before the subclass's own fields are
 * initialized and must not depend on them.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.R;

/**
 * 公共底部弹框
 */
public abstract class CommonBottomDialog extends Dialog implements View.OnClickListener {

    protected final TextView tvTitle;
    protected ImageView ivClose;
    private final LayoutInflater mInflater;
    LinearLayout userLayout;
    private View mUserView;
    private View.OnClickListener mListener;

    public CommonBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogFragment);
        mInflater = LayoutInflater.from(context);
        setContentView(R.layout.ai_learning_common_bottom_dialog);
        tvTitle = findViewById(R.id.tv_title);
        setTitle();
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        userLayout = findViewById(R.id.user_view);
        initUserView(getLayoutId());
    }

    private void initUserView(int layoutId) {
        try {
            // Inflating with a null root drops the layout's own root layout params, so the
            // MATCH_PARENT params below replace them. If inflation fails, the body stays empty and
            // the dialog still shows its title and close icon.
            mUserView = mInflater.inflate(layoutId, null);
        } catch (InflateException e) {
            e.printStackTrace();
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        userLayout.addView(mUserView, params);
    }

    private void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    private void setTitle() {
        tvTitle.setText(getTitle() == null ? "" : getTitle());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            // With no listener the close icon dismisses the dialog; with a listener set, the
            // listener decides and the dialog stays open unless it dismisses.
            if (mListener == null) {
                dismiss();
            } else {
                mListener.onClick(ivClose);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        // The window is only resized here, after the content view exists, so this takes effect
        // when the dialog is first shown.
        params.height = getHeight();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    protected void setTitleColorAndSize(@ColorRes int titleColor, int titleFontSize, boolean isBold) {
        try {
            // A color of 0 keeps the layout's title color. titleFontSize is a dimension resource
            // id, not a size, and is applied in pixels so it is not scaled twice. The typeface is
            // set on every call, so passing false clears bold. Missing resources are caught and
            // logged.
            if (titleColor != 0) {
                tvTitle.setTextColor(getContext().getResources().getColor(titleColor));
            }

            if (titleFontSize > 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(titleFontSize));
            }
            tvTitle.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setTitle(String title) {
        tvTitle.setText(title == null ? "" : title);
    }

    protected abstract int getHeight();

    protected abstract int getLayoutId();

    protected abstract String getTitle();
}

/*
 * Shows a subclass's layout as a panel anchored to the bottom of the screen. onCreate inflates the
 * layout from getLayoutResId, makes the dialog cancelable by back key and by outside touch, and
 * then sizes the window. The window gets a bottom gravity, a pop animation, a height of 60% of the
 * screen and the full screen width. Subclasses can change the size by overriding getDialogHeight
 * or getDialogWidth.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;

public abstract class BaseBottomSheetDialog extends Dialog {
    public Context context;
    private View bottomView;
    private View contentView;

    public BaseBottomSheetDialog(@NonNull Context context) {
        // Without an explicit theme, the transparent dialog style from the app resources is used.
        super(context, R.style.TransparentAlertDlgStyle);
        this.context = context;
    }

    public BaseBottomSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseBottomSheetDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 设置对话框的样式
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomPopAnimation);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Both sizes are read from the overridable getters, so a subclass's override takes
            // effect here.
            layoutParams.height = getDialogHeight();
            layoutParams.width = getDialogWidth();
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 获取对话框的高度
     */
    public int getDialogHeight() {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Multiplying before dividing keeps integer precision: for 1920 px this gives 11520 / 10 =
        // 1152; written as 6 / 10 * screenHeight it would always be 0.
        return 6 * screenHeight / 10;
    }

    /**
     * 获取对话框的宽度
     */
    public int getDialogWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent means layout params on the layout's root element are not
        // applied; the window size is set separately below.
        contentView = getLayoutInflater().inflate(getLayoutResId(), null);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Runs last in onCreate, so the size and gravity apply to the window that now holds the
        // content.
        applyWindowLayout();
    }

    abstract public  int getLayoutResId();

}

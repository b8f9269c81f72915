/*
 * Centered loading dialog with no title, whose LoadingAnimator spins while the dialog is shown.
 * show starts the rotation after super.show, and dismiss clears it after super.dismiss. The
 * cancelable argument controls only the back key, because a touch outside never closes it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.LoadingAnimator;

public class LocalLoadingDialog extends Dialog {
    private LoadingAnimator mLocalLoadingHelper;

    public LocalLoadingDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.PTransparentDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //创建窗体
        View layout = View.inflate(getContext(), R.layout.pocket_local_loading_layout, null);
        setContentView(layout);
        final Window window = getWindow();
        //设置弹出窗口的动画效果
        window.setWindowAnimations(R.style.PCenterAnimation);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);

        mLocalLoadingHelper = new LoadingAnimator(layout);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.cancel also goes through dismiss, so the rotation is cleared when the back key
        // cancels the dialog as well.
        mLocalLoadingHelper.clearRotation();
    }

    public void show(String loadingText) {
        // The text is set before showing, so it appears from the first frame.
        mLocalLoadingHelper.setLoadingText(loadingText);

        show();
    }

    @Override
    public void show() {
        super.show();

        mLocalLoadingHelper.startRotation();
    }
}

/*
 * Runs the same bottom-sheet share flow as the four-target dialog, but offers only the WX and
 * WXCIRCLE buttons plus cancel, and inflates its own layout. onClick maps the tapped id to a
 * ShareType and checks that the target app is installed. It then runs beforeChoice, doShare and
 * afterChoice in that order and dismisses. Listener, callback and params come from the setters and
 * are read only when a button is tapped.
 */
package com.iflytek.elpmobile.framework.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;

/**
 * 分享选择对话框，从底部弹出
 *
 */
public class ShareChoiceNewDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ShareChoiceListener choiceListener;
    private UmengShareHelpler.ShareResultListener shareCallback;
    private ShareParams shareParams;

    public ShareChoiceNewDialog(Activity activity) {
        super(activity, R.style.AlertDlgStyle);
        this.activity = activity;
        // Must come before setContentView, which runs later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setChoiceListener(ShareChoiceListener listener) {
        this.choiceListener = listener;
    }

    public void setShareCallback(UmengShareHelpler.ShareResultListener callback) {
        this.shareCallback = callback;
    }

    public void setShareParams(ShareParams params) {
        this.shareParams = params;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel here only dismisses; unlike the four-target dialog, shareCallback is never told
        // of the cancellation.
        if (id == R.id.text_cancle) {
            this.dismiss();
            return;
        }

        // Null unless the id is one of the two share buttons.
        UmengShareHelpler.ShareType shareType = null;
        if (id == R.id.btn_wx) {
            shareType = UmengShareHelpler.ShareType.WX;
        } else if (id == R.id.btn_wxcircle) {
            shareType = UmengShareHelpler.ShareType.WXCIRCLE;
        }

        // A missing app shows a short toast and leaves the dialog open for another choice.
        if (!UmengShareHelpler.getInstance().isAppInstalled(activity, shareType)) {
            if (shareType == UmengShareHelpler.ShareType.WX || shareType == UmengShareHelpler.ShareType.WXCIRCLE) {
                ToastUtils.showToast(activity, "未安装微信", 0);
            }
            return;
        }

        if (shareType != null) {
            // Both hooks run around doShare even when the channel check inside it stops the share.
            if (choiceListener != null) {
                choiceListener.beforeChoice(shareType, shareParams);
            }
            doShare(shareType);
            if (choiceListener != null) {
                choiceListener.afterChoice(shareType, shareParams);
            }
            this.dismiss();
        }
    }

    private void doShare(UmengShareHelpler.ShareType shareType) {
        // Same channel gate: a toast with duration 3000, and no share or callback follows.
        if (AppInfo.isZhiKeChannel()) {
            ToastUtils.showToast(activity, "您没有权限，请联系管理员后再试！", 3000);
            return;
        }
        UmengShareHelpler.getInstance().shareWithPermission(activity, shareType, shareCallback, shareParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_choice_new_dialog);

        // set dialog animation from bottom
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimationForShare);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Back presses and outside taps close the dialog silently, with no listener or callback
        // call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_wxcircle).setOnClickListener(this);
        findViewById(R.id.text_cancle).setOnClickListener(this);
    }
}

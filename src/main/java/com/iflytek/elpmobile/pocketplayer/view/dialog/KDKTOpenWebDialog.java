/*
 * Shows a full-screen dialog whose only content is a web view made by Utils.newWebView, and lets
 * the page inside control the dialog. newInstance or loadUrl shows the dialog first, which creates
 * the web view in onCreate, and then loads the URL into it. The page's AppInterface reports
 * actions to onJsAction, which can close the dialog or change its color. dismiss destroys the web
 * view before the window goes away.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

public class KDKTOpenWebDialog extends Dialog implements AppInterface.OnAppInterfaceListener {
    private View mWebViewEx;
    private AppInterface mAppInterface;
    /**
     * When false, onCreate hides the navigation bar. The softInput constructor sets it before the
     * dialog is created, so it takes effect.
     */
    private boolean needSoftInput = false;

    public KDKTOpenWebDialog(@NonNull Context context, boolean softInput) {
        this(context);
        needSoftInput = softInput;
    }

    public KDKTOpenWebDialog(@NonNull Context context) {
        super(context, R.style.KDKTTWebTransparentAlertDlgStyle);
    }

    public static KDKTOpenWebDialog newInstance(Context context, String url) {
        // The flag turns on when "softIput=true" appears anywhere in the URL. An empty or null URL
        // leaves it off.
        KDKTOpenWebDialog kdktOpenWebDialog = new KDKTOpenWebDialog(context, !TextUtils.isEmpty(url) && url.contains("softIput=true"));
        kdktOpenWebDialog.loadUrl(url);
        return kdktOpenWebDialog;
    }

    @Override
    public void dismiss() {
        // The web view is torn down first, so its page is released before the window is removed.
        release();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView below, because a window feature can no longer be
        // requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            int screenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setFlags(screenFlag, screenFlag);
            // The keyboard starts hidden. When it appears, the window pans instead of resizing the
            // page.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            window.setWindowAnimations(android.R.style.Animation_Dialog);
            if (!needSoftInput) BarUtils.setNavBarVisibility(window, false);
        }
        mWebViewEx = Utils.newWebView(getContext());
        mWebViewEx.setBackgroundColor(Color.WHITE);
        // The web view carries its AppInterface as a view tag. Registering this dialog as its
        // listener sends page actions to onJsAction.
        mAppInterface = (AppInterface) mWebViewEx.getTag(R.id.kdkt_sdk_app_interface);
        mAppInterface.setOnAppInterfaceListener(this);
        setContentView(mWebViewEx);
        if (window != null) {
            // The window background is transparent, so the white web view is all that shows until
            // the page asks for another color.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void loadUrl(String url) {
        // On the first call, show() runs onCreate, so the web view exists before loadUrl is
        // invoked on it by name. Any exception is only logged.
        show();
        try {
            Utils.invokeMethodAll(mWebViewEx, "loadUrl", AppInterface.appendVersion(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJsAction(String action, String params) {
        // Both close names behave the same. Any other action is ignored.
        switch (action) {
            case "closeFullScreenDialog":
            case "close_dialog":
                dismiss();
                break;
            case "setFullScreenDialogBackground":
                setWebViewBackground(params);
                break;
        }
    }

    public void release() {
        try {
            // removeAllViews runs before destroy. Both are invoked by name, and any exception is
            // only logged.
            Utils.invokeMethodAll(mWebViewEx, "removeAllViews");
            Utils.invokeMethodAll(mWebViewEx, "destroy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public KDKTOpenWebDialog setWebViewBackground(String color) {
        try {
            // Color.parseColor throws on an unparseable string before anything is set, so a bad
            // value changes neither color. The exception is only logged.
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
            }
            mWebViewEx.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void show() {
        // The size is applied after super.show(), when the window exists, so the window stretches
        // to fill the screen.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes == null) {
                attributes = new WindowManager.LayoutParams();
            }
            attributes.gravity = Gravity.CENTER;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }
}

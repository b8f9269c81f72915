/*
 * A dialog that slides up from the bottom, spans the full screen width and 60% of its height, and
 * shows a page in an embedded WebViewEx. Window and views are set up in onCreate, so the URL has
 * to be passed to the constructor; it loads only when non-empty, after
 * WebDetailActivity.matchingUrl adjusts it. A JavaScript object registered as "androidObj" lets
 * the page read the course ids given to setCourseIds, read at call time. onStop detaches, destroys
 * and drops the web view.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.R;

/**
 * desc   : 底部弹出的网页对话框
 */
public class PocketWebViewDialog extends Dialog implements View.OnClickListener, WebViewEx.OnLoadPageListener {

    private WebViewEx mWebView;
    private TextView mTvHead;

    /**
     * Empty defaults mean getComplimentaryCourseIds returns "" rather than null when setCourseIds
     * was never called.
     */
    private String mUrl = "", mCourseIds = "";

    public PocketWebViewDialog(@NonNull Context context, String url) {
        super(context, R.style.TransparentAlertDlgStyle);
        this.mUrl = url;
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvHead = findViewById(R.id.iv_head);

        // 内嵌页面
        mWebView = findViewById(R.id.web_view);
        mWebView.setOnLoadPageListener(this);

        // 增加JS交互
        CourseFollowInterface csInterface = new CourseFollowInterface(this.getContext(), mWebView);
        // This name matches INTERFACE_NAME in CourseFollowInterface.
        mWebView.addJavascriptInterface(csInterface, "androidObj");

        if (!TextUtils.isEmpty(mUrl)) {
            String url = WebDetailActivity.matchingUrl(mUrl, mWebView);
            mWebView.loadUrl(url);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.BottomPopAnimation);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Multiplying before dividing keeps precision: a 2000px-tall screen gives 2000 * 6 =
            // 12000, then / 10 = 1200px.
            params.height = getHeight();
            params.width = getWidth();
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public int getHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels * 6 / 10;
    }

    public int getWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pocket_web_view_dialog);
        // Window attributes are set before the views are bound and the page starts loading.
        initWindow();
        initView();
    }

    @Override
    public void onStop() {
        // The view is removed from its parent before destroy(); the null check covers onStop
        // running again after it was released.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onStop();
    }

    @Override
    public void pageStarted(WebViewEx webView, String s) {

    }

    @Override
    public void pageFinished(WebViewEx webView, String s) {

    }

    @AOPIntercept
    class CourseFollowInterface extends AppInterface {
        private final static String INTERFACE_NAME = "androidObj";

        public CourseFollowInterface(Context context, WebViewEx webview) {
            super(context, webview);
            setJSInterfaceName(INTERFACE_NAME);
        }

        @JavascriptInterface
        public String getComplimentaryCourseIds() {
            return mCourseIds;
        }
    }

    public void setCourseIds(String courseIds) {
        this.mCourseIds = courseIds;
    }
}

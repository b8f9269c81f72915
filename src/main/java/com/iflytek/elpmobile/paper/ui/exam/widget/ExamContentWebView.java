/*
 * A WebViewEx for exam content, configured in each constructor with default caching, DOM storage,
 * an 8 MB application cache in the app cache directory, file access off, and zoom, horizontal
 * scrollbar and long press disabled. It notifies an optional listener after every draw pass, not
 * only once per page load.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class ExamContentWebView extends WebViewEx {

    private Context mContext = null;

    private OnLoadPageListener mOnLoadPageListener = null;

    public ExamContentWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ExamContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes.
        getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = mContext.getApplicationContext()
                .getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCacheDir);
        getSettings().setAllowFileAccess(false);
        getSettings().setAppCacheEnabled(true);

        setHorizontalScrollbarOverlay(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setLongClickable(false);
        // Returning true consumes the long press, so no default selection or context menu appears.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs on every redraw, so pageFinished can fire many times per page and listeners
        // must tolerate repeats.
        if (mOnLoadPageListener != null) {
            mOnLoadPageListener.pageFinished(ExamContentWebView.this);
        }
    }

    public interface OnLoadPageListener {
        /**
         * webview加载界面完成
         */
        void pageFinished(ExamContentWebView webView);
    }

    public void setOnLoadPageListener(OnLoadPageListener listener) {
        mOnLoadPageListener = listener;
    }
}

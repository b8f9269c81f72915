/*
 * Shows the assisted-learning web page in a focusable popup window anchored to the end edge of a
 * parent view, with a container of full screen height and a root view that dismisses the popup
 * when tapped. The window keeps the system bars hidden and switches flag sets when the page
 * reports a keyboard or microphone input type. A main-thread handler times the visual changes: the
 * dim background appears 400 ms after showing and is removed at once on dismissal, which completes
 * 100 ms later. Video requests and closing go to an optional DialogListener.
 */
package com.iflytek.elpmobile.pocketplayer.view.assistedlearning;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAssistedLearningPopupWindow extends PopupWindow
        implements KDKTAssistStudyWebView.AssistStudyListener{

    private String mUrl;
    /**
     * Runs the delayed dim and dismiss on the main thread; the private show clears its queue
     * before each display.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private KDKTAssistStudyWebView webView;
    private DialogListener listener;
    private FrameLayout root;
    private FrameLayout flConstiner;
    private String mQaParam;

    private Context mContext;

    public interface DialogListener{

        void onWatchVideo();
        void onClose();
    }

    /**
     * The width comes from the with parameter. Needing the input method plus adjust-resize lets
     * the soft keyboard resize the content, and the keyboard flag set is applied before the popup
     * is first shown.
     */
    public KDKTAssistedLearningPopupWindow(Context context, int height, int with) {
        super(context);

        mContext = context;

        setAnimationStyle(R.style.popupAnimation);
        setWidth(with);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(context, R.layout.kdkt_zb_layout_popupwindow_assist_study, null);
        setContentView(view);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showFullScreen("keyboard");

        webView = view.findViewById(R.id.assist_web_view);
        webView.setAssistStudyListener(this);
        root = view.findViewById(R.id.root_view);
        // The root view also carries the dim color, which the private show sets and dismiss
        // clears.
        root.setOnClickListener(v -> dismiss());
        flConstiner = view.findViewById(R.id.fl_container);
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) flConstiner.getLayoutParams();
        // The container is sized to the full screen height, not to the popup height passed in.
        lp.height = ScreenUtils.getScreenHeight();
        flConstiner.setLayoutParams(lp);
    }

    private void loadUrl() {

        if (null == webView) {
            return;
        }
        // Same URL building as the dialog: fixed parameters are appended with "&" and a
        // millisecond timestamp, so each load gets a distinct URL.
        String qaUrl = String.format("%s&toolbarVisibility=0&inRoom=1&t=%d", mUrl, System.currentTimeMillis());
        webView.loadQa(qaUrl,mQaParam);
    }

    private void showFullScreen(String inputType) {
        try {
            int fullScreenFlagsTemp = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Only the exact type "mic" selects the extended set with layout-hide-navigation;
            // every other type, including "keyboard", keeps the base flags.
            if ("mic".equals(inputType)) {
                // 麦克风模式额外使用 LAYOUT_HIDE_NAVIGATION
                fullScreenFlagsTemp = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            int fullScreenFlags = fullScreenFlagsTemp;

            getContentView().setSystemUiVisibility(fullScreenFlags);
            // update() reapplies the window so the new flags take effect while the popup is
            // showing.
            update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The dim is cleared at once while the actual dismissal waits 100 ms; onClose is reported
        // immediately, before the window is gone.
        root.setBackgroundColor(Color.TRANSPARENT);
        mHandler.postDelayed(() -> {
            super.dismiss();
        }, 100);
        if (listener != null){
            listener.onClose();
        }
    }

    @Override
    public void onWatchVideo() {
        if (listener != null) {
            listener.onWatchVideo();
        }
    }

    @Override
    public void onInputTypeChanged(String type) {
        // A null or empty type is ignored, leaving the current flags unchanged.
        if (!TextUtils.isEmpty(type)) {
            showFullScreen(type);
        }
    }

    /**
     * PopupWindow has no lifecycle callbacks, so the owner calls onPause and onResume to pause and
     * resume the web view; exceptions are caught and printed.
     */
    public void onPause() {
        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onResume() {
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示辅助学习界面
    public void show(View view, String url, String qaP) {
        try {
            // With the same URL the popup is only shown again, without reloading or reapplying the
            // keyboard flags. A new URL also stores the QA parameter, reapplies the keyboard flags
            // and loads the page.
            if (TextUtils.equals(mUrl, url)) {
                show(view);
                return;
            }

            this.mUrl = url;
            this.mQaParam = qaP;

            show(view);
            showFullScreen("keyboard");
            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(DialogListener listener){
        this.listener = listener;
    }

    private void show(View parent) {
        // Clearing the queue cancels a pending dismiss or dim from an earlier call, so a popup
        // reopened within 100 ms is not closed by the earlier dismiss.
        mHandler.removeCallbacksAndMessages(null);
        showAtLocation(parent, Gravity.END, 0, 0);
        mHandler.postDelayed(() -> root.setBackgroundColor(Color.parseColor("#9A000000")),400);
    }
}

/*
 * Hosts the assisted-learning web page in a dialog fragment that slides in from the right edge,
 * with a fixed width and full height. show attaches the fragment and, when the URL differs from
 * the last one, stores it with the QA parameter and loads it. If the view does not exist yet,
 * onCreateView does the load once the web view is inflated. Web view events go to an optional
 * DialogListener, and the web view is paused, resumed and released in step with the fragment
 * lifecycle.
 */
package com.iflytek.elpmobile.pocketplayer.view.assistedlearning;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTAssistedLearningDialog extends KDKTDialogFragment {

    /**
     * Last URL passed to show; a repeat call with the same value skips reloading.
     */
    private String mUrl;
    private String mQaParam;
    private KDKTAssistStudyWebView webView;
    private DialogListener listener;

    public interface DialogListener{
        void onWatchVideo();
        void onClose();
    }

    public KDKTAssistedLearningDialog() {

        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    /**
     * Appends fixed query parameters plus the current time, so mUrl must already contain a query
     * string. For example "page?id=5" becomes "page?id=5&toolbarVisibility=0&inRoom=1&t=" followed
     * by the millisecond clock, which gives a distinct URL on each load. Does nothing while no web
     * view exists.
     */
    private void loadUrl() {

        if (null == webView) {
            return;
        }
        String qaUrl = String.format("%s&toolbarVisibility=0&inRoom=1&t=%d", mUrl, System.currentTimeMillis());
        webView.loadQa(qaUrl,mQaParam);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from the base dialog and then adjusts its window: slide animation, right gravity,
        // a fixed width from a dimension resource and full height.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);

        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = (int)getResources().getDimension(R.dimen.px1080);
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Immersive mode is added only from KitKat upward; older releases just hide the navigation
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            attr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.setAttributes(attr);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kdkt_zb_layout_popup_assist_study, container, false);
        webView = v.findViewById(R.id.assist_web_view);
        // Only video requests reach the listener; input type changes are ignored in this dialog.
        webView.setAssistStudyListener(new KDKTAssistStudyWebView.AssistStudyListener() {

            @Override
            public void onWatchVideo() {
                if (KDKTAssistedLearningDialog.this.listener != null){
                    listener.onWatchVideo();
                }
            }

            @Override
            public void onInputTypeChanged(String type) {
            }
        });

        // Loads here as well, because show may have set the URL before the view existed, when its
        // own loadUrl call returned early.
        loadUrl();
        return v;
    }

    @Override
    public void onDestroyView() {
        try {

            // Releasing and nulling the web view makes later loadUrl calls return early until a
            // new view is created.
            if (webView != null) {

                webView.removeAllViews();
                webView.release();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onClose is reported after the base class has handled the dismissal.
        if (listener != null){
            listener.onClose();
        }
    }

    @Override
    public void onPause() {
        // Exceptions from these calls are caught and printed rather than thrown out of the
        // lifecycle callback.
        try {
            super.onPause();
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        try {
            super.onResume();
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示辅助学习界面
    public void show(Context context, String url, String qaP) {
        // The context must be a FragmentActivity; otherwise the cast throws and the exception is
        // printed. The fragment is shown on every call, but the page is reloaded only when the URL
        // changes, and only then is the QA parameter updated.
        try {
            show(((FragmentActivity)context).getSupportFragmentManager(), "ai_assist_study_dialog");
            if (TextUtils.equals(mUrl, url)) {
                return;
            }

            this.mUrl = url;
            this.mQaParam = qaP;
            loadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}

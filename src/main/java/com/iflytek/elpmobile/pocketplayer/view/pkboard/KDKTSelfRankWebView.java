/*
 * Hosts a web page inside a FrameLayout, with a prompt view layered over it for loading and
 * network-error states, and lets the page drive native actions. loadUrl starts a load and shows
 * the loading prompt, and the page later clears that prompt with the "close_ailoading" action. A
 * load failure replaces the page with a retry prompt that reloads the last stored URL. Actions
 * arrive in onJsAction from the AppInterface bridge attached to the web view. They either start a
 * user-info function through the KDKTManager listener for the current class type, or parse a JSON
 * result and show a rank-change dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;

public class KDKTSelfRankWebView extends FrameLayout implements WebViewEx.OnPageLoadProgress, AppInterface.OnAppInterfaceListener {

    private FrameLayout flRoot;
    private FrameLayout flWebContainer;
    private KDKTExceptionalPromptView mPromptView;

    private WebViewEx mWebViewEx;
    private AppInterface mAppInterface;
    /**
     * Last URL whose load call returned without throwing; the retry button in loadFail reloads it.
     */
    private String mUrl;

    public KDKTSelfRankWebView(Context context) {
        super(context);
        initViews();
    }

    public KDKTSelfRankWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTSelfRankWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_self_rank_webview, this, true);

        mWebViewEx = Utils.newWebView(getContext(), "AppResourceInterface");
        mWebViewEx.setBackgroundColor(Color.parseColor("#9BC3FF"));
        mWebViewEx.setOnPageLoadProgressListener(this);

        flRoot = root.findViewById(R.id.fl_root);
        flWebContainer = root.findViewById(R.id.ai_webview_container);
        mPromptView = root.findViewById(R.id.ai_prompt_view);
        mPromptView.setBGColor(Color.TRANSPARENT);

        // The bridge is read from the web view's tag, so it must have been stored there when the
        // view was built; a missing tag leaves it null and the next line throws a
        // NullPointerException.
        mAppInterface = (AppInterface) mWebViewEx.getTag(R.id.kdkt_sdk_app_interface);
        mAppInterface.setOnAppInterfaceListener(this);

        LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flWebContainer.addView(mWebViewEx, lp);
    }

    @Override
    public void progressChange(int newProgress) {

    }

    /**
     * Swaps the page for an error prompt. Its button restores the container, shows the loading
     * prompt again and reloads mUrl, so a failure before any loadUrl call has returned retries
     * with null.
     */
    @Override
    public void loadFail() {
        dismissLoading();
        if (flWebContainer != null) {
            flWebContainer.setVisibility(GONE);
        }
        if (mPromptView != null) {
            mPromptView.show("网络异常，请重试",
                    R.drawable.kdkt_zb_excepion_network_error,
                    "确定",
                    () -> {
                        mPromptView.dismiss();
                        flWebContainer.setVisibility(VISIBLE);
                        showLoading();
                        loadUrl(mUrl);
                    });
        }
    }

    /**
     * Nothing happens on success; the loading prompt stays until the page sends "close_ailoading"
     * or the load fails.
     */
    @Override
    public void loadSuccess() {

    }

    public void loadUrl(String url) {
        try {
            // The load is invoked by method name through Utils.invokeMethodAll on the URL returned
            // by AppInterface.appendVersion. mUrl is assigned only after this returns, so a
            // throwing call keeps the previous URL for retries.
            Utils.invokeMethodAll(mWebViewEx, "loadUrl", AppInterface.appendVersion(url));
            mUrl = url;

            if (mAppInterface != null) {
                // Sends the page setPopupInfo with an empty argument, the same call made after the
                // user-info function reports back.
                mAppInterface.callJsMethod("setPopupInfo", "");
            }
            showLoading();

        } catch (Exception e) {
            // Any failure is printed and swallowed, and in that case the loading prompt is not
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onJsAction(String action, String params) {
        // Actions not listed fall through and are ignored; params is used only by
        // showResultAnimation.
        switch (action) {
            case "getInfoPopup":
                getInfoPopup(params);
                break;
            case "showResultAnimation":
                showResultAnimation(params);
                break;
            case "close_ailoading":
                dismissLoading();
                break;
        }
    }

    private void getInfoPopup(String params) {

        try {
            KDKTManager.IStartFunctionListener listener = new KDKTManager.IStartFunctionListener() {
                @Override
                public void functionCallback(int code, Object data) {
                    // After the default callback runs, the page is told to refresh its popup info.
                    KDKTManager.IStartFunctionListener.super.functionCallback(code, data);
                    if (mAppInterface != null) {
                        mAppInterface.callJsMethod("setPopupInfo", "");
                    }
                }
            };

            // The class type picks the listener: AIRECORD and REPOSITORY each use their own quit
            // listener, and any other type, or a null listener, does nothing; params is not used.
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                    KDKTManager.getInstance().mIQuitAIRecordListener.onStartFunction(getContext(), "rq", "kdkt", "ax_pk_modify_user_info", "", null, listener);
                }
            } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
                if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
                    KDKTManager.getInstance().mIQuitRepositoryListener.onStartFunction(getContext(), "rq", "kdkt", "ax_pk_modify_user_info", "", null, listener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResultAnimation(String params) {
        try {
            RankAnimation rankAnimation = null;
            try {
                // Malformed JSON ends the method here, and a null parse result is dropped below,
                // so no dialog is built for either.
                rankAnimation = GsonUtils.fromJson(params, RankAnimation.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (rankAnimation == null) {
                return;
            }
            new KDKTRankChangeDialog(getContext()).show(rankAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        if (mPromptView != null) {
            mPromptView.show(KDKTExceptionalPromptView.KDKTExceptionType.LOADING, R.string.kdkt_zb_loading_text);
        }
    }

    private void dismissLoading() {
        if (mPromptView != null) {
            mPromptView.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void release() {
        try {
            // Both calls go through reflection by method name; any exception is printed and
            // ignored.
            Utils.invokeMethodAll(mWebViewEx, "removeAllViews");
            Utils.invokeMethodAll(mWebViewEx, "destroy");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for showResultAnimation; field names must match the JSON keys sent by the page,
     * and the whole object is passed to KDKTRankChangeDialog.
     */
    public class RankAnimation {
        public int status;
        public int credit;
        public int rank;
        public int preUserLevel;
        public int userLevel;
        public String preUserLevelName;
        public String userLevelName;
        public String encourageText;
        public String resultText;
    }
}

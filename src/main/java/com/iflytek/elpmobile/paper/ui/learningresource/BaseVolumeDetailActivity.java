/*
 * Base screen for one paper: it shows the paper's web page with answer and download buttons, and
 * subclasses supply the request and the button actions. onCreate sets the layout and then calls
 * initParams, initViews and getData in that order, so subclass parameters exist before the views
 * read the download label and before the request is sent. getData shows a loading prompt and calls
 * requestPaperInfo. On success it parses the JSON into paperInfo, shows the content, loads the
 * paper URL, refreshes the download label and calls the onPaperInfoLoaded hook. On any failure it
 * shows a network-error prompt, whose retry button runs getData again.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.widget.VipRenewFloatView;
import com.iflytek.elpmobile.paper.widget.RoundedTagSpan;
import com.iflytek.elpmobile.paper.widget.SpannableBuilder;

import java.lang.reflect.Modifier;

public abstract class BaseVolumeDetailActivity extends BaseActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Stays null until a request succeeds and parses, and is replaced on each successful retry.
     */
    protected PaperInfo paperInfo;
    /**
     * title and code are copied onto every parsed PaperInfo and overwrite whatever values the JSON
     * held.
     */
    protected String title;
    protected String code;
    protected WebViewEx webView;
    private ExceptionalSituationPromptView promptView;
    private View container;
    protected HeadView headView;
    protected DownloadPaperHelper downloadHelper;
    protected TextView downloadButton, answerButton;

    private static final String CLOSE_LOADING_ACTION = "close_indeteminate_loading";

    protected VipRenewFloatView vipFloatView;

    LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_volume_info_layout);
        initParams();
        initViews();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity's hashCode string. A request cancelled
        // here reports CANCEL_REASON_USER, which the failure callback in getData checks so that it
        // shows no toast.
        EngineManager.getInstance().getNetworkManager().cancelTag(
                String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
        // The field is set to null after destroy, so a late initData skips loadUrl instead of
        // using a destroyed web view.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void promptClick() {
        // Retry from the error prompt resends the whole request and shows the loading state again.
        getData();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // A second click on the same view id within 1000 ms is dropped, which keeps answer or
        // download actions from running twice.
        if (ClickFilter.isRapidKeyClickWithin(viewId, 1000L)) {
            return;
        }
        if (viewId == R.id.answer_btn) {
            onAnswerClick();
        } else if (viewId == R.id.download_btn) {
            onDownloadClick();
        }
    }

    /**
     * 解析数据
     */
    protected PaperInfo parsePaperInfo(Object object) {
        // Only String input is parsed; null or any other type gives null, and the caller treats
        // null as an error.
        if (null == object || !(object instanceof String)) {
            return null;
        }
        try {
            // Gson skips final, transient and static fields, so only plain instance fields of
            // PaperInfo are filled; serializeNulls affects only output, not this parse.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(
                            Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls().create();

            return gson.fromJson(object.toString(), PaperInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 标题栏右侧点击
     */
    protected abstract void onSubAction();

    /**
     * 获取试卷的URL
     */
    protected abstract void requestPaperInfo(String key, NetworkCallbacks.TypedCallback callback);

    /**
     * Hook that runs last on a successful load, after the page and the download label are set up;
     * it does nothing by default.
     */
    protected void onPaperInfoLoaded(PaperInfo paperInfo) {

    }

    private void initViews() {

        // 进度条初始化
        loadingDialog = new LoadingDialog(this, LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);

        headView = (HeadView) findViewById(R.id.head_view);
        answerButton = (TextView) findViewById(R.id.answer_btn);
        answerButton.setOnClickListener(this);
        downloadButton = (TextView) findViewById(R.id.download_btn);
        // The label comes from the subclass here, which works because initParams has already run
        // in onCreate.
        downloadButton.setText(getDownloadButtonText());
        downloadButton.setOnClickListener(this);
        container = findViewById(R.id.container);
        promptView = findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);
        promptView.setPromptViewTop(false);
        webView = findViewById(R.id.wb_pager);
        vipFloatView = findViewById(R.id.view_float);
        // The left header button closes the screen, and the right one hands control to the
        // subclass through onSubAction.
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View subRightView) {
                onSubAction();
            }
        });
        webView.setJsApiImplActionInterface(new JsApiImpl.JsActionListener() {
            @Override
            public void onAction(String func, String data, ResponseCallback<String> callback) {

            }
        });
    }

    /**
     * Puts a rounded tag before the paper title. For example, province "A" and exam type "B" give
     * the tag text "A·B" followed by the title. If either value is empty there is no tag, and the
     * title is set as plain text.
     */
    private void setPaperTitle(TextView textView, PaperInfo pi) {
        String name = pi.getTitle();
        if (TextUtils.isEmpty(name)) {
            name = pi.getTitle();
        }
        // With no province or exam type there is no tag.
        SpannableBuilder builder = buildPaperTag(this,
                TextUtils.isEmpty(pi.getProvinceName()) || TextUtils.isEmpty(pi.getExamTypeTxt())
                        ? null : pi.getProvinceName() + "·" + pi.getExamTypeTxt());
        if (builder != null) {
            builder.append(new SpannableStringBuilder(name));
            textView.setText(builder.build());
        } else {
            textView.setText(name);
        }
    }


    /**
     * Returns null when the text is empty, so callers fall back to plain text. Otherwise it
     * returns a builder holding one closed rounded-tag span around the text, and the caller
     * appends further text after it.
     */
    public static SpannableBuilder buildPaperTag(Context context, String text) {
        int bgRes = R.drawable.ax_bg_secret_paper_tag_8px;
        if (TextUtils.isEmpty(text) || bgRes == -1) {
            return null;
        }

        SpannableBuilder builder = new SpannableBuilder();
        // Height, margin, padding and text size come from dimension resources and are converted to
        // pixels for the span.
        RoundedTagSpan tagSpan = new RoundedTagSpan(
                context, context.getResources().getDimensionPixelSize(R.dimen.px36))
                .setMarginRight(context.getResources().getDimensionPixelSize(R.dimen.px10))
                .setPadding(context.getResources().getDimensionPixelSize(R.dimen.px12))
                .setTextColor(context.getResources().getColor(R.color.ax_theme_color))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px24))
                .setRadius(R.dimen.px6)
                .setBackgroundRes(bgRes);
        builder.openSpan(tagSpan).appendText(text).closeSpan();
        return builder;
    }

    private void setErrorState(boolean error) {
        // Returns early if container is null; it is only set in initViews.
        if (null == container) {
            return;
        }

        // The error state hides the content and shows a retry prompt with this activity as
        // listener, so retry goes through promptClick to getData. The normal state does the
        // reverse.
        if (error) {
            container.setVisibility(View.GONE);
            promptView.showTextWithImageAndButton(getResources().getString(R.string.exception_network_error),
                    R.drawable.excepion_network_error,
                    "重新加载", this);
        } else {
            container.setVisibility(View.VISIBLE);
            promptView.hidePrompt();
        }
    }

    protected abstract void onAnswerClick();

    protected abstract void onDownloadClick();

    @NonNull
    protected abstract String getDownloadButtonText();

    protected abstract void onHeadRightClick();

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * Needs paperInfo and downloadHelper to be non-null; this class never assigns downloadHelper,
     * so a subclass must set it before a load succeeds.
     */
    protected void updateDownloadButton() {
        // A paper already downloaded gets the view label at once; otherwise the label is set
        // later, when the asynchronous VIP check answers.
        if (downloadHelper.isDownloaded(paperInfo.getId())) {
            downloadButton.setText("查看试卷");
        } else {
            VipManager.getInstance().checkCertainVip(paperInfo.getGradeCode(), paperInfo.getSubjectCode(),
                    VipType.SECRETPAPER_DOWNLOAD.getValue(), new VipManager.OnGetVipEquityListener() {
                        @Override
                        public void onSuccess(boolean secretPaperView, boolean secretPaperDownload) {
                            // Only the first flag decides the label; if the check fails the plain
                            // download label is used.
                            downloadButton.setText(secretPaperView ? "试卷下载" : "开通VIP下载");
                        }

                        @Override
                        public void onFailed(String error) {
                            downloadButton.setText("试卷下载");
                        }
                    });
        }
    }

    protected void getData() {
        // The prompt switches to loading, and the content's visibility stays as it is until the
        // request answers.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refresh();
        requestPaperInfo(null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                setErrorState(true);
                // The error prompt is shown on every failure, but the toast needs a non-empty
                // message and is skipped for user cancellation, such as the cancel sent from
                // onDestroy.
                if (!TextUtils.isEmpty(errorMessage) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    ToastUtils.showToast(BaseVolumeDetailActivity.this, errorMessage, 2000);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Results that arrive after the activity is finishing or destroyed are dropped, so
                // no views are touched then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (result != null) {
                        // A result that is not a String throws ClassCastException here, and the
                        // catch below turns it into the error state.
                        String json = (String) result;
                        if (!TextUtils.isEmpty(json)) {
                            paperInfo = parsePaperInfo(json);
                            if (paperInfo != null) {
                                paperInfo.setTitle(BaseVolumeDetailActivity.this.title);
                                paperInfo.setCode(BaseVolumeDetailActivity.this.code);
                                // Order matters: the content is shown, the URL is loaded, the
                                // download label is updated, and only then does the subclass hook
                                // run with the finished paperInfo.
                                setErrorState(false);
                                initData();
                                updateDownloadButton();
                                onPaperInfoLoaded(paperInfo);
                                return;
                            }
                        }
                    }
                    // A null result, an empty string or JSON that does not parse all end here with
                    // the error prompt.
                    setErrorState(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    setErrorState(true);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    protected void initData() {
        // Does nothing before a paper is loaded; the URL is passed to the web view as the parsed
        // object gives it.
        if (null == paperInfo) {
            return;
        }

        // 加载web页
        String url = paperInfo.getPaperInfoUrl();

        if (null != webView) {
            webView.loadUrl(url);
        }
    }
}

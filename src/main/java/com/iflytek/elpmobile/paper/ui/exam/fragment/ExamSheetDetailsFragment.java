/*
 * Shows a subject's answer sheet in a WebViewEx, or a no-data panel in its place, in the same way
 * as the paper details fragment. The sheet URL carries the user id, token, exam id and paper id.
 * When AppInfo.isBengBuChannel() is false, a TopicView built from the paper id, the subject and
 * the analysis URL is added to a right-hand container. Arguments from onFragmentCreate must be
 * present before the first view creation, when initView and then initData run once.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.view.TopicView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 答题卡详情界面
 */
public class ExamSheetDetailsFragment extends BaseFragment {

    public static final String KEY_URL = "KEY_URL";
    /**
     * Optional argument; when it is absent, mBaseAnalysisUrl keeps its empty default.
     */
    public static final String KEY_ANALYSIS_URL = "KEY_ANALYSIS_URL";

    private WebViewEx mWebView;
    private View mRootView;
    private LinearLayout mNoData, mContainer;
    private TextView mNoDataText;
    private ImageView mNoDataImg;

    private SingleSubjectExamInfo mSubject;

    private boolean isForbid_Origin_Paper;

    private String mUrl = "";

    private String mBaseAnalysisUrl = "";

    private void dismissDialog(boolean flag) {
        if (flag) {
            showNoData();
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
        dismissLoading();
    }

    /**
     * The token is read each time the URL is built. Example: mUrl "BASE", user "u1", token "t",
     * exam "e1", set "s1" gives "BASE?userId=u1&token=t&examId=e1&paperId=s1".
     */
    private String examSheetUrl(String examId, String userId, String topicSetId) {
        String token = UserManager.getInstance().getToken();
        StringBuilder sb = new StringBuilder();
        sb.append(mUrl);
        sb.append("?userId=");
        sb.append(userId);
        sb.append("&token=");
        sb.append(token);
        sb.append("&examId=");
        sb.append(examId);
        sb.append("&paperId=");
        sb.append(topicSetId);
        return sb.toString();
    }

    private void getUserSheet(String examId, String userId, String topicSetId) {
        String url = examSheetUrl(examId, userId, topicSetId);
        mWebView.loadUrl(url);
    }

    private void initData() {
        String paperId = mSubject.getTopicSetId();
        String examId = mSubject.getExamId();
        if (!AppInfo.isBengBuChannel()) {
            // The TopicView is added before the forbid check, so it appears even when the sheet
            // itself is not loaded.
            mContainer.addView(new TopicView(getContext(), paperId, mSubject, mBaseAnalysisUrl));
        }
        // Reads the id from the current student info in UserManager.
        String userId = UserManager.getInstance().getStudentInfo().getId();
        if (isForbid_Origin_Paper) {
            dismissDialog(true);
        } else {
            getUserSheet(examId, userId, paperId);
        }
    }

    private void initView() {
        mWebView = (WebViewEx) mRootView.findViewById(R.id.webViewEx);

        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(false);
        // Wide viewport is on here, unlike in the paper fragment.
        settings.setUseWideViewPort(true);

        settings.setBuiltInZoomControls(true);   // 设置显示缩放按钮
        settings.setSupportZoom(true);           // 设置支持缩放
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setZoomControlGone();
        mWebView.setLongClickable(false);       // 设置webview 长按事件禁止
        mWebView.setWebViewClient(new MyWebViewClicent());

        mNoData = (LinearLayout) mRootView.findViewById(R.id.exam_paper_no_data);
        mNoDataText = (TextView) mRootView.findViewById(R.id.exam_paper_no_data_text);
        mNoDataImg = (ImageView) mRootView.findViewById(R.id.exam_paper_no_data_img);

        mContainer = (LinearLayout) mRootView.findViewById(R.id.right_container);

        // Uses the same condition as the TopicView insertion in initData, so the container is only
        // made visible when it gets content.
        if (!AppInfo.isBengBuChannel()) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Shares its layout with the paper details fragment, which must therefore also contain
            // right_container.
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_paper_details, container, false);
            initialize();
        }
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
        if (getArguments() != null) {
            mSubject = (SingleSubjectExamInfo) getArguments().getSerializable(ExamPaperFragment.KEY_SUBJECT);
            isForbid_Origin_Paper = getArguments().getBoolean(ExamPaperFragment.KEY_ISFORBID_ORIGIN_PAPER);
            mUrl = getArguments().getString(KEY_URL);
            // The containsKey guard keeps the empty default when no analysis URL was passed.
            if (getArguments().containsKey(KEY_ANALYSIS_URL)) {
                mBaseAnalysisUrl = (String) getArguments().get(KEY_ANALYSIS_URL);
            }
        }
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    private void initialize() {
        initView();
        initData();
    }

    private void showDialog() {
        showLoading("正在加载...");
    }

    public class MyWebViewClicent extends WebViewClient {

        private boolean mLoadError;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // As in the paper fragment, only URLs containing "checksheet" get the default
            // handling; all others are blocked.
            if (url != null && url.contains("checksheet")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadError = false;
            showDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A prior error keeps the panel visible through this callback.
            dismissDialog(mLoadError);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadError = true;
            dismissDialog(true);
        }
    }

    private void showNoData() {
        mWebView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImg.setImageResource(R.drawable.paper_origin_is_forbid);

        Context ctx = getContext();
        // If there is no context, the text is left as it was while the image is still set.
        if (ctx != null) {
            mNoDataText.setText(ctx.getString(R.string.tip_exam_paper_no_data));
        }
    }
}

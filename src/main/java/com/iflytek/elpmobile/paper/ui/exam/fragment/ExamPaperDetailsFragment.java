/*
 * Shows one subject's exam paper in a WebViewEx, or a no-data panel in its place. onFragmentCreate
 * reads the subject, the forbid flag and the base URL from the arguments, so they must be set
 * before the view is created. On the first view creation, initView wires the views and the web
 * client. initData then either shows the panel at once, when the flag is set, or loads a URL built
 * from the base URL, token, exam id and topic set id. The web client shows a loading indicator
 * when a page starts and picks the panel or the web view when it finishes or fails.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ExamPaperDetailsFragment extends BaseFragment {

    public static final String KEY_URL = "KEY_URL";

    private WebViewEx mWebView;
    private View mRootView;
    private LinearLayout mNoData;

    private TextView mNoDataText;
    private ImageView mNoDataImg;

    private SingleSubjectExamInfo mSubject;

    /**
     * When true, the paper URL is never loaded and only the no-data panel shows.
     */
    private boolean isForbid_Origin_Paper;

    /**
     * Base address without a query; examPaperUrl appends the parameters after a "?".
     */
    private String mUrl = "";

    /**
     * true means forbidden or failed and shows the panel; false shows the web view. Both paths
     * hide the loading indicator.
     */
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
     * Example: mUrl "BASE", token "t", exam "e1", set "s1" gives
     * "BASE?token=t&examId=e1&topicSetId=s1"; values are appended as given.
     */
    private String examPaperUrl(String examId, String token, String topicSetId) {
        StringBuilder sb = new StringBuilder();
        sb.append(mUrl);
        sb.append("?token=");
        sb.append(token);
        sb.append("&examId=");
        sb.append(examId);
        sb.append("&topicSetId=");
        sb.append(topicSetId);
        return sb.toString();
    }

    private void getUserPaper(String examId, String token, String topicSetId) {
        String url = examPaperUrl(examId, token, topicSetId);
        mWebView.loadUrl(url);
    }

    /**
     * Reads mSubject, so the arguments must have held a subject. The forbidden branch calls
     * dismissLoading even though no loading was shown.
     */
    private void initData() {
        String paperId = mSubject.getTopicSetId();
        String examId = mSubject.getExamId();
        String token = UserManager.getInstance().getToken();
        if (isForbid_Origin_Paper) {
            dismissDialog(true);
        } else {
            getUserPaper(examId, token, paperId);
        }

    }

    private void initView() {
        mWebView = (WebViewEx) mRootView.findViewById(R.id.webViewEx);

        WebSettings settings = mWebView.getSettings();
        // Wide viewport is off here, while the answer-sheet fragment turns it on.
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);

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
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached across view recreations, so initialize, and with it the page
        // load, runs once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_paper_details, container, false);
            initialize();
        }
        // A view cannot have two parents, so it is detached from the old container before being
        // returned for reuse.
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
        if (getArguments() != null) {
            // These keys are ExamPaperFragment's, because that fragment builds this bundle.
            mSubject = (SingleSubjectExamInfo) getArguments().getSerializable(ExamPaperFragment.KEY_SUBJECT);
            isForbid_Origin_Paper = getArguments().getBoolean(ExamPaperFragment.KEY_ISFORBID_ORIGIN_PAPER);
            mUrl = getArguments().getString(KEY_URL);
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

        /**
         * Reset at every page start so an error from an earlier load does not carry over.
         */
        private boolean mLoadFailed;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs containing "checksheet" get the default handling; returning true blocks
            // every other navigation, so the view stays on the paper.
            if (url != null && url.contains("checksheet")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadFailed = false;
            showDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // If this callback follows an error, the true flag keeps the panel shown instead of
            // switching back to the web view.
            dismissDialog(mLoadFailed);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadFailed = true;
            dismissDialog(true);
        }
    }

    /**
     * Shows the same image and text whether the paper is forbidden or the load failed.
     */
    private void showNoData() {
        mWebView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImg.setImageResource(R.drawable.paper_origin_is_forbid);
        mNoDataText.setText(getContext().getString(R.string.tip_exam_paper_no_data));
    }
}

/*
 * Shows one searched topic in a WebView and hands a wrong-book request from the page on to the
 * error-book screen. On the first resume it shows a loading prompt and asks its presenter to
 * search with the SearchTopicInfo set by the pager adapter. showSearchResult then shows a failure
 * prompt, closes the screen when no topic was found, or loads an edit page built from that info.
 * The page calls back through the JavaScript interface added in onViewCreated, and that call is
 * moved to the main thread.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.contract.TopicEditContract;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.contract.TopicEditPresenter;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.SearchTopicInfo;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.WrongInfo;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.study.errorbook.ErrorBookH5Activity;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchTopicFragment extends MvpFragment<TopicEditContract.View2, TopicEditContract.Presenter> implements TopicEditContract.View2, ExceptionalSituationPromptView.OnPromptClickListener {
    /**
     * Tied to the main looper because JavaScript interface methods run on a WebView background
     * thread, not on the UI thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SearchTopicInfo searchTopicInfo;
    private ExceptionalSituationPromptView promptView;
    private WebViewEx webView;
    /**
     * Set on the first onResume, so later resumes of the same instance do not search again.
     */
    private boolean loaded;

    public static SearchTopicFragment newInstance() {
        return new SearchTopicFragment();
    }


    @Override
    public TopicEditContract.Presenter createPresenter() {
        return new TopicEditPresenter();
    }

    @Override
    public void showSearchResult(SearchTopicInfo searchTopicInfo) {
        // A missing info or upload address is shown as a load failure, and the prompt's retry
        // click calls loadTopicData again.
        if (searchTopicInfo == null || TextUtils.isEmpty(searchTopicInfo.uploadImageUrl)) {
            promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, "加载失败");
            return;
        }
        promptView.hidePrompt();
        // An upload address with no recognised topic means the picture could not be read, so the
        // user is asked to retake it and the hosting activity is closed.
        if (searchTopicInfo.topicInfo == null) {
            ToastUtils.show(getContext(), "图片清晰度过低或非文字图片，请重新拍照", 3000);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // The URL passes through WebDetailActivity.matchingUrl with this WebView before loading,
        // and the final form is what gets logged.
        String url = WebDetailActivity.matchingUrl(buildSearchUrl(searchTopicInfo), webView);
        SearchTopicLog.log(String.format("题目编辑 : %s", url));
        webView.loadUrl(url);

        HashMap<String, String> customMap = new HashMap<>();
        customMap.put("aiTraceId", searchTopicInfo.getTraceId());
        // sameFlag is 1 when hasSameTopic() is true and 0 otherwise.
        customMap.put("sameFlag", searchTopicInfo.hasSameTopic() ? String.valueOf(1) : String.valueOf(0));
        LogInfoClient.getInstance().report("ax_ai_searchTopic_searchResult", "1001", customMap);

    }

    public void setSearchTopicInfo(SearchTopicInfo searchTopicInfo) {
        this.searchTopicInfo = searchTopicInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ai_learning_search_topic_info_edit, container, false);
        promptView = rootView.findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);
        webView = rootView.findViewById(R.id.web_topic);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded) return;
        loaded = true;
        loadTopicData();
    }

    private void loadTopicData() {
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "加载中");
        // Passes the current info, which is null when the adapter had none for this position.
        getPresenter().submitSearch(searchTopicInfo);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered under JS_NAME so page scripts can call addWrongBookSuccess; webView is
        // already set because onCreateView ran first.
        webView.addJavascriptInterface(new OnJsSearchTopicInterface() {

            @Override
            @JavascriptInterface
            public void addWrongBookSuccess(String params) {
                mainHandler.post(() -> addToWrongBook(params));
            }
        }, OnJsSearchTopicInterface.JS_NAME);
    }

    /**
     * The message goes to ErrorBookH5Activity before parsing, so it is sent even if the params
     * then fail to parse. Gson returns null for null or empty params, and buildErrorBookUrl then
     * leaves every value empty. A url inside the parsed WrongInfo replaces the built URL. After
     * the launch, the edit and home search activities are finished. Any exception is reported and
     * printed, and it skips the remaining steps.
     */
    private void addToWrongBook(String params) {
        try {
            Message message = Message.obtain();
            message.what = 10023;
            AppEngine.getInstance().getFrameworkManager().dispatchMessage(ErrorBookH5Activity.class, message);
            WrongInfo wrongInfo = new Gson().fromJson(params, WrongInfo.class);
            String finalUrl = buildErrorBookUrl(wrongInfo);
            if (wrongInfo != null && !TextUtils.isEmpty(wrongInfo.getUrl())) {finalUrl = wrongInfo.getUrl();}
            ErrorBookH5Activity.launch(getContext(), finalUrl);
            SearchTopicLog.log(String.format("加入错题本成功：%s", finalUrl));
            AppEngine.getInstance().getFrameworkManager().finishActivity(SearchTopicInfoEditActivity.class);
            AppEngine.getInstance().getFrameworkManager().finishActivity(SearchTopicHomeActivity.class);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(joinPointHandleError, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
    }

    @Override
    public void promptClick() {
        // Retrying from the prompt view repeats the loading prompt and the search with the same
        // info.
        loadTopicData();
    }

    private static JoinPoint.StaticPart joinPointHandleError;

    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchTopicFragment.java", SearchTopicFragment.class);
        joinPointHandleError = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.SearchTopicFragment", "java.lang.Exception", "e"), 93);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds the edit-page query from the shared AiImagePaths codes and paths plus this info;
     * typeCodeThird fills subjectCode and typeCodeSecond fills gradeCode. Only imgUrl and topics
     * are URL-encoded, and traceId and both paths are appended unchanged. A null info gives empty
     * imgUrl, topics and traceId, and 0 for imgW and imgH.
     */
    private String buildSearchUrl(SearchTopicInfo info) {
        StringBuilder builder = new StringBuilder(ApiUrls.topicEditViewUrl).
                append("?phaseCode=").append(AiImagePaths.typeCodeFirst).
                append("&subjectCode=").append(AiImagePaths.typeCodeThird).
                append("&gradeCode=").append(AiImagePaths.typeCodeSecond).
                append("&imgUrl=").append(info != null ? EncodeUtils.urlEncode(info.uploadImageUrl) : "").
                append("&imgW=").append(info != null ? info.imageWidth : 0).
                append("&imgH=").append(info != null ? info.imageHeight : 0).
                append("&topics=").append(info != null ? EncodeUtils.urlEncode(info.getTopics()) : "").
                append("&traceId=").append(info != null ? info.getTraceId() : "").
                append("&wrongbookScanScoreUp=").append(AiImagePaths.imageSavePath).
                append("&wrongbookScanScoreDown=").append(AiImagePaths.imageCachePath);
        return builder.toString();
    }

    /**
     * knowledgeCodes is encoded only when that field is non-null, and the other values are
     * appended raw. A null info leaves every value empty, but a null field of a non-null info
     * appends the text null.
     */
    private String buildErrorBookUrl(WrongInfo info) {
        StringBuilder builder = new StringBuilder(ApiUrls.topicPhotoUrl).
                append("?toolbarVisibility=0&subjectCode=").append(info != null ? info.subjectCode : "").
                append("&gradeCode=").append(info != null ? info.gradeCode : "").
                append("&knowledgeCodes=").append(info != null && info.knowledgeCodes != null ? EncodeUtils.urlEncode(info.getKnowledgeCodes()) : "").
                append("&sourceCode=").append(info != null ? info.sourceCode : "");
        return builder.toString();
    }


}

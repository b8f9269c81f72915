/*
 * Shows a read-only list of past lost-score questions for one anchor and subject, built on the
 * homework study base screen. launch passes the two ids as extras. readIntentData reads them back
 * and sets the PARSE activity type, and getData starts the network request only when an anchor id
 * exists. The response is parsed into configMap and then homeworkData, which initView hands to
 * initialize, or it shows an empty prompt instead. While the base screen builds each topic,
 * getCustomSlotConfig lists the slot flags and createSlotView supplies a LostScoreInfoView for the
 * lost-score slot.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.LostScoreInfoView;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.TopicJsonParser;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

public class BrushingLostScoreHistoryActivity extends BaseHomeworkStudyActivity {
    /**
     * Slot type that createSlotView answers with a LostScoreInfoView; the same value sits in the
     * flag array of getCustomSlotConfig, so the two uses must stay equal.
     */
    private final int lostScoreSlotType = 65543;
    private static final String ANCHOR_ID_KEY = "KEY_VALUE_ANCHOR_ID";
    private static final String SUBJECT_ID_KEY = "KEY_VALUE_SUBJECT_ID";
    private String anchorId;
    private String subjectId;

    /**
     * Runs only after a successful parse. With no data or an empty topic list it shows the empty
     * prompt instead of calling initialize, so initialize always sees a loaded, non-empty topic
     * list.
     */
    private void initView(){
        if (homeworkData == null || CollectionUtils2.isEmpty(homeworkData.getTopicList())){
            showEmptyPrompt("暂无历次丢分题目");
        } else {
            initialize();
        }
    }

    /**
     * Starts the screen only when anchorId is non-empty; a null or empty anchor makes the call do
     * nothing, while subjectId is passed on as given, even when null.
     */
    public static void launch(Context context, String anchorId, String subjectId) {
        if (!TextUtils.isEmpty(anchorId)) {
            Intent intent = new Intent(context, BrushingLostScoreHistoryActivity.class);
            intent.putExtra(ANCHOR_ID_KEY, anchorId);
            intent.putExtra(SUBJECT_ID_KEY, subjectId);
            context.startActivity(intent);
        }
    }

    @Override
    public void setFontSize(int fontSize) {
        finish();
    }

    @Override
    public void getData() {
        loadLostScoreHistory();
    }

    @Override
    public void setTextColor(int colorId) {

    }

    @Override
    public boolean hasAnswer() {
        return false;
    }

    @Override
    public String getInputText() {
        return null;
    }

    @Override
    public String getSubmitUrl() {
        return null;
    }

    @Override
    public void clearAnswer() {

    }

    private void loadLostScoreHistory() {
        if (!TextUtils.isEmpty(anchorId)) {
            showLoading();
            fetchHistory();
        }
    }

    @Override
    public SlotBaseView createSlotView(int handlerType, CommonTopic question) {

        // Builds a custom view only for lostScoreSlotType and only once homeworkData is set; any
        // other type, or a call before data arrives, returns null.
        if (homeworkData != null && handlerType == lostScoreSlotType){
            return new LostScoreInfoView(this, lostScoreSlotType, question);
        }
        return null;
    }

    @Override
    public CustomSlotConfig getCustomSlotConfig(CommonTopic commonTopic) {
        // A fresh config is made for each topic, but the topic is never consulted, so every topic
        // gets the same five slot flags.
        CustomSlotConfig config = new CustomSlotConfig();
        config.setmCustomSlotViewFlag(new int[]{131078, lostScoreSlotType, 131079,
                131080, 131081});
        return config;
    }

    private void fetchHistory() {
        EngineManager.getInstance().getNetworkManager()
                .getAnchorSubject(this, anchorId, subjectId, new NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        try {
                            // Loading is dismissed first so it is cleared even when the parsing
                            // below throws.
                            dismissLoading();
                            // The response is parsed twice from its string form: first into the
                            // config map, which the question parser then needs as input.
                            configMap = TopicJsonParser.parseHomeworkConfigs(o.toString());
                            if (configMap == null){
                                showEmptyPrompt("暂无历次丢分题目");
                                return;
                            }
                            homeworkData = TopicJsonParser.parseQuestionWithDetail(o.toString(), configMap);
                            initView();
                        } catch (Exception e) {
                            // Any exception during parsing ends in the same empty prompt as a
                            // missing config.
                            showEmptyPrompt("暂无历次丢分题目");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        // Failures show the app's network-error string, whatever code or message
                        // came back.
                        showErrorPrompt(getString(R.string.exception_network_error));
                    }

                    @Override
                    public void onErrorWithData(int handlerCode, String threadName, Object object) {
                        // Error responses carrying data are handed to CallbackUtils together with
                        // this callback.
                        CallbackUtils.notifyCallback(this, handlerCode, threadName, object);
                    }

                });
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            anchorId = intent.getStringExtra(ANCHOR_ID_KEY);
            subjectId = intent.getStringExtra(SUBJECT_ID_KEY);
        }
        // activityType is set after the base class has read its own intent data, so PARSE
        // overrides whatever super assigned.
        activityType = StudyUtils.ActivityType.PARSE;
    }
}

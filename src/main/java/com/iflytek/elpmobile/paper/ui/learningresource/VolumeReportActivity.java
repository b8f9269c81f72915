/*
 * Shows the report screen for a submitted paper, from which the user can open a question in parse
 * view or continue practising. launch parses the config and question JSON into the inherited
 * static homeworkConfigs and topicPackageQuestion before starting the activity, so the question
 * data reaches the new instance through shared static state, while the paper and its origin travel
 * as intent extras. onPrepareView restores those extras, and getData checks the parsed questions
 * and builds the view. A message with what 34 refreshes paperInfo from the network unless the
 * screen was opened from the library.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.BaseZXBReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicJsonParser;

import java.lang.reflect.Modifier;

public class VolumeReportActivity extends BaseZXBReportActivity {
    /**
     * Same key string as VolumeStudyActivity's origin extra, so the origin value is passed
     * unchanged between the two screens.
     */
    private static String extraFromKey = "KEY_FROM";
    public static String extraPaperKey = "KEY_VALUE_PAPER";
    private String from;
    private PaperInfo paperInfo;

    /**
     * Returns null for null or non-String input and for any parse failure, so callers get either a
     * PaperInfo or null; the instanceof test alone already rejects null.
     */
    private PaperInfo parsePaperInfo(Object data) {
        if (data == null || !(data instanceof String)) {
            return null;
        }

        try {
            // Final, transient and static fields are skipped when reading the JSON; serializeNulls
            // only affects output, not this fromJson call.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create();
            return gson.fromJson(data.toString(), PaperInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void fetchPaperInfo() {
        if (paperInfo == null) {
            // The request needs the paper's id and code, so nothing is fetched without a paper.
            return;
        }
        EngineManager.getInstance().getNetworkManager().getPaperCode(this, paperInfo.getId(), paperInfo.getCode(), null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                // Ignores the response once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    // The cast throws if data is not a String; the catch below absorbs that and
                    // keeps the old paperInfo. A parse failure instead sets paperInfo to null, and
                    // onGoOnClick then does nothing.
                    if (data != null && !TextUtils.isEmpty(((String) data))) {
                        paperInfo = parsePaperInfo(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    public static void launch(Context context, String from, PaperInfo paperInfo, String configJson, String questionJson) {
        Intent intent = new Intent(context, VolumeReportActivity.class);
        // Configs are parsed first because the question parse takes them as input.
        homeworkConfigs = TopicJsonParser.parseHomeworkConfigs(configJson);
        topicPackageQuestion = TopicJsonParser.parseTopicPackageQuestion(questionJson, homeworkConfigs);
        intent.putExtra(extraPaperKey, paperInfo);
        intent.putExtra(extraFromKey, from);
        context.startActivity(intent);
    }

    @Override
    protected void onGoOnClick() {
        // Continuing opens the study screen only for practise type 2 or when the screen came from
        // the library; otherwise the click has no effect.
        if (paperInfo != null && (paperInfo.getPractiseType() == 2 || VolumeStudyActivity.formLibrary.equals(from))) {
            VolumeStudyActivity.startWithPaper(VolumeReportActivity.this, paperInfo, from);
            finish();
        }
    }

    @Override
    protected void onPrepareView() {
        super.onPrepareView();

        Intent intent = getIntent();
        if (intent != null) {
            paperInfo = (PaperInfo) intent.getSerializableExtra(extraPaperKey);
            from = intent.getStringExtra(extraFromKey);
        }
    }

    @Override
    protected void onQuestionClick(int index) {
        if (topicPackageQuestion != null) {
            // Reattaches the shared configs before handing the package on, since the study screen
            // reads them through getConfig in parse mode.
            topicPackageQuestion.setConfig(homeworkConfigs);
        }
        // startWithQuestion ignores a null package, so the click then opens nothing.
        VolumeStudyActivity.startWithQuestion(this, topicPackageQuestion, index);
    }

    @Override
    protected void getData() {
        try {
            goOnView.setVisibility(View.VISIBLE);

            // The empty prompt is shown when neither the topic list nor the retest list has
            // entries.
            if (topicPackageQuestion == null ||
                    (CollectionUtils2.isEmpty(topicPackageQuestion.getTopicList()) && CollectionUtils2.isEmpty(topicPackageQuestion.getTopicRetestList()))) {
                showEmptyPrompt("数据异常");
                return;
            }
            setShowTopicNum(true);
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 34:
                if (!VolumeStudyActivity.formLibrary.equals(from)) {
                    fetchPaperInfo();
                }
                break;
        }
        // Returns true for every message, including those other than 34.
        return true;
    }
}

/*
 * Runs a homework study screen. In STUDY mode it adds a feedback slot to each topic, sends
 * per-topic feedback over the network, and logs each page's answer and time spent when the user
 * leaves that page. On exit it builds one AnswerInfo per topic and hands the list to a subclass
 * through submitAnswers. The fields startTime and lastPageIndex are shared by startPageTimer,
 * onPageSelected and onResume: page time counts from the last page switch, and paused periods are
 * added back onto startTime. A back press goes to setFontSize(1), which asks for confirmation
 * before finishing; any other event goes straight to setTextColor, which submits.
 */
package com.iflytek.elpmobile.paper.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.answer.submit.AnswerSubmitItem;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.feedback.TopicFeedbackHelper;
import com.iflytek.elpmobile.paper.widget.feedback.dialog.FeedbackDialog;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class NewZXBStudyActivity extends BaseHomeworkStudyActivity implements FeedbackDialog.SubmitListener {

    /**
     * Wall-clock start of the current page's timing window; onResume moves it forward by the
     * length of each pause.
     */
    private long startTime;
    /**
     * Time of the last onPause, or 0 when no pause is pending; onResume resets it to 0 after using
     * it.
     */
    private long pauseTime;
    /**
     * Page that startTime belongs to; onPageSelected logs this page's answer before the timer
     * moves to the new page.
     */
    private int lastPageIndex;
    /**
     * learningId and paperId come from getSubmitUrl and getInputText in initHook, and only in
     * STUDY mode, so both stay null in other modes.
     */
    private String learningId;
    private String paperId;

    /**
     * Created by initHook in STUDY mode only, with this activity registered as its listener;
     * createSlotView reads it without a null check.
     */
    protected TopicFeedbackHelper slotAdapter;

    /**
     * Slot flag matched in createSlotView; it is also the second flag returned by
     * getCustomSlotConfig.
     */
    protected final int defaultSlotId = 65543;

    /**
     * The null check keeps a repeated call from replacing the helper and its listener.
     */
    @Override
    protected void initHook() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            learningId = getSubmitUrl();
            paperId = getInputText();
            if (slotAdapter == null) {
                slotAdapter = new TopicFeedbackHelper(this, learningId, paperId);
                slotAdapter.setListener(this);
            }
        }
    }

    /**
     * Sends one feedback item for the topic at currentIndex, using the same two values initHook
     * stored as learningId and paperId. A failure shows the server message only when it is
     * non-empty; onErrorWithData passes the error on to CallbackUtils.
     */
    @Override
    public void onSubmit(String answer, List<Integer> choiceIds) {
        EngineManager.getInstance().getNetworkManager().submitTopicFeedback(context, getSubmitUrl(), getInputText(),
                buildSubmitJson(answer, choiceIds), new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showToast(NewZXBStudyActivity.this, errorMessage, 1);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ToastUtils.showToast(NewZXBStudyActivity.this, "提交成功", 1);
                    }

                    @Override
                    public void onErrorWithData(int errorCode, String errorMessage, Object data) {
                        CallbackUtils.notifyCallback(this, errorCode, errorMessage, data);
                    }
                });
    }

    /**
     * Gson writes a one-element array with AnswerSubmitItem's short keys, e.g.
     * [{"d":[3],"c":"x","a":"t1","b":"2"}]. The b key is set only for multi topics; Gson skips
     * null fields by default, so single topics have no b.
     */
    private String buildSubmitJson(String answer, List<Integer> choiceIds) {
        AnswerSubmitItem item = new AnswerSubmitItem();
        item.setChoiceIds(choiceIds);
        item.setAnswerText(answer);
        item.setTopicId(topicList.get(currentIndex).getTopicId());
        if (topicList.get(currentIndex).isIsMulityTopic()) {
            item.setSubTopicIndex(topicList.get(currentIndex).getSubTopicIndex() + "");
        }
        Gson gson = new Gson();
        List<AnswerSubmitItem> list = new ArrayList<>();
        list.add(item);
        return gson.toJson(list);
    }

    @Override
    public boolean hasAnswer() {
        return false;
    }

    /**
     * In STUDY mode it asks for two custom slots per topic; in any other mode it returns null.
     */
    @Override
    public CustomSlotConfig getCustomSlotConfig(CommonTopic topic) {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            CustomSlotConfig config = new CustomSlotConfig();
            int[] flags = {131078, defaultSlotId};
            config.setmCustomSlotViewFlag(flags);
            return config;
        }
        return null;
    }

    /**
     * Only defaultSlotId gets a view, and only once homeworkData is loaded; any other flag,
     * including the first one from getCustomSlotConfig, gets null.
     */
    @Override
    public SlotBaseView createSlotView(int slotFlag, CommonTopic topic) {
        if (homeworkData != null && slotFlag == defaultSlotId) {
            return slotAdapter.createView(topic, defaultSlotId);
        }
        return null;
    }

    /**
     * Serves as the exit path. PARSE mode or missing data finish at once. Event 1, which comes
     * from a back press, asks for confirmation. Any other event submits through setTextColor
     * without asking.
     */
    @Override
    public void setFontSize(int event) {
        if (activityType == StudyUtils.ActivityType.PARSE) {
            finish();
            return;
        }
        if (homeworkData == null || CollectionUtils2.isEmpty(topicList)) {
            finish();
            return;
        }
        if (event == 1) {
            // The confirm callback only finishes the activity, so exiting this way sends no
            // answers.
            mLoadingDialog.dismiss();
            CommonDialog.showConfirmDialog(this.context, "提示", "取消", "确定", "确定要退出练习吗?", null, new CommandCallback() {
                @Override
                public void commandHandler() {
                    NewZXBStudyActivity.this.finish();
                }
            });
        } else {
            setTextColor(0);
        }
    }

    /**
     * Builds one AnswerInfo per topic in topicList order and passes the whole list to
     * submitAnswers; the event argument is not read.
     */
    @Override
    public void setTextColor(int event) {
        List<AnswerInfo> answers = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            CommonTopic mCurrentTopic = topicList.get(i);

            // A topic whose sub topics share one page gets a single joined text answer; any other
            // topic uses its selected sub topic's answer model.
            if (!mCurrentTopic.isIsMulityTopicInOne()) {
                answers.add(buildSingleAnswer(i));
            } else {
                // join the sub topic answers into one text answer
                String text = "";
                // Each sub answer except the last is followed by ";", and a missing answer adds
                // only the separator. For example, answers A, none, C give "A;;C".
                for (int j = 0; j < mCurrentTopic.getSubTopics().size(); j++) {
                    if (j != mCurrentTopic.getSubTopics().size() - 1) {
                        text += mCurrentTopic.getSubTopics().get(j)
                                .getUserAnswerModel() == null ? ";" :
                                mCurrentTopic.getSubTopics().get(j)
                                        .getUserAnswerModel().getText() + ";";
                    } else {
                        text += mCurrentTopic.getSubTopics().get(j)
                                .getUserAnswerModel() == null ? "" :
                                mCurrentTopic.getSubTopics().get(j)
                                        .getUserAnswerModel().getText();
                    }
                }
                JsonObject textJson = new JsonObject();
                textJson.addProperty("text", text);
                answers.add(buildMultiAnswer(i, textJson.toString()));
            }
        }

        submitAnswers(answers);
    }

    /**
     * After the base setup, turns off touch-cancel and starts timing the first page.
     */
    @Override
    protected void initialize() {
        super.initialize();
        setTouchCancelable(false);
        startPageTimer();
    }

    /**
     * Sets the page timer to the current page; called once at start and again after each page
     * change is logged.
     */
    private void startPageTimer() {
        lastPageIndex = getCurrentIndex();
        startTime = System.currentTimeMillis();
    }

    /**
     * Cost time is the whole session time (answerElapsedTime plus now minus pageStartTime) in
     * seconds, split evenly over all topics and rounded down, but never below 1. For example,
     * 95000 ms over 10 topics gives 9, and 500 ms gives 0, which becomes 1.
     */
    protected AnswerInfo buildSingleAnswer(int index) {
        long currentTimeMillis = (answerElapsedTime + System.currentTimeMillis()) - pageStartTime;
        int size = topicList.size();
        // The guard prevents division by zero, but topicList.get(index) below still requires a
        // non-empty list.
        if (topicList.size() == 0) {
            size = 1;
        }
        int costTime = (int) currentTimeMillis / 1000 / size;
        final CommonTopic topic = topicList.get(index);
        CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
        AnswerInfo answerInfo = new AnswerInfo();
        // Uses the selected sub topic's answer as JSON, or "" when that sub topic has no answer
        // model.
        answerInfo.setAnswer(subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().toJsonString() : "");
        answerInfo.setCostTime(costTime == 0 ? 1 : costTime);
        answerInfo.setLearnTopicType(topic.getLearnTopicType());
        answerInfo.setSourceTopicId(topic.getSourceTopicId());
        // Sort fields are 1-based, while the indexes are 0-based.
        answerInfo.setSubTopicSort(topic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(topic.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(topic.getTopicId());
        topicBean.setSeqNo(topic.getSeqNo());
        // Only this path marks the topic as subjective, based on its section category code.
        topicBean.setSubjective(StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()));
        answerInfo.setTopic(topicBean);
        return answerInfo;
    }

    /**
     * Receives the list built by setTextColor, one entry per topic in page order.
     */
    protected abstract void submitAnswers(List<AnswerInfo> answers);

    /**
     * Uses the same timing and fields as buildSingleAnswer, but takes a ready-made answer string
     * (the {"text":...} JSON from setTextColor) and sets no subjective flag.
     */
    protected AnswerInfo buildMultiAnswer(int index, String answer) {
        long currentTimeMillis = (answerElapsedTime + System.currentTimeMillis()) - pageStartTime;
        int size = topicList.size();
        if (topicList.size() == 0) {
            size = 1;
        }
        int costTime = (int) currentTimeMillis / 1000 / size;
        final CommonTopic currentTopic = topicList.get(index);

        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setAnswer(answer);
        answerInfo.setCostTime(costTime == 0 ? 1 : costTime);
        answerInfo.setLearnTopicType(currentTopic.getLearnTopicType());
        answerInfo.setSourceTopicId(currentTopic.getSourceTopicId());
        answerInfo.setSubTopicSort(currentTopic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(currentTopic.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(currentTopic.getTopicId());
        topicBean.setSeqNo(currentTopic.getSeqNo());
        answerInfo.setTopic(topicBean);
        return answerInfo;

    }

    /**
     * Goes through setFontSize(1): PARSE mode or missing data exit at once, and otherwise a
     * confirmation is shown.
     */
    @Override
    public void onBackPressed() {
        setFontSize(1);
    }

    /**
     * In STUDY mode, logs the page being left with its elapsed time and answer, then restarts the
     * timer for the new page; selecting the same page again does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (position == lastPageIndex) {
                return;
            }

            // record the answer and the time spent on the page being left
            try {
                // The elapsed time leaves out paused spans, because onResume moves startTime
                // forward.
                long elapsedTime = System.currentTimeMillis() - startTime;
                CommonTopic lastTopic = topicList.get(lastPageIndex);
                if (lastTopic == null) {
                    // Returning here skips the timer restart at the end of the method.
                    return;
                }
                String userAnswer = "";
                if (!lastTopic.isIsMulityTopicInOne()) {
                    userAnswer = lastTopic.getSubTopics().get(lastTopic.getSubTopicIndex())
                            .getUserAnswerModel() == null ? "" : lastTopic.getSubTopics()
                            .get(lastTopic.getSubTopicIndex()).getUserAnswerModel().toJsonString();
                } else {
                    // Each sub answer but the last is followed by ";". The joined text is put
                    // into {"text":...} after the loop.
                    int subIndex = 0;
                    while (subIndex < lastTopic.getSubTopics().size()) {
                        if (subIndex != lastTopic.getSubTopics().size() - 1) {
                            userAnswer = lastTopic.getSubTopics().get(subIndex)
                                    .getUserAnswerModel() == null ? userAnswer + ";" :
                                    userAnswer + lastTopic.getSubTopics().get(subIndex)
                                            .getUserAnswerModel().getText() + ";";
                        } else {
                            userAnswer = lastTopic.getSubTopics().get(subIndex)
                                    .getUserAnswerModel() == null ? userAnswer :
                                    userAnswer + lastTopic.getSubTopics().get(subIndex)
                                            .getUserAnswerModel().getText();
                        }
                        subIndex++;
                    }

                    JsonObject answerJson = new JsonObject();
                    answerJson.addProperty("text", userAnswer);
                    userAnswer = answerJson.toString();
                }

                // Logged with the paperId stored by initHook and an empty last argument.
                OperateRecord.logAnswerRecord(paperId, elapsedTime, lastTopic.getTopicId(), userAnswer,
                        "");

            } catch (Exception e) {
                // An exception while reading the topic is printed and skipped, and the timer still
                // restarts below.
                e.printStackTrace();
            }

            startPageTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records when the pause began, for onResume.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // leave the paused period out of the page time
        if (pauseTime > 0) {
            // For example, after a 30000 ms pause startTime moves 30000 ms later, so the next
            // logged page time shrinks by the same amount; resetting pauseTime keeps a later
            // resume from adding the span again.
            long diffTime = System.currentTimeMillis() - pauseTime;
            startTime += diffTime;
            pauseTime = 0;
        }
    }
}

/*
 * Runs a homework pager in which each topic page holds a stem, an optional feedback slot and three
 * parse slots that stay collapsed at zero height until parse is shown. In study mode
 * getCustomSlotConfig picks the slot order, createSlotView builds each slot and collapses the
 * parse slots, showParse and closeParse expand or collapse them again, and each topic's
 * parseShowingOnStudy flag keeps rebuilt pages in step. Back press goes to setFontSize(1), which
 * asks before exiting; setFontSize with any other command calls setTextColor, which builds one
 * AnswerInfo per topic and passes the list to the subclass's saveAnswers. Feedback from the dialog
 * is posted through onSubmit.
 */
package com.iflytek.elpmobile.paper.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.answer.submit.AnswerSubmitItem;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.widget.feedback.TopicFeedbackHelper;
import com.iflytek.elpmobile.paper.widget.feedback.dialog.FeedbackDialog;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionAnswerView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;
import com.iflytek.elpmobile.study.common.study.view.parse.TopicParseView;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;
import com.iflytek.elpmobile.study.common.study.view.video.VideoParseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Base activity for homework study and parse mode.
 */
public abstract class BaseStudyWithParseActivity extends BaseHomeworkStudyActivity implements FeedbackDialog.SubmitListener {

    /** Slot flags of the parse views - hidden by default, shown when parse is activated */
    private static final int[] parseViewIds = new int[] {
            131179,
            131180,
            131181
    };

    /** Slot ordering for study mode with the feedback slot */
    private static final int[] studySlotFlags = new int[] {
            131178, 65642,
            131179,
            131180,
            131181
    };

    /** Slot ordering for study mode without the feedback slot */
    private static final int[] nonStudySlotFlags = new int[] {
            131178,
            131179,
            131180,
            131181
    };

    /**
     * Built only in initHook, under the same conditions (study mode with studyLayoutEnabled) that
     * put the feedback slot 65642 into the slot order; createSlotView uses it for that slot.
     */
    protected TopicFeedbackHelper parseViewHelper;

    /** Whether the feedback slot is used in study mode */
    protected boolean studyLayoutEnabled = true;

    /**
     * Time of the last page switch; onResume pushes it forward by the paused interval so
     * background time is not counted.
     */
    protected long parseStartTime;
    /**
     * Page index recorded by resetPageTimer; onPageSelected ignores a selection of this same
     * index.
     */
    protected int currentPageIndex;
    protected int lastSubmitIndex;

    /**
     * Set when the activity pauses; zero means no pause is waiting to be accounted for in
     * onResume.
     */
    private long pauseTime;

    /**
     * Builds a JSON string containing the answer for the current topic.
     */
    private String buildAnswerJson(String answerText, List<Integer> choiceIds) {
        // Packs the comment and tag ids as the answer text and choice ids of the current topic, so
        // feedback is sent in the same item shape as an answer.
        AnswerSubmitItem item = new AnswerSubmitItem();
        item.setChoiceIds(choiceIds);
        item.setAnswerText(answerText);
        item.setTopicId(topicList.get(currentIndex).getTopicId());
        // The sub-topic index is added only for multi-topics, as a string made by concatenation.
        if (topicList.get(currentIndex).isIsMulityTopic()) {
            item.setSubTopicIndex(topicList.get(currentIndex).getSubTopicIndex() + "");
        }
        // The single item is wrapped in a list, so the payload is a JSON array with one element.
        return new Gson().toJson(Arrays.asList(item));
    }

    /**
     * Determines the study type for the given topic based on its category code.
     */
    protected static QuestionContentViewHelp.StudyType getStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap) {
        // The checks run in order: multi-in-one comes first, and the single-choice category test
        // runs before the general choice test, so a category that passes both is treated as single
        // choice.
        if (topic.isIsMulityTopicInOne()) {
            return QuestionContentViewHelp.StudyType.multitopic;
        } else if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
            // Single choice
            return QuestionContentViewHelp.StudyType.choice;
        } else if (StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode())) {
            // Multiple choice
            return QuestionContentViewHelp.StudyType.multichoice;
        } else {
            // Correction mode needs both the config flag and an instance id that is non-empty and
            // not the literal text "null"; otherwise the topic falls back to plain subjective.
            boolean isCorrection = CommonConfigHelper.getConfig(configMap, "picture_correct_auto");
            if (isCorrection && !TextUtils.isEmpty(topic.getPigaiInstanceId())
                    && !"null".equals(topic.getPigaiInstanceId())) {
                // Subjective correction
                return QuestionContentViewHelp.StudyType.correction;
            } else {
                // Subjective question
                return QuestionContentViewHelp.StudyType.subjective;
            }
        }
    }

    /**
     * Sets the title text for parse-only mode.
     */
    private void setParseTitle() {
        // The fixed title is used only in parse mode, and only when the homework has no title of
        // its own.
        if (activityType == StudyUtils.ActivityType.PARSE
                && TextUtils.isEmpty(homeworkData.getHomeworkTitle())) {
            titleText.setText("题目解析");
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the page timer - called when switching to a new question page.
     */
    private void resetPageTimer() {
        // Both values are read by the page logic: the index lets onPageSelected skip reselection,
        // and the time starts a new parse interval.
        currentPageIndex = getCurrentIndex();
        parseStartTime = System.currentTimeMillis();
    }

    /**
     * Shows parse slots by expanding their height from 0 to WRAP_CONTENT.
     * Also shows the parse buttons and marks the topic as showing parse on study.
     */
    private void showParseSlots() {
        // With the config flag on in study mode, an objective topic becomes locked for answering
        // once its parse is shown; subjective topics stay answerable.
        if (CommonConfigHelper.getConfig(configMap, "support_analysis_button_change")
                && activityType == StudyUtils.ActivityType.STUDY
                && !StudyUtils.isSubjectiveCategory(topicList.get(currentIndex).getSection().getCategoryCode())) {
            // Disable answering when parse is shown
            topicList.get(currentIndex).setCanAnswer(false);
        }
        showParseButtons();
        // Recording the state on the topic lets createSlotView keep the slots expanded when the
        // pager rebuilds this page.
        topicList.get(currentIndex).setParseShowingOnStudy(true);

        for (int viewId : parseViewIds) {
            // Only views that are SlotBaseView instances are resized; anything else, including a
            // missing slot, is skipped.
            View view = questionPager.findSlotView(viewId);
            if (view instanceof SlotBaseView) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public SlotBaseView createSlotView(int type, CommonTopic topic) {
        SlotBaseView view = null;
        switch (type) {
            case 131078:
            case 131178:
                // Both stem flags give a stem view; the topic count comes from the pager adapter,
                // or is 0 before an adapter is set.
                view = createStemView(type, topic, questionPager.getAdapter() != null ? questionPager.getAdapter().getCount() : 0);
                break;
            case 65642:
                // Only the feedback helper builds the feedback slot, so parseViewHelper must exist
                // whenever 65642 is in the slot order.
                view = parseViewHelper.createView(topic, 65642);
                break;
            case 131179:
                view = new QuestionAnswerView(this, type, topic, configMap, StudyUtils.ActivityType.PARSE, this);
                break;
            case 131180:
                view = new TopicParseView(this, type, topic, configMap, StudyUtils.ActivityType.PARSE);
                break;
            case 131181:
                view = new VideoParseView(this, type, topic, configMap, StudyUtils.ActivityType.PARSE, this);
                break;
        }

        // Hide parse views by default (height = 0), they will be shown when parse is activated
        boolean isParseView = Arrays.binarySearch(parseViewIds, type) >= 0;
        // The binary search works because parseViewIds is in ascending order. Parse slots start
        // collapsed unless the topic already shows its parse, for example after closeParse was
        // skipped and the page was rebuilt.
        if (isParseView && !topic.isParseShowingOnStudy()) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            view.setLayoutParams(params);
        }
        if (view != null) {
            // Each view is tagged with its slot flag, so the view can later be matched back to its
            // slot type.
            view.setTag(type);
        }
        return view;
    }

    /**
     * FeedbackDialog.SubmitListener - called when user submits feedback.
     */
    @Override
    public void onSubmit(String comment, List<Integer> tags) {
        // The URL and token come from the same methods initHook passes to the feedback helper.
        String url = getSubmitUrl();
        String token = getInputText();
        String params = buildAnswerJson(comment, tags);
        EngineManager.getInstance().getNetworkManager().submitTopicFeedback(context, url, token, params, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorType, String details) {
                // A failure shows a toast only when the server gives details; an empty message is
                // dropped without notice.
                if (!TextUtils.isEmpty(details)) {
                    ToastUtils.showToast(BaseStudyWithParseActivity.this, details, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(BaseStudyWithParseActivity.this, "提交成功", Toast.LENGTH_LONG);
            }

            @Override
            public void onErrorWithData(int errorType, String message, Object data) {
                // Delegate to default handling
                CallbackUtils.notifyCallback(this, errorType, message, data);
            }
        });
    }

    @Override
    public void closeParse() {
        // Calls for a page that is not the pager's primary item are ignored, so an off-screen page
        // cannot collapse the visible one.
        if (currentIndex != questionPager.getPrimaryItemIndex()) {
            return;
        }

        super.closeParse();

        // Switch from close button back to show-parse button
        bottomButtonHelper.replaceButton(BottomButtonHelp.ButtonType.closeparse, BottomButtonHelp.ButtonType.showparse);
        // Clearing the flag keeps this topic's parse slots collapsed if its page is rebuilt later.
        topicList.get(currentIndex).setParseShowingOnStudy(false);

        // Hide parse views (set height to 0)
        for (int viewId : parseViewIds) {
            View view = questionPager.findSlotView(viewId);
            if (view instanceof SlotBaseView) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = 0;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public CustomSlotConfig getCustomSlotConfig(CommonTopic topic) {
        CustomSlotConfig config = null;

        // Only study mode gets a custom slot order; other modes return null and use the default
        // layout.
        if (activityType == StudyUtils.ActivityType.STUDY) {
            config = new CustomSlotConfig();
            // The two orders differ only by the feedback slot 65642, which follows the stem when
            // studyLayoutEnabled is true.
            if (studyLayoutEnabled) {
                config.setmCustomSlotViewFlag(studySlotFlags);
            } else {
                config.setmCustomSlotViewFlag(nonStudySlotFlags);
            }
        }

        return config;
    }

    @Override
    protected void initHook() {
        // The null check means repeated hook calls never replace an existing helper.
        if (activityType == StudyUtils.ActivityType.STUDY && studyLayoutEnabled && parseViewHelper == null) {
            parseViewHelper = new TopicFeedbackHelper(this, getSubmitUrl(), getInputText());
            parseViewHelper.setListener(this);
        }
    }

    @Override
    public void setFontSize(int command) {
        // In parse mode there is nothing to save, so every command simply closes the screen.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            finish();
            return;
        }

        // With no homework or no topics there are no answers to build, so the screen closes
        // without a prompt.
        if (homeworkData == null || CollectionUtils2.isEmpty(topicList)) {
            finish();
            return;
        }

        // Command 1 is what onBackPressed sends; the loading dialog is dismissed first so the
        // confirmation is not hidden behind it.
        if (command == 1) {
            // Quit - show exit confirmation dialog
            mLoadingDialog.dismiss();
            CommonDialog.showDialog(context, "提示", "取消", "确定", "确定要退出练习吗?", null, new CommandCallback() {
                @Override
                public void commandHandler() {
                    // The screen is finished before the subclass cleanup hook runs.
                    BaseStudyWithParseActivity.this.finish();
                    BaseStudyWithParseActivity.this.onExitCleanup();
                }
            });
        } else {
            // Save answers directly
            setTextColor(0);
        }
    }

    @Override
    public void setTextColor(int command) {
        List<AnswerInfo> answerInfoList = new ArrayList<>();
        int index = 0;
        // index runs alongside the loop so each AnswerInfo gets the topic's position in the list
        // as its sort.
        for (CommonTopic topic : topicList) {
            if (!topic.isIsMulityTopicInOne()) {
                answerInfoList.add(buildAnswerInfo(index));
            } else {
                String answer = "";
                // Sub-topic answers are joined with ";" and a missing answer adds only its
                // separator. Example: answers "A", none, "C" give "A;" then "A;;" then "A;;C".
                for (int i = 0; i < topic.getSubTopics().size(); i++) {
                    if (i != topic.getSubTopics().size() - 1) {
                        answer += topic.getSubTopics().get(i).getUserAnswerModel() != null ? topic.getSubTopics().get(i).getUserAnswerModel().getText() + ";" : ";";
                    } else {
                        answer += topic.getSubTopics().get(i).getUserAnswerModel() != null ? topic.getSubTopics().get(i).getUserAnswerModel().getText() : "";
                    }
                }
                // The joined text is wrapped as {"text": ...} before it goes into the AnswerInfo.
                JsonObject answerJson = new JsonObject();
                answerJson.addProperty("text", answer);
                answerInfoList.add(buildAnswerInfoWithText(index, answerJson.toString()));
            }
            index++;
        }
        // The full list, one entry per topic and in topic order, goes to the subclass in a single
        // call.
        saveAnswers(answerInfoList);
    }

    @Override
    protected void initialize() {
        setBottomStyle(BottomButtonLayout.Style.WRAP_BUTTON);
        setTouchCancelable(false);
        // The timer and title are set before the base initialization runs.
        resetPageTimer();
        setParseTitle();
        super.initialize();
    }

    /**
     * Builds an AnswerInfo for the topic at the given index.
     */
    protected AnswerInfo buildAnswerInfo(int index) {
        // Cost time is the total elapsed time averaged over all topics, in whole seconds. Example:
        // 95,000 ms with 10 topics gives 95,000 / 1000 = 95, then 95 / 10 = 9.
        long totalTime = answerElapsedTime + System.currentTimeMillis() - pageStartTime;
        // An empty topic list counts as one topic, so the division cannot be by zero.
        int topicCount = topicList.size() == 0 ? 1 : topicList.size();
        int averageTimeSec = (int) totalTime / 1000 / topicCount;

        CommonTopic topic = topicList.get(index);
        // The answer comes from the sub-topic at the topic's current sub-topic index, not always
        // from the first one.
        CommonSubTopic currentSub = topic.getSubTopics().get(topic.getSubTopicIndex());

        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setAnswer(currentSub.getUserAnswerModel() != null ? currentSub.getUserAnswerModel().toJsonString() : "");
        // An average that rounds down to zero is sent as 1; for example, 5,000 ms over 10 topics
        // gives 0, which becomes 1.
        answerInfo.setCostTime(averageTimeSec == 0 ? 1 : averageTimeSec);
        answerInfo.setLearnTopicType(topic.getLearnTopicType());
        answerInfo.setSourceTopicId(topic.getSourceTopicId());
        // Both sort values are 1-based, so sub-topic index 0 and list position 0 are sent as 1.
        answerInfo.setSubTopicSort(topic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(topic.getTopicType());

        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(topic.getTopicId());
        topicBean.setSeqNo(topic.getSeqNo());
        topicBean.setSubjective(StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()));
        answerInfo.setTopic(topicBean);

        return answerInfo;
    }

    @Override
    public void onBackPressed() {
        // Back press does not close the screen directly; it goes through the exit confirmation in
        // setFontSize.
        setFontSize(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 40002:
                // Update bottom button state
                bottomButtonHelper.updateButtonState((Boolean) msg.obj, true);
                break;
        }
        // The method returns false for every message, including 40002.
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Button state and timers are managed only in study mode.
        if (activityType != StudyUtils.ActivityType.STUDY) {
            return;
        }
        if (position == currentPageIndex) {
            return;
        }
        // Positions past the end of the topic list skip the button update but still reset the page
        // timer.
        if (position < topicList.size()) {
            CommonTopic topic = topicList.get(position);
            if (topic == null) {
                return;
            }
            // Subjective topics always enable the button; objective topics enable it only when the
            // first sub-topic already has an answer.
            if (StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())) {
                bottomButtonHelper.updateButtonState(true, true);
            } else {
                bottomButtonHelper.updateButtonState(
                        !CollectionUtils2.isEmpty(topic.getSubTopics())
                                && topic.getSubTopics().get(0).getUserAnswerModel() != null,
                        true);
            }
        }
        resetPageTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: paused at 10,000 ms and resumed at 13,000 ms moves parseStartTime forward by
        // 3,000 ms, then the pause is cleared.
        if (pauseTime > 0) {
            long pauseDuration = System.currentTimeMillis() - pauseTime;
            parseStartTime = parseStartTime + pauseDuration;
            pauseTime = 0;
        }
    }

    @Override
    public boolean hasAnswer() {
        return false;
    }

    /**
     * Saves answers for topics. Implemented by subclasses.
     */
    protected abstract void saveAnswers(List<AnswerInfo> answerInfoList);

    /**
     * Builds an AnswerInfo with custom answer text (for multi-topic questions).
     */
    protected AnswerInfo buildAnswerInfoWithText(int index, String text) {
        // Timing works as in buildAnswerInfo; only the answer text differs, coming from the caller
        // instead of a sub-topic answer model.
        long totalTime = answerElapsedTime + System.currentTimeMillis() - pageStartTime;
        int topicCount = topicList.size() == 0 ? 1 : topicList.size();
        int averageTimeSec = (int) totalTime / 1000 / topicCount;

        CommonTopic topic = topicList.get(index);

        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setAnswer(text);
        answerInfo.setCostTime(averageTimeSec == 0 ? 1 : averageTimeSec);
        answerInfo.setLearnTopicType(topic.getLearnTopicType());
        answerInfo.setSourceTopicId(topic.getSourceTopicId());
        answerInfo.setSubTopicSort(topic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(topic.getTopicType());

        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(topic.getTopicId());
        topicBean.setSeqNo(topic.getSeqNo());
        topicBean.setSubjective(StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()));
        answerInfo.setTopic(topicBean);

        return answerInfo;
    }

    /**
     * Hook for subclasses to do cleanup when exiting.
     */
    protected void onExitCleanup() {
    }

    /**
     * Creates the stem view. Subclasses may override for custom behavior.
     */
    protected StemView createStemView(int viewFlag, CommonTopic topic, int maxTopicCount) {
        // The stem view is created without a topic and then bound with the topic, config and total
        // topic count.
        StemView stemView = new StemView(this, viewFlag, null, null, this.activityType, null);
        stemView.setIsShowTopicCategory(true);
        stemView.bindTopicWithCount(this, topic, this.configMap, this.activityType, this, maxTopicCount);
        return stemView;
    }

    @Override
    public void showParse() {
        // Like closeParse, this acts only on the pager's primary item.
        if (currentIndex != questionPager.getPrimaryItemIndex()) {
            return;
        }

        // The warning flag is stored per student and defaults to true, so each student sees the
        // warning until one of the dialog buttons clears it.
        boolean showParse = PreferenceUtils.getBoolean2(
                UserManager.getInstance().getStudentUserId() + "key_practice_show_parse", true);

        if (CommonConfigHelper.getConfig(configMap, "support_analysis_button_change")
                && activityType == StudyUtils.ActivityType.STUDY
                && !StudyUtils.isSubjectiveCategory(topicList.get(currentIndex).getSection().getCategoryCode())
                && showParse) {
            // Warn user that changing answer is not allowed after viewing parse
            CommonDialog.showDialog(this, "温馨提示", "取消", "确定", "查看解析后不可变更答案哦", new CommandCallback() {
                @Override
                public void commandHandler() {
                    // The cancel action also clears the flag, so the warning appears only once
                    // whichever button is pressed; only the confirm action expands the slots.
                    PreferenceUtils.putBoolean2(
                            UserManager.getInstance().getStudentUserId() + "key_practice_show_parse", Boolean.FALSE);
                }
            }, new CommandCallback() {
                @Override
                public void commandHandler() {
                    PreferenceUtils.putBoolean2(
                            UserManager.getInstance().getStudentUserId() + "key_practice_show_parse", Boolean.FALSE);
                    showParseSlots();
                }
            });
        } else {
            // With no warning needed, the slots expand at once.
            showParseSlots();
        }

        // The base showParse runs right away, even while the warning dialog is still waiting for
        // an answer.
        super.showParse();
    }

    /**
     * Switches the show-parse button to the close-parse button.
     */
    protected void showParseButtons() {
        // This swap is undone by closeParse, which puts the show-parse button back.
        bottomButtonHelper.replaceButton(BottomButtonHelp.ButtonType.showparse, BottomButtonHelp.ButtonType.closeparse);
    }
}

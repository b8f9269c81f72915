/*
 * Drives a paged homework screen. It loads question data from a cache using a key passed as an
 * intent extra, builds an ordered topic list with retest topics first when that mode applies, and
 * shows one topic per pager page. onCreate reads the data, runs the initHook hook, binds views and
 * calls getData(); initialize() needs homeworkData, configMap and the bound views before it runs.
 * Every page change goes through onPageSelected, which moves currentIndex and updates the
 * reference button, the knowledge-map button and the bottom bar from boolean flags in configMap.
 * parsedTopics holds the topics listed in the answer sheet, and answerElapsedTime collects answer
 * time in milliseconds across onResume and onPause.
 */
package com.iflytek.elpmobile.study.common.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.widget.htmlparse.HtmlParseConfig;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.CountDownTimerHelper;
import com.iflytek.elpmobile.study.common.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.utils.TopicPackageQuestionCache;
import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.study.common.study.view.CommonTopicViewPager;
import com.iflytek.elpmobile.study.common.study.view.ErrorInfoChooseDialog;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetDialog;
import com.iflytek.elpmobile.study.common.study.view.CommonStudyMorePopWindow;
import com.iflytek.elpmobile.study.common.study.view.KnowledgeMapPopWindow;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.control.SlotCallback;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseHomeworkStudyActivity extends BaseActivity implements View.OnClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener, StemView.StemCallback,
        BottomButtonLayout.BottomButtonListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
        CommonAnswerSheetDialog.SubmitListener, ErrorInfoChooseDialog.IOnErrorInfoClickListener, CountDownTimerHelper.CountDownListener, SlotCallback, SlotFactory {

    protected static final int STATE_NONE = 0;
    protected static final int STATE_ACTIVE = 1;

    /**
     * Intent extra whose string value is the cache key passed to
     * TopicPackageQuestionCache.takeQuestion.
     */
    protected static final String QUESTION_DATA_KEY = "KEY_QUESTION_DATA";

    protected BottomButtonHelp bottomButtonHelper;

    /**
     * Answer time in milliseconds. It is seeded from the record's wasteTime (seconds times 1000)
     * and grows in onPause.
     */
    protected int answerElapsedTime;
    /**
     * Wall-clock start of the current timing span. It stays 0 until onResume or a timed page
     * change sets it, and onPause skips accumulation while it is 0.
     */
    protected long pageStartTime;

    protected BottomButtonLayout bottomLayout;

    protected ExceptionalSituationPromptView promptView;

    protected CommonTopicViewPager questionPager;

    protected DraftPaperDialog draftDialog;

    protected CommonTopicPackageQuestion homeworkData;
    /**
     * Topics in pager order: retest topics first, then the homework topics, when needRetest()
     * holds. Every index used by this class (currentIndex, sheet positions) points into this list.
     */
    protected ArrayList<CommonTopic> topicList;
    /**
     * Original topics that reference buttons can point to, searched by topic id in
     * updateReferenceButton.
     */
    protected ArrayList<CommonTopic> sourceTopicList;
    protected ArrayList<TopicErrorInfo> errorInfoList;

    protected HashMap<String, CommonHomeworkConfig> configMap;

    /**
     * Pager position of the visible topic. It is kept in step by onPageSelected and must stay
     * within topicList.
     */
    protected int currentIndex = 0;
    protected StudyUtils.ActivityType activityType = StudyUtils.ActivityType.STUDY;

    protected CountDownTimerHelper countDownTimer;

    protected ImageView tipsImage;

    /**
     * Set only through markAnswerSheetHidden. It must be set before initialize() to affect the
     * button, and commit() also reads it.
     */
    private boolean answerSheetHidden;
    private boolean moreHidden;

    protected boolean retestFinished = false; //针对复习测验，标志完成后是否提示后续

    protected LinearLayout moreButton;
    protected LinearLayout backButton;
    protected RelativeLayout knowledgeMapButton;
    protected ImageView referenceButton;
    protected TextView questionIndexText;
    protected TextView titleText;
    protected LinearLayout answerSheetButton;

    protected CommonAnswerSheetDialog answerSheetDialog;
    protected CommonStudyMorePopWindow morePopWindow;

    protected ErrorInfoChooseDialog errorInfoDialog;
    protected KnowledgeMapPopWindow knowledgeMapPopWindow;

    /**
     * Topics the answer sheet lists. In study mode without once_show_topics it is a prefix of
     * topicList (indices 0..currentIndex) that next() extends. Otherwise it holds every topic, so
     * a sheet position equals a topicList index.
     */
    protected ArrayList<CommonTopic> parsedTopics;
    /**
     * Source topic found by the last updateReferenceButton call; its index is its position in
     * whichever list it was found in.
     */
    protected CommonTopic currentSourceTopic;

    /**
     * Read only when the answer sheet dialog is first built, so later calls to setTouchCancelable
     * do not affect an existing dialog.
     */
    private boolean touchCancelable = true;

    protected Context context;

    /**
     * Runs in onCreate after readIntentData and before the views are bound, so homeworkData is
     * available here but the view fields are still null.
     */
    protected void initHook() {

    }

    /**
     * Answers can be changed only in study mode.
     */
    protected boolean isEditable() {
        return activityType == StudyUtils.ActivityType.STUDY;
    }

    /**
     * Runs just before the knowledge map pop-up is shown, and not when it is dismissed.
     */
    protected void beforeShowKnowledgeMap() {

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    protected SlotBaseView getSlotView(int questionIndex) {

        // Returns the slot view the pager holds for the given topic position.
        return questionPager.findSlotView(questionIndex);

    }

    protected void readIntentData() {

        Intent intent = getIntent();
        if (intent != null) {

            // An empty or missing extra leaves homeworkData unchanged, which is null on a fresh
            // activity.
            String param = intent.getStringExtra(QUESTION_DATA_KEY);
            if (!TextUtils.isEmpty(param)) {

                homeworkData = TopicPackageQuestionCache.takeQuestion(this, param);

            }

        }

    }

    @Override
    public void next() {

        // Parse mode only moves forward and shows a toast on the last topic; it never changes
        // parsedTopics.
        if (StudyUtils.ActivityType.PARSE == activityType) {

            if (currentIndex < topicList.size() - 1) {

                onPageSelected(currentIndex + 1);

            } else {

                ToastUtils.showToast(this, "已经是最后一题，没有更多了", 1);

            }

        } else {

            // In study mode the last topic makes this call a no-op, with no toast.
            if (currentIndex < topicList.size() - 1) {

                onPageSelected(currentIndex + 1);

                if (!CommonConfigHelper.getConfig(configMap, "once_show_topics")) {

                    // The sheet grows only when the user moves one step past the revealed prefix.
                    // Example: parsedTopics holds topics 0..2 (size 3); moving from 2 to 3 makes
                    // currentIndex 3 equal the size, so the list is rebuilt as topics 0..3. Going
                    // forward from an earlier topic leaves currentIndex below the size and changes
                    // nothing.
                    if (currentIndex == parsedTopics.size()) {

                        parsedTopics.clear();

                        for (int i = 0; i <= currentIndex; i++) {

                            parsedTopics.add(topicList.get(i));

                        }

                    }

                }
            }

        }

    }

    @Override
    public void commit() {

        // The sheet needs loaded data and a non-empty topic list; otherwise, or when the sheet is
        // hidden, setFontSize(0) is called instead.
        if (homeworkData != null && !CollectionUtils2.isEmpty(topicList) && !answerSheetHidden) {

            showAnswerSheet();

        } else {

            setFontSize(0);

        }
    }

    /**
     * These button and slot callbacks do nothing in this class; any behaviour for them comes from
     * overrides.
     */
    @Override
    public void onAddPicRequested() {

    }

    @Override
    public void getNew() {

    }

    @Override
    public void handUp() {
    }

    @Override
    public void showParse() {
    }


    @Override
    public void overcome() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void closeParse() {
    }

    @Override
    public void confirm() {

    }

    @Override
    public void navigate(String link, String text) {

    }

    @Override
    public void selfEvaluate() {

    }

    @Override
    public void onTick2(int leftTime) {

    }

    protected void setBottomStyle(BottomButtonLayout.Style style) {

        if (bottomLayout != null) {

            bottomLayout.setBtnStyle(style);

        }
    }

    protected void markAnswerSheetHidden() {
        answerSheetHidden = true;
    }

    protected void markMoreHidden() {
        moreHidden = true;
    }

    protected void setPagerScrollable(boolean scrollable) {

        questionPager.setScrollable(scrollable);

    }

    /**
     * Must be called before the first showAnswerSheet to take effect, because the value is passed
     * only when the dialog is built.
     */
    protected void setTouchCancelable(boolean cancelable) {
        this.touchCancelable = cancelable;
    }


    protected void showAnswerSheet() {

        // The dialog is built once and reused. Its height is measured from the root view at that
        // moment, so the root must already be laid out.
        if (answerSheetDialog == null) {

            answerSheetDialog = new CommonAnswerSheetDialog(BaseHomeworkStudyActivity.this, touchCancelable);
            answerSheetDialog.setSheetHeight(findViewById(R.id.question_activity_root).getHeight());
            answerSheetDialog.setItemClickListener(this);
            answerSheetDialog.setActionListener(this);
        }

        // The sheet is refilled from parsedTopics on every show, so topics revealed by next()
        // appear the next time it opens.
        answerSheetDialog.showSheet(parsedTopics, activityType, configMap);

        // The finish button is adjusted only for recommended or step-by-step homework, and is
        // shown only when the bottom bar currently holds a commit button. In other modes its
        // visibility is left as the dialog sets it.
        if (CommonConfigHelper.getConfig(configMap, "recommend_topic") || !CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
            if (!bottomButtonHelper.containsCommit()) {
                answerSheetDialog.setFinishVisible(false);
            } else {
                answerSheetDialog.setFinishVisible(true);
            }
        }

        // Opening the sheet closes the knowledge map pop-up so the two never overlap.
        if (knowledgeMapPopWindow != null) {
            knowledgeMapPopWindow.dismiss();
        }
    }

    @Override
    public void onSubmit() {

        answerSheetDialog.dismiss();

        setTextColor(0);

    }

    @Override
    public void promptClick() {

        // The refresh button on the error prompt reloads by calling getData() again, the same call
        // onCreate makes.
        getData();

    }

    protected void showLoading() {

        if (promptView != null) {

            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        }
    }

    protected void dismissLoading() {

        if (promptView != null) {

            promptView.hidePrompt();

        }
    }

    protected void showEmptyPrompt(String prompt) {

        if (promptView != null) {

            promptView.showTextWithImage(prompt, R.drawable.zxb_icon_nodata);

        }
    }

    protected void showErrorPrompt(String prompt) {

        if (promptView != null) {

            // The prompt's refresh button reports back through promptClick, since this activity is
            // passed as the listener.
            promptView.showTextWithImageAndButton(prompt, R.drawable.excepion_network_error, "刷新", this);

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    protected void initialize() {

        // The LaTeX setting is global on the HtmlParseConfig singleton, so it applies to every
        // parser user, not only this screen. It defaults to on when the preference is missing.
        if (StudyUtils.getBooleanPref(context, "isLatexLoad", true)) {
            HtmlParseConfig.getInstance().setLatexEnabled(true);
        } else {
            HtmlParseConfig.getInstance().setLatexEnabled(false);
        }

        if (!TextUtils.isEmpty(homeworkData.getHomeworkTitle())) {
            titleText.setText(homeworkData.getHomeworkTitle());
            titleText.setVisibility(View.VISIBLE);
        }
        // With a retest, the list is a new copy: retest topics occupy indices 0..retestSize-1 and
        // homework topics follow. onPageSelected and handleRetestStart rely on this layout.
        if (needRetest()) {

            topicList = new ArrayList<>();
            topicList.addAll(homeworkData.getTopicRetestList());
            topicList.addAll(homeworkData.getTopicList());

        } else {

            topicList = homeworkData.getTopicList();

        }

        sourceTopicList = homeworkData.getTopicSourceList();

        if (parsedTopics == null) {

            parsedTopics = new ArrayList<>();

        }

        if (activityType == StudyUtils.ActivityType.STUDY) {

            // The countdown runs only for homework that has an end date and no make-up allowance.
            // A deadline already passed (judged against server time, not the device clock) calls
            // onFinished instead of starting a timer.
            if (homeworkData.getHomeworkInfo() != null && !homeworkData.getHomeworkInfo().isAllowMakeUp() && !TextUtils.isEmpty(homeworkData.getHomeworkInfo().getEndDate())) {

                if (StudyUtils.isDeadlinePassed(homeworkData.getServerTime(), homeworkData.getHomeworkInfo().getEndDate())) {
                    onFinished();
                } else {
                    countDownTimer = new CountDownTimerHelper(context, StudyUtils.getTimeDiffSeconds(homeworkData.getServerTime(), homeworkData.getHomeworkInfo()
                            .getEndDate()), 1000L, this);
                    countDownTimer.start();
                }
            }

            // wasteTime is in seconds and is converted to the milliseconds used by onPause.
            answerElapsedTime = (homeworkData.getAnswerRecordInfo() == null ? 0 : homeworkData.getAnswerRecordInfo().getWasteTime()) * 1000;

            if (isEditable()) {

                // Study mode always resumes at the first unsubmitted topic; -1 means every counted
                // topic has been submitted.
                currentIndex = findFirstUnsubmittedIndex();

            }

            // When all are submitted, the view lands on the last topic and the whole list is
            // revealed in the sheet.
            if (currentIndex < 0) {

                currentIndex = topicList.size() - 1;
                parsedTopics.addAll(topicList);

            } else {

                if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {

                    parsedTopics.addAll(topicList);

                } else {

                    // Step-by-step mode reveals topics 0..currentIndex only. Example: resuming at
                    // index 2 reveals three topics.
                    for (int i = 0; i <= currentIndex; i++) {

                        parsedTopics.add(topicList.get(i));

                    }

                }

            }

            // This runs after parsedTopics is filled but before the scroll check. A retest
            // switches once_show_topics off in configMap, so the pager becomes non-scrollable even
            // when the flag was on.
            handleRetestStart();

            if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {

                // Free swiping is allowed only when all topics are shown at once; otherwise
                // movement goes through next() and the answer sheet.
                questionPager.setScrollable(true);
            } else {

                questionPager.setScrollable(false);
            }

        } else {

            // Non-study types reveal every topic and skip timing, deadlines and retest handling.
            parsedTopics.addAll(topicList);

        }

        answerSheetButton.setVisibility(answerSheetHidden ? View.GONE : View.VISIBLE);
        moreButton.setVisibility(moreHidden ? View.GONE : View.VISIBLE);

        // When topic numbers are shown inside the topic itself, the header number is hidden to
        // avoid showing it twice.
        questionIndexText.setVisibility(CommonConfigHelper.getConfig(configMap, "show_number_in_topic")?View.GONE :View.VISIBLE );

        questionPager.setConfig(activityType, this, configMap, this);
        // setTopics fills the pager and places it at currentIndex; the header label is set
        // directly because no page change has run yet.
        questionPager.setTopics(topicList, currentIndex);
        questionIndexText.setText("第" + (currentIndex + 1) + "题");
    }

    /**
     * Chooses the bottom bar for study mode. In most branches the primary button is commit on the
     * last topic and next elsewhere. Example: with 5 topics at index 4 the primary button is
     * commit; at index 1 it is next.
     */
    protected void updateBottomButtons(CommonTopic topic) {

        // Recommended homework: a topic flagged as the end commits, and reaching the end of the
        // current list offers getnew instead of next.
        if (CommonConfigHelper.getConfig(configMap, "recommend_topic")) {
            if (topic.isIsEnd()) {
                updateAnalysisButton(topic, BottomButtonHelp.ButtonType.commit);
            } else {

                if (currentIndex == topicList.size() - 1) {
                    updateAnalysisButton(topic, BottomButtonHelp.ButtonType.getnew);
                } else {
                    updateAnalysisButton(topic, BottomButtonHelp.ButtonType.next);
                }
            }
        } else if (!CommonConfigHelper.getConfig(configMap, "support_subjective_topic")
                && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())) {
            // Subjective topics are not answered here when support_subjective_topic is off, so
            // they go straight to commit or next with no confirm step.
            if (currentIndex == topicList.size() - 1) {
                updateAnalysisButton(topic, BottomButtonHelp.ButtonType.commit);
            } else {
                updateAnalysisButton(topic, BottomButtonHelp.ButtonType.next);
            }
        } else {

            if (topic.isSubmit()) {
                // A submitted, not-correct answer gets a handup button paired with commit or next.
                // The first flag is false when the current sub-topic is already handed up. This
                // reads getSubTopics() at getSubTopicIndex(), so that index must be valid for any
                // topic reaching here.
                if (CommonConfigHelper.getConfig(configMap, "can_hands_up") && !"CORRECT".equals(topic.getResultType())) {
                    if (currentIndex == topicList.size() - 1) {
                        if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                            bottomButtonHelper.setDoubleButtonsWithFlags(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.commit, false, true);
                        } else {
                            bottomButtonHelper.setDoubleButtonsWithFlags(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.commit, true, true);
                        }
                    } else {
                        if (topic.getSubTopics().get(topic.getSubTopicIndex()).isIsHandup()) {
                            bottomButtonHelper.setDoubleButtonsWithFlags(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.next, false, true);
                        } else {
                            bottomButtonHelper.setDoubleButtonsWithFlags(BottomButtonHelp.ButtonType.handup, BottomButtonHelp.ButtonType.next, true, true);
                        }
                    }
                } else {
                    if (currentIndex == topicList.size() - 1) {
                        updateAnalysisButton(topic, BottomButtonHelp.ButtonType.commit);
                    } else {
                        updateAnalysisButton(topic, BottomButtonHelp.ButtonType.next);
                    }
                }
            } else {

                //图片批改判卷特殊处理
                if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && (!CommonConfigHelper.getConfig(configMap, "picture_correct_auto")
                        || TextUtils.isEmpty(topic.getPigaiInstanceId()) || "null".equals(topic.getPigaiInstanceId()))) {

                    updateAnalysisButton(topic, BottomButtonHelp.ButtonType.confirm);

                } else {
                    if (currentIndex == topicList.size() - 1) {
                        updateAnalysisButton(topic, BottomButtonHelp.ButtonType.commit);
                    } else {
                        updateAnalysisButton(topic, BottomButtonHelp.ButtonType.next);
                    }
                }

            }
        }
    }

    /**
     * Despite its name, the second parameter is whichever primary button the caller chose. With
     * show_analysis_button on, it is paired with a show/close analysis toggle that follows the
     * topic's current analysis state.
     */
    private void updateAnalysisButton(CommonTopic topic, BottomButtonHelp.ButtonType commit) {
        if (CommonConfigHelper.getConfig(configMap, "show_analysis_button")) {
            BottomButtonHelp.ButtonType type = topic.isParseShowingOnStudy() ?
                    BottomButtonHelp.ButtonType.closeparse : BottomButtonHelp.ButtonType.showparse;
            bottomButtonHelper.setDoubleButtons(type, commit);
            // State flags (false, true) apply only for non-subjective topics when
            // support_analysis_button_change is on; every other case gets (true, true). The
            // category is read from topicList at currentIndex, not from the topic parameter.
            if (CommonConfigHelper.getConfig(configMap, "support_analysis_button_change")
                    && !StudyUtils.isSubjectiveCategory(topicList.get(currentIndex).getSection().getCategoryCode())) {
                bottomButtonHelper.updateButtonState(false, true);
            } else {
                bottomButtonHelper.updateButtonState(true, true);
            }
        } else {
            bottomButtonHelper.setSingleButton(commit);
        }
    }


    private void showDraftPaper() {

        if (draftDialog == null) {

            draftDialog = new DraftPaperDialog(this);
        }

        draftDialog.show();
    }

    /**
     * The dialog is built once with the errorInfoList held at that moment and is reused for later
     * clicks.
     */
    private void showErrorInfoDialog() {

        if (errorInfoDialog == null) {

            errorInfoDialog = new ErrorInfoChooseDialog(context, errorInfoList, this);
            errorInfoDialog.setCanceledOnTouchOutside(true);
        }

        errorInfoDialog.show();

    }

    @Override
    public void OnErrorInfoClick(String errorTitle, int errorCode) {

    }

    private void toggleKnowledgeMap() {

        // The first creation also hides the tips image for good, because later calls skip this
        // block.
        if (knowledgeMapPopWindow == null) {
            knowledgeMapPopWindow = new KnowledgeMapPopWindow(context, findViewById(R.id.tool_layout));
            tipsImage.setVisibility(View.GONE);
        }

        if (knowledgeMapPopWindow.isShowing()) {

            knowledgeMapPopWindow.dismiss();

        } else {

            beforeShowKnowledgeMap();

            LogInfoClient.getInstance().report("zyzx_homework", "1059", null);

            knowledgeMapPopWindow.showAnchored();

        }

    }

    private void toggleMoreMenu() {
        // Content is refreshed only when the pop-up is not already showing; nothing in this method
        // handles the showing case. The report-error entry needs support_feedback_error and at
        // least one error type.
        if (!morePopWindow.isShowing()) {
            morePopWindow.updateFontIcons();
            if (CommonConfigHelper.getConfig(configMap, "support_feedback_error") && !CollectionUtils2.isEmpty(errorInfoList)) {
                morePopWindow.setReportErrorVisibility(View.VISIBLE);
            } else {
                morePopWindow.setReportErrorVisibility(View.GONE);
            }
            morePopWindow.initData();
        }
    }

    /**
     * Must run after setContentView and before getData(), because initialize() and the click
     * handlers use these fields. Clicks inside the more pop-up also come back to onClick.
     */
    private void initView() {

        bottomLayout = findViewById(R.id.layout_bottom);

        backButton = findViewById(R.id.btn_back);
        knowledgeMapButton = findViewById(R.id.btn_knwoledge_map);
        answerSheetButton = findViewById(R.id.btn_answer_sheet);
        moreButton = findViewById(R.id.btn_more);
        promptView = findViewById(R.id.prompt_view);
        referenceButton = findViewById(R.id.btn_reference);
        questionPager = findViewById(R.id.question_view_pager);
        questionIndexText = findViewById(R.id.txt_question_index);
        titleText = findViewById(R.id.txt_title);

        tipsImage = findViewById(R.id.img_tips);

        bottomButtonHelper = new BottomButtonHelp(this, bottomLayout, this);
        morePopWindow = new CommonStudyMorePopWindow(this, moreButton);

        backButton.setOnClickListener(this);
        knowledgeMapButton.setOnClickListener(this);
        referenceButton.setOnClickListener(this);
        answerSheetButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        promptView.setOnClickRefreshListener(this);
        promptView.setPromptViewTop(true);

        questionPager.setOnPageChangeListener(this);

        morePopWindow.setClickListener(this);
    }

    /**
     * Sets the reference button and currentSourceTopic for the current topic; every path that
     * finds no source hides the button. The first match wins and the method returns right away.
     */
    private void updateReferenceButton() {
        if (CommonConfigHelper.getConfig(configMap, "show_reference_info")) {
            if (!TextUtils.isEmpty(topicList.get(currentIndex).getSourceTopicId())) {
                // For recommended non-retest topics, only "learn" topics look up their source
                // inside topicList itself, so setIndex stores a pager position. Every other topic
                // searches sourceTopicList, so the index is a position in that list.
                if (CommonConfigHelper.getConfig(configMap, "recommend_topic") && !topicList.get(currentIndex).isIsRetest()) {
                    if (topicList.get(currentIndex).getAdapteTopicType().equals("learn")) {
                        for (int i = 0; i < topicList.size(); i++) {
                            if (topicList.get(i).getTopicId().equals(topicList.get(currentIndex).getSourceTopicId())) {
                                referenceButton.setVisibility(View.VISIBLE);
                                currentSourceTopic = topicList.get(i);
                                currentSourceTopic.setIndex(i);
                                return;
                            }
                        }
                        referenceButton.setVisibility(View.GONE);
                    } else {
                        referenceButton.setVisibility(View.GONE);
                    }
                } else {
                    if (!CollectionUtils2.isEmpty(sourceTopicList)) {
                        for (int i = 0; i < sourceTopicList.size(); i++) {
                            if (topicList.get(currentIndex).getSourceTopicId().equals(sourceTopicList.get(i).getTopicId())) {
                                referenceButton.setVisibility(View.VISIBLE);
                                currentSourceTopic = sourceTopicList.get(i);
                                currentSourceTopic.setIndex(i);
                                return;
                            }
                        }
                        referenceButton.setVisibility(View.GONE);
                    } else {
                        referenceButton.setVisibility(View.GONE);
                    }
                }
            } else {
                referenceButton.setVisibility(View.GONE);
            }
        } else {
            referenceButton.setVisibility(View.GONE);
        }
    }

    private void updateParseButtons(CommonTopic topic) {

        // Parse mode: auto-marked picture topics with a real correction id get only the report
        // button; otherwise the bar offers next and is hidden on the last topic.
        if (CommonConfigHelper.getConfig(configMap, "picture_correct_auto") && !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {

            bottomButtonHelper.setSingleButton(BottomButtonHelp.ButtonType.showreport);

        } else {

            if (currentIndex < topicList.size() - 1) {

                bottomButtonHelper.setSingleButton(BottomButtonHelp.ButtonType.next);

            } else {

                bottomButtonHelper.hide();

            }

        }

    }

    @Override
    public void showReport() {

        // Opens the marking report for the current topic in a web page, passing the topic's
        // correction instance id as a query parameter.
        String url = "https://www.homework.example/automarkingstudent/app/photoMarking/situation?studentCompositionId="
                + topicList.get(currentIndex).getPigaiInstanceId() + "&toolbarVisibility=0&origin=add";
        WebDetailActivity.launch(context, url, "");

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_back) {

            onBackPressed();

        } else if (view.getId() == R.id.btn_answer_sheet) {

            showAnswerSheet();

            LogInfoClient.getInstance().report("zyzx_homework", "1019", null);

        } else if (view.getId() == R.id.btn_more) {

            toggleMoreMenu();

        } else if (view.getId() == R.id.study_pop_draft) {

            showDraftPaper();

            LogInfoClient.getInstance().report("zyzx_homework", "1010", null);

        } else if (view.getId() == R.id.study_pop_font_big) {
            // The font mode is read with "small" as the default. Choosing the current mode returns
            // early, with no reload and no report.
            String mode = PreferenceUtils.getString2("key_current_study_font_mode",
                    "value_font_mode_small");
            if (mode.equals("value_font_mode_big")) {
                return;
            } else {
                PreferenceUtils.putString3("key_current_study_font_mode", "value_font_mode_big");
                // Rebuilding the pager at currentIndex re-renders the topics with the new font
                // while keeping the visible topic.
                questionPager.setTopics(topicList, currentIndex);
            }
            LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
        } else if (view.getId() == R.id.study_pop_font_middle) {
            String mode = PreferenceUtils.getString2("key_current_study_font_mode",
                    "value_font_mode_small");
            if (mode.equals("value_font_mode_middle")) {
                return;
            } else {
                PreferenceUtils.putString3("key_current_study_font_mode", "value_font_mode_middle");
                questionPager.setTopics(topicList, currentIndex);
            }
            LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
        } else if (view.getId() == R.id.study_pop_font_small) {
            String mode = PreferenceUtils.getString2("key_current_study_font_mode",
                    "value_font_mode_small");
            if (mode.equals("value_font_mode_small")) {
                return;
            } else {
                PreferenceUtils.putString3("key_current_study_font_mode", "value_font_mode_small");
                questionPager.setTopics(topicList, currentIndex);
            }
            LogInfoClient.getInstance().report("zyzx_homework", "1008", null);
        } else if (view.getId() == R.id.btn_report_error) {

            showErrorInfoDialog();

        } else if (view.getId() == R.id.btn_knwoledge_map) {

            toggleKnowledgeMap();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_common_homeworkstudy);
        StatusBarUtils.setStatusBarStyle(this);

        context = this;

        readIntentData();

        initHook();

        initView();

        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels network requests tagged with this instance's hash code, so any request that
        // should stop with the screen must use that tag.
        EngineManager.getInstance().getNetworkManager().cancelTag(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);

        homeworkData = null;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The position comes from the answer sheet, whose list starts at topicList index 0, so it
        // maps straight to a pager position. Selecting the current topic only closes the sheet.
        if (i != currentIndex) {
            questionPager.setCurrentItem(i);
        }

        answerSheetDialog.dismiss();

    }

    @Override
    public void onPageSelected(int i) {
        // Per-topic timing: answers are committed without pushed topics, or pushed topics are used
        // on recommended homework. The count restarts at 0 on each page. In every other case
        // answerElapsedTime keeps growing across topics.
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && !CommonConfigHelper.getConfig(configMap, "need_push_topic")) {
            answerElapsedTime = 0;
            pageStartTime = System.currentTimeMillis();
        } else if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && CommonConfigHelper.getConfig(configMap, "need_push_topic") && homeworkData.isIsRecommend()) {
            answerElapsedTime = 0;
            pageStartTime = System.currentTimeMillis();
        }
        currentIndex = i;
        updateReferenceButton();
        questionIndexText.setText("第" + (currentIndex + 1) + "题");
        // Keeps the pager in step when this method is called directly, as next() does, instead of
        // through a swipe.
        questionPager.setCurrentItem(currentIndex);

        CommonTopic topic = topicList.get(currentIndex);

        if (StudyUtils.ActivityType.PARSE == activityType) {

            updateParseButtons(topic);

        } else {

            updateBottomButtons(topic);

            // The retest-finished tip appears once, on the first homework topic reached after the
            // retest part, and only if that topic is unsubmitted. Example: with 3 retest topics,
            // index 3 qualifies when unsubmitted and retestFinished is false.
            if (needRetest() && currentIndex > homeworkData.getTopicRetestList().size() - 1 && !retestFinished && !topic.isSubmit()) {
                CommonDialog.showTip(context, "复习测验结束，下面进行本次的个性化作业吧~！", null);
                retestFinished = true;
            }

        }

        // The knowledge map button is hidden on every retest topic. On homework topics it follows
        // show_anchor_map.
        if (needRetest() && currentIndex < homeworkData.getTopicRetestList().size()) {
            knowledgeMapButton.setVisibility(View.GONE);
        } else {
            if (CommonConfigHelper.getConfig(configMap, "show_anchor_map")) {
                knowledgeMapButton.setVisibility(View.VISIBLE);
            } else {
                knowledgeMapButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the first unsubmitted topic, or -1 when none qualify. In step-by-step mode,
     * subjective topics are skipped unless subjective topics are supported or the homework both
     * commits answers and is recommended. Example: topics [subjective unsubmitted, objective
     * unsubmitted] with neither flag set gives 1.
     */
    private int findFirstUnsubmittedIndex() {
        int index = -1;

        for (int i = 0; i < topicList.size(); i++) {

            CommonTopic topic = topicList.get(i);

            if (CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                if (!topic.isSubmit()) {
                    index = i;
                    break;
                }
            } else {
                if (CommonConfigHelper.getConfig(configMap, "support_subjective_topic")
                        || !StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode())
                        || (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && CommonConfigHelper.getConfig(configMap, "recommend_topic") && StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()))) {

                    if (!topic.isSubmit()) {
                        index = i;
                        break;
                    }
                }
            }

        }

        return index;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each foreground span starts here; onPause adds its length to answerElapsedTime.
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: answerElapsedTime 30000 and a span of 5000 ms gives 35000. The guard skips the
        // update when no start time was ever recorded.
        if (pageStartTime > 0) {
            answerElapsedTime = (int) (answerElapsedTime + (System.currentTimeMillis() - pageStartTime));
        }
    }

    private boolean needRetest() {

        // Requires homeworkData to be non-null, since it reads the retest list on every call.
        return CommonConfigHelper.getConfig(configMap, "retest_before_work") && !CollectionUtils2.isEmpty(homeworkData.getTopicRetestList());

    }

    private void handleRetestStart() {

        if (needRetest()) {

            // setConfig's result replaces configMap, so step-by-step reveal applies to every later
            // check in this activity.
            configMap = CommonConfigHelper.setConfig(configMap, "once_show_topics", false);

            if (currentIndex == 0) {

                CommonDialog.showTip(context, "现在进行复习测验，看看你之前的错题掌握了没~\n开始练习吧~！", null);

            } else {

                int retestSize = homeworkData.getTopicRetestList().size();

                // Marks the retest as finished so onPageSelected will not show its tip. Example
                // with 3 retest topics: index 3 submitted gives true, index 3 unsubmitted stays
                // false so the tip can show, and index 4 or more gives true.
                if ((currentIndex > retestSize - 1 && topicList.get(currentIndex).isSubmit()) || (currentIndex > retestSize)) {

                    retestFinished = true;

                }

            }

        }


    }
}

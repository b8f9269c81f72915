/*
 * Shows a homework answer report: onCreate sets the layout, calls the onPrepareView hook, binds
 * the shared views in initView and then calls the abstract getData. initialize reads the static
 * topicPackageQuestion and homeworkConfigs, builds the topic list and fills the answer sheet. It
 * then inflates one of three summary stubs (topic count, score or rate) and binds that summary.
 * Loading, empty and network-error states go through promptView, and its refresh button calls
 * getData again. Taps on the analysis button, the continue button and answer-sheet items are
 * passed to the abstract onQuestionClick and onGoOnClick.
 */
package com.iflytek.elpmobile.paper.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.FixedScrollview;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DecimalUtils;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseZXBReportActivity extends BaseActivity implements ExceptionalSituationPromptView.OnPromptClickListener, View.OnClickListener {
    /**
     * CASE_INSENSITIVE has no effect on digits. Each run of digits is one match, so "12" gets a
     * single span.
     */
    private static final Pattern digitPattern = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
    /**
     * Shared config map read through CommonConfigHelper.getConfig with the keys "show_analysis",
     * "show_score_report" and "retest_before_work". Nothing in this class assigns it, so it must
     * be set before initialize or any bind method runs.
     */
    protected static HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    /**
     * Shared question package that supplies the topic lists and the answer record. The answer
     * record may be null, and each bind method then shows "- -" instead of numbers.
     */
    protected static CommonTopicPackageQuestion topicPackageQuestion;
    protected HeadView headView;
    protected ExceptionalSituationPromptView promptView;
    protected Button analysisButton;
    protected CommonAnswerSheetView answerSheetView;
    protected FixedScrollview scrollView;
    protected ViewStub scoreViewStub;
    protected ViewStub rateViewStub;
    protected ViewStub topicNumViewStub;
    protected TextView goOnView;
    protected TextView studyDescView;
    protected LinearLayout tipsLayout;
    protected ArrayList<CommonTopic> topics;
    protected ArrayList<TopicErrorInfo> topicErrors;
    protected TextView countView;
    protected TextView correctRateView;
    protected TextView costTimeView;
    protected TextView tipsView;
    protected TextView scoreView;
    protected TextView averageScoreView;
    protected TextView timeView;
    /**
     * Read only in initialize, so setShowTopicNum has an effect only if it is called before that.
     */
    private boolean showTopicNum = false;
    private TextView topicNumView;
    private TextView topicNumTotalView;

    /**
     * Binds views inside the inflated rate stub, so it must run after rateViewStub.inflate(). With
     * no answer record it shows dashes and the "0秒" time. Otherwise it shows the total count, the
     * scoring rate and a tips line formatted from the submit-time rank and the correct-rate rank,
     * with the digits in the tips coloured.
     */
    private void bindRateView() {
        this.countView = (TextView) this.findViewById(R.id.txt_count);
        this.correctRateView = (TextView) this.findViewById(R.id.txt_correct_rate);
        this.costTimeView = (TextView) this.findViewById(R.id.txt_cost_time);
        this.tipsView = (TextView) this.findViewById(R.id.txt_tips);
        if(null == topicPackageQuestion.getAnswerRecordInfo()) {
            this.countView.setText("- -");
            this.correctRateView.setText("- -");
            this.setTimeCostText(this.costTimeView);
            return;
        }
        this.countView.setText(topicPackageQuestion.getAnswerRecordInfo().getTotalCount() + "");
        String tips = String.format(this.getResources().getString(R.string.str_homework_report_tips), topicPackageQuestion.getAnswerRecordInfo().getSubmitTimeRank(), topicPackageQuestion.getAnswerRecordInfo().getCorrectRateRank());
        // A scoring rate of 85 becomes "85%", and only the "%" is drawn at the smaller px30 size.
        this.correctRateView.setText(this.sizeLastChar(topicPackageQuestion.getAnswerRecordInfo().getScoringRate() + "%", this.getResources().getDimensionPixelOffset(R.dimen.px30)));
        this.tipsView.setText(this.colorDigits(tips, R.color.color_05c1ae));
        this.setTimeCostText(this.costTimeView);
    }

    /**
     * When "show_analysis" is off, the score views stay unset and the tips layout shows a message
     * instead. Otherwise the full and earned scores are summed with DecimalUtils.addDouble across
     * all topics.
     */
    private void bindScoreView() {
        this.scoreView = (TextView) this.findViewById(R.id.txt_score);
        this.averageScoreView = (TextView) this.findViewById(R.id.txt_average_score);
        this.timeView = (TextView) this.findViewById(R.id.txt_time);
        if(!CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
            this.tipsLayout.setVisibility(View.VISIBLE);
            this.studyDescView.setText("老师暂未公布答案");
        } else {
            double realScore = 0.0D;
            double totalScore = 0.0D;

            for(int i = 0; i < this.topics.size(); ++i) {
                CommonTopic t = this.topics.get(i);
                List<CommonSubTopic> subTopics = t.getSubTopics();
                // subTopicIndex picks the sub topic, so each topic adds the score of exactly one
                // sub topic to the totals.
                CommonSubTopic subTopic = subTopics.get(t.getSubTopicIndex());
                totalScore = DecimalUtils.addDouble(totalScore, subTopic.getScore());
                realScore = DecimalUtils.addDouble(realScore, subTopic.getMarkScore());
            }

            // For topics scored 2 of 3 and 1.5 of 2, realScore is 3.5 and totalScore is 5, and the
            // two are joined as earned/total.
            String scoreText = DecimalUtils.formatDouble(realScore) + "/" + DecimalUtils.formatDouble(totalScore);
            SpannableString msp = new SpannableString(scoreText);
            // The span starts after the first "/", so in text like "5/5.5" only the total is
            // shrunk.
            msp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(R.dimen.px30)), scoreText.indexOf("/") + 1, scoreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.scoreView.setText(msp);
            // The class average is shown as returned by the record, or as "- -" when there is no
            // record.
            this.averageScoreView.setText(null == topicPackageQuestion.getAnswerRecordInfo()?"- -":topicPackageQuestion.getAnswerRecordInfo().getClazzAvgScore() + "");
            this.setTimeCostText(this.timeView);
        }

    }

    /**
     * Must follow topicNumViewStub.inflate(). Shows the correct topic count against the total
     * count.
     */
    private void bindTopicNumView() {
        this.topicNumTotalView = (TextView) this.findViewById(R.id.txt_topic_num_total);
        this.topicNumView = (TextView) this.findViewById(R.id.txt_topic_num);
        this.topicNumView.setText(null == topicPackageQuestion.getAnswerRecordInfo()?"- -":topicPackageQuestion.getAnswerRecordInfo().getCorrectTopicCount() + "");
        this.topicNumTotalView.setText(null == topicPackageQuestion.getAnswerRecordInfo()?"- -":topicPackageQuestion.getAnswerRecordInfo().getTotalCount() + "");
    }

    /**
     * Builds the duration from the hours, minutes and seconds of the total time cost, leaving out
     * zero parts after the leading unit. For example, 1h 0m 20s gives "1小时20秒", 0h 5m 0s gives
     * "5分", and a null record or null time cost gives "0秒".
     */
    private void setTimeCostText(TextView view) {
        String time = "0秒";
        if(topicPackageQuestion.getAnswerRecordInfo() != null && topicPackageQuestion.getAnswerRecordInfo().getTotalTimeCost() != null) {
            AnswerRecordInfo.AvgTimeCostBean timeCost = topicPackageQuestion.getAnswerRecordInfo().getTotalTimeCost();
            if(timeCost.getHour() > 0) {
                time = timeCost.getHour() + "小时";
                if(timeCost.getMinute() > 0 && timeCost.getSecond() > 0) {
                    time = time + timeCost.getMinute() + "分" + timeCost.getSecond() + "秒";
                } else if(timeCost.getMinute() > 0) {
                    time = time + timeCost.getMinute() + "分";
                } else if(timeCost.getSecond() > 0) {
                    time = time + timeCost.getSecond() + "秒";
                }
            } else if(timeCost.getMinute() > 0) {
                time = timeCost.getMinute() + "分";
                if(timeCost.getSecond() > 0) {
                    time = time + timeCost.getSecond() + "秒";
                }
            } else {
                time = timeCost.getSecond() + "秒";
            }
        }

        SpannableString msp = new SpannableString(time);
        // Each unit label is shrunk to px30 so the numbers stand out. "小时" is two characters,
        // which is why its span ends at +2. indexOf finds the single occurrence of each unit,
        // because the builder writes each unit at most once.
        if(time.indexOf("小时") > -1) {
            msp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(R.dimen.px30)), time.indexOf("小时"), time.indexOf("小时") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(time.indexOf("分") > -1) {
            msp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(R.dimen.px30)), time.indexOf("分"), time.indexOf("分") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(time.indexOf("秒") > -1) {
            msp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(R.dimen.px30)), time.indexOf("秒"), time.indexOf("秒") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(msp);
    }

    /**
     * Returns null for an empty or null value. Otherwise only the final character is resized.
     */
    private SpannableString sizeLastChar(String value, int size) {
        if(!TextUtils.isEmpty(value)) {
            SpannableString msp = new SpannableString(value);
            msp.setSpan(new AbsoluteSizeSpan(size), value.length() - 1, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return msp;
        } else {
            return null;
        }
    }

    /**
     * Runs in onCreate before getData. The back arrow finishes the activity, and an answer-sheet
     * item click passes its index to onQuestionClick and logs the "1004" event.
     */
    private void initView() {
        this.headView = (HeadView) this.findViewById(R.id.head_view);
        this.promptView = (ExceptionalSituationPromptView) this.findViewById(R.id.prompt_view);
        this.analysisButton = (Button) this.findViewById(R.id.btn_analysis);
        this.goOnView = (TextView) this.findViewById(R.id.btn_goon);
        this.answerSheetView = (CommonAnswerSheetView) this.findViewById(R.id.answer_sheet_view);
        this.studyDescView = (TextView) this.findViewById(R.id.txt_study_desc);
        this.scoreViewStub = (ViewStub) this.findViewById(R.id.viewstub_score_view);
        this.rateViewStub = (ViewStub) this.findViewById(R.id.viewstub_rate_view);
        this.topicNumViewStub = (ViewStub) this.findViewById(R.id.viewstub_topic_num_view);
        this.tipsLayout = (LinearLayout) this.findViewById(R.id.layout_tips);
        this.scrollView = (FixedScrollview) this.findViewById(R.id.scroll_view);
        this.headView.setHeadTitle("答题报告");
        this.headView.setRightViewStatus(View.GONE);
        this.headView.setHeadListener(new HeadView.OnHeadClickListener() {
            public void onLeftViewClick() {
                BaseZXBReportActivity.this.finish();
            }

            public void onRightViewClick(View v1, View v2) {
            }
        });
        this.promptView.setPromptViewTop(true);
        this.promptView.setOnClickRefreshListener(this);
        this.analysisButton.setOnClickListener(this);
        this.goOnView.setOnClickListener(this);
        this.answerSheetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                BaseZXBReportActivity.this.onQuestionClick(index);
                LogInfoClient.getInstance().report("zyzx_homework", "1004", null);
            }
        });
    }

    /**
     * Retest topics come first only when "retest_before_work" is on and the retest list is
     * non-empty.
     */
    protected boolean isRetestFirst() {
        return CommonConfigHelper.getConfig(homeworkConfigs, "retest_before_work") && topicPackageQuestion.getTopicRetestList() != null && topicPackageQuestion.getTopicRetestList().size() > 0;
    }

    /**
     * Hook that runs after setContentView and before initView, so subclasses can adjust state
     * before the views are bound.
     */
    protected void onPrepareView() {
    }

    /**
     * Gives every run of digits the colour, so "第12名" colours "12" as one span. Returns null for
     * an empty value.
     */
    public SpannableString colorDigits(String value, int colorResources) {
        if(!TextUtils.isEmpty(value)) {
            SpannableString msp = new SpannableString(value);
            Matcher matcher = digitPattern.matcher(value);

            while(matcher.find()) {
                int start = matcher.start(0);
                int end = matcher.end(0);
                msp.setSpan(new ForegroundColorSpan(this.getResources().getColor(colorResources)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return msp;
        } else {
            return null;
        }
    }

    /**
     * Must be called before initialize to switch the summary to the topic-number stub.
     */
    protected void setShowTopicNum(boolean show) {
        this.showTopicNum = show;
    }

    /**
     * Like the other prompt helpers, this does nothing while promptView is still null, that is,
     * before initView.
     */
    protected void showEmptyPrompt(String desc) {
        if(this.promptView != null) {
            this.promptView.showTextWithImage(desc, R.drawable.excepion_empty_message);
        }

    }

    /**
     * Passes this activity as the listener, so the refresh button reaches promptClick and reloads
     * through getData.
     */
    protected void showNetworkError(String desc) {
        if(this.promptView != null) {
            this.promptView.showTextWithImageAndButton(desc, R.drawable.excepion_network_error, "刷新", this);
        }

    }

    protected void showLoading() {
        if(this.promptView != null) {
            this.promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }

    }

    protected void dismissLoading() {
        if(this.promptView != null) {
            this.promptView.hidePrompt();
        }

    }

    /**
     * Retest topics are placed ahead of the normal topics when isRetestFirst holds, and this
     * combined list is what the answer sheet receives.
     */
    protected void initialize() {
        this.topics = new ArrayList();
        if(this.isRetestFirst()) {
            this.topics.addAll(topicPackageQuestion.getTopicRetestList());
            this.topics.addAll(topicPackageQuestion.getTopicList());
        } else {
            this.topics.addAll(topicPackageQuestion.getTopicList());
        }

        this.analysisButton.setVisibility(View.VISIBLE);
        String startLog = "showAnswerSheet start =" + new Date(System.currentTimeMillis());
        this.answerSheetView.setAnswerData(this.topics, StudyUtils.ActivityType.PARSE, homeworkConfigs);
        String endLog = "showAnswerSheet end =" + new Date(System.currentTimeMillis());
        // Only one summary stub is inflated. A ViewStub cannot be inflated twice because it leaves
        // its parent, so initialize is meant to run once per activity.
        if(this.showTopicNum) {
            this.topicNumViewStub.inflate();
            this.bindTopicNumView();
        } else if(CommonConfigHelper.getConfig(homeworkConfigs, "show_score_report")) {
            this.scoreViewStub.inflate();
            this.bindScoreView();
        } else {
            this.rateViewStub.inflate();
            this.bindRateView();
        }

        // The post runs after layout, and the view scrolls to the top.
        this.scrollView.post(new Runnable() {
            public void run() {
                BaseZXBReportActivity.this.scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * The analysis button opens the first question, at index 0.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.btn_analysis) {
            this.onQuestionClick(0);
        } else if(v.getId() == R.id.btn_goon) {
            this.onGoOnClick();
        }

    }

    /**
     * initView must come before getData, because getData's subclass logic may call the prompt
     * helpers and initialize, which need the bound views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.paper_activity_base_practise_report);
        this.onPrepareView();
        this.initView();
        this.getData();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to the network manager's cancelContext with a user cancel reason
        // when the screen is torn down.
        EngineManager.getInstance().getNetworkManager().cancelContext(this, false, CancelReason.CANCEL_REASON_USER);
    }

    protected abstract void onGoOnClick();

    protected abstract void onQuestionClick(int index);

    protected abstract void getData();

    /**
     * Refresh from the error prompt reruns the same load as the first start.
     */
    public void promptClick() {
        this.getData();
    }
}

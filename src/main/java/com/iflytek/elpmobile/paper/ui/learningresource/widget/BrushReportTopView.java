/*
 * Builds the header of a practice report for one question: a circular score rate whose background
 * shows whether it reached 60, and the time spent in minutes and seconds. The constructor sets
 * full width and wrapped height, inflates the header layout, tries to apply a bundled DIN typeface
 * to the rate text and then binds the question's answer record.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class BrushReportTopView extends FrameLayout {
    /*圆形的正确率*/
    private TextView correctRateText;
    /*圆形背景文字定义*/
    private LinearLayout scoreRateBg;
    /*花费时间*/
    private TextView costTimeText;

    private CommonTopicPackageQuestion question;


    private static final String dinFontPath = "fonts/dinalternate.otf";

    public BrushReportTopView(Context context, CommonTopicPackageQuestion question) {
        super(context);
        this.question = question;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(context);
        bindData();
    }

    /**
     * Returns null for an empty path or when the asset cannot be loaded, so callers keep the
     * default typeface.
     */
    private Typeface loadTypeface(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            AssetManager assetManager = context.getAssets();
            try {
                return Typeface.createFromAsset(assetManager, path);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private void initView(Context context) {
        // Inflated without a parent and then added as the only child of this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.report_head_view, null);
        this.correctRateText = (TextView) view.findViewById(R.id.txt_correct_rate);
        this.costTimeText = (TextView) view.findViewById(R.id.txt_cost_time);
        this.scoreRateBg = (LinearLayout) view.findViewById(R.id.ll_score_rate_bg);
        Typeface typeface = loadTypeface(context, dinFontPath);
        if (null != typeface) {
            correctRateText.setTypeface(typeface);
        }
        this.addView(view);
    }

    private String formatWasteTime(CommonTopicPackageQuestion question) {
        //时间格式处理,显示分钟秒
        String result;
        if (question != null && question.getAnswerRecordInfo() != null) {
            // Split by 60 into minutes and seconds: 125 gives 2'5", 120 drops the zero seconds and
            // shows 2', and 45 shows 45".
            int time = question.getAnswerRecordInfo().getWasteTime();
            int minute = time / 60;
            int second = (time) % 60;
            if (minute > 0) {
                result = minute + "'";
                if (second > 0) {
                    result += second + "\"";
                }
            } else {
                result = second + "\"";
            }
        } else {
            // Without a question or an answer record the time reads 0".
            result = 0 + "\"";
        }
        return result;
    }

    private void bindData() {
        Double scoringRate = 0.0;
        // With no question nothing is bound, and both texts keep the layout's defaults.
        if (question == null) return;
        if (question.getAnswerRecordInfo() != null && question.getAnswerRecordInfo().getScoringRate() != null) {
            try {
                // The rate is parsed from its string form; if parsing fails it stays 0.0, which
                // picks the low background and shows 0.
                scoringRate = Double.parseDouble(question.getAnswerRecordInfo().getScoringRate().toString());
            } catch (Throwable t) {
            }
            if (scoringRate >= 60.0) {
                scoreRateBg.setBackgroundResource(R.drawable.high_score_rate);
            } else {
                scoreRateBg.setBackgroundResource(R.drawable.low_score_rate);
            }
            correctRateText.setText(roundScore(scoringRate) + "");
        }
        costTimeText.setText(formatWasteTime(question));

    }

    /**
     * Rounds half away from zero by adding or subtracting 0.5 and truncating: 72.6 gives 73, 72.4
     * gives 72 and -2.6 gives -3, while zero stays 0.
     */
    private int roundScore(double total) {
        double result = 0;
        if (total > 0) {
            result = (total * 10 + 5) / 10;
        } else if (total < 0) {
            result = (total * 10 - 5) / 10;
        }
        return (int) result;
    }

}

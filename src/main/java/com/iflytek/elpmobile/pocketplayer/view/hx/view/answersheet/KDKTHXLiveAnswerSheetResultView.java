/*
 * Renders the outcome of one answer-sheet question as a horizontal row made of a result image and
 * one or two labelled answer lines. The constructor inflates the layout and caches the three child
 * views, and callers then pick showCorrect or showError. Both build their text through the two
 * private helpers, which put a localized label and ": " before the answer and tint only the answer
 * part.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.answersheet;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTHXLiveAnswerSheetResultView extends LinearLayout {
    private ImageView ivResult;
    private TextView tvRightAnswer;
    private TextView tvUserAnswer;

    public KDKTHXLiveAnswerSheetResultView(Context context) {
        this(context, null);
    }

    public KDKTHXLiveAnswerSheetResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTHXLiveAnswerSheetResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflating with attachToRoot set to true puts the layout's children directly under this
        // LinearLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_hx_live_answer_sheet_result, this, true);
        tvRightAnswer = findViewById(R.id.tv_right_answer);
        tvUserAnswer = findViewById(R.id.tv_user_answer);
        ivResult = findViewById(R.id.iv_result);
    }

    /**
     * Builds label + ": " + answer and colors only the answer. For the answer "B", the span covers
     * characters 0 to 1 of "B" and moves with it when appended. rightAnswer must be non-null
     * because its length is read.
     */
    private SpannableStringBuilder getRightAnswer(String rightAnswer){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getContext().getResources().getString(R.string.kdkt_zb_right_answer));
        SpannableString spannableString = new SpannableString(rightAnswer);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.kdkt_zb_color_00CF6B));
        spannableString.setSpan(foregroundColorSpan, 0, rightAnswer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(": ").append(spannableString);
        return spannableStringBuilder;
    }

    /**
     * Works like getRightAnswer but uses the error color. A null or empty userAnswer is replaced
     * by the placeholder, so the span range is never empty.
     */
    private SpannableStringBuilder getUserAnswer(String userAnswer) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getContext().getResources().getString(R.string.kdkt_zb_user_answer));
        // Shown when the user gave no answer
        String displayAnswer = TextUtils.isEmpty(userAnswer) ? "未作答" : userAnswer;
        SpannableString spannableString = new SpannableString(displayAnswer);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.kdkt_zb_color_EE4E46));
        spannableString.setSpan(foregroundColorSpan, 0, displayAnswer.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(": ").append(spannableString);
        return spannableStringBuilder;
    }

    public void showCorrect(String rightAnswer) {
        ivResult.setBackgroundResource(R.drawable.kdkt_zb_hx_sheet_answer_correct);
        // A correct result shows only the right-answer line, and showError sets the user line back
        // to VISIBLE.
        tvUserAnswer.setVisibility(GONE);
        tvRightAnswer.setText(getRightAnswer(rightAnswer));
    }

    public void showError(String rightAnswer, String userAnswer) {
        ivResult.setBackgroundResource(R.drawable.kdkt_zb_hx_sheet_answer_error);
        tvUserAnswer.setVisibility(VISIBLE);
        tvRightAnswer.setVisibility(VISIBLE);
        tvRightAnswer.setText(getRightAnswer(rightAnswer));
        tvUserAnswer.setText(getUserAnswer(userAnswer));
    }
}

/*
 * Row that marks one answer-sheet question as right or wrong. It sets an icon and builds colored
 * "label: answer" texts from string resources. showCorrect shows only the right answer, and
 * showError shows both the right answer and the user's answer.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.answersheet;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAnswerSheetResultView extends LinearLayout {

    private TextView tvUserAnswer;
    private TextView tvRightAnswer;
    private ImageView ivResult;

    public KDKTAnswerSheetResultView(Context context) {
        this(context, null);
    }

    public KDKTAnswerSheetResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAnswerSheetResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in code before inflating, so the inflated children always lie side by side.
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_answer_sheet_result, this, true);
        tvRightAnswer = (TextView) findViewById(R.id.tv_right_answer);
        tvUserAnswer = (TextView) findViewById(R.id.tv_user_answer);
        ivResult = (ImageView) findViewById(R.id.iv_result);
    }


    /**
     * Builds the resource label, then ": ", then the answer. Only the answer is colored: for "AB"
     * the span covers 0 to 2 before it is appended. The answer must be non-null, because its
     * length sets the span end.
     */
    private SpannableStringBuilder getRightAnswer(String answerResult) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getContext().getResources().getString(R.string.kdkt_zb_right_answer));
        SpannableString answerString = new SpannableString(answerResult);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.kdkt_zb_color_05C1AE));
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the answer takes on the color,
        // while text added at its end does not.
        answerString.setSpan(foregroundColorSpan, 0, answerResult.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(": ").append(answerString);
        return stringBuilder;
    }

    private SpannableStringBuilder getUserAnswer(String answerResult) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getContext().getResources().getString(R.string.kdkt_zb_user_answer));
        // A null or empty answer is replaced by a fixed unanswered placeholder, so something is
        // always shown after the label.
        SpannableString answerString = new SpannableString(TextUtils.isEmpty(answerResult) ? "未作答" : answerResult);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.kdkt_zb_color_EE4E46));
        // The span end uses answerString rather than answerResult, so the placeholder is colored
        // in full as well.
        answerString.setSpan(foregroundColorSpan, 0, answerString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(": ").append(answerString);
        return stringBuilder;
    }

    public void showCorrect(String rightAnswer) {
        ivResult.setBackgroundResource(R.drawable.kdkt_zb_sheet_answer_correct);
        // Only the right-answer line stays; its visibility is not changed here, so it keeps
        // whatever showError last set.
        tvUserAnswer.setVisibility(View.GONE);
        tvRightAnswer.setText(getRightAnswer(rightAnswer));
    }

    public void showError(String rightAnswer, String userAnswer) {
        ivResult.setBackgroundResource(R.drawable.kdkt_zb_sheet_answer_error);
        // Both lines are made visible, which undoes the hiding that an earlier showCorrect did on
        // the same view.
        tvUserAnswer.setVisibility(View.VISIBLE);
        tvRightAnswer.setVisibility(View.VISIBLE);
        tvRightAnswer.setText(getRightAnswer(rightAnswer));
        tvUserAnswer.setText(getUserAnswer(userAnswer));
    }
}

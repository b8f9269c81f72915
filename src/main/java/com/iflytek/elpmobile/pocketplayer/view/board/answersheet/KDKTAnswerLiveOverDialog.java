/*
 * Result dialog that fills in the correct answer through the base class, shows itself, and closes
 * on its own 1.5 seconds later.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.answersheet;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

public class KDKTAnswerLiveOverDialog extends KDKTAnswerOverDialog {
    
    public KDKTAnswerLiveOverDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.kdkt_zb_answer_over_dialog);
        ViewUtils.setViewBackground(findViewById(R.id.fl_not_answer_bg), R.drawable.kdkt_zb_fail);
        // Binding mRightAnswer lets the inherited showCorrect fill in and show or hide this text
        // view.
        mRightAnswer = (TextView) findViewById(R.id.tv_right_answer);
    }

    @Override
    public void showCorrect(String correctAnswer) {
        super.showCorrect(correctAnswer);
        // The delayed dismiss uses the text view's handler. The isShowing check skips a dialog the
        // user has already closed, and any exception from dismiss is printed rather than thrown.
        mRightAnswer.postDelayed(() -> {
            try {
                if (isShowing()) {
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1500);
    }
}

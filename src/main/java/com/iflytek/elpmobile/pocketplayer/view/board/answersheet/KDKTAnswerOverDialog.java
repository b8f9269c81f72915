/*
 * Base dialog for answer results. Subclasses set the content view and assign mRightAnswer, and
 * showCorrect fills that field in and then shows the dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.answersheet;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAnswerOverDialog extends Dialog {

    /**
     * Left null here; subclasses assign it after setting their layout.
     */
    public TextView mRightAnswer;

    public KDKTAnswerOverDialog(@NonNull Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(true);
    }

    public static KDKTAnswerOverDialog build(Context context, boolean isLiveRoom) {
        // Callers always get a KDKTAnswerLiveOverDialog, whatever value isLiveRoom holds.
        return new KDKTAnswerLiveOverDialog(context);
    }

    public void showCorrect(String correctAnswer) {
        // With no bound view, the dialog is still shown, just without answer text.
        if (mRightAnswer != null) {
            // Null or empty answers use INVISIBLE, so the view keeps its space in the layout.
            mRightAnswer.setVisibility(TextUtils.isEmpty(correctAnswer) ? View.INVISIBLE : View.VISIBLE);
            mRightAnswer.setText(correctAnswer);
        }
        show();
    }
}

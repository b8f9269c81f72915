/*
 * Answer-result dialog with close and go buttons. Unlike the live variant, it stays open until the
 * user taps one of them.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.answersheet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAnswerReplayOverDialog extends KDKTAnswerOverDialog implements View.OnClickListener {

    public KDKTAnswerReplayOverDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.kdkt_zb_dialog_answer_over);
        // Gives the inherited showCorrect a text view to fill in.
        mRightAnswer = (TextView) findViewById(R.id.right_answer);
        findViewById(R.id.over_close).setOnClickListener(this);
        findViewById(R.id.over_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; the dialog does nothing else.
        if (v.getId() == R.id.over_close || v.getId() == R.id.over_go) {
            dismiss();
        }
    }
}

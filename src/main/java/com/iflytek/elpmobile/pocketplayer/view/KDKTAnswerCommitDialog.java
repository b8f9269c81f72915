/*
 * Confirmation dialog for submitting answers: the continue button only closes it, while the commit
 * button runs the supplied callback and then closes it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTAnswerCommitDialog extends Dialog implements View.OnClickListener {

    private TextView tvContinue;
    private TextView tvCommit;

    private AnswerCommitCallBack mCallBack;

    public KDKTAnswerCommitDialog(@NonNull Context context, AnswerCommitCallBack callBack) {
        super(context, R.style.KCornerDialog);
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        mCallBack = callBack;

        // The content must be set before the findViewById calls, which search this layout.
        setContentView(R.layout.kdkt_zb_dialog_answer_commit);
        tvContinue = findViewById(R.id.tv_continue);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvContinue.getId()) {
            dismiss();
        } else if (v.getId() == tvCommit.getId()) {
            // A null callback is allowed; commit then only dismisses.
            if (mCallBack != null) {
                mCallBack.commitAnswer();
            }
            dismiss();
        }
    }

    public interface AnswerCommitCallBack {
        void commitAnswer();
    }
}

/*
 * A cancellable dialog that shows how many resources a correction covers and reports confirmation
 * through an overridable hook. Callers build it, call setCorrectResource to fill the prompt, then
 * show it. Tapping confirm dismisses the dialog and calls onConfirm, which is empty here so that
 * subclasses can supply the action.
 */
package com.iflytek.elpmobile.pocketplayer.aicorrect;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;

public class KDKTAICorrectConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView tvPrompt;

    private final TextView tvConfirm;

    public KDKTAICorrectConfirmDialog(@NonNull Context context) {
        super(context, R.style.KDKTZBOverShootDialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        setContentView(R.layout.kdkt_zb_ai_class_correct_confirm_dialog);

        tvPrompt = findViewById(R.id.tv_prompt);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvConfirm.getId()) {
            // The dialog is dismissed before the hook runs, so anything onConfirm opens is not
            // layered under this dialog.
            dismiss();
            onConfirm();
        }
    }

    public void onConfirm() {

    }

    public KDKTAICorrectConfirmDialog setCorrectResource(AICorrectResource resource) {

        // A null resource keeps these placeholders, which the clamping below turns into a count of
        // 0.
        int[] correctCount = new int[]{-1, -1};

        if (resource != null) {
            correctCount = resource.getCorrectCount();
        }

        // Negative values are clamped to 0, so {-1, -1} displays as "0".
        int minCount = Math.max(0, correctCount[0]);
        int maxCount = Math.max(0, correctCount[1]);

        String countStr;

        // Equal bounds show one number, for example {3, 3} gives "3". Differing bounds show a
        // range, for example {2, 5} gives "2~5".
        if (minCount == maxCount) {
            countStr = String.format("%s", minCount);
        } else {
            countStr = String.format("%s~%s", minCount, maxCount);
        }

        tvPrompt.setText(tvPrompt.getResources().getString(R.string.kdkt_zb_ai_correct_resource_prompt, countStr));

        // Returns this so the call can be chained straight after construction.
        return this;
    }
}

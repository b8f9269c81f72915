/*
 * Shows a rating prompt that the back key cannot close, with a close icon, a feedback button and
 * an app store button. The feedback and store buttons report an evaluate event and send score 1 to
 * the server, while close sends score 0. Every click handled here dismisses the dialog.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackActivity;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.GoToStoreUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

public class UserEvaluateDialog extends Dialog implements View.OnClickListener {

    private ImageView headStar;
    private ImageView middleStar;

    public UserEvaluateDialog(Context context) {
        super(context, R.style.MyDialog);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_evaluate, null);
        setContentView(layout);
        setCancelable(false);
        headStar = layout.findViewById(R.id.img_head_star);
        middleStar = layout.findViewById(R.id.img_middle_star);
        ViewUtils2.setBackgroundResource(getContext(), headStar, R.drawable.ic_user_evaluate_head_star);
        ViewUtils2.setBackgroundResource(getContext(), middleStar, R.drawable.ic_user_evaluate_middle_star);

        layout.findViewById(R.id.iv_close).setOnClickListener(this);
        layout.findViewById(R.id.btn_feedback).setOnClickListener(this);
        layout.findViewById(R.id.btn_goto_marker).setOnClickListener(this);
    }

    /**
     * Fire and forget: both callbacks are empty, so the result is ignored, failures are silent and
     * the dialog does not wait for the reply.
     */
    private void submitEvaluation(int score) {
        AppEngine.getInstance().getNetworkManager().submitUserEvaluate(getContext(), score, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback) {
            // false marks the feedback choice, while the store button reports true.
            EmbeddingPointReporter.reportEvaluate(false);
            FeedBackActivity.launch(getContext());
            submitEvaluation(1);
        }
        else if (v.getId() == R.id.btn_goto_marker) {
            EmbeddingPointReporter.reportEvaluate(true);
            // Falls back to the feedback screen when the store cannot be opened.
            if (!GoToStoreUtils.openMarketForApp(getContext())) {
                FeedBackActivity.launch(getContext());
            }
            // Score 1 is sent whether the store opened or the fallback was used.
            submitEvaluation(1);
        }
        else if (v.getId() == R.id.iv_close) {
            submitEvaluation(0);
        }
        // Runs after each branch, including close, so any registered button ends the dialog.
        dismiss();
    }
}

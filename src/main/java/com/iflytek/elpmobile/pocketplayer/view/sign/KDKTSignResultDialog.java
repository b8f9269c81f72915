/*
 * Shows the sign outcome briefly: each show plays a success sound and closes itself after 1500 ms.
 * The score row is visible only when showSignResult reports a score.
 */
package com.iflytek.elpmobile.pocketplayer.view.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;

public class KDKTSignResultDialog extends Dialog {

    /**
     * Main-thread handler for the auto-close. dismiss clears all of its callbacks, so a timer from
     * an earlier showing cannot close a later one.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final LinearLayout llScore;
    private final TextView tvScore;

    public KDKTSignResultDialog(Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.kdkt_zb_sign_result_dialog);
        llScore = findViewById(R.id.ll_score);
        // Hidden until showSignResult decides whether a score is shown.
        llScore.setVisibility(View.GONE);
        tvScore = findViewById(R.id.tv_score);
    }

    @Override
    public void show() {
        super.show();
        // Plays on every show, including when no score was awarded.
        HXSound.sound().load(R.raw.kdkt_zb_sign_success).play(getContext());
        // Hide the result automatically after a short delay
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                if (isShowing()) {
                    dismiss();
                }
            }, 1500);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showSignResult(boolean ret, int score) {
        show();
        llScore.setVisibility(ret ? View.VISIBLE : View.GONE);
        // Clamps the text to zero; e.g. -1 is written as "0", though the row is hidden in that
        // case.
        tvScore.setText(String.valueOf(Math.max(0, score)));
    }
}

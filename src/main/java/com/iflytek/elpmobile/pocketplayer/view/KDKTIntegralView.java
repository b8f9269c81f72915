/*
 * Shows the running integral score in a label that stays hidden until KDKTIMManager delivers the
 * initial score with integrals enabled. The view listens only while attached to a window. Deltas
 * are added to the total held by KDKTManager, so every view reading it sees the same number.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnUpdateScoreListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

public class KDKTIntegralView extends LinearLayout implements OnUpdateScoreListener {

    private TextView tvScore;

    public KDKTIntegralView(Context context) {
        this(context, null);
    }

    public KDKTIntegralView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTIntegralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_integral_view, this, true);
        setOrientation(HORIZONTAL);

        tvScore = findViewById(R.id.tv_integral);

        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        KDKTIMManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onUpdateScore(int score) {
        // Each update is a delta added to the shared total, which is then shown; for example, a
        // total of 10 and a score of 5 displays 15.
        KDKTManager.getInstance().currentIntegral += score;
        tvScore.setText(String.valueOf(KDKTManager.getInstance().currentIntegral));
    }

    @Override
    public void onInitScore(int score) {
        // Visibility follows the manager's flag each time; the given score is shown as-is, and the
        // shared total is not set from it.
        setVisibility(KDKTManager.getInstance().containsIntegral ? View.VISIBLE : View.GONE);
        tvScore.setText(String.valueOf(score));
    }

    @Override
    public void onRecvAward(String subjectName, String earnType, int addCount, String updateDate) {
    }
}

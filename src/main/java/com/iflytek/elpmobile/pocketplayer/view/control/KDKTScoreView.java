/*
 * Displays the user's running score and reacts to score events from KDKTIMManager, which calls it
 * as an observer. onInitScore uses KDKTManager.containsIntegral to decide whether the score area
 * shows at all. It uses a flag in the default SharedPreferences to decide whether a first-time
 * guide shows, and saveAlreadyShow sets that flag. onUpdateScore adds each delta to the total held
 * in KDKTManager, and onRecvAward shows an award dialog when the award is addressed to this user.
 * Tapping the introduce view opens KDKTScoreIntroduceDialog.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnUpdateScoreListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.KDKTAnswerDialog;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInfo;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;

public class KDKTScoreView extends FrameLayout implements OnUpdateScoreListener, View.OnClickListener {
    /**
     * Preference key for the guide flag. A missing value (read as -1) means the guide has not been
     * shown yet; 1 means it has.
     */
    public static final String KEY_INTRODUCE = "KEY_INTRODUCE22";

    private TextView mScore;
    private View mGuideView;

    private View mIntroduceView;
    private SharedPreferences mSharedPreferences;

    public KDKTScoreView(Context context) {
        super(context);
        initViews();
    }

    public KDKTScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_score_layout, this,
                true);
        mGuideView = findViewById(R.id.score_view_guide);
        mScore = findViewById(R.id.score_text);
        mIntroduceView = findViewById(R.id.introduce);
        mIntroduceView.setOnClickListener(this);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        // Registers for score events at construction and unregisters on detach. onAttachedToWindow
        // registers again, so a reattached view keeps receiving events.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onInitScore(int score) {
        if (KDKTManager.getInstance().containsIntegral) {
            setVisibility(VISIBLE);
            // The guide appears only until saveAlreadyShow has stored the flag.
            if (mSharedPreferences.getInt(KEY_INTRODUCE, -1) == -1) {
                mGuideView.setVisibility(VISIBLE);
            } else {
                mGuideView.setVisibility(GONE);
            }
        } else {
            // Without integrals, the score group, guide and introduce entry are hidden, but the
            // score text is still set below.
            mGuideView.setVisibility(GONE);
            findViewById(R.id.score_view_group).setVisibility(GONE);
            mIntroduceView.setVisibility(GONE);
        }
        if (mScore != null) {
            mScore.setText(String.valueOf(score));
        }
    }

    @Override
    public void onUpdateScore(int score) {
        // score is a delta added to the shared total, so a total of 10 and an update of 5 shows
        // 15. onInitScore displays its value without writing this total.
        KDKTManager.getInstance().currentIntegral += score;
        if (mScore != null) {
            mScore.setText(String.valueOf(KDKTManager.getInstance().currentIntegral));
        }
    }

    @Override
    public void onRecvAward(String awardType, String avatar, int integralNum, String description) {
        try {
            // The award applies only when its description equals the current user id; awards for
            // other users are ignored.
            if (TextUtils.equals(KDKTManager.getInstance().userId, description)) {
                IntegralInfo info = new IntegralInfo();
                info.integral = integralNum;
                // The award is wrapped as an IntegralInfo with status 1 and the fixed message
                // "老师奖励" for the answer dialog.
                info.status = 1;
                info.integralMsg = "老师奖励";
                IntegralInterceptor.addIntegralToAiXue(integralNum);
                // The cast throws if the context is not a FragmentActivity. The catch below
                // absorbs that and any other exception, after the integral has already been added.
                KDKTAnswerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (mIntroduceView == v) {
            // The context type is checked before casting, so a tap in a non-activity context is
            // ignored.
            if (getContext() instanceof FragmentActivity) {
                KDKTScoreIntroduceDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        }
    }

    public void saveAlreadyShow() {
        // Writes the flag only once; later calls find it already set and leave the guide's
        // visibility alone.
        if (mSharedPreferences != null && mSharedPreferences.getInt(KEY_INTRODUCE, -1) == -1) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(KEY_INTRODUCE, 1);
            // commit writes synchronously, so the flag is stored before the guide is hidden.
            editor.commit();
            mGuideView.setVisibility(GONE);
        }
    }
}

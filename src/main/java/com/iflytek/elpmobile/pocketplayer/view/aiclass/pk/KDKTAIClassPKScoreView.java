/*
 * Shows this class's score, the opposing class's score and a progress bar for a class PK, and
 * opens a rank dialog when tapped. A GET_AI_CLASS_PK_INFO observer event, with an optional Integer
 * type, makes the presenter request PK data for the current aiRecord's resourceId. The presenter's
 * reply comes back through onShowPKInfo. That method stores the info on the KDKTManager singleton,
 * redraws from the stored copy and re-posts it as UPDATE_AI_CLASS_PK_INFO through KDKTIMManager.
 * The presenter holds this view only between onAttachedToWindow and onDetachedFromWindow.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank.KDKTAIClassRankDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result.KDKTAIClassPKResultProgressView;

public class KDKTAIClassPKScoreView extends KDKTObserverFrameLayout implements View.OnClickListener, KDKTAIClassPKPresenter.IAIClassPKView {

    /**
     * Event key handled in initView; a payload that is not an Integer (including null) falls back
     * to type 0.
     */
    public static final String GET_AI_CLASS_PK_INFO = "GET_AI_CLASS_PK_INFO";
    /**
     * Posted after every onShowPKInfo, carrying the info exactly as received, so listeners can get
     * null.
     */
    public static final String UPDATE_AI_CLASS_PK_INFO = "UPDATE_AI_CLASS_PK_INFO";
    private TextView tvClassScore;
    private TextView tvPKClassScore;
    private KDKTAIClassPKResultProgressView scoreProgress;
    private KDKTAIClassRankDialog mRankDialog;
    private KDKTAIClassPKPresenter mPresenter;

    public KDKTAIClassPKScoreView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassPKScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPKScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Does nothing when KDKTManager has no current aiRecord; the type from the event is passed
     * through unchanged.
     */
    private void getPKInfo(int type) {
        if (mPresenter != null) {
            if (KDKTManager.getInstance().aiRecord != null) {
                mPresenter.getPKClass(KDKTManager.getInstance().aiRecord.resourceId, type);
            }
        }
    }

    /**
     * One dialog instance is created lazily and reused. The isAdded check means repeated taps
     * while it is showing don't add it twice. Nothing is shown unless the view's context is itself
     * a FragmentActivity.
     */
    private void showRankDialog() {
        if (mRankDialog == null) {
            mRankDialog = new KDKTAIClassRankDialog();
        }
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = ((FragmentActivity) getContext());
            if (mRankDialog.isAdded()) {
                return;
            }
            mRankDialog.showNow(activity.getSupportFragmentManager(), "kdkt_ai_class_rank");
        }
    }

    /**
     * Reads the shared KDKTManager field rather than a parameter, so after a null response the
     * last stored scores stay on screen.
     */
    private void updatePKInfo() {
        if (KDKTManager.getInstance().aiClassPKInfo == null) {
            return;
        }
        AIClassPKInfo info = KDKTManager.getInstance().aiClassPKInfo;
        tvClassScore.setText(String.valueOf(info.getScore()));
        tvPKClassScore.setText(String.valueOf(info.getPKScore()));
        scoreProgress.setProgress(info.getResultScore());
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_pk_score_view, this, true);
        tvClassScore = ((TextView) findViewById(R.id.tv_class_score));
        tvPKClassScore = ((TextView) findViewById(R.id.tv_pk_class_score));
        scoreProgress = ((KDKTAIClassPKResultProgressView) findViewById(R.id.pk_score_progress));
        setOnClickListener(this);
        // Registered once at construction on the observer supplied by KDKTObserverFrameLayout.
        getObserver().addEventHandler(GET_AI_CLASS_PK_INFO, o -> {
            int type = 0;
            if (o instanceof Integer) {
                type = (int) o;
            }
            getPKInfo(type);
        });
        mPresenter = new KDKTAIClassPKPresenter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            // Paired with detachView in onDetachedFromWindow; the view is handed to the presenter
            // only while it is in a window.
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onClick(View view) {
        showRankDialog();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onShowPKInfo(AIClassPKInfo info) {
        // A null info leaves the previously stored info in place but is still forwarded as null in
        // the posted event.
        if (info != null) {
            KDKTManager.getInstance().aiClassPKInfo = info;
        }
        updatePKInfo();
        KDKTIMManager.getInstance().postEvent(UPDATE_AI_CLASS_PK_INFO, info);
    }
}

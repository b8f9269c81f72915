/*
 * Base for the PK overlay views: it builds a KDKTPkPresenter bound to itself, registers with
 * KDKTIMManager as an observer while attached, and turns PK start and end messages into shared
 * state on the KDKTManager singleton (the current PK id and PKStatus). Subclasses inflate their
 * own layout in an initViews override, call super.initViews so the presenter exists, and add their
 * own reaction to the start or end message. Detach releases the presenter, empties and nulls the
 * main-thread handler and unregisters, so subclass code must null-check mPresenter and
 * mMainHandler before use.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.pk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvPkListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.PKStatus;
import com.iflytek.elpmobile.pocketplayer.presenter.pk.ISmallClassPk;
import com.iflytek.elpmobile.pocketplayer.presenter.pk.KDKTPkPresenter;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;

public abstract class KDKTBasePkView extends LinearLayout implements OnRecvPkListener, ISmallClassPk {

    /**
     * Value of SmallPkInfo.validSmclass that subclasses require before they show anything.
     */
    protected final int EFFECTIVECLASS = 1;
    protected KDKTPkPresenter mPresenter;
    protected boolean isEffectiveClass = true;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    public KDKTBasePkView(Context context) {
        super(context);
        initViews();
    }

    public KDKTBasePkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTBasePkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, before subclass field initializers have run; overrides
     * therefore inflate and look up views first and call this last.
     */
    protected void initViews() {
        mPresenter = new KDKTPkPresenter(getContext(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The presenter is only created in initViews, so once it is dropped here a reattached view
        // keeps mPresenter null.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }

        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        KDKTIMManager.getInstance().deleteObserver(this);
    }


    protected void playMatchingAudio() {
        HXSound.sound().load(R.raw.kdkt_pk_matching_cg).play(getContext());
    }

    protected void playWinAudio() {
        HXSound.sound().load(R.raw.kdkt_pk_win).play(getContext());
    }

    /**
     * An empty pkId is ignored; otherwise the id and ONGOING status go into KDKTManager, where
     * subclasses read mPkId back for their detail requests.
     */
    @Override
    public void onRecvStartPk(String senderId, String pkId) {
        if (!TextUtils.isEmpty(pkId)) {
            KDKTManager.getInstance().mPkId = pkId;
            KDKTManager.getInstance().mPKStatus = PKStatus.ONGOING;
            isEffectiveClass = true;
        }
    }

    /**
     * Same as the start message, but marks the shared status CLOSED.
     */
    @Override
    public void onRecvEndPk(String senderId, String pkId) {
        if (!TextUtils.isEmpty(pkId)) {
            KDKTManager.getInstance().mPkId = pkId;
            KDKTManager.getInstance().mPKStatus = PKStatus.CLOSED;
            isEffectiveClass = true;
        }
    }

    @Override
    public void onRecvUpdatePk(boolean isStart) {
    }
}

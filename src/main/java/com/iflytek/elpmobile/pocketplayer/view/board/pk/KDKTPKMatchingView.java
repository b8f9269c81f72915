/*
 * Plays the opponent-matching intro when a PK starts. onRecvStartPk waits a random 0 to 2999 ms
 * and asks the presenter for the PK detail with type 1. When setupPkInfo gets info with at least
 * one candidate class name and a matching validSmclass, show slides the view in. startMatching
 * then flashes random candidate names on the main-thread handler, and stopMatching settles on the
 * real opponent, plays the matching sound and slides the view out after 1.5 s. It uses the
 * inherited mMainHandler, so pending steps are dropped, and later ones skipped, once the base
 * detach empties and nulls it.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.pk;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.SmallPkInfo;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.security.SecureRandom;

public class KDKTPKMatchingView extends KDKTBasePkView {

    private TextView mMineClassText;
    private TextView mOtherClassText;
    private FrameLayout mWholeBg;
    LinearLayout mBottomBg;
    private Runnable mMacthingRunnable;

    public KDKTPKMatchingView(Context context) {
        super(context);
    }

    public KDKTPKMatchingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public KDKTPKMatchingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Layout and both backgrounds are set before super.initViews; mBottomBg starts in the
        // change state that stopMatching restores at the end of each run.
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_pk_matching_view, this, true);
        mMineClassText = (TextView) findViewById(R.id.pk_matching_mine_class);
        mOtherClassText = (TextView) findViewById(R.id.pk_matching_other_class);
        mWholeBg = (FrameLayout) findViewById(R.id.pk_matching_bg);
        ViewUtils.setViewBackground(getContext(), mWholeBg, R.drawable.kdkt_zb_pk_pp_background);
        mBottomBg = findViewById(R.id.pk_matching_bottom_bg);
        ViewUtils.setViewBackground(getContext(), mBottomBg, R.drawable.kdkt_zb_pk_pp_change);
        super.initViews();
    }


    @Override
    public void onRecvStartPk(String senderId, String pkId) {
        super.onRecvStartPk(senderId, pkId);
        // The delayed lambda reads mPkId from KDKTManager when it runs, so it requests the id the
        // base call just stored unless a newer one replaces it during the wait.
        if (!TextUtils.isEmpty(pkId) && mPresenter != null && mMainHandler != null) {
            int random = new SecureRandom().nextInt(3000);
            mMainHandler.postDelayed(() -> mPresenter.getSmallClassPkDetail(KDKTManager.getInstance().mPkId, 1), random);
        }
    }

    @Override
    public void setupPkInfo(SmallPkInfo info) {
        if (info != null) {
            if (mMineClassText != null && !TextUtils.isEmpty(info.mySmclassName)) {
                mMineClassText.setText(info.mySmclassName);
            }
            // The list must be non-empty because startMatching picks random indexes into it.
            String[] otherNames = info.elseSmallClassNames;
            //有效匹配对象不为空，且match为1
            if (otherNames != null && otherNames.length > 0 && info.validSmclass == EFFECTIVECLASS) {
                show(info);
            }
        }
    }

    public void show(SmallPkInfo info) {
        AnimationHelpler.onTransAnimationIn(this, KDKTManager.getInstance().animationEnabled ? 300 : 0, new AnimationHelpler.KDKTAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                startMatching(info);
            }
        });
    }

    private void startMatching(SmallPkInfo info) {
        // With animations off the flashing is skipped and the real opponent is shown at once.
        if (!KDKTManager.getInstance().animationEnabled) {
            stopMatching(info);
        } else {
            mMacthingRunnable = new Runnable() {
                // Counts runs of this runnable: runs 1 to 19 each reschedule 100 ms later and show
                // a random candidate, and run 20, about 1900 ms after the first, ends the
                // flashing.
                int totalCount = 0;

                @Override
                public void run() {
                    totalCount++;
                    if (totalCount < 20) {
                        if (mMainHandler != null) {
                            mMainHandler.postDelayed(this, 100);
                        }
                        // When reached from setupPkInfo the list is non-empty, so nextInt gets a
                        // positive bound and returns an index from 0 to length - 1.
                        int random = new SecureRandom().nextInt(info.elseSmallClassNames.length);
                        if (mOtherClassText != null) {
                            mOtherClassText.setText(info.elseSmallClassNames[random]);
                        }
                    } else {
                        stopMatching(info);
                    }
                }
            };
            if (mMainHandler != null) {
                mMainHandler.post(mMacthingRunnable);
            }
        }
    }


    private void stopMatching(SmallPkInfo info) {
        // Removes any pending tick so a late random name cannot overwrite the opponent set below;
        // nothing is pending when called from the final tick, and the runnable is absent when
        // animations are off.
        if (mMainHandler != null && mMacthingRunnable != null) {
            mMainHandler.removeCallbacks(mMacthingRunnable);
        }
        ViewUtils.setViewBackground(getContext(), mBottomBg, R.drawable.kdkt_zb_pk_pp_done);
        if (!TextUtils.isEmpty(info.opponentSmclassName)) {
            if (mOtherClassText != null) {
                mOtherClassText.setText(info.opponentSmclassName);
            }
        }
        playMatchingAudio();
        // The opponent stays shown 1500 ms before the slide-out (300 ms, or 0 with animations
        // off). When the slide ends the bottom background returns to its change state and
        // KDKTIMManager.updatePkInfo(true, null) is called.
        if (mMainHandler != null) {
            mMainHandler.postDelayed(() -> AnimationHelpler.onTransAnimationOut(KDKTPKMatchingView.this, KDKTManager.getInstance().animationEnabled ? 300 : 0, new AnimationHelpler.KDKTAnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ViewUtils.setViewBackground(getContext(), mBottomBg, R.drawable.kdkt_zb_pk_pp_change);
                    KDKTIMManager.getInstance().updatePkInfo(true, null);
                }
            }), 1500);
        }
    }
}

/*
 * Shows a rank-change result dialog with a status line, two gradient texts, a credit row and an
 * animated medal. `show(animation)` stores the rank info, fills the texts and starts `playGif`
 * before the dialog itself is shown. `playGif` loads a `FrameSequence` through Glide into the
 * medal view. On the first pass (`gifIndex` 0) it plays the level-transition animation once; when
 * that finishes it sets `gifIndex` to 1 and calls itself again to loop the level's repeat
 * animation. `mAnimationInfo` and `gifIndex` are shared by `playGif`, `getPlaceHolder` and
 * `playLightAnime`. The light effect is timed on a main-thread handler once the medal resource is
 * ready.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.GradientTextView;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import xyz.lanrivo.glide.framesequence.FrameSequence;

public class KDKTRankChangeDialog extends Dialog implements View.OnClickListener {

    /**
     * Static join point descriptors, built once in the static initializer and passed to
     * `Factory.makeJP`. Each one gives the aspects context for a catch block or for a
     * `show`/`dismiss` call in this class.
     */
    private static JoinPoint.StaticPart playGifExceptionFirst;
    private static JoinPoint.StaticPart playGifExceptionSecond;
    private static JoinPoint.StaticPart showCall;
    private static JoinPoint.StaticPart showExceptionFirst;
    private static JoinPoint.StaticPart showExceptionSecond;
    private static JoinPoint.StaticPart dismissCall;
    private TextView tvRankChange;
    private GradientTextView tvTop;
    private GradientTextView tvBottom;
    private ImageView ivRankMedal;
    private ImageView ivLightEffect;
    private ImageView ivClose;

    private TextView tvAddCredit;
    private TextView tvCredit;
    private LinearLayout llCredit;

    /**
     * Holds the info for the current display and stays null until `show` is called. `playGif`,
     * `getPlaceHolder` and `playLightAnime` all read it.
     */
    private KDKTSelfRankWebView.RankAnimation mAnimationInfo;
    /**
     * Bound to the main looper, so delayed light-effect actions touch views on the UI thread
     * whichever thread posts them.
     */
    private final Handler mHandler;
    /**
     * Only the finish listener in `playGif` changes this, and nothing resets it to 0. A second
     * `show` on the same instance therefore starts in the loop phase.
     */
    private int gifIndex = 0; // 0：首次播放升降级动画，1：循环播放动画

    static {
        // Runs before any instance exists, so the static parts are set before any method builds a
        // join point from them.
        initJoinPoints();
    }

    // AspectJ 连接点静态信息
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTRankChangeDialog.java", KDKTRankChangeDialog.class);
        playGifExceptionFirst = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankChangeDialog", "java.lang.Exception", "<missing>"), 148);
        playGifExceptionSecond = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankChangeDialog", "java.lang.Exception", "<missing>"), 148);
        showCall = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankChangeDialog", "", "", "", "void"), 264);
        showExceptionFirst = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankChangeDialog", "java.lang.Exception", "e"), 265);
        showExceptionSecond = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankChangeDialog", "java.lang.Exception", "e"), 265);
        dismissCall = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankChangeDialog", "", "", "", "void"), 79);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The content view must be set before `initViews` looks up its children. Full-screen flags are
     * applied to the window after the content is in place.
     */
    public KDKTRankChangeDialog(Context context) {
        super(context, R.style.KDKTZBDimDarkTransparentDialog);
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.kdkt_zb_rank_change_dialog);
        setCanceledOnTouchOutside(true);
        initViews();
        FullScreenUtils.showFullScreen(getWindow());
    }

    /**
     * Chooses the error/placeholder drawable for the medal. In phase 0 it keys on `preUserLevel`
     * and always picks the star variant. In phase 1 it keys on `userLevel` and picks the plain
     * variant only when status is 0. For example, with `preUserLevel` 3, `userLevel` 2 and status
     * 0, phase 0 gives `rank_3_star` and phase 1 gives `rank_2`. Level 8 always gives its star
     * drawable. No info, or a level outside 1..8, returns 0.
     */
    private int getPlaceHolder() {
        if (mAnimationInfo == null) return 0;
        boolean isPre = gifIndex == 0;
        switch (isPre ? mAnimationInfo.preUserLevel : mAnimationInfo.userLevel) {
            case 1:
                return isPre ? R.drawable.kdkt_zb_rank_1_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_1 : R.drawable.kdkt_zb_rank_1_star;
            case 2:
                return isPre ? R.drawable.kdkt_zb_rank_2_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_2 : R.drawable.kdkt_zb_rank_2_star;
            case 3:
                return isPre ? R.drawable.kdkt_zb_rank_3_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_3 : R.drawable.kdkt_zb_rank_3_star;
            case 4:
                return isPre ? R.drawable.kdkt_zb_rank_4_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_4 : R.drawable.kdkt_zb_rank_4_star;
            case 5:
                return isPre ? R.drawable.kdkt_zb_rank_5_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_5 : R.drawable.kdkt_zb_rank_5_star;
            case 6:
                return isPre ? R.drawable.kdkt_zb_rank_6_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_6 : R.drawable.kdkt_zb_rank_6_star;
            case 7:
                return isPre ? R.drawable.kdkt_zb_rank_7_star : mAnimationInfo.status == 0 ? R.drawable.kdkt_zb_rank_7 : R.drawable.kdkt_zb_rank_7_star;
            case 8:
                return R.drawable.kdkt_zb_rank_8_star;
            default:
                return 0;
        }
    }

    /**
     * The light effect starts hidden; `show` or `playLightAnime` make it visible depending on
     * status.
     */
    private void initViews() {
        ivLightEffect = (ImageView) findViewById(R.id.iv_light_effect);
        ivLightEffect.setVisibility(View.GONE);
        tvRankChange = findViewById(R.id.tv_rank_change);
        tvRankChange.getPaint().setFakeBoldText(true);
        tvTop = findViewById(R.id.tv_top);
        tvBottom = findViewById(R.id.tv_bottom);
        ivRankMedal = findViewById(R.id.iv_rank_medal);
        ViewUtils.setImageViewSrc(ivLightEffect, R.drawable.kdkt_zb_self_rank_level_up);
        ivClose = findViewById(R.id.iv_close);
        // The DialogAspectJ hook sits in `finally`, so it is notified even if `dismiss` throws.
        ivClose.setOnClickListener(v -> {
            JoinPoint joinPoint = Factory.makeJP(dismissCall, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        });

        tvAddCredit = findViewById(R.id.tv_add_credit);
        // A 12-radius shadow with zero offset draws an even glow around the text. `tvCredit` gets
        // the same treatment below.
        tvAddCredit.setShadowLayer(12, 0F, 0F, Color.parseColor("#16f8ff"));
        tvAddCredit.getPaint().setFakeBoldText(true);

        tvCredit = findViewById(R.id.tv_credit);
        tvCredit.setShadowLayer(12, 0F, 0F, Color.parseColor("#16f8ff"));
        tvCredit.getPaint().setFakeBoldText(true);

        llCredit = findViewById(R.id.ll_credit);
    }

    /**
     * Loads the medal animation for the current phase. Any exception is passed to ExceptionAspectJ
     * instead of propagating.
     */
    @SuppressLint("CheckResult")
    private void playGif() {
        ConfigEntity config;
        try {
            config = KDKTManager.getInstance().getConfigEntity();
            // Without a config nothing is loaded, and the medal keeps whatever the layout gave it.
            if (config == null) return;
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(playGifExceptionFirst, this, null, e));
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(playGifExceptionSecond, this, null, e));
            return;
        }
        try {
            String defResId = "";
            // Picks the repeat animation for the loop phase. Status 1 and 2 share the normal
            // repeat animation, and status 0 uses the down variant. Any other status keeps the
            // initial value.
            switch (mAnimationInfo.status) {
                case 1:
                    defResId = config.getRankRepeatAnim(mAnimationInfo.userLevel);
                    break;
                case 0:
                    defResId = config.getRankDownRepeatAnim(mAnimationInfo.userLevel);
                    break;
                case 2:
                    defResId = config.getRankRepeatAnim(mAnimationInfo.userLevel);
                    break;
            }
            // Phase 0 plays the transition from `preUserLevel` to `userLevel`; phase 1 plays the
            // repeat animation chosen above.
            String resId = gifIndex == 0 ? config.getRankAnim(mAnimationInfo.preUserLevel, mAnimationInfo.userLevel) : defResId;

            // A value of 1 plays the transition once. The -1 makes `onResourceReady` switch to
            // infinite looping instead of a fixed count.
            int loopCount = gifIndex == 0 ? 1 : -1;
            int placeHolder = getPlaceHolder();
            RequestBuilder<FrameSequence> builder = Glide.with(getContext()).as(FrameSequence.class).load(Uri.parse(resId)).error(placeHolder)
                    .listener(new RequestListener<FrameSequence>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model,
                                                    Target<FrameSequence> target,
                                                    boolean isFirstResource) {
                            // Returning false lets Glide go on and show the error drawable from
                            // `getPlaceHolder`.
                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "动画加载失败：" + e.toString());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(FrameSequence resource,
                                                       Object model,
                                                       Target<FrameSequence> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            if (loopCount > 0) {
                                resource.setLoopCount(loopCount);
                            } else {
                                resource.setLoopBehavior(FrameSequence.LOOP_INF);
                            }
                            // Starting the light effect here ties its delays to the moment the
                            // medal animation is ready, not to when `show` was called.
                            playLightAnime();
                            // When the sequence finishes, the loop phase begins by reloading into
                            // the same ImageView.
                            resource.setOnFinishedListener((onFrameSequenceFinished) -> {
                                gifIndex = 1;
                                playGif();
                            });
                            return false;
                        }
                    });
            // The placeholder is set only for the loop phase or a downgrade, so an upgrade or
            // keep-level first pass loads without one.
            if (gifIndex == 1 || mAnimationInfo.status == 0) {
                builder.placeholder(placeHolder);
            }
            builder.into(ivRankMedal);
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(playGifExceptionSecond, this, null, e));
        }
    }

    /**
     * Acts only in phase 0. Upgrade (2) waits 800 ms and keep (1) waits 100 ms; both then spin the
     * effect and fade it in over 400 ms. Downgrade (0) waits 1100 ms and fades out, over 300 ms,
     * the effect that `show` already made visible. The fade-out leaves visibility VISIBLE at alpha
     * 0.
     */
    private void playLightAnime() {
        if (mAnimationInfo == null) return;

        // 第一次播放
        if (gifIndex == 0) {
            // 升级
            if (mAnimationInfo.status == 2) {
                mHandler.postDelayed(() -> {
                    ivLightEffect.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_turn_around_slow));
                    ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(ivLightEffect, "alpha", 0.0F, 1.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(400);
                    set.play(dismissAnim);
                    set.start();
                    ivLightEffect.setVisibility(View.VISIBLE);
                }, 800);
            }
            // 保级
            else if (mAnimationInfo.status == 1) {
                mHandler.postDelayed(() -> {
                    ivLightEffect.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_turn_around_slow));
                    ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(ivLightEffect, "alpha", 0.0F, 1.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(400);
                    set.play(dismissAnim);
                    set.start();
                    ivLightEffect.setVisibility(View.VISIBLE);
                }, 100);
            }
            // 降级
            else if (mAnimationInfo.status == 0) {
                mHandler.postDelayed(() -> {
                    ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(ivLightEffect, "alpha", 1.0F, 0.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(300);
                    set.play(dismissAnim);
                    set.start();
                }, 1100);
            }
        }
    }

    /**
     * Returns at once on null. `playGif` runs before the dialog appears, so the medal load is
     * already under way when it is shown. Any exception is logged and swallowed, in which case the
     * dialog may not appear at all.
     */
    public void show(KDKTSelfRankWebView.RankAnimation animation) {
        if (animation == null) return;
        try {
            mAnimationInfo = animation;
            // A downgrade starts with the light effect already visible and spinning, so that
            // `playLightAnime` can fade it out later.
            if (mAnimationInfo.status == 0) {
                ivLightEffect.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_turn_around_slow));
                ivLightEffect.setVisibility(View.VISIBLE);
            }
            tvTop.setGradientText(mAnimationInfo.resultText);
            tvBottom.setGradientText(mAnimationInfo.encourageText);
            // A status outside 0..2 leaves `tvRankChange` with its layout text.
            switch (mAnimationInfo.status) {

                case 0:
                    tvRankChange.setText("降级" + mAnimationInfo.userLevelName);
                    break;
                case 1:
                    tvRankChange.setText("保级" + mAnimationInfo.userLevelName);
                    break;
                case 2:
                    tvRankChange.setText("升级至" + mAnimationInfo.userLevelName);
                    break;
            }
            playGif();

            // A credit of 0 or less hides the whole row, though the text is still set.
            llCredit.setVisibility(mAnimationInfo.credit<=0?View.GONE:View.VISIBLE);
            tvCredit.setText(String.valueOf(mAnimationInfo.credit));

            JoinPoint joinPoint = Factory.makeJP(showCall, this, this);
            // As with dismiss, the show hook runs in `finally` whether or not `show()` throws.
            try {
                show();
            } finally {
                DialogAspectJ.aspectOf().onShowDialog(joinPoint);
            }
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(showExceptionSecond, this, null, e));
            e.printStackTrace();
        }
    }

}

/*
 * A screen for choosing a learning partner. It shows a two-column partner grid on one side and a
 * panel on the other with the avatar, intro text and study button, and on construction it slides
 * both in and starts looping background music. A pick from the grid arrives in onSelected, which
 * stores the partner in KDKTPartnerSkinManager, shows a loading spinner and rebuilds the study
 * button from the partner's credit. refreshRes then plays the avatar GIFs and tags, and
 * updateSkinDownloadProgress drives the button while a skin downloads. The isEnoughCredit flag set
 * by resetStudyButton decides what a study click does. Exceptions in construction, music setup,
 * onPause and onResume are handed to ExceptionAspectJ and printed, not rethrown.
 */
package com.iflytek.elpmobile.pocketplayer.view.storyboard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.skin.SkinImp;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class KDKTPartnerSelectView extends FrameLayout implements View.OnClickListener, KDKTPartnerSelectionsView.PartnerSelectionListener {
    /**
     * Each static part describes one catch clause of this class, so ExceptionAspectJ can tell the
     * four handlers apart. All four are filled once by the static initializer.
     */
    private static JoinPoint.StaticPart constructorExceptionPoint;
    private static JoinPoint.StaticPart playBgmExceptionPoint;
    private static JoinPoint.StaticPart onPauseExceptionPoint;
    private static JoinPoint.StaticPart onResumeExceptionPoint;
    private KDKTPartnerSelectionsView partnerSelectView;
    private ImageView ivAvatar;
    private ImageView ivDirectLearning;
    private FrameLayout flPartner;
    private KDKTPartnerOperatButton btnStudy;
    private TextView tvPartnerIntro;
    private ImageView ivLoading;
    private AnimationSet animationSet;
    /**
     * Set on the first measure, so the margin adjustment in onMeasure runs at most once.
     */
    private boolean isResized = false;
    private MediaPlayer mediaPlayer;
    /**
     * 0 selects the first avatar GIF and 1 the second. The first GIF's end listener moves the
     * value to 1.
     */
    private int gifIndex = 0;
    /**
     * Set by resetStudyButton. When false, a study click sends message 205 instead of applying the
     * skin.
     */
    private boolean isEnoughCredit = true;
    private ImageView ivAvatarTag;
    private ImageView ivActorSubTag;

    static {
        // Runs at class initialization, before any constructor, so the static parts are set by the
        // time a catch block builds a join point.
        initJoinPoints();
    }

    public KDKTPartnerSelectView(Context context) {
        this(context, null);
    }

    public KDKTPartnerSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTPartnerSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.kdkt_zb_partner_select, this, true);
        // If any of the three steps throws, the steps after it are skipped and the error is only
        // reported, so the view is still created.
        try
        {
            initViews(view);
            // Must follow initViews, because it uses partnerSelectView and flPartner.
            initData();
            playBgm();
        }
        catch (final Exception ex)
        {
            final JoinPoint joinPoint = Factory.makeJP(constructorExceptionPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
    }

    private void initData() {
        // KDKTPartnerSelectionsView ignores an empty list, so with no partners the grid stays
        // empty.
        partnerSelectView.showPartners(KDKTPartnerSkinManager.getInstance().getPartnerList());
        partnerSelectView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_left_right_in));
        partnerSelectView.setVisibility(VISIBLE);
        flPartner.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_right_left_in));
        flPartner.setVisibility(VISIBLE);
    }

    private void initViews(View view) {
        ivAvatar = view.findViewById(R.id.iv_avatar);
        ivDirectLearning = view.findViewById(R.id.iv_direct_learning);
        ivDirectLearning.setOnClickListener(this);
        partnerSelectView = view.findViewById(R.id.partner_selection);
        flPartner = view.findViewById(R.id.fl_partner);
        btnStudy = view.findViewById(R.id.btn_study);
        btnStudy.setOnClickListener(this);
        tvPartnerIntro = view.findViewById(R.id.tv_partner_intro);
        partnerSelectView.setSelectionListener(this);
        ivAvatarTag = view.findViewById(R.id.iv_actor_tag);
        ivActorSubTag = view.findViewById(R.id.iv_actor_exchange_sub_tag);
        ivLoading = view.findViewById(R.id.iv_loading);
    }

    private void playBgm() {
        try
        {
            // MediaPlayer.create returns null when it fails. The next call then throws, the catch
            // below reports it, and mediaPlayer stays null, which onPause, onResume and detach all
            // check for.
            this.mediaPlayer = MediaPlayer.create(this.getContext(), R.raw.kdkt_zb_partner_select_bgm);
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                }
            });
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
                    // Returning false makes MediaPlayer also invoke the completion listener after
                    // an error, and that listener does nothing.
                    return false;
                }
            });
            // While looping, completion never fires in normal playback, so the music runs until it
            // is paused or the view is detached.
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.start();
        }
        catch (final Exception ex)
        {
            final JoinPoint joinPoint = Factory.makeJP(playBgmExceptionPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads one avatar GIF from the partner skin path into ivAvatar. When it ends, the listener
     * sets gifIndex to 1 and calls this method again, so after the first GIF finishes the second
     * one is loaded, and each later end reloads the second.
     */
    private void playGif() {
        final Rect rect = new Rect();
        // The bounds are passed to GifUtils with left and top at 0.
        rect.right = 418;
        rect.bottom = 886;
        int gifRes;
        if (this.gifIndex == 0) {
            gifRes = R.raw.kdkt_zb_partner_avatar_1;
        } else {
            gifRes = R.raw.kdkt_zb_partner_avatar_2;
        }
        int loopCount;
        if (this.gifIndex == 0) {
            loopCount = 1;
        } else {
            loopCount = -1;
        }
        // The same skin placeholder is passed for both drawable arguments of loadGif.
        final Drawable targetDrawable = SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).getTargetDrawable(R.drawable.kdkt_zb_partner_avatar_placeholder);
        GifUtils.loadGif(SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).getRawFilePath(gifRes, "gif"), loopCount, this.ivAvatar, rect, targetDrawable, targetDrawable, true, false, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                KDKTPartnerSelectView.this.gifIndex = 1;
                KDKTPartnerSelectView.this.playGif();
            }
        });
    }
    
    @Override
    public void onClick(final View view) {
        // Views are matched by id, not by reference.
        if (view.getId() == this.btnStudy.getId()) {
            final LeaningPartnerInfo currentPartner = KDKTPartnerSkinManager.getInstance().getCurrentPartner();
            if (currentPartner != null) {
                final int credit = Integer.parseInt(currentPartner.getCredit());
                // Uses the same tests as resetStudyButton: an owned or free partner records code
                // 1009, and a priced one the user can afford records 1008. Affordability needs
                // userCredit strictly greater than credit, so a userCredit of 100 against a credit
                // of 100 records nothing.
                if (currentPartner.isHave() || credit == 0) {
                    OperateRecordUtils.savePartnerInfo("1009", currentPartner);
                }
                else if (Integer.parseInt(currentPartner.getCredit()) > 0 && KDKTPartnerSkinManager.getInstance().userCredit > credit) {
                    OperateRecordUtils.savePartnerInfo("1008", currentPartner);
                }
            }
            // Uses the flag from the last resetStudyButton. When it is false the label is left
            // unchanged and nothing is applied.
            if (!this.isEnoughCredit) {
                UiMessageUtils.getInstance().send(205);
                return;
            }
            // The label changes even when no partner is current, but applySkin runs only for a
            // non-null partner.
            this.btnStudy.setText("应用中...", false);
            if (currentPartner != null) {
                KDKTPartnerSkinManager.getInstance().applySkin(currentPartner);
            }
        }
        else if (view.getId() == this.ivDirectLearning.getId()) {
            // Skipping selection records 1011 and sends the same message 205 that the
            // not-enough-credit path sends.
            OperateRecordUtils.savePartnerInfo("1011");
            UiMessageUtils.getInstance().send(205);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a playing player is stopped. The player is then released whether playing or paused.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        // Clearing the field makes a later onPause or onResume skip the released player.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        // Runs only once, because the left margin of partnerSelectView is added to its own value
        // and would grow on every measure.
        if (this.isResized) {
            return;
        }
        // Set before the ratio check, so if the first measure is too narrow, later wider measures
        // never adjust the margins.
        this.isResized = true;
        // Half the width left over beside a 16:9 area of the measured height. For example, at
        // 2400x1080 the area is 1080*16/9 = 1920, so the offset is (2400 - 1920) / 2 = 240.
        final int horizontalOffset = (measuredWidth - (int)(measuredHeight * 16 / 9.0f)) / 2;
        // This is integer division, so only a width at least twice the height continues. For
        // example, 1920/1080 = 1 returns here, while 2400/1080 = 2 goes on.
        if (measuredWidth / measuredHeight <= 1) {
            return;
        }
        if (this.flPartner != null) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.flPartner.getLayoutParams();
            // The right margin is replaced by the offset, not added to it.
            layoutParams.rightMargin = horizontalOffset;
            this.flPartner.setLayoutParams(layoutParams);
        }
        if (this.partnerSelectView != null) {
            final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)this.partnerSelectView.getLayoutParams();
            // The left margin grows by the offset minus px70, pulling the grid slightly back
            // toward the edge.
            layoutParams2.leftMargin = layoutParams2.leftMargin + horizontalOffset - (int)this.getContext().getResources().getDimension(R.dimen.px70);
            this.partnerSelectView.setLayoutParams(layoutParams2);
        }
    }
    
    public void onPause() {
        try
        {
            if (this.mediaPlayer != null) {
                // A pause in a state MediaPlayer rejects throws IllegalStateException, which the
                // catch reports.
                this.mediaPlayer.pause();
            }
        }
        catch (final Exception ex)
        {
            final JoinPoint joinPoint = Factory.makeJP(onPauseExceptionPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
    }
    
    public void onResume() {
        try
        {
            if (this.mediaPlayer != null) {
                // start resumes a paused player from its current position. The player is also
                // started without a prior pause.
                this.mediaPlayer.start();
            }
        }
        catch (final Exception ex)
        {
            final JoinPoint joinPoint = Factory.makeJP(onResumeExceptionPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onSelected(final LeaningPartnerInfo currentPartner) {
        if (currentPartner == null) {
            return;
        }
        OperateRecordUtils.savePartnerInfo("1010", currentPartner);
        KDKTPartnerSkinManager.getInstance().setCurrentPartner(currentPartner);
        // The partner is recorded with code 1010 before this refresh.
        KDKTPartnerSkinManager.getInstance().refreshPartner();
        EffectSoundPlayerUtils.stopSoundPlay();
        this.tvPartnerIntro.setText(currentPartner.getSkinIntroduce());
        this.resetStudyButton();
        this.ivLoading.setVisibility(VISIBLE);
        this.ivLoading.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.kdkt_zb_turn_around));
    }
    
    /**
     * Redraws the grid from the manager's list, for example after a partner's owned state changes.
     */
    public void refreshList() {
        if (this.partnerSelectView != null) {
            this.partnerSelectView.showPartners(KDKTPartnerSkinManager.getInstance().getPartnerList());
        }
    }
    
    public void refreshRes() {
        // Resetting to 0 replays the sequence from the first GIF, which plays before the second
        // one is loaded.
        this.gifIndex = 0;
        this.playGif();
        this.ivLoading.clearAnimation();
        this.ivLoading.setVisibility(GONE);
        this.ivAvatarTag.setVisibility(VISIBLE);
        // The tag images come from the partner skin path, so they match the newly selected
        // partner.
        SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).setImageViewSrc(this.ivAvatarTag, R.drawable.kdkt_zb_partner_name_tag);
        this.ivActorSubTag.setVisibility(VISIBLE);
        SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).setImageViewSrc(this.ivActorSubTag, R.drawable.kdkt_zb_partner_sub_tag_horiental);
        EffectSoundPlayerUtils.playPartnerAudio(R.raw.kdkt_zb_partner_intro);
    }
    
    /**
     * Rebuilds the study button for the current partner. An owned or free partner gets a plain
     * label and the flag true. A priced one gets its credit label with the diamond when userCredit
     * exceeds the price (for example, credit 30 and userCredit 50), or a plain label and the flag
     * false when it does not (userCredit 30). A negative credit on an unowned partner matches no
     * branch, leaving the label and flag as they were.
     */
    public void resetStudyButton() {
        final LeaningPartnerInfo currentPartner = KDKTPartnerSkinManager.getInstance().getCurrentPartner();
        if (currentPartner == null) {
            return;
        }
        final int credit = Integer.parseInt(currentPartner.getCredit());
        if (currentPartner.isHave() || credit == 0) {
            this.isEnoughCredit = true;
            this.btnStudy.setText("和同学一起学习", false);
        }
        else if (Integer.parseInt(currentPartner.getCredit()) > 0) {
            if (KDKTPartnerSkinManager.getInstance().userCredit > credit) {
                this.isEnoughCredit = true;
                this.btnStudy.setText(currentPartner.getCredit() + "能量兑换使用", true);
            }
            else {
                this.isEnoughCredit = false;
                this.btnStudy.setText("去学习赚能量", false);
            }
        }
        // Undoes what updateSkinDownloadProgress does: it re-enables the button and empties the
        // fill.
        this.btnStudy.setEnabled(true);
        this.btnStudy.setProgress(0);
        this.ivAvatarTag.setVisibility(GONE);
        this.ivActorSubTag.setVisibility(GONE);
        // Restores the image that updateSkinDownloadProgress swaps for the waiting one.
        this.ivDirectLearning.setImageResource(R.drawable.kdkt_zb_direct_learning);
    }
    
    public void updatePartnerSkinDownloadProgress(int progress) {
        // Replaces the avatar with the default image, whatever the progress value.
        this.ivAvatar.setImageResource(R.drawable.kdkt_zb_story_board_avatar_default);
    }
    
    public void updateSkinDownloadProgress(final int progress) {
        if (this.btnStudy == null) {
            return;
        }
        // The label shows the percent, and setProgress widens the fill by the same amount.
        this.btnStudy.setText("下载中" + progress + "%", false);
        this.btnStudy.setProgress(progress);
        // Disabled during download, so taps are not handled until resetStudyButton enables it
        // again.
        if (this.btnStudy.isEnabled()) {
            this.btnStudy.setEnabled(false);
        }
        final LeaningPartnerInfo currentPartner = KDKTPartnerSkinManager.getInstance().getCurrentPartner();
        // The partner is marked as owned on the first progress call only, because isHave is true
        // afterwards. The grid is redrawn then, and the next resetStudyButton takes the owned
        // branch.
        if (currentPartner != null && !currentPartner.isHave()) {
            currentPartner.setHave(true);
            this.refreshList();
        }
        this.ivDirectLearning.setImageResource(R.drawable.kdkt_zb_direct_learning_wait);
    }
    
    /**
     * Builds the four static parts. Each names a catch of java.lang.Exception in this class, and
     * each is used by Factory.makeJP in its own catch block.
     */
    private static void initJoinPoints() {
        final Factory factory = new Factory("KDKTPartnerSelectView.java", KDKTPartnerSelectView.class);
        constructorExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.storyboard.KDKTPartnerSelectView", "java.lang.Exception", "e"), 78);
        playBgmExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.storyboard.KDKTPartnerSelectView", "java.lang.Exception", "e"), 211);
        onPauseExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.storyboard.KDKTPartnerSelectView", "java.lang.Exception", "e"), 298);
        onResumeExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.storyboard.KDKTPartnerSelectView", "java.lang.Exception", "e"), 308);
    }
}

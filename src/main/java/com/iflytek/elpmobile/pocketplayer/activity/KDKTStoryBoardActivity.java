/*
 * Plays a scripted guide as a series of acts supplied by ActHelper, and is started through launch
 * with request code STORY_BOARD_PLAY_GUIDE. After the window first gets focus, startAct shows the
 * buttons listed in the current act's modules. Unless a partner-selection module stops it,
 * startAct then puts the act's first actor on stage: avatar, voice, spoken line, tags and intro.
 * The next and change-partner buttons run nextAct, which clears the stage with a slide-out
 * animation, advances the helper and starts the following act; when no act remains, the activity
 * finishes. Delayed reveals share mStageToken so clearStage can cancel them together, and sound is
 * stopped when the stage clears, on skip, on pause and on destroy.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.storyboard.Act;
import com.iflytek.elpmobile.pocketplayer.model.storyboard.ActHelper;
import com.iflytek.elpmobile.pocketplayer.model.storyboard.Actor;
import com.iflytek.elpmobile.pocketplayer.model.storyboard.FunctionModule;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.skin.SkinImp;
import com.iflytek.elpmobile.pocketplayer.util.EffectSoundPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLeaveClassDialog;
import com.iflytek.elpmobile.pocketplayer.view.storyboard.KDKTPartnerSelectView;

import java.util.List;

public class KDKTStoryBoardActivity extends KDKTAppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult in launch, so the caller can recognise this
     * activity's result.
     */
    public static final int STORY_BOARD_PLAY_GUIDE = 11001;
    private CommonPresenter mCommonPresenter;
    /**
     * Makes onWindowFocusChanged start the first act only once; later focus gains, such as after
     * the leave dialog closes, leave the running act alone.
     */
    private boolean isFirstFocus = true;
    private ActHelper mActHelper;
    private ImageView ivBg;
    private ImageView ivAvatar;
    private ImageView ivActorTag;
    private TextView tvLines;
    private TextView tvPartnerIntro;
    private Animation mLeftSlideInAnim;
    private Animation mLeftSlideOutAnim;
    private Animation mRightSlideInAnim;
    private Animation mRightSlideOutAnim;
    private ImageView ivLeaveClass;
    private ImageView ivNext;
    private ImageView ivSkip;
    private LinearLayout flLearningContainer;
    private TextView tvStartLearning;
    private FrameLayout flFullAvatar;
    private ImageView ivFullAvatar;
    private ImageView ivActorSubTag;
    private FrameLayout flChangePartner;
    private ImageView ivChangePartnerTag;
    private TextView tvChangePartner;
    private FrameLayout flPartnerSelect;
    private KDKTPartnerSelectView mPartnerSelect;
    /**
     * Token attached to every reveal posted with postAtTime, so clearStage can drop all pending
     * reveals at once through removeCallbacksAndMessages without touching other handler work.
     */
    private final Object mStageToken = new Object();

    public static void launch(Activity act) {
        // Errors from starting the activity are printed and swallowed, so a failed launch leaves
        // the calling activity running.
        try {
            Intent intent = new Intent(act, KDKTStoryBoardActivity.class);
            act.startActivityForResult(intent, STORY_BOARD_PLAY_GUIDE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_kdktstory_board;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
        initAnimation();
    }

    @Override
    public void initData() {
        mCommonPresenter = new CommonPresenter();
        // The acts are built here, so mActHelper is null until initData has run; startAct,
        // refreshRes and the show methods return early in that case.
        initActs();
        KDKTPartnerSkinManager.getInstance().refreshPartner();
    }

    @Override
    public void promptClick() {

    }

    @Override
    public void onClick(View v) {
        // The next button and the change-partner box both advance to the following act; they
        // differ only in the record code saved first.
        if (v.getId() == ivNext.getId()) {
            OperateRecordUtils.savePartnerInfo("1004");
            nextAct();
        } else if (v.getId() == flChangePartner.getId()) {
            OperateRecordUtils.savePartnerInfo("1006");
            nextAct();
        } else if (v.getId() == ivSkip.getId()) {
            EffectSoundPlayerUtils.stopSoundPlay();
            OperateRecordUtils.savePartnerInfo("1003");
            finish();
        } else if (v.getId() == tvStartLearning.getId()) {
            OperateRecordUtils.savePartnerInfo("1007");
            EffectSoundPlayerUtils.stopSoundPlay();
            finish();
        } else if (v.getId() == ivLeaveClass.getId()) {
            leaveClass();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the same confirm dialog as the leave button instead of closing the screen
        // directly.
        leaveClass();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage msg) {
        // Only the message ids below are handled; any other id falls through the switch and is
        // ignored.
        switch (msg.getId()) {
            // Stops sound, asks the presenter for the user's credit if it exists, then finishes.
            case 205:
                EffectSoundPlayerUtils.stopSoundPlay();
                if (mCommonPresenter != null) {
                    mCommonPresenter.getUserCredit();
                }
                finish();
                break;
            // Reloads the current full avatar and the partner selector's resources.
            case 203:
                refreshRes();
                break;
            case 207:
                // The progress value is forwarded only when the payload is an Integer and the
                // selector view has been created; otherwise the message is dropped.
                if (msg.getObject() instanceof Integer) {
                    if (mPartnerSelect != null) {
                        mPartnerSelect.updatePartnerSkinDownloadProgress((Integer) msg.getObject());
                    }
                }
                break;
            case 208:
                if (mPartnerSelect != null) {
                    mPartnerSelect.resetStudyButton();
                }
                break;
            case 204:
                if (msg.getObject() instanceof Integer) {
                    if (mPartnerSelect != null) {
                        mPartnerSelect.updateSkinDownloadProgress((Integer) msg.getObject());
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EffectSoundPlayerUtils.stopSoundPlay();
        // The selector exists only after a CHANGE_PARTNER module has been shown, hence the null
        // checks here and in onResume.
        if (mPartnerSelect != null) {
            mPartnerSelect.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPartnerSelect != null) {
            mPartnerSelect.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EffectSoundPlayerUtils.stopSoundPlay();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false;
            // The first act starts 500 ms after the first focus; this post carries no stage token,
            // so clearStage does not cancel it.
            mHandler.postDelayed(this::startAct, 500);
        }
    }

    private void initViews() {
        // If any lookup fails, the exception is only printed and every lookup and listener binding
        // after it is skipped.
        try {
            FullScreenUtils.showFullScreen(getWindow());
            ivBg = findViewById(R.id.iv_bg);
            ViewUtils.setImageViewSrc(ivBg, R.drawable.kdkt_zb_story_board_bg);
            ivAvatar = findViewById(R.id.iv_avatar);
            ivActorTag = findViewById(R.id.iv_actor_tag);
            tvLines = findViewById(R.id.tv_lines);
            tvLines.getPaint().setFakeBoldText(true);
            tvPartnerIntro = findViewById(R.id.tv_partner_intro);
            tvPartnerIntro.getPaint().setFakeBoldText(true);
            ViewUtils.setViewBackground(tvPartnerIntro, R.drawable.kdkt_zb_bg_charactor_introduce);

            ivLeaveClass = findViewById(R.id.iv_leave_class);
            ivNext = findViewById(R.id.iv_next);
            ivSkip = findViewById(R.id.iv_skip);
            ivLeaveClass.setOnClickListener(this);
            ivNext.setOnClickListener(this);
            ivSkip.setOnClickListener(this);
            flLearningContainer = findViewById(R.id.fl_learning_container);
            tvStartLearning = findViewById(R.id.tv_start_learning);
            tvStartLearning.getPaint().setFakeBoldText(true);
            tvStartLearning.setOnClickListener(this);

            ivActorSubTag = findViewById(R.id.iv_actor_sub_tag);

            flFullAvatar = findViewById(R.id.fl_full_avatar);
            ivFullAvatar = findViewById(R.id.iv_full_avatar);

            ivChangePartnerTag = findViewById(R.id.iv_change_partner_tag);
            flChangePartner = findViewById(R.id.fl_change_partner);
            flChangePartner.setOnClickListener(this);
            flPartnerSelect = findViewById(R.id.fl_partner_select);
            // Runs before tvChangePartner is looked up because it needs only ivChangePartnerTag,
            // found just above.
            loadSelectPartnerTag();
            tvChangePartner = findViewById(R.id.tv_change_partner);
            tvChangePartner.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimation() {
        // The four slide animations are loaded once and shared by every act: showAvatar uses the
        // in variants and clearStage the out variants.
        mLeftSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.kdkt_zb_left_right_in);
        mLeftSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.kdkt_zb_left_right_out);
        mRightSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.kdkt_zb_right_left_in);
        mRightSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.kdkt_zb_right_left_out);
    }

    private void initActs() {
        mActHelper = new ActHelper();
        mActHelper.initActs();
    }

    private void startAct() {
        // Finishes the activity when the helper has no current act left, and does nothing when the
        // act has no modules, in which case no record code is saved either.
        if (mActHelper == null) {
            return;
        }
        Act act = mActHelper.getCurrentAct();
        if (act == null) {
            finish();
            return;
        }
        if (mActHelper.isModuleEmpty()) {
            return;
        }
        // Buttons are shown before the actor, and the result decides whether the actor appears at
        // all.
        boolean isNext = loadFunctionModule();
        if (act != null) {
            if (!TextUtils.isEmpty(act.logRecordCode)) {
                OperateRecordUtils.savePartnerInfo(act.logRecordCode);
            }
        }
        if (isNext) {
            actorOnStage();
        }
    }

    // Returns false when the actor should not be put on stage for this act.
    private boolean loadFunctionModule() {
        // Also returns false on an empty module list, though startAct has already stopped in that
        // case.
        if (mActHelper == null || mActHelper.isModuleEmpty()) {
            return false;
        }
        List<FunctionModule> modules = mActHelper.getCurrentAct().modules;
        // Modules are applied in list order and are only ever made VISIBLE here; clearStage is
        // what hides them again between acts.
        for (FunctionModule module : modules) {
            if (module == FunctionModule.BTN_NEXT_ACT) {
                ivNext.setVisibility(View.VISIBLE);
            } else if (module == FunctionModule.BTN_START_LEARNING) {
                flLearningContainer.setVisibility(View.VISIBLE);
                tvStartLearning.setVisibility(View.VISIBLE);
            } else if (module == FunctionModule.BTN_CHANGE_PARTNER) {
                flLearningContainer.setVisibility(View.VISIBLE);
                flChangePartner.setVisibility(View.VISIBLE);
            } else if (module == FunctionModule.BTN_SKIP) {
                ivSkip.setVisibility(View.VISIBLE);
            } else if (module == FunctionModule.BTN_LEAVE) {
                ivLeaveClass.setVisibility(View.VISIBLE);
            } else if (module == FunctionModule.CHANGE_PARTNER) {
                // The selector view is created once and reused by later acts that show it;
                // returning here skips any modules listed after CHANGE_PARTNER and keeps the actor
                // off stage.
                flPartnerSelect.setVisibility(View.VISIBLE);
                if (mPartnerSelect == null) {
                    mPartnerSelect = new KDKTPartnerSelectView(this);
                    flPartnerSelect.removeAllViews();
                    flPartnerSelect.addView(mPartnerSelect);
                }
                return false;
            }
        }
        return true;
    }

    private void actorOnStage() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        // The steps run in this order inside one try, so an exception in an earlier step, such as
        // an empty lines list, skips every step after it.
        try {
            showAvatar();
            actorSpeak();
            showLines();
            showMainTag();
            showSubTag();
            showIntro();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAvatar() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        // Only the first actor of the act is shown. The slide-in animation follows its alignment,
        // and any gravity other than LEFT or RIGHT gets no animation.
        Actor actor = mActHelper.getCurrentAct().actors.get(0);
        Animation anim = null;
        switch (actor.align) {
            case Gravity.LEFT:
                anim = mLeftSlideInAnim;
                break;
            case Gravity.RIGHT:
                anim = mRightSlideInAnim;
                break;
            default:
                break;
        }
        // An actor with neither a local avatar nor an avatar URL falls back to the full avatar
        // frame when one is set, without animation, and the positioned avatar stays hidden.
        if (actor.avatarPath == 0 && TextUtils.isEmpty(actor.avatarUrl)) {
            if (actor.fullAvatarPath != 0) {
                flFullAvatar.setVisibility(View.VISIBLE);
                ivFullAvatar.setVisibility(View.VISIBLE);
                KDKTPartnerSkinManager.getInstance().loadGif(
                        actor.fullAvatarPath,
                        -1,
                        ivFullAvatar,
                        R.drawable.kdkt_zb_story_board_avatar_default,
                        actor.actorPos
                );
            }
            return;
        }
        // The avatar takes its size from actorPos and its left and right edges as margins, pinned
        // to the bottom on the actor's side. For example, Rect(40, 0, 400, 600) with LEFT gives a
        // 360 by 600 view with leftMargin 40 and rightMargin 400.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivAvatar.getLayoutParams();
        lp.width = actor.actorPos.width();
        lp.height = actor.actorPos.height();
        lp.leftMargin = actor.actorPos.left;
        lp.rightMargin = actor.actorPos.right;
        lp.gravity = Gravity.BOTTOM | actor.align;
        ivAvatar.setLayoutParams(lp);
        ivAvatar.setVisibility(View.VISIBLE);
        // When both a local avatar and a URL are set, both loads target the same view, and the
        // online one is requested second.
        if (actor.avatarPath != 0) {
            KDKTPartnerSkinManager
                    .getInstance()
                    .loadGif(actor.avatarPath, -1, ivAvatar, actor.avatarPlaceHolder, actor.actorPos);
        }
        if (!TextUtils.isEmpty(actor.avatarUrl)) {
            KDKTPartnerSkinManager
                    .getInstance()
                    .loadGifOnline(actor.avatarUrl, -1, ivAvatar, actor.avatarPlaceHolder, actor.actorPos);
        }
        if (anim != null) {
            ivAvatar.startAnimation(anim);
        }
    }

    private void actorSpeak() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        // Voice comes from the first line, preferring the bundled voice over its URL; when lines
        // are disabled, the intro voice plays instead unless the intro is disabled too.
        List<Actor> actors = mActHelper.getCurrentAct().actors;
        Actor actor = actors.get(0);
        if (!mActHelper.isActorLinesDisable()) {
            if (actor.lines.get(0).voice != 0) {
                EffectSoundPlayerUtils.playPartnerAudio(actor.lines.get(0).voice);
            } else if (!TextUtils.isEmpty(actor.lines.get(0).voiceUrl)) {
                EffectSoundPlayerUtils.playOnline(actor.lines.get(0).voiceUrl);
            }
        } else if (!mActHelper.isActorIntroDisable()) {
            EffectSoundPlayerUtils.playPartnerAudio(actor.introVoice);
        }
    }

    /**
     * Reloads only the full avatar, not ivAvatar, and passes the refresh on to the partner
     * selector if one exists.
     */
    private void refreshRes() {
        if (mActHelper == null) {
            return;
        }
        Act act = mActHelper.getCurrentAct();
        List<Actor> actors = act.actors;
        if (actors != null && !actors.isEmpty() && act.actors.get(0).fullAvatarPath != 0) {
            flFullAvatar.setVisibility(View.VISIBLE);
            ivFullAvatar.setVisibility(View.VISIBLE);
            KDKTPartnerSkinManager.getInstance().loadGif(
                    act.actors.get(0).fullAvatarPath,
                    -1,
                    ivFullAvatar,
                    R.drawable.kdkt_zb_story_board_avatar_default,
                    act.actors.get(0).actorPos
            );
        }
        if (mPartnerSelect != null) {
            mPartnerSelect.refreshRes();
        }
    }

    private void showIntro() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        Actor actor = mActHelper.getCurrentAct().actors.get(0);
        // The intro box is always placed bottom-left, using only the left and bottom of
        // partnerIntroPos.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvPartnerIntro.getLayoutParams();
        lp.leftMargin = actor.partnerIntroPos.left;
        lp.bottomMargin = actor.partnerIntroPos.bottom;
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        tvPartnerIntro.setLayoutParams(lp);
        tvPartnerIntro.setText(actor.partnerIntro);
        // Text and position are set now, but the view appears 300 ms later; the token lets
        // clearStage cancel the reveal if the act ends first.
        mHandler.postAtTime(() -> tvPartnerIntro.setVisibility(View.VISIBLE), mStageToken, SystemClock.uptimeMillis() + 300);
    }

    private void showLines() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        Actor actor = mActHelper.getCurrentAct().actors.get(0);
        // When lines are disabled, the speech box stays hidden and keeps the empty text that
        // clearStage left in it.
        if (mActHelper.isActorLinesDisable()) {
            return;
        }
        // Only the margins come from lineBgPos; width and height are left as the layout params
        // already hold them, anchored to the bottom on the actor's side.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvLines.getLayoutParams();
        lp.leftMargin = actor.lineBgPos.left;
        lp.rightMargin = actor.lineBgPos.right;
        lp.bottomMargin = actor.lineBgPos.bottom;
        lp.gravity = Gravity.BOTTOM | actor.align;
        tvLines.setLayoutParams(lp);
        tvLines.setText(actor.lines.get(0).text);
        mHandler.postAtTime(() -> tvLines.setVisibility(View.VISIBLE), mStageToken, SystemClock.uptimeMillis() + 300);
    }

    private void showMainTag() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        Actor actor = mActHelper.getCurrentAct().actors.get(0);
        // The bundled tag drawable and the tag URL may both be set; the Glide load is requested
        // after the bundled image is set and targets the same view.
        if (actor.actorTag != 0) {
            ivActorTag.setImageDrawable(SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).getTargetDrawable(actor.actorTag));
        }
        if (!TextUtils.isEmpty(actor.actorTagUrl)) {
            Glide.with(this)
                    .load(Uri.parse(actor.actorTagUrl))
                    .into(ivActorTag);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivActorTag.getLayoutParams();
        // Only the margin on the actor's side is set, so the opposite margin keeps whatever value
        // the shared layout params already held.
        if (actor.align == Gravity.LEFT) {
            lp.leftMargin = actor.actorTagPos.left;
        } else {
            lp.rightMargin = actor.actorTagPos.right;
        }
        lp.bottomMargin = actor.actorTagPos.bottom;
        lp.gravity = Gravity.BOTTOM | actor.align;
        ivActorTag.setLayoutParams(lp);
        mHandler.postAtTime(() -> ivActorTag.setVisibility(View.VISIBLE), mStageToken, SystemClock.uptimeMillis() + 300);
    }

    private void showSubTag() {
        if (mActHelper == null || mActHelper.isActorDisable()) {
            return;
        }
        Actor actor = mActHelper.getCurrentAct().actors.get(0);
        // An actor without a sub-tag leaves the view hidden, and no reveal is posted.
        if (actor.actorSubTag == 0) {
            return;
        }
        ivActorSubTag.setImageDrawable(SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).getTargetDrawable(actor.actorSubTag));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivActorSubTag.getLayoutParams();
        if (actor.align == Gravity.LEFT) {
            lp.leftMargin = actor.actorSubTagPos.left;
        } else {
            lp.rightMargin = actor.actorSubTagPos.right;
        }
        lp.bottomMargin = actor.actorSubTagPos.bottom;
        lp.gravity = Gravity.BOTTOM | actor.align;
        ivActorSubTag.setLayoutParams(lp);
        mHandler.postAtTime(() -> ivActorSubTag.setVisibility(View.VISIBLE), mStageToken, SystemClock.uptimeMillis() + 300);
    }

    private void nextAct() {
        // The next button stays disabled until startAct returns, so it cannot trigger a second
        // advance while the stage is clearing.
        ivNext.setEnabled(false);
        // The helper advances only after the stage is cleared, so clearStage still reads the
        // outgoing act's alignment to choose its slide-out.
        clearStage(() -> {
            mActHelper.nextAct();
            startAct();
            ivNext.setEnabled(true);
        });
    }

    private void clearStage(StoryBoardListener listener) {
        // Cancels reveals still pending from the outgoing act so they cannot show old views after
        // the stage is cleared.
        mHandler.removeCallbacksAndMessages(mStageToken);
        boolean animating = false;
        ivLeaveClass.setVisibility(View.GONE);
        ivNext.setVisibility(View.GONE);
        ivSkip.setVisibility(View.GONE);
        tvPartnerIntro.setVisibility(View.GONE);
        flPartnerSelect.setVisibility(View.GONE);
        flLearningContainer.setVisibility(View.GONE);
        tvStartLearning.setVisibility(View.GONE);
        flChangePartner.setVisibility(View.GONE);
        if (mActHelper != null && !mActHelper.isActorDisable()) {
            int align = mActHelper.getCurrentAct().actors.get(0).align;
            // For alignments other than LEFT or RIGHT, the slide-out falls back to the left
            // animation, whereas the slide-in is skipped in that case.
            Animation anim = mLeftSlideOutAnim;
            switch (align) {
                case Gravity.LEFT:
                    anim = mLeftSlideOutAnim;
                    break;
                case Gravity.RIGHT:
                    anim = mRightSlideOutAnim;
                    break;
                default:
                    break;
            }
            // The listener removes itself once it fires, because the Animation objects are shared
            // and reused by later acts.
            anim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onClearStageComplete();
                    }
                    animation.setAnimationListener(null);
                }
            });
            // Only avatars that are still visible are animated out. Their visibility is set to
            // GONE right after the animation starts, and completion is reported from the
            // animation's end.
            if (ivAvatar.getVisibility() == View.VISIBLE) {
                ivAvatar.startAnimation(anim);
                ivAvatar.setVisibility(View.GONE);
                animating = true;
            }
            if (flFullAvatar.getVisibility() == View.VISIBLE) {
                flFullAvatar.startAnimation(anim);
                flFullAvatar.setVisibility(View.GONE);
                animating = true;
            }
        }
        ivActorTag.setVisibility(View.GONE);
        ivActorSubTag.setVisibility(View.GONE);
        tvLines.setVisibility(View.GONE);
        tvLines.setText("");
        EffectSoundPlayerUtils.stopSoundPlay();
        // With nothing to animate, such as when the actor is disabled or no avatar was shown,
        // completion is reported at once on the calling thread.
        if (!animating && listener != null) {
            listener.onClearStageComplete();
        }
    }

    private void loadSelectPartnerTag() {
        PartnerGuideConfigInfo info = KDKTManager.getInstance().getPartnerGuideConfigInfo();
        // Without config info, the change-partner tag keeps the image it has from the layout.
        if (info == null) {
            return;
        }
        Glide.with(this)
                .load(Uri.parse(info.getSwitchPartnerImage()))
                .into(ivChangePartnerTag);
    }

    private void leaveClass() {
        String title = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_title);
        String desc = SkinUtils.getTargetString(R.string.kdkt_zb_ai_leave_room_dialog_desc);
        // A non-empty custom text from KDKTManager replaces the default dialog description; the
        // title always comes from the skin strings.
        String customDesc = KDKTManager.getInstance().inspirationalCopy;

        if(!TextUtils.isEmpty(customDesc)){
            desc = customDesc;
        }

        int progressColor = SkinUtils.getTargetColor(R.color.kdkt_zb_leave_room_progress_color);
        KDKTLeaveClassDialog dialog = KDKTLeaveClassDialog.show(
                getSupportFragmentManager(),
                title,
                desc,
                progressColor,
                ClassType.REPOSITORY.type,
                KDKTManager.getInstance().isExpGuidance()
        );
        dialog.setOnLeaveClassListener(new KDKTLeaveClassDialog.OnLeaveClassListener() {
            @Override
            public void holdClass() {
            }

            @Override
            public void leaveClass() {
                // Sends message 206 through UiMessageUtils, then finishes this activity.
                UiMessageUtils.getInstance().send(206);
                finish();
            }
        });
    }

    /**
     * Callback that clearStage fires once the stage is empty, either when the slide-out ends or
     * immediately when nothing animates.
     */
    public interface StoryBoardListener {
        void onClearStageComplete();
    }
}

/*
 * Builds the ordered list of storyboard acts and tracks which one is on screen. initActs must run
 * first: it appends up to four acts in a fixed order, where the first-run guide and the teacher
 * guide are added only when their conditions hold, and then points currentAct at the first act in
 * the list. nextAct walks forward through that list. The is*Empty and is*Disable queries inspect
 * only currentAct and its first actor, so the display code can decide which panels to show.
 */
package com.iflytek.elpmobile.pocketplayer.model.storyboard;

import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;
import com.iflytek.elpmobile.pocketplayer.skin.SkinImp;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ActHelper {

    /**
     * Acts in play order; filled only by the init methods, each of which appends at most one act.
     */
    private List<Act> mActs = new ArrayList<>();

    private Act currentAct;

    public Act getCurrentAct() {
        return currentAct;
    }

    /**
     * 编排动画流程
     */
    public void initActs() {
        // Any exception is printed and swallowed; if it is thrown before the assignment below,
        // currentAct stays null, and every query below then reports empty or disabled.
        try {
            initActGuide(); //首次引导
            initActTeacherGuide(); //老师引导
            initActPartnerIntro(); //同桌介绍
            initActPartnerSelect();//同桌选择

            // The partner-intro and partner-select acts are always added, so the list is non-empty
            // here unless an earlier step threw.
            currentAct = mActs.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次进入时的引导，只显示一次
     */
    private Act initActGuide() {
        // The first-run guide is tracked by a separate preference key for AI-record classes, so
        // each class type shows it once on its own.
        String spKey;
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            spKey = "KEY_SHOW_GUIDE_AIRECORD";
        } else {
            spKey = "KEY_SHOW_GUIDE";
        }
        // The flag defaults to true, so the guide is built only when the key has never been
        // written.
        if (!PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).getBoolean(spKey, true)) {
            return null;
        }
        // The flag is written as false before the act is built, and commit() writes synchronously.
        // The guide is therefore never shown again, even if building it fails.
        PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putBoolean(spKey, false).commit();
        Act act = new Act();
        act.modules.add(FunctionModule.BTN_NEXT_ACT);

        Actor actor = new Actor();
        actor.align = 3;
        actor.avatarPath = R.raw.kdkt_zb_guide_partner_avatar;
        // Double-brace initialisation: an anonymous ActorLine subclass whose initializer block
        // sets the text and the bundled voice resource.
        actor.lines.add(new ActorLine() {
            {
                text = "你好同桌~以后咱们一起学习不走神~ 一起学知识，一起答题，一起进步!";
                voice = R.raw.kdkt_zb_partner_guide_voice;
            }
        });
        Rect actorPos = new Rect();
        actorPos.left = getDimen(R.dimen.px46);
        actorPos.bottom = getDimen(R.dimen.px461);
        // Only left, bottom and right are set; top stays 0.
        actorPos.right = actorPos.left + getDimen(R.dimen.px260);
        actor.actorPos = actorPos;

        Rect lineBg = new Rect();
        lineBg.left = getDimen(R.dimen.px168);
        lineBg.bottom = getDimen(R.dimen.px58);
        actor.lineBgPos = lineBg;
        act.actors.add(actor);
        act.logRecordCode = "1001";
        mActs.add(act);
        return act;
    }

    /**
     * 老师引导
     */
    private Act initActTeacherGuide() {
        // Without a teacher guide config the act is skipped entirely.
        final PartnerGuideConfigInfo configInfo = KDKTManager.getInstance().getPartnerGuideConfigInfo();
        if (configInfo == null) {
            return null;
        }
        // For repository classes the current model code must be in the self-learn list; for
        // AI-record classes the resource id must be in the plan-learn list. Any other class type
        // skips both checks and always gets this act when a config exists.
        if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().repositoryParams == null || CollectionUtils.isEmpty(configInfo.getSelfLearnList()) ||
                    !configInfo.getSelfLearnList().contains(KDKTManager.getInstance().repositoryParams.modelCode)) {
                return null;
            }
        } else if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            if (KDKTManager.getInstance().aiRecord == null || CollectionUtils.isEmpty(configInfo.getPlanLearnList()) ||
                    !configInfo.getPlanLearnList().contains(KDKTManager.getInstance().aiRecord.resourceId)) {
                return null;
            }
        }
        Act act = new Act();
        act.modules.add(FunctionModule.BTN_NEXT_ACT);
        act.modules.add(FunctionModule.BTN_LEAVE);
        act.modules.add(FunctionModule.BTN_SKIP);

        Actor actor = new Actor();
        actor.align = 3;
        // The avatar and tag come from config URLs. avatarPlaceHolder and actorTag give local
        // drawables alongside them.
        actor.avatarUrl = configInfo.getTeacherImage();
        actor.avatarPlaceHolder = R.drawable.kdkt_zb_xiaocui_avatar;
        actor.lines.add(new ActorLine() {
            {
                text = configInfo.getTeacherMotto();
                voiceUrl = configInfo.getTeacherStudio();
            }
        });
        Rect actorPos = new Rect();
        actorPos.left = getDimen(R.dimen.px70);
        actorPos.bottom = getDimen(R.dimen.px506);
        actorPos.right = actorPos.left + getDimen(R.dimen.px398);
        actor.actorPos = actorPos;

        Rect lineBg = new Rect();
        lineBg.left = getDimen(R.dimen.px224);
        lineBg.bottom = getDimen(R.dimen.px106);
        actor.lineBgPos = lineBg;

        Rect actorTagPos = new Rect();
        actorTagPos.left = getDimen(R.dimen.px99);
        actorTagPos.bottom = getDimen(R.dimen.px18);
        actor.actorTagUrl = configInfo.getTeacherNameTag();
        actor.actorTag = R.drawable.kdkt_zb__xiaocui_teacher_tag;
        actor.actorTagPos = actorTagPos;

        act.actors.add(actor);
        act.logRecordCode = "1002";
        mActs.add(act);
        return act;
    }

    /**
     * 同桌介绍
     */
    private Act initActPartnerIntro() {
        Act act = new Act();
        // Marked for refresh, unlike the other acts.
        act.needRefresh = true;
        act.modules.add(FunctionModule.BTN_LEAVE);
        act.modules.add(FunctionModule.BTN_CHANGE_PARTNER);
        act.modules.add(FunctionModule.BTN_START_LEARNING);

        Actor actor = new Actor();
        actor.align = 5;
        actor.fullAvatarPath = R.raw.kdkt_zb_partner_avatar_2;

        Rect actorPos = new Rect();
        actorPos.bottom = getDimen(R.dimen.px459);
        actorPos.right = getDimen(R.dimen.px14);
        actorPos.left = actorPos.right + getDimen(R.dimen.px290);
        actor.actorPos = actorPos;

        Rect partnerIntroPos = new Rect();
        partnerIntroPos.left = getDimen(R.dimen.px47);
        partnerIntroPos.bottom = getDimen(R.dimen.px284);
        LeaningPartnerInfo info = KDKTPartnerSkinManager.getInstance().getCurrentPartner();
        // Default intro text, replaced by the current partner's skin introduction when one exists
        // and is non-empty.
        actor.partnerIntro = "哪位小伙伴会成为这家伙的同桌？嗯…真是难以琢磨啊！";
        if (info != null && !TextUtils.isEmpty(info.getSkinIntroduce())) {
            actor.partnerIntro = info.getSkinIntroduce();
        } else {
            // When there is no partner or no introduction, the partner skin is switched to its
            // default.
            SkinImp.getInstance(KDKTPartnerSkinManager.PARTNER_SKIN_PATH).setDefaultSkin(true);
        }
        actor.partnerIntroPos = partnerIntroPos;
        actor.introVoice = R.raw.kdkt_zb_partner_intro;

        Rect actorTagPos = new Rect();
        actorTagPos.right = getDimen(R.dimen.px82);
        actorTagPos.bottom = getDimen(R.dimen.px18);
        actor.actorTag = R.drawable.kdkt_zb_partner_main_tag;
        actor.actorTagPos = actorTagPos;

        Rect actorSubTagPos = new Rect();
        actorSubTagPos.right = getDimen(R.dimen.px28);
        actorSubTagPos.bottom = getDimen(R.dimen.px121);
        actor.actorSubTag = R.drawable.kdkt_zb_partner_sub_tag;
        actor.actorSubTagPos = actorSubTagPos;

        act.logRecordCode = "1005";
        act.actors.add(actor);
        mActs.add(act);
        return act;
    }

    /**
     * 同桌选择
     */
    private Act initActPartnerSelect() {
        // Holds no actors, so both is*Disable checks return true for this act.
        Act act = new Act();
        act.modules.add(FunctionModule.BTN_LEAVE);
        act.modules.add(FunctionModule.CHANGE_PARTNER);
        mActs.add(act);
        return act;
    }

    /**
     * getDimension returns pixels as a float; the cast truncates toward zero.
     */
    private int getDimen(int res) {
        return (int) Utils.getApp().getResources().getDimension(res);
    }

    /**
     * 移动到下一帧
     */
    public boolean nextAct() {
        // If currentAct is null, indexOf gives -1, so the next index is 0 and the first act
        // becomes current. With four acts and the last one current, the next index is 4 and 4 >=
        // 4, so the method returns false and currentAct is left unchanged.
        int index = mActs.indexOf(currentAct);
        int size = index + 1;
        if (size >= mActs.size()) {
            return false;
        }
        currentAct = mActs.get(size);
        return true;
    }

    /**
     * True when there is no current act or it has no modules. Every act built above adds at least
     * one module.
     */
    public boolean isModuleEmpty() {
        if (currentAct != null && currentAct.modules != null && currentAct.modules.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否没有伙伴说的话和同桌介绍
     */
    public boolean isActorDisable() {
        // True only when neither the speech bubble nor the partner introduction can be shown. For
        // the first-run guide act, lines are enabled and the intro is disabled, so the result is
        // false.
        return isActorLinesDisable() && isActorIntroDisable();
    }

    /**
     * 判断是否没有同桌介绍
     */
    public boolean isActorIntroDisable() {
        // Checks only the first actor: it needs a position and non-empty partnerIntro text. Only
        // the partner-intro act sets that text.
        return currentAct == null || (CollectionUtils.isEmpty(currentAct.actors)) ||
                (currentAct.actors.get(0) == null) ||
                (currentAct.actors.get(0).actorPos == null) ||
                (TextUtils.isEmpty(currentAct.actors.get(0).partnerIntro));
    }

    /**
     * 判断是没有伙伴说的话
     */
    public boolean isActorLinesDisable() {
        // The first actor needs a position, at least one line, a bubble position and a non-zero
        // align. The partner-intro act sets align to 5 but has no lines, so it counts as disabled
        // here.
        return currentAct == null || (CollectionUtils.isEmpty(currentAct.actors)) ||
                (currentAct.actors.get(0) == null) ||
                (currentAct.actors.get(0).actorPos == null) ||
                (CollectionUtils.isEmpty(currentAct.actors.get(0).lines)) ||
                (currentAct.actors.get(0).lineBgPos == null) ||
                currentAct.actors.get(0).align == 0;
    }

}

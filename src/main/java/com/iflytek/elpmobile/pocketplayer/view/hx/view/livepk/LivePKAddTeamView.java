/*
 * Shows the team-forming panel for a live PK, where the current user waits for teammates before
 * starting. show() puts the user in the centre slot, fetches members once, animates the panel in
 * and starts a 10 second countdown. Every tick of that countdown fetches members again. Each
 * successful fetch replaces mTeams, merges new people by userId into mDisplayTeams and fills any
 * free slots in the order POSITION_MAP gives. The confirm button or the end of the countdown calls
 * hind(), which stops the timer, records the action and posts one of two events depending on
 * whether opponent team ids are set.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.CCircleImageView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.AddTeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.MemberInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamMembersInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//直播 发起or应战 的组队
public class LivePKAddTeamView extends AxObserverFramelayout implements View.OnClickListener, CommonPresenter.OnPKTeamMembersListener {

    /**
     * Maps the i-th entry of mDisplayTeams to a slot index, filling outward from the centre: entry
     * 0 (the user) goes to slot 2, entry 1 to slot 3, entry 2 to slot 1, and so on until entry 5
     * lands in slot 5. Its length also caps how many members are shown.
     */
    private static final int[] POSITION_MAP = {2, 3, 1, 4, 0, 5};

    private ConstraintLayout mClTeamRoot;
    private ConstraintLayout mClTeamContent;
    private ImageView mIvBack;
    private ImageView mIvTitle;
    private ImageView mIvTip;
    private TextView mTvTeamTitle;
    private LinearLayout mLlConfirm;

    /**
     * The four arrays are parallel: index k holds the views of slot k, taken from the layout ids
     * numbered k+1.
     */
    private LinearLayout[] memberLayouts = new LinearLayout[6];
    private CCircleImageView[] avatars = new CCircleImageView[6];
    private ImageView[] avatarBoards = new ImageView[6];
    private TextView[] names = new TextView[6];

    private boolean isInited = false;

    private TextView mIvTime;
    private AddTeamInfo mTeamInfo;
    private List<MemberInfo> mTeams;

    private CountDownTimer countDownTimer;
    /**
     * Seconds left as of the last tick. It starts at 10 and is what hind() records, so a confirm
     * before any tick records 10.
     */
    private long remaining = 10;

    private CommonPresenter mPresenter;

    /**
     * True for a slot already drawn, so later fetches never redraw it. show() sets slot 2 for the
     * user.
     */
    private boolean[] displayedPositions = new boolean[6];

    private MemberViewHelper memberHelper;

    /**
     * Every member seen since show(), in order of first appearance and unique by userId. Unlike
     * mTeams it is not replaced by each fetch, so each member keeps its index and therefore its
     * slot.
     */
    private List<MemberInfo> mDisplayTeams = new ArrayList<>();

    public LivePKAddTeamView(@NonNull Context context) {
        super(context);
    }

    public LivePKAddTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePKAddTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_add_team_view;
    }

    @Override
    protected void initViews(View view) {
        mClTeamRoot = (ConstraintLayout) view.findViewById(R.id.cl_add_team);
        mClTeamContent = (ConstraintLayout) view.findViewById(R.id.cl_add_team_content);
        mIvBack = (ImageView) view.findViewById(R.id.img_team_back);
        mIvTitle = (ImageView) view.findViewById(R.id.iv_team_title);
        mTvTeamTitle = (TextView) view.findViewById(R.id.tv_team_title);
        mLlConfirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
        mIvTip = (ImageView) view.findViewById(R.id.iv_start_tip);
        mIvTime = (TextView) view.findViewById(R.id.tv_time);

        ViewUtils.setViewBackground(mClTeamRoot, R.drawable.kdkt_zb_live_pk_choice_group_bg);
        ViewUtils.setViewBackground(mLlConfirm, R.drawable.kdkt_zb_live_pk_add_team_confirm);

        mPresenter = new CommonPresenter();
        mClTeamRoot.setOnClickListener(this);
        mLlConfirm.setOnClickListener(this);

        // The slot arrays must be filled before the helper below is built, because the helper is
        // given these array references.
        initMemberViews(view);

        // 初始化标志数组
        displayedPositions = new boolean[6];

        memberHelper = new MemberViewHelper(memberLayouts, avatars, avatarBoards, names);

        // This runs before show(), so mTeams is still null here; updateButtonState creates an
        // empty list and shows the not-full tip.
        updateButtonState();
    }

    private void initMemberViews(View view) {
        try {
            // Fresh arrays replace the field initializers. A lookup that throws is only printed,
            // and the entries after it stay null.
            memberLayouts = new LinearLayout[6];
            avatars = new CCircleImageView[6];
            avatarBoards = new ImageView[6];
            names = new TextView[6];


            memberLayouts[0] = view.findViewById(R.id.ll_member_1);
            memberLayouts[1] = view.findViewById(R.id.ll_member_2);
            memberLayouts[2] = view.findViewById(R.id.ll_member_3);
            memberLayouts[3] = view.findViewById(R.id.ll_member_4);
            memberLayouts[4] = view.findViewById(R.id.ll_member_5);
            memberLayouts[5] = view.findViewById(R.id.ll_member_6);

            avatars[0] = view.findViewById(R.id.iv_avatar_1);
            avatars[1] = view.findViewById(R.id.iv_avatar_2);
            avatars[2] = view.findViewById(R.id.iv_avatar_3);
            avatars[3] = view.findViewById(R.id.iv_avatar_4);
            avatars[4] = view.findViewById(R.id.iv_avatar_5);
            avatars[5] = view.findViewById(R.id.iv_avatar_6);

            avatarBoards[0] = view.findViewById(R.id.iv_avatar_border_1);
            avatarBoards[1] = view.findViewById(R.id.iv_avatar_border_2);
            avatarBoards[2] = view.findViewById(R.id.iv_avatar_border_3);
            avatarBoards[3] = view.findViewById(R.id.iv_avatar_border_4);
            avatarBoards[4] = view.findViewById(R.id.iv_avatar_border_5);
            avatarBoards[5] = view.findViewById(R.id.iv_avatar_border_6);

            names[0] = view.findViewById(R.id.tv_name_1);
            names[1] = view.findViewById(R.id.tv_name_2);
            names[2] = view.findViewById(R.id.tv_name_3);
            names[3] = view.findViewById(R.id.tv_name_4);
            names[4] = view.findViewById(R.id.tv_name_5);
            names[5] = view.findViewById(R.id.tv_name_6);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setObserver() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A second click on the same view within 1500 ms is ignored. Clicks on the root also reach
        // here but match no branch, so they do nothing.
        if (ClickUtils.isFastDoubleClick(viewId, 1500)) {
            return;
        }
        //以下是需要限制快速点击的控件监听
        if (viewId == R.id.ll_confirm) {
            HXSound.sound().load(R.raw.live_pk_common_btn).play(getContext());
            hind();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking once the view leaves the window, so a detached view makes no more member
        // fetches or hind() calls.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onGetPKTeamMembersSuccess(TeamMembersInfo teamMembersInfo) {

        // The fetched list replaces mTeams, which updateButtonState and hind() use for the
        // full-team check, while mDisplayTeams only grows.
        List<MemberInfo> teams = teamMembersInfo.getTeams();
        if (teams != null) {
            mTeams = teams;
            // 合并接口返回的队员到 mDisplayTeams
            mergeToDisplayTeams(mTeams);

            // 更新坑位（逐个添加）
            for (int i = 0; i < mDisplayTeams.size() && i < POSITION_MAP.length; i++) {
                int position = POSITION_MAP[i];
                if (!displayedPositions[position]) {
                    MemberInfo member = mDisplayTeams.get(i);
                    addTeamMember(position, member);
                    displayedPositions[position] = true;
                }
            }

            updateButtonState();
        }
    }

    @Override
    public void onGetPKTeamMembersFail(int code, String msg) {

    }

    public void show(AddTeamInfo teamInfo) {

        mTvTeamTitle.setText(teamInfo.getGroupName());
        mTeams = new ArrayList<>();
        // The user's own entry, labelled with the fixed text "我". It is the only entry when
        // mDisplayTeams is rebuilt, so it becomes entry 0 and maps to slot 2.
        MemberInfo me = new MemberInfo();
        me.setMe(true);
        me.setCredit(teamInfo.getCredit());
        me.setUserId(teamInfo.getUserId());
        me.setUserName("我");
        me.setAvatar(teamInfo.getAvatar());
        me.setPendant(teamInfo.getPendant());
        mTeams.add(me);

        // Resetting here keeps members from an earlier show() out of the dedup set.
        mDisplayTeams = new ArrayList<>();
        mergeToDisplayTeams(mTeams);

        // 逐个添加，避免重复叠加
        addTeamMember(2, me);
        displayedPositions[2] = true;

        updateButtonState();
        getPKTeamMembers(teamInfo.getTeamId());
        addScaleAnimation();

        setVisibility(VISIBLE);
        // Each tick of this timer also refetches members, so the list refreshes about once a
        // second for ten seconds.
        startCountDown(10);
        this.mTeamInfo = teamInfo;
    }

    private void addScaleAnimation() {
        //初始状态：透明 + 放大
        mClTeamContent.setAlpha(0f);
        mClTeamContent.setScaleX(1.4f);
        mClTeamContent.setScaleY(1.4f);

        mClTeamContent.animate()
                .alpha(1f)
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(300)
                .withEndAction(() -> {
                    mClTeamContent.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(100)
                            .start();
                })
                .start();
    }


    private void addTeamMember(int position, MemberInfo member) {
        // -1 means no slot. A null member is skipped, so the slot keeps whatever it already shows.
        if (position == -1 || member == null) return;
        memberHelper.updateMember(position, member.getAvatar(), member.getUserName(), member.getPendant());
    }

    /**
     * Moves the user's entry to index 2 by swapping it with whatever is there; for example, [me,
     * A, B] becomes [B, A, me]. It does nothing when mTeams is null, has no user entry or already
     * has it at index 2. When the user is elsewhere, the list needs at least three entries for the
     * swap.
     */
    private void sortTeamsWithCurrentUserThird() {
        if (mTeams == null) return;
        int index = -1;
        for (int i = 0; i < mTeams.size(); i++) {
            if (mTeams.get(i).isMe()) {
                index = i;
                break;
            }
        }
        if (index == -1 || index == 2) return;
        Collections.swap(mTeams, index, 2);
    }


    private void mergeToDisplayTeams(List<MemberInfo> newTeams) {
        // 避免重复添加（按 userId 去重）
        Set<String> existingUserIds = new HashSet<>();
        for (MemberInfo m : mDisplayTeams) {
            if (m != null) existingUserIds.add(m.getUserId());
        }

        // Null entries are skipped. A userId repeated within newTeams is added once, keeping its
        // first occurrence.
        for (MemberInfo member : newTeams) {
            if (member == null) continue;
            if (!existingUserIds.contains(member.getUserId())) {
                mDisplayTeams.add(member);
                existingUserIds.add(member.getUserId());
            }
        }
    }

    /**
     * Called by the confirm button and by the countdown's onFinish. Cancelling first stops further
     * ticks and fetches.
     */
    private void hind() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mTeamInfo != null) {
            // Records the seconds left as a string and whether six or more members were fetched.
            OperateRecordUtils.clickHxLiveStartPK(mTeamInfo.getGroupId(), mTeamInfo.getTeamId(), remaining + "", mTeams.size() >= 6);

        }

        // With a non-empty opponent id list, this stops any playing audio and posts the PK start
        // event. Otherwise it posts the event that hides the group PK choice.
        if (mTeamInfo != null && !TextUtils.isEmpty(mTeamInfo.getOpponentTeamIds())) {
            AudioPlayerUtils.stopPlayAudio();
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_PK_START", Boolean.TRUE);
        } else {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_HIND_GROUP_PK_CHOICE", Boolean.TRUE);

        }

    }

    /**
     * Results come back through this view's OnPKTeamMembersListener callbacks.
     */
    private void getPKTeamMembers(String teamId) {
        mPresenter.getPKTeamMembers(getContext(), teamId, this);
    }


    private void startCountDown(long countDownInSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms, and remaining is the floor of the milliseconds left, so a tick at
        // 8,600 ms shows 8s. Each tick reads mTeamInfo, which show() assigns right after starting
        // this timer.
        countDownTimer = new CountDownTimer(countDownInSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished / 1000;
                mIvTime.setText("(" + remaining + "s)");
                getPKTeamMembers(mTeamInfo.getTeamId());
            }

            public void onFinish() {
                hind();
                // Set after hind(), so the label ends at zero while remaining keeps the last
                // tick's value that hind() recorded.
                mIvTime.setText("（0s）");
            }
        }.start();
    }

    private void updateButtonState() {
        // The params are cast to LinearLayout.LayoutParams, so mIvTip must sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvTip.getLayoutParams();
        if (mTeams == null) {
            mTeams = new ArrayList<>();
        }
        // Fewer than six fetched members gives the smaller not-full tip image; six or more
        // switches to the larger start tip. On the HX channel, both sizes are replaced by bigger
        // dimensions, such as px217 by px45 instead of px139 by px29.
        if (mTeams.size() < 6) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px139);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px29);
            if (AppInfo.isHXChannel()) {
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px217);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px45);
            }
            mIvTip.setLayoutParams(layoutParams);
            ViewUtils.setViewBackground(mIvTip, R.drawable.kdkt_zb_live_pk_add_team_bring_start);
        } else {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px210);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px49);
            if (AppInfo.isHXChannel()) {
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px328);
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px76);
            }
            mIvTip.setLayoutParams(layoutParams);
            ViewUtils.setViewBackground(mIvTip, R.drawable.kdkt_zb_live_pk_add_team_start);
        }

    }
}

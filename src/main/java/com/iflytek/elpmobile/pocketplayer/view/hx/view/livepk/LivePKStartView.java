/*
 * Shows a one-time team PK start splash when the "HX_LIVE_SHOW_PK_START" event arrives. show()
 * reads the user's team id, the per-room and per-user "already shown" preference and the
 * PK-enabled flag from the shared room view model. It then asks the presenter for the team list,
 * with this view as the listener. onGetTeamList hides the view if there are no teams. Otherwise it
 * marks the preference so the splash will not show again, stores the opponent team ids, lays the
 * teams out horizontally, plays a sound and the title animations, and hides itself after five
 * seconds. hide() posts "HX_LIVE_HIND_GROUP_PK_CHOICE" before setting the view GONE.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.PreferencesUtil;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter.PKStartAdapter;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInitInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamPKInitInfo;

import java.util.List;

public class LivePKStartView extends AxObserverFramelayout implements View.OnClickListener, CommonPresenter.OnPKTeamMembersListener {
    // 小组队伍展示
    private ConstraintLayout mCLRoot;
    private RecyclerView mRecycleView;
    private RGB565ImageView mIvTitle;
    private RGB565ImageView mIvLightning;
    private ImageView mIvAnim;
    /**
     * Created in initViews, so initViews must run before show() can request the team list.
     */
    private CommonPresenter mPresenter;
    private PKStartAdapter mAdapter;
    /**
     * Filled lazily by getHXRoomViewModel and reused by every later call.
     */
    private HXRoomViewModel viewModel;

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_start_view;
    }

    @Override
    protected void initViews(View view) {
        mCLRoot = view.findViewById(R.id.cl_choice_group);
        mRecycleView = view.findViewById(R.id.group_recycle);
        mIvTitle = view.findViewById(R.id.title_img);
        mIvLightning = view.findViewById(R.id.lightning_img);
        mIvAnim = view.findViewById(R.id.anim_img);
        mCLRoot.setOnClickListener(this);
        // Turning clipping off lets items and their decoration offsets draw past the list's bounds
        // and padding.
        mRecycleView.setClipChildren(false);
        mRecycleView.setClipToPadding(false);
        ViewUtils.setViewBackground(mCLRoot, R.drawable.kdkt_zb_live_pk_choice_group_bg);
        mPresenter = new CommonPresenter();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick(v.getId(), 1500)) {
            return;
        }
    }

    private HXRoomViewModel getHXRoomViewModel() {
        // Returns the cached instance so all methods share one view model.
        if(viewModel != null) return viewModel;
        viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        return viewModel;
    }

    @Override
    public void onGetTeamList(List<TeamInfo> teamInfos) {
        // A null or empty list hides the view at once, which also posts the hide event.
        if (CollectionUtils.isEmpty(teamInfos)) {
            hide();
            return;
        }
        setVisibility(VISIBLE);
        // The key combines room and user, e.g. roomId 12 and userId "u7" give
        // "key_is_show_team_start_pk_12_u7". show() reads the same key and returns early once it
        // is true.
        PreferencesUtil.commit(String.format("key_is_show_team_start_pk_%d_%s", getHXRoomViewModel().getAiRecord().roomId, getHXRoomViewModel().getAiRecord().userId), true);
        setOpponentTeamIds(teamInfos);
        //放置头像
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // Each item gets this space on both sides, so neighbours end up twice this far apart.
        // Lists of 2 to 5 teams get wider spacing, and any other size keeps px12.
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.px12);
        if (teamInfos.size() == 2) {
            itemSpace = getResources().getDimensionPixelSize(R.dimen.px142);
        } else if (teamInfos.size() == 3) {
            itemSpace = getResources().getDimensionPixelSize(R.dimen.px75);
        } else if (teamInfos.size() == 4) {
            itemSpace = getResources().getDimensionPixelSize(R.dimen.px36);
        } else if (teamInfos.size() == 5) {
            itemSpace = getResources().getDimensionPixelSize(R.dimen.px28);
        }
        final int finalItemSpace = itemSpace;
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = finalItemSpace;
                outRect.right = finalItemSpace;
            }
        });
        mAdapter = new PKStartAdapter(teamInfos);
        mRecycleView.setAdapter(mAdapter);
        HXSound.sound().load(R.raw.live_pk_group_start).play(getContext());
        addTitleAnimation();
        mRecycleView.setVisibility(VISIBLE);
        // Auto-hides five seconds after the splash appears.
        mHandler.postDelayed(this::hide, 5000);
    }

    private void addTitleAnimation() {
        if (mIvTitle != null) {
            // The title starts at five times its size and half opacity, then shrinks to normal and
            // fades in over 1000 ms. The lightning image does the same over 500 ms.
            mIvTitle.setScaleX(5);
            mIvTitle.setScaleY(5);
            mIvTitle.setAlpha(0.5f);
            mIvTitle.animate().scaleX(1).scaleY(1).alpha(1).setDuration(1000).start();
        }
        mIvTitle.setVisibility(VISIBLE);
        if (mIvLightning != null) {
            mIvLightning.setScaleX(5);
            mIvLightning.setScaleY(5);
            mIvLightning.setAlpha(0.5f);
            mIvLightning.animate().scaleX(1).scaleY(1).alpha(1).setDuration(500).start();
        }
        mIvLightning.setVisibility(VISIBLE);
        // PK开始动画
        APNGDrawable apngDrawable = APNGDrawable.fromResource(getContext(), R.raw.kdkt_zb_live_pk_start_anim);
        mIvAnim.setImageDrawable(apngDrawable);
        mIvAnim.setVisibility(VISIBLE);
    }

    /**
     * Joins the ids of all teams with commas and skips null teams or ids, e.g. "a", null, "c"
     * gives "a,c". The result becomes the opponent ids. Nothing is stored for fewer than two teams
     * or when the init info has no team info, and missing PK init info is created first.
     */
    private void setOpponentTeamIds(List<TeamInfo> teamInfos) {
        if (!CollectionUtils.isEmpty(teamInfos) && teamInfos.size() >= 2) {
            HXRoomViewModel hxRoomViewModel = getHXRoomViewModel();
            if (hxRoomViewModel != null) {
                TeamPKInitInfo teamPKInitInfo = hxRoomViewModel.getTeamPKInitInfo();
                if (teamPKInitInfo == null) {
                    teamPKInitInfo = new TeamPKInitInfo();
                    hxRoomViewModel.setTeamPKInitInfo(teamPKInitInfo);
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < teamInfos.size(); i++) {
                    TeamInfo teamInfo = teamInfos.get(i);
                    if (teamInfo == null || teamInfo.getId() == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(teamInfo.getId());
                }
                TeamInitInfo teamInfo = teamPKInitInfo.getTeamInfo();
                if (teamInfo != null) {
                    teamInfo.setOpponentTeamIds(sb.toString());
                }
            }
        }
    }

    private void hide() {
        // Tells other listeners that the group PK choice is being hidden, then removes this view
        // from layout.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_HIND_GROUP_PK_CHOICE", true);
        setVisibility(GONE);
    }

    public LivePKStartView(@NonNull Context context) {
        super(context);
    }

    public LivePKStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePKStartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setObserver() {
        // Each show event restarts the checks in show().
        addEventHandler("HX_LIVE_SHOW_PK_START", o -> show());
    }

    public void show() {
        HXRoomViewModel viewModel = getHXRoomViewModel();
        String teamId = "";
        // Any null along this chain is caught, which leaves teamId empty and makes show() return.
        try {
            teamId = viewModel.getTeamPKInitInfo().getTeamInfo().getTeamId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(teamId)) return;
        boolean flag = PreferencesUtil.getBoolean(String.format("key_is_show_team_start_pk_%d_%s", viewModel.getAiRecord().roomId, viewModel.getAiRecord().userId), false);
        // Set true by onGetTeamList, so the splash appears at most once per room and user.
        if(flag) return;
        TeamPKInitInfo teamPKInitInfo = viewModel.getTeamPKInitInfo();
        if(!teamPKInitInfo.isEnableTeamPK()) return;
        if(teamPKInitInfo == null){
            teamPKInitInfo = new TeamPKInitInfo();
            viewModel.setTeamPKInitInfo(teamPKInitInfo);
        }
        TeamInitInfo teamInfo = teamPKInitInfo.getTeamInfo();
        if(teamInfo != null){
            // Provisionally sets the opponent ids to the user's own team id. onGetTeamList
            // overwrites them with the full list when at least two teams come back.
            teamInfo.setOpponentTeamIds(teamId);
        }
        // The result arrives asynchronously in onGetTeamList.
        mPresenter.getPKTeamList(getContext(), teamId, this);
    }
}

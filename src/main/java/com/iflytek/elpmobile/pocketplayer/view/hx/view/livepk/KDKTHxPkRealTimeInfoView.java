/*
 * Shows a vertical list of the PK teams' live scores. initViews attaches
 * HxLivePkRealTimeScoreAdapter to the RecyclerView, and initData calls loadData. loadData asks
 * CommonPresenter for the team list using a team id read lazily from HXRoomViewModel. The
 * presenter returns the list through onGetTeamList, which fills the adapter and posts the avatar
 * of the team flagged as the user's own through KDKTIMManager.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.BaseFrameLayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter.HxLivePkRealTimeScoreAdapter;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInitInfo;

import java.util.List;

/**
 * 实时分数信息页面
 */
public class KDKTHxPkRealTimeInfoView extends BaseFrameLayout implements CommonPresenter.OnPKTeamMembersListener {

    private HXRoomViewModel viewModel;

    private RecyclerView rvRealTimeScore;

    private CommonPresenter commonPresenter;
    private TeamInitInfo mTeamInfo;

    private HxLivePkRealTimeScoreAdapter mAdapter;

    public KDKTHxPkRealTimeInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_real_time_info_view;
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        rvRealTimeScore = findViewById(R.id.rv_real_time_score);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvRealTimeScore.setLayoutManager(layoutManager);
        mAdapter = new HxLivePkRealTimeScoreAdapter();
        rvRealTimeScore.setAdapter(mAdapter);

        ViewUtils.setViewBackground(findViewById(R.id.fl_root), R.drawable.kdkt_zb_hx_pk_real_time_info_bg);
    }

    private HXRoomViewModel getViewModel() {
        if (viewModel != null) {
            return viewModel;
        }

        // The lookup result is cached in viewModel, so later calls reuse the same instance.
        return viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
    }

    private TeamInitInfo getTeamInfo() {
        if (mTeamInfo != null) {
            return mTeamInfo;
        }

        // A null team info is replaced by an empty TeamInitInfo, so loadData can always call
        // getTeamId. Once cached, mTeamInfo is never read from the view model again.
        mTeamInfo = getViewModel().getTeamPKInitInfo().getTeamInfo();
        if (mTeamInfo == null) {
            mTeamInfo = new TeamInitInfo();
        }

        return mTeamInfo;
    }

    /**
     * 获取pk小组信息
     */
    public void loadData() {
        // One presenter is created and reused for every reload.
        if (commonPresenter == null) {
            commonPresenter = new CommonPresenter();
        }

        // The view itself is the listener, so the result arrives in onGetTeamList.
        commonPresenter.getPKTeamList(getContext(), getTeamInfo().getTeamId(), this);
    }


    @Override
    public void onGetTeamList(List<TeamInfo> teamList) {
        // A null or empty result leaves whatever the adapter already shows.
        if(CollectionUtils.isEmpty(teamList)){
            return;
        }

        mAdapter.setList(teamList);

        // 获取团队头像
        for (TeamInfo teamInfo : teamList) {
            // Each team marked as the user's own posts its small group avatar, so other views can
            // show it.
            if (teamInfo.getMyTeam()) {
                // 上报小组头像
                KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_GET_TEAM_AVATAR_SUCCESS", teamInfo.getSmallGroupAvatar());
            }
        }
    }
}

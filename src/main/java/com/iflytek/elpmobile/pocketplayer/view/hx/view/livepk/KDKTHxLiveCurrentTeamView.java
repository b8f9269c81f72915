/*
 * Panel for the user's PK team, showing the team avatar, name, credit and a two-column member grid
 * in either a "PK started" or a "not started" layout. loadData stores the state, switches the
 * layout and background right away, and asks CommonPresenter for the members with this view as
 * listener. The result arrives in onGetPKTeamMembersSuccess or onGetPKTeamMembersFail, which fill
 * the widgets of both layouts. Team info is read from HXRoomViewModel on first use and cached. An
 * avatar event refreshes both avatar images. loadData relies on mAdapter, so it must run after
 * initViews.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter.HxLivePkCurrentTeamInfoAdapter;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInitInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamMembersInfo;

public class KDKTHxLiveCurrentTeamView extends AxObserverFramelayout implements CommonPresenter.OnPKTeamMembersListener {
    private RecyclerView rvCurrentTeam;
    private ImageView ivTeamAvatar;
    private TextView tvTeamName;
    private TextView tvCredit;
    private HxLivePkCurrentTeamInfoAdapter mAdapter;
    private FrameLayout flRoot;
    private FrameLayout flPkNotStart;
    private FrameLayout flPkStarted;
    private ImageView ivAvatarNotStart;
    private TextView tvTeamNameNotStart;
    /**
     * Cached on the first getTeamInfo call and kept for the life of the view, so later changes in
     * the view model are not picked up.
     */
    private TeamInitInfo mTeamInfo;
    /**
     * Stored by loadData and also handed to the adapter so the member cells can match the PK
     * state.
     */
    private boolean isStartPk = false;
    private HXRoomViewModel viewModel;
    private CommonPresenter mCommonPresenter;

    public KDKTHxLiveCurrentTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_current_team_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rvCurrentTeam = view.findViewById(R.id.rv_current_team);
        ivTeamAvatar = view.findViewById(R.id.iv_avatar);
        tvTeamName = view.findViewById(R.id.tv_team_name);
        tvCredit = view.findViewById(R.id.tv_team_credit);
        // Two columns with rows growing downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rvCurrentTeam.setLayoutManager(gridLayoutManager);
        mAdapter = new HxLivePkCurrentTeamInfoAdapter();
        rvCurrentTeam.setAdapter(mAdapter);

        flRoot = view.findViewById(R.id.fl_root);
        flPkNotStart = view.findViewById(R.id.fl_pk_not_start);
        flPkStarted = view.findViewById(R.id.fl_pk_started);
        ivAvatarNotStart = view.findViewById(R.id.iv_avatar_not_start);
        tvTeamNameNotStart = view.findViewById(R.id.tv_team_name_not_start);
    }

    /**
     * Fetches the room view model through ViewModelUtils once and caches it in the field.
     */
    private HXRoomViewModel getViewModel() {
        if (viewModel != null) {
            return viewModel;
        }
        viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        return viewModel;
    }

    private TeamInitInfo getTeamInfo() {
        if (mTeamInfo != null) {
            return mTeamInfo;
        }
        mTeamInfo = getViewModel().getTeamPKInitInfo().getTeamInfo();
        // Falls back to an empty TeamInitInfo so getTeamId is called on an object even when the
        // view model has no team.
        if (mTeamInfo == null) {
            mTeamInfo = new TeamInitInfo();
        }

        return mTeamInfo;
    }

    public void loadData(boolean isStartPk) {

        this.isStartPk = isStartPk;
        if (mCommonPresenter == null) {
            mCommonPresenter = new CommonPresenter();
        }
        // The request is asynchronous, and its result comes back through the listener callbacks.
        // The visibility changes below run at once without waiting for it.
        mCommonPresenter.getPKTeamMembers(getContext(), getTeamInfo().getTeamId(), this);

        mAdapter.setPkStarted(isStartPk);
        ViewUtils.setViewBackground(flRoot, isStartPk ? R.drawable.kdkt_zb_hx_pk_current_team_bg
                : R.drawable.kdkt_zb_hx_pk_current_team_unstarted_bg);

        // Exactly one of the two layouts is visible, chosen by isStartPk.
        flPkStarted.setVisibility(isStartPk ? VISIBLE : GONE);
        flPkNotStart.setVisibility(isStartPk ? GONE : VISIBLE);
    }

    @Override
    public void onGetPKTeamMembersFail(int code, String msg) {
        // Clears the grid by passing null, then asks the user to reopen the dialog.
        mAdapter.setList(null);
        KDKTCommonToast.showShort("获取成员列表失败，请重新打开弹窗");
    }

    @Override
    public void onGetPKTeamMembersSuccess(TeamMembersInfo teamMembersInfo) {
        // A null result leaves whatever the panel showed before.
        if (teamMembersInfo == null) {
            return;
        }

        // Both avatar views are filled because only one layout is visible now, but loadData may
        // switch to the other later.
        Glide.with(ivTeamAvatar)
                .load(teamMembersInfo.getSmallGroupAvatar())
                .placeholder(R.drawable.kdkt_zb_hx_live_pk_default_team_avatar)
                .into(ivTeamAvatar);

        Glide.with(ivAvatarNotStart)
                .load(teamMembersInfo.getSmallGroupAvatar())
                .placeholder(R.drawable.kdkt_zb_hx_live_pk_default_team_avatar)
                .into(ivAvatarNotStart);

        tvTeamNameNotStart.setText(teamMembersInfo.getGroupName());

        tvTeamName.setText(teamMembersInfo.getGroupName());
        tvCredit.setText(teamMembersInfo.getCredit());
        mAdapter.setList(teamMembersInfo.getTeams());
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        // The payload is expected to be the new avatar as a string. refreshAvatar drops anything
        // else.
        addEventHandler("HX_LIVE_PK_GET_TEAM_AVATAR_SUCCESS", object -> refreshAvatar(object));
    }

    private void refreshAvatar(Object object) {
        if (!(object instanceof String)) {
            return;
        }
        String avatar = (String) object;

        Glide.with(ivTeamAvatar)
                .load(avatar)
                .placeholder(R.drawable.kdkt_zb_hx_live_pk_default_team_avatar)
                .into(ivTeamAvatar);

        // Same load as above for the not-started layout, with the request built first and then
        // sent into the image view.
        RequestBuilder<Drawable> request = Glide.with(ivAvatarNotStart)
                .load(avatar)
                .placeholder(R.drawable.kdkt_zb_hx_live_pk_default_team_avatar);
        request.into(ivAvatarNotStart);
    }
}

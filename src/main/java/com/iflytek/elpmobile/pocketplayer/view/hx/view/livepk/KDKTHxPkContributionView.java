/*
 * Bottom pop-up that lists member contributions after a PK round and shows how many places the
 * team rose. Exercise-card, exam and save events store the current event id. The show event calls
 * loadData 2 seconds later, which checks the event id and that team PK is enabled and started
 * before requesting the contribution. The callback switches between the level-up badge and a
 * placeholder, fills the horizontal list and slides the view in from below. The view hides itself
 * after 5 seconds or when the close button is tapped. mHandler is inherited.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter.HxLivePkContributeMemberAdapter;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.PkContribution;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInitInfo;

/**
 * desc ：pk贡献度
 */
public class KDKTHxPkContributionView extends AxObserverFramelayout {
    private View vPlaceHolder;
    private RecyclerView rvMembers;
    private HxLivePkContributeMemberAdapter mAdapter;
    public FrameLayout flLevelUp;
    private ImageView ivClose;
    private TextView tvLevelUp;
    /**
     * Type string taken from the show event, passed to the operation records when shown and
     * closed.
     */
    private String mType;
    private CommonPresenter mPresenter;
    /**
     * Last event id received. loadData does nothing while it is empty.
     */
    public String eventId;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending auto-hide.
     */
    private final Runnable mHideRunnable = () -> hide();

    public KDKTHxPkContributionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_contribution_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rvMembers = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvMembers.setLayoutManager(linearLayoutManager);
        mAdapter = new HxLivePkContributeMemberAdapter();
        rvMembers.setAdapter(mAdapter);

        flLevelUp = view.findViewById(R.id.fl_level_up);
        ViewUtils.setViewBackground(flLevelUp, R.drawable.kdkt_zb_hx_live_pk_rank_up);
        tvLevelUp = view.findViewById(R.id.tv_up_level);
        vPlaceHolder = view.findViewById(R.id.v_placeholder);
        ivClose = view.findViewById(R.id.iv_close);
        // Close plays a button sound, records the close with the current type, then slides out.
        ivClose.setOnClickListener(v -> {
            HXSound.sound().load(R.raw.live_pk_common_btn).play(getContext());
            OperateRecordUtils.closePkContribution(mType);
            hide();
        });
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        addEventHandler("HX_LIVE_PK_SHOW_CONTRIBUTION", o -> {
            // Loads after a 2-second delay. The payload becomes the type when it is a string.
            mHandler.postDelayed(() -> loadData(o), 2000);
        });
        addEventHandler("HX_LIVE_EXERCISE_CARD_START_MESSAGE", o -> saveEventId(o));
        addEventHandler("HX_LIVE_START_EXAM", o -> saveEventId(o));
        addEventHandler("HX_LIVE_PK_SAVE_EVENT_ID", o -> saveEventId(o));
    }

    private void saveEventId(Object object) {
        try {
            // Payloads that are not strings leave the previous id unchanged.
            if (!(object instanceof String)) {
                return;
            }
            eventId = (String) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(Object o) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (mPresenter == null) {
            mPresenter = new CommonPresenter();
        }
        // A payload that is not a string keeps the previous mType for the records.
        if (o instanceof String) {
            mType = (String) o;
            OperateRecordUtils.showPkBroadCast(mType);
        }
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        TeamInitInfo teamInfo = viewModel.getTeamPKInitInfo().getTeamInfo();
        // No request is made unless team PK is enabled and has started.
        if (!viewModel.getTeamPKInitInfo().isEnableTeamPK() || !teamInfo.isPkStarted()) {
            return;
        }
        mPresenter.getPKContribution(getContext(), teamInfo.getTeamId(), eventId, new CommonPresenter.OnPKTeamMembersListener() {
            @Override
            public void onGetContribution(PkContribution contribution) {
                if (contribution == null) {
                    return;
                }

                KDKTCommonToast.showDebug("消息排名：旧," + contribution.oldRank + " 新，" + contribution.rank);

                // A smaller rank number is better. With oldRank 5 and rank 3 the badge shows "2名".
                // An equal or worse rank shows the placeholder instead.
                if (contribution.oldRank <= contribution.rank) {
                    flLevelUp.setVisibility(View.GONE);
                    vPlaceHolder.setVisibility(View.VISIBLE);
                } else {
                    flLevelUp.setVisibility(View.VISIBLE);
                    vPlaceHolder.setVisibility(View.GONE);
                }
                // Absolute difference, so the text is set even when the badge stays hidden.
                tvLevelUp.setText((Math.abs(contribution.rank - contribution.oldRank)) + "名");
                mAdapter.setList(contribution.teams);
                show();
            }
        });
    }

    private void show() {
        // If already visible, show returns early, so the new list appears but the existing
        // auto-hide time stays as it was.
        if (getVisibility() == VISIBLE) {
            return;
        }
        // Positions the view one height below, then animates translationY back to 0 over 240 ms.
        setTranslationY(getHeight(), () -> {
            setVisibility(VISIBLE);
            ObjectAnimator.ofFloat(KDKTHxPkContributionView.this, "translationY", getHeight(), 0)
                    .setDuration(300 - 60)
                    .start();
        });
        mHandler.removeCallbacks(mHideRunnable);
        // Restarting the timer gives each fresh show a full 5 seconds.
        mHandler.postDelayed(mHideRunnable, 5000);
    }

    private void hide() {
        // An already-gone view skips the animation.
        if (getVisibility() == GONE) {
            return;
        }
        // Animates translationY to the view's width, then sets GONE when the animation ends. The
        // offset stays afterwards, so the next show takes the non-zero branch of the helper below.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(KDKTHxPkContributionView.this, "translationY", getWidth())
                .setDuration(300 - 60);

        objectAnimator.addListener(new ObjectAnimationUtils.CommonAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    /**
     * If the view is already offset, the action runs at once. Otherwise the view is made visible
     * so it gets laid out, and the move by its height waits for a post, because getHeight is 0
     * before layout.
     */
    private void setTranslationY(float translationY, AxDelegate.Action action) {
        if (getTranslationY() != 0) {
            if (action != null) {
                action.invoke();
            }
            return;
        }

        setVisibility(VISIBLE);
        // Transparent while it is first laid out at its final place, so it does not flash there
        // before being moved down.
        setAlpha(0.0f);
        post(() -> {
            setTranslationY(getHeight());
            setAlpha(1.0f);
            if (action != null) {
                action.invoke();
            }
        });
    }
}

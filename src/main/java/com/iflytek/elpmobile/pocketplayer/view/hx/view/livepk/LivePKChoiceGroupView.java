/*
 * Shows a horizontal list of PK groups, lets the user join a chosen group or a random one, and
 * hides itself when joining is done. The "HX_LIVE_SHOW_GROUP_PK_CHOICE" event calls show(), which
 * records the start time, asks CommonPresenter for the group list and starts looping background
 * music. The presenter answers through the listener callbacks: a loaded list builds the adapter
 * and runs the slide-in and spacing animations, and a failure shows a retry panel. A successful
 * join copies the team data into the shared HXRoomViewModel and shows LivePKAddTeamView.
 * complete() stops the music, posts the completion event and hides the view.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.AudioPlayerUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.adapter.PKGroupAdapter;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.AddTeamInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.GroupInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamInitInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model.TeamPKInitInfo;

import java.util.List;

/**
 * 选择分组界面
 */
public class LivePKChoiceGroupView extends AxObserverFramelayout implements View.OnClickListener,
        CommonPresenter.OnPKGroupListListener, PKGroupAdapter.OnClickGroupItemListener {

    private ConstraintLayout mCLRoot;
    private ImageView mIvBack;
    private ImageView mIvTitle;
    /**
     * mClContent and mClError take turns: a loaded list shows the content, and a failed load hides
     * it and shows the error panel.
     */
    private ConstraintLayout mClContent, mClError;
    private ImageView mImgError, mIntroduce;
    private RecyclerView mRecycleView;
    private RGB565ImageView mIvFree, mIvConfirm;
    private LivePKAddTeamView mAddTeamView;

    /**
     * Created in initViews. It serves both the list request and the join request, and reports back
     * through this view's listener methods.
     */
    private CommonPresenter mPresenter;
    /**
     * Stays null until the first list loads. The free-join and confirm branches of onClick return
     * early while it is null, so no join can be sent before a list exists.
     */
    private PKGroupAdapter mAdapter;
    //动画
    private ValueAnimator mSlideInAnimator;
    private ValueAnimator mSpacingAnimator;
    /**
     * Set by show() and used in onClick to report how many milliseconds passed between showing the
     * view and the join click.
     */
    private long currentTime;

    public LivePKChoiceGroupView(@NonNull Context context) {
        super(context);
    }

    public LivePKChoiceGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePKChoiceGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_pk_choice_group_view;
    }

    @Override
    protected void initViews(View view) {
        mCLRoot = view.findViewById(R.id.cl_choice_group);
        mIvBack = view.findViewById(R.id.img_group_back);
        mIvTitle = view.findViewById(R.id.title_img);
        mRecycleView = view.findViewById(R.id.group_recycle);
        // Lets items draw outside the list bounds, for example while they overshoot during the
        // slide-in animation.
        mRecycleView.setClipChildren(false); // 禁止裁剪子视图
        mRecycleView.setClipToPadding(false); // 禁止裁剪填充区域

        mIvFree = view.findViewById(R.id.iv_free);
        mIvConfirm = view.findViewById(R.id.iv_confirm);
        mAddTeamView = view.findViewById(R.id.pk_add_team);
        mClContent = (ConstraintLayout) view.findViewById(R.id.cl_content);
        mClError = (ConstraintLayout) view.findViewById(R.id.cl_error);
        mImgError = (ImageView) view.findViewById(R.id.iv_error_btn);
        mIntroduce = (ImageView) view.findViewById(R.id.tv_live_pk_introduce);
        //加载背景图
        ViewUtils.setViewBackground(mCLRoot, R.drawable.kdkt_zb_live_pk_choice_group_bg);

        //presenter初始化
        mPresenter = new CommonPresenter();
        mIvBack.setOnClickListener(this);
        mIntroduce.setOnClickListener(this);
        mIvFree.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mImgError.setOnClickListener(this);
        // Starts disabled, and only onClickGroupItem enables it, so a confirm click always has a
        // selected group behind it.
        mIvConfirm.setEnabled(false);

        // 设置RecyclerView
        setupRecyclerView();
    }

    @Override
    protected void setObserver() {
        // These three handlers are the only entry points from outside: show, hide, and resume
        // music.
        addEventHandler("HX_LIVE_SHOW_GROUP_PK_CHOICE", o -> {
            show();
        });

        addEventHandler("HX_LIVE_HIND_GROUP_PK_CHOICE", o -> {
            complete();
        });
        //大课堂切换onResume通知，播放音乐
        addEventHandler("HX_LIVE_BIG_CLASS_ACTIVITY_ONRESUME", o -> {
            resume();
        });
    }

    @Override
    public void onGetPKGroupListSuccess(List<GroupInfo> groupInfos) {
        // Each successful load replaces the adapter, which drops any earlier selection, so confirm
        // is disabled again to match.
        mAdapter = new PKGroupAdapter(getContext(), groupInfos, this);
        mRecycleView.setAdapter(mAdapter);
        mIvConfirm.setEnabled(false);
        HXSound.sound().load(R.raw.live_pk_group_start).play(getContext());
        mClContent.setVisibility(VISIBLE);
        // 开始动画
        startAnimations();
    }

    @Override
    public void onGetPKGroupListFail(int errorCode, String message) {
        // The content stays hidden until a later retry succeeds; the retry button is handled in
        // onClick.
        mClContent.setVisibility(GONE);
        mClError.setVisibility(VISIBLE);

    }

    @Override
    public void onAddPKGroupSuccess(AddTeamInfo addTeamInfo) {
        // The shared view model is filled before the add-team view is shown, so code reading it
        // later sees the joined team.
        assignAddTeamInfoToTeamInfo(addTeamInfo);
        //显示完成参团信息
        mAddTeamView.show(addTeamInfo);
        mAddTeamView.setVisibility(VISIBLE);
    }

    /**
     * Any error code other than the one checked leaves this view open so the user can try again;
     * only the toast appears.
     */
    @Override
    public void onAddPKGroupFail(int errorCode, String message) {

        // For this code the view completes as after a join. The toast is shown in both cases.
        if (errorCode == 131019) {
            //通知参团完成并隐藏当前界面
            complete();
        }
        //弹出错误信息
        Toaster.show(message);
    }

    @Override
    public void onClick(View view) {
        // Clicks that the helper reports as repeats within 1500 ms for the same view id are
        // dropped before any branch runs. This keeps a second join request from being sent by a
        // double tap.
        if (ClickUtils.isFastDoubleClick(view.getId(), 1500)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_free) {// 自由参团
            if (mAdapter == null) {
                return;
            }
            // A free join reports an empty group id. If show() ran at 10000 ms and the click comes
            // at 13500 ms, the elapsed value sent is "3500".
            OperateRecordUtils.clickHxLivePKJoinGroup("", "" + (System.currentTimeMillis() - currentTime));
            HXSound.sound().load(R.raw.live_pk_common_btn).play(getContext());
            //点击参加按钮 参加随机班级pk
            mPresenter.addPKGroup(getContext(), null, this);

        } else if (viewId == R.id.iv_confirm) { //确认加入
            // Same guard as the free join: confirm can't run before a list has loaded.
            if (mAdapter == null) {
                return;
            }
            //获取当前参加的群
            String groupId = mAdapter.getSelectedGroupId();
            OperateRecordUtils.clickHxLivePKJoinGroup(groupId, "" + (System.currentTimeMillis() - currentTime));
            HXSound.sound().load(R.raw.live_pk_common_btn).play(getContext());
            //点击参加按钮 参加设置班级pk
            mPresenter.addPKGroup(getContext(), groupId, this);

        } else if (viewId == R.id.img_group_back) {
            // pk退出
            KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_GROUP_PK_EXIT", true);

        } else if (viewId == R.id.iv_error_btn) {
            // 重试 获取分组
            getData();
            // The error panel is hidden once the request is sent. The content stays hidden until
            // onGetPKGroupListSuccess makes it visible.
            mClError.setVisibility(GONE);
        } else if (viewId == R.id.tv_live_pk_introduce) {//PK介绍
            KDKTPKIntroducePopWindow.showPKIntroducePopupWindow(getContext(), mIntroduce);
        }
    }

    @Override
    public void onClickGroupItem() {
        // This is the only place confirm is enabled.
        mIvConfirm.setEnabled(true);
    }

    /**
     * 获取数据
     */
    private void getData() {
        mPresenter.getPKGroupList(getContext(), this);
    }

    /**
     * 停止音乐，通知参团完成并隐藏
     */
    private void complete() {
        // Reached both from the hide event and from the handled join error code.
        AudioPlayerUtils.stopPlayAudio();
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_ADD_TEAM_COMPLETE", true);
        setVisibility(GONE);
    }

    /**
     * 音频
     */
    private void resume() {
        // Music resumes only while this view is visible, so returning to the activity while it is
        // hidden stays silent.
        if (getVisibility() == VISIBLE) {//可见的情况下
            AudioPlayerUtils.playLocalAudio(getContext(), "live_pk_bg_music", true);
        }
    }

    /**
     * 展示
     */
    public void show() {
        // Reset on every show, so each timing report measures from the latest display.
        currentTime = System.currentTimeMillis();
        getData();
        setVisibility(VISIBLE);
        AudioPlayerUtils.playLocalAudio(getContext(), "live_pk_bg_music", true);
    }

    /**
     * 将AddTeamInfo数据赋值给TeamInfo
     */
    private void assignAddTeamInfoToTeamInfo(AddTeamInfo addTeamInfo) {
        if (addTeamInfo == null) {
            return;
        }
        HXRoomViewModel hxRoomViewModel = getHXRoomViewModel();
        if (hxRoomViewModel == null) {
            return;
        }

        // If no TeamPKInitInfo exists, a new one is created and stored in the view model, so later
        // readers find the same object.
        TeamPKInitInfo teamInfo = hxRoomViewModel.getTeamPKInitInfo();
        if (teamInfo == null) {
            teamInfo = new TeamPKInitInfo();
            hxRoomViewModel.setTeamPKInitInfo(teamInfo);

        }

        // A fresh TeamInitInfo is built on every successful join and replaces whatever team the
        // shared object held before.
        TeamInitInfo teamInitInfo = new TeamInitInfo();
        // 复制AddTeamInfo中的所有字段到TeamInfo
        teamInitInfo.setTeamId(addTeamInfo.getTeamId());
        teamInitInfo.setTeamName(addTeamInfo.getTeamName());
        teamInitInfo.setGroupId(addTeamInfo.getGroupId());
        teamInitInfo.setGroupAvatar(addTeamInfo.getGroupAvatar());
        teamInitInfo.setGroupName(addTeamInfo.getGroupName());
        teamInitInfo.setCredit(addTeamInfo.getCredit());
        teamInitInfo.setOpponentTeamIds(addTeamInfo.getOpponentTeamIds());
        teamInfo.setTeamInfo(teamInitInfo);
    }

    /**
     * Filled on first use by getHXRoomViewModel and reused after that.
     */
    private HXRoomViewModel viewModel;

    private HXRoomViewModel getHXRoomViewModel() {
        if (viewModel != null) {
            return viewModel;
        }
        // The result is cached, so this lookup runs once and later calls return the stored
        // instance.
        viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        return viewModel;
    }

    /**
     * 设置RecyclerView的滑入动画和间距动画
     */
    private void setupRecyclerView() {
        // 设置水平布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(layoutManager);

        // 添加对齐辅助类，实现磁吸效果
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // After a fling, the snap helper settles the list so the nearest item sits centred.
        snapHelper.attachToRecyclerView(mRecycleView);

        // 初始化间距值
        int normalSpacing = getResources().getDimensionPixelSize(R.dimen.px12);
        int initialSpacing = getResources().getDimensionPixelSize(R.dimen.px60);
        if (AppInfo.isHXChannel()) {
            // HX渠道使用更大的间距
            normalSpacing = getResources().getDimensionPixelSize(R.dimen.px18);
            initialSpacing = getResources().getDimensionPixelSize(R.dimen.px75);
        }
        final int finalNormalSpacing = normalSpacing;
        final int finalInitialSpacing = initialSpacing;

        // 设置初始位置在屏幕右侧之外（避免初始加载时看到布局）
        // 使用post确保在布局完成后执行
        mRecycleView.post(() -> {
            // isAttachedToWindow exists only from API 19, so on older versions the check is
            // skipped and the translation is always applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow()) {
                return; // 确保视图已附加到窗口
            }
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Parks the whole list just past the right edge until the slide-in animator brings it
            // back to 0.
            mRecycleView.setTranslationX(screenWidth);
        });

        // 设置RecyclerView的ItemAnimator
        RecyclerView.ItemAnimator itemAnimator = new SlideInFromRightAnimator(mRecycleView);
        itemAnimator.setAddDuration(600);
        mRecycleView.setItemAnimator(itemAnimator);

        // 创建滑入动画
        createSlideInAnimation();
        // 创建间距动画
        createSpacingAnimation(finalNormalSpacing, finalInitialSpacing);
    }

    /**
     * 自定义从右侧滑入的动画ItemAnimator
     */
    public class SlideInFromRightAnimator extends DefaultItemAnimator {
        /**
         * Each item's start is delayed by its layout position times this value: position 0 starts
         * at once and position 3 after 300 ms.
         */
        private static final long DELAY_INCREMENT = 100; // 每个Item增加的延迟
        private static final float OVERSHOOT_TENSION = 1.2f; // 弹性动画的tension
        private static final long ANIMATION_DURATION = 600; // 动画持续时间
        private final RecyclerView mRecyclerView;

        SlideInFromRightAnimator(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        @Override
        public boolean animateAdd(RecyclerView.ViewHolder holder) {
            final View itemView = holder.itemView;
            // 设置初始位置在屏幕右侧
            int screenWidth = mRecyclerView.getResources().getDisplayMetrics().widthPixels;
            // Each added item starts one screen width to the right of its final place.
            itemView.setTranslationX(screenWidth);

            // 计算延迟时间，实现波浪效果
            long delay = holder.getLayoutPosition() * DELAY_INCREMENT;

            // The animation runs for 600 ms. The overshoot with tension 1.2 carries the item
            // slightly past 0 before it settles, so items arrive one after another like a wave.
            itemView.animate()
                    .translationX(0)
                    .setDuration(ANIMATION_DURATION)
                    .setStartDelay(delay)
                    .setInterpolator(new OvershootInterpolator(OVERSHOOT_TENSION)) // 弹性动画效果
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // RecyclerView must be told that the add has finished, or it treats
                            // the holder as still animating. The listener is then cleared because
                            // the item view's animator keeps it for later animations.
                            dispatchAddFinished(holder);
                            itemView.animate().setListener(null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            dispatchAddFinished(holder);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
            // Returning true reports that an animation was taken on; its end is reported through
            // dispatchAddFinished.
            return true;
        }

        @Override
        public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                     int fromLeft, int fromTop, int toLeft, int toTop) {
            return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
        }
    }

    /**
     * 动态间距的ItemDecoration
     */
    public class DynamicSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Kept for getNormalSpacing only. getItemOffsets uses mCurrentSpacing alone.
         */
        private int mNormalSpacing; // 正常间距
        private int mCurrentSpacing; // 当前间距（用于动画）

        public DynamicSpacingItemDecoration(int normalSpacing, int currentSpacing) {
            mNormalSpacing = normalSpacing;
            mCurrentSpacing = currentSpacing;
        }

        /**
         * Each item gets the spacing on both sides, so neighbours are twice the spacing apart: a
         * 60 px start gives 120 px gaps, shrinking to 24 px at a normal spacing of 12.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // 为所有item设置相同的左右间距，实现聚拢效果
            outRect.left = mCurrentSpacing;
            outRect.right = mCurrentSpacing;
        }

        /**
         * 设置当前间距值，用于动画
         */
        public void setSpacing(int spacing) {
            // This alone does not move anything; the caller must invalidate item decorations
            // afterwards, as the spacing animator does.
            this.mCurrentSpacing = spacing;
        }

        public int getCurrentSpacing() {
            return mCurrentSpacing;
        }

        public int getNormalSpacing() {
            return mNormalSpacing;
        }
    }

    /**
     * 创建滑入动画
     */
    private void createSlideInAnimation() {
        // 初始位置：从屏幕右侧外开始（使用屏幕宽度确保完全在屏幕外）
        // 使用post确保在布局完成后执行
        mRecycleView.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow()) {
                return; // 确保视图已附加到窗口
            }
            // Runs from one screen width to 0 over 800 ms. Overshoot 0.8 pushes the list slightly
            // past 0 to the left before it settles.
            mSlideInAnimator = ValueAnimator.ofFloat(getResources().getDisplayMetrics().widthPixels, 0);
            mSlideInAnimator.setDuration(800); // 动画持续时间
            mSlideInAnimator.setInterpolator(new OvershootInterpolator(0.8f)); // 弹性动画效果

            mSlideInAnimator.addUpdateListener(animation -> {
                float translationX = (float) animation.getAnimatedValue();
                mRecycleView.setTranslationX(translationX);
            });
        });
    }

    /**
     * 创建间距动画
     */
    private void createSpacingAnimation(int normalSpacing, int initialSpacing) {
        DynamicSpacingItemDecoration spacingDecoration = new DynamicSpacingItemDecoration(normalSpacing, initialSpacing);

        // 移除之前的ItemDecoration（如果存在）
        if (mRecycleView.getItemDecorationCount() > 0) {
            mRecycleView.removeItemDecorationAt(0);
        }
        mRecycleView.addItemDecoration(spacingDecoration);

        // 创建动画
        mSpacingAnimator = ValueAnimator.ofInt(initialSpacing, normalSpacing);
        mSpacingAnimator.setDuration(1000); // 间距动画持续时间稍长
        mSpacingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mSpacingAnimator.addUpdateListener(animation -> {
            int spacing = (int) animation.getAnimatedValue();
            spacingDecoration.setSpacing(spacing);
            // Item offsets are recomputed on each frame; without this the new spacing would not
            // show until the next layout.
            mRecycleView.invalidateItemDecorations();
        });
    }

    /**
     * 开始动画
     */
    private void startAnimations() {
        // An animator that has already started is not restarted, so a second list load while it
        // runs does not make the list jump back.
        if (mSlideInAnimator != null && !mSlideInAnimator.isStarted()) {
            mSlideInAnimator.start();
        }

        if (mSpacingAnimator != null && !mSpacingAnimator.isStarted()) {
            // The spacing change starts 100 ms after the slide-in, so the list is already moving
            // before its gaps begin to close.
            mSpacingAnimator.setStartDelay(100); // 稍微延迟间距动画，让滑入动画先执行
            mSpacingAnimator.start();
        }
    }
}

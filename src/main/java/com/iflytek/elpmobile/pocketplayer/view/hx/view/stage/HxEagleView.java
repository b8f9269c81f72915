/*
 * Runs a floating, draggable panel for the live room that shows the teacher's camera feed and the
 * students currently on stage, whether by connected mic or on the small blackboard. Room events
 * registered in setObserver drive it: camera and audio events change isOpenCamera and the on-stage
 * list, and blackboard events go through HXRoomViewModel, whose stageType, blackBoardId and
 * blackBoardGroupId are shared with the rest of the room. The blackboard path runs
 * inviteBlackboard or seat recovery, then joinBoardGroup, checkSeat polling, bindSeat and finally
 * onGotoBoard, which turns on drawing, audio and tools; kickOutBlackboard and endBlackboard undo
 * it. The visibility of llContainer and cvTeacher is the expanded state, and updateStage
 * re-derives every dependent child from it.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.AxDelegate;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.model.guidelearn.MicStatus;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.HxPresenter;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BoardGroupChangeInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxBoardSeat;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxSeatInfoDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxStageType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.MicEvent;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.DraggableView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public class HxEagleView extends DraggableView implements View.OnClickListener {
    private static final String TAG = "HxEagleView";

    // 容器
    private LinearLayout llContainer;

    // 摄像头
    private CardView cvTeacher;
    /**
     * Render target for the teacher's remote big stream; teacherOpenCamera starts playback into it
     * and teacherCloseCamera stops it.
     */
    private TXCloudVideoView mTeacherCameraView;
    private ImageView ivCameraShrink;
    private LiveMicStatusView mTeacherMicStatus;

    // 老师
    private HxOnStageUserView stageTeacherView;

    // 用户列表
    private CardView cvMember;
    private LinearLayout llMember;
    private HxOnStageUserListView onStageUserListView;
    private ImageView ivOnStageListShrink;

    // 老鹰状态
    private ImageView ivEagleState;
    private TextView tvStageCount;

    // 状态变量
    private int mContainerHeight;
    /**
     * True between a teacher-open-camera event and the next close event; it picks the eagle GIF,
     * the list height and whether the placeholder teacher view shows.
     */
    private boolean isOpenCamera = false;
    /**
     * Set to true when the user taps either shrink button; nothing in this class sets it back to
     * false, so from then on incoming events stop auto-expanding the container and only a tap
     * handled in onViewClick reopens it.
     */
    private boolean isUserUnExpand = false;
    private boolean isCameraExpand = false;
    private RelativeLayout rlRobotView;
    private HxPresenter mHxPresenter;
    /**
     * Remaining seat-membership checks for the current join; joinBoardGroup resets it to 5 and
     * checkSeat counts it down.
     */
    private int checkSeatRetryCount = 5;
    /**
     * Set from the Boolean carried by each blackboard refresh; when true, the next seat-info
     * result tries to put this user back into a group that is still answering.
     */
    private boolean needRecoverBoard = false;
    /**
     * Becomes true once the board reports its data sync complete; seat recovery waits for it.
     */
    private boolean isBoardSyncCompleted = false;
    /**
     * Last seat info fetched; bindSeat reads its contentUrl to set the board background.
     */
    private HxSeatInfoDTO mSeatInfo;
    /**
     * Raw resource id of the GIF now loaded, so updateEagleGif can skip reloading the same one.
     */
    private int mEagleRes = 0;
    private ImageView imgLabelAnim;

    public HxEagleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_eagle_view;
    }

    @Override
    protected void initData() {
        mHxPresenter = new HxPresenter();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTeacherCameraView = view.findViewById(R.id.teacher_video_view);
        // These children get this view as touch listener so a drag that starts on them still moves
        // the panel; ivCameraShrink has no click listener and its tap is matched in onViewClick
        // instead, while ivOnStageListShrink uses a plain click listener handled in onClick.
        mTeacherCameraView.setOnTouchListener(this);
        ivCameraShrink = view.findViewById(R.id.iv_camera_shrink);
        ivCameraShrink.setOnTouchListener(this);
        stageTeacherView = view.findViewById(R.id.stage_teacher_view);
        stageTeacherView.setOnTouchListener(this);
        rlRobotView = view.findViewById(R.id.drag_root);
        llContainer = view.findViewById(R.id.ll_container);
        cvTeacher = view.findViewById(R.id.cv_teacher);
        cvMember = view.findViewById(R.id.cv_member);
        llMember = view.findViewById(R.id.ll_member);
        // Full container height: screen height minus the px21 dimension; every expand animation
        // and the list max height start from it.
        mContainerHeight = ScreenUtils.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.px21);
        mTeacherMicStatus = view.findViewById(R.id.teacher_mic_status);
        ivOnStageListShrink = view.findViewById(R.id.iv_on_stage_list_shrink);
        // The on-stage list shrink button is routed through onClick, unlike the camera shrink
        // button.
        ivOnStageListShrink.setOnClickListener(this);
        onStageUserListView = view.findViewById(R.id.on_stage_list_view);
        ivEagleState = view.findViewById(R.id.iv_eagle_state);
        tvStageCount = view.findViewById(R.id.tv_stage_count);
        imgLabelAnim = findViewById(R.id.board_guide_anim);

        // Parks the panel at the right edge, offset by the px328 container width, and right-aligns
        // its children to match (false means not left).
        setTranslationX(ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px328));
        ViewUtils.resetHorizontalGravity(rlRobotView, false);
        ViewUtils.resetHorizontalGravity(cvTeacher, false);
        ViewUtils.resetHorizontalGravity(llMember, false);
    }

    @Override
    public void onViewClick(View v) {
        // Shrinking from the camera card collapses the camera, records that the user chose to
        // collapse, then collapses the whole container.
        if (v.getId() == ivCameraShrink.getId()) {
            expandCamera(false);
            isUserUnExpand = true;
            expandContainer(false);
        } else if (v.getId() == mRobotView.getId()) {
            if (isOpenCamera) {
                expandCamera(true);
            }

            if (onStageUserListView.hasStagedUser() || isOpenCamera) {
                expandContainer(true);
            }
        }
    }

    @Override
    protected void snapToEdge() {
        // Cancels any snap still running so two animators never fight over translationX and
        // translationY.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }

        // 贴边效果：滑向距离较近的一侧
        int screenWidth = ScreenUtils.getScreenWidth();
        float translationX = getTranslationX();
        // The right-edge target is screen width minus view width. Example: screen 1080, width 328
        // gives 752; at translationX 300 the distance to 0 is 300 and to 752 is 452, so the panel
        // snaps left to 0.
        float targetX = screenWidth - getWidth();
        if (Math.abs(translationX - 0) < Math.abs(translationX - targetX)) {
            targetX = 0;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", targetX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(200);
        mCurrentAnimator = set;
        set.start();

        // Any target below 30 px counts as the left edge, so children are left-aligned there and
        // right-aligned otherwise.
        boolean isLeft = targetX < 30;
        ViewUtils.resetHorizontalGravity(rlRobotView, isLeft);
        ViewUtils.resetHorizontalGravity(cvTeacher, isLeft);
        ViewUtils.resetHorizontalGravity(llMember, isLeft);
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        // Each room event name maps to one handler; the payload arrives as an Object and each
        // handler checks its type itself.
        addEventHandler("HX_LIVE_TEACHER_OPEN_CAMERA", data -> teacherOpenCamera(data));
        addEventHandler("HX_LIVE_TEACHER_CLOSE_CAMERA", data -> teacherCloseCamera(data));
        addEventHandler("HX_LIVE_AUDIO_AVALIABLE", data -> userAudioAvaliable(data));
        addEventHandler("HX_LIVE_ENTER_ROOM_SUCCESS", data -> enterRoomSuccess(data));
        addEventHandler("HX_LIVE_BLACKBOARD_START", data -> getHXRoomViewModel().stageType = HxStageType.BLACK_BOARD);
        addEventHandler("HX_LIVE_BLACKBOARD_END", data -> endBlackboard(data));
        addEventHandler("HX_LIVE_BLACKBOARD_UPDATE", data -> refreshBlackboardMemberList(data));
        addEventHandler("HX_LIVE_BLACKBOARD_INVITE", data -> inviteBlackboard(data));
        addEventHandler("HX_LIVE_BLACKBOARD_KITOUT", data -> kickOutBlackboard(data));
        addEventHandler("HX_LIVE_BLACKBOARD_MUTE_ALL", data -> muteAllBoardUser(data));
        addEventHandler("HX_LIVE_BLACKBOARD_MUTE_ONE", data -> muteOneBoardUser(data));
        addEventHandler("HX_LIVE_BLACKBOARD_GROUP_CHANGE", data -> onBoardGroupChange(data));
        // Sync completion may come after a refresh that asked for seat recovery but was skipped;
        // refreshing again with true lets recovery run now that the board is ready.
        addEventHandler("HX_LIVE_BOARD_SYNC_DATA_COMPLETED", data -> {
            isBoardSyncCompleted = true;
            if (getHXRoomViewModel().stageType == HxStageType.BLACK_BOARD) {
                refreshBlackboardMemberList(true);
            }
        });
        addEventHandler("HX_LIVE_GO_TO_BOARD", data -> onGotoBoard(data));
    }

    private HXRoomViewModel hxRoomViewModel;
    /**
     * Looked up once and cached in hxRoomViewModel, so every handler reads and writes the same
     * stageType and board ids.
     */
    private HXRoomViewModel getHXRoomViewModel() {
        if (hxRoomViewModel == null) {
            hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        }
        return hxRoomViewModel;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        updateEagleGif();
    }

    /**
     * Re-derives all dependent children from isOpenCamera, the staged-user list and stageType;
     * call it after any change to those, since nothing else keeps them in step.
     */
    private void updateStage() {
        stageTeacherView.setVisibility(isOpenCamera ? GONE : VISIBLE);
        cvMember.setVisibility(onStageUserListView.hasStagedUser() ? VISIBLE : GONE);

        // With the camera open the member card sits directly under the camera card; otherwise it
        // keeps the px20 gap below the teacher placeholder.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cvMember.getLayoutParams();
        params.topMargin = isOpenCamera ? 0 : getResources().getDimensionPixelSize(R.dimen.px20);
        cvMember.setLayoutParams(params);

        // While users are on stage the camera card's shrink button hides, and collapsing is done
        // from the list's own shrink button instead.
        ivCameraShrink.setVisibility(onStageUserListView.hasStagedUser() ? GONE : VISIBLE);

        updateUserListHeight();

        if (onStageUserListView.hasStagedUser()) {
            tvStageCount.setVisibility(VISIBLE);
            tvStageCount.setText(String.valueOf(onStageUserListView.getStagedUserCount()));
            // The badge shows the staged count and the icon reflects the stage type; when users
            // are staged under any other stage type the icon is left as it was.
            if (getHXRoomViewModel().stageType == HxStageType.CONNECT_MIC) {
                ViewUtils.setImageViewSrc(ivEagleState, R.drawable.kdkt_zb_hx_live_eqgle_state_connect_mic);
            } else if (getHXRoomViewModel().stageType == HxStageType.BLACK_BOARD) {
                ViewUtils.setImageViewSrc(ivEagleState, R.drawable.kdkt_zb_hx_live_eqgle_state_on_board);
            }
        } else {
            tvStageCount.setVisibility(GONE);
            ViewUtils.setImageViewSrc(ivEagleState, R.drawable.kdkt_zb_hx_live_eqgle_state_default);
        }
    }

    /**
     * Caps the list height at the container height minus the stacked elements above and below it;
     * with the camera open the subtracted block is px218, the same height expandCamera gives the
     * camera card, and px104 otherwise.
     */
    private void updateUserListHeight() {
        int h = 0;
        if (isOpenCamera) {
            h = mContainerHeight - getResources().getDimensionPixelSize(R.dimen.px20) - getResources().getDimensionPixelSize(R.dimen.px218) - getResources().getDimensionPixelSize(R.dimen.px34) - getResources().getDimensionPixelSize(R.dimen.px10);
        } else {
            h = mContainerHeight - getResources().getDimensionPixelSize(R.dimen.px20) - getResources().getDimensionPixelSize(R.dimen.px104) - getResources().getDimensionPixelSize(R.dimen.px34) - getResources().getDimensionPixelSize(R.dimen.px20);
        }
        onStageUserListView.setMaxHeight(h);
    }

    /**
     * 老师打开摄像头
     * @param data
     */
    private void teacherOpenCamera(Object data) {
        // The payload is the teacher's user id; anything that is not a String is ignored.
        if (!(data instanceof String)) {
            return;
        }
        isOpenCamera = true;
        updateEagleGif();
        String userId = String.valueOf(data);
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.fillMode = 0;
        TICManager.getInstance().getTRTCClound().setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, params);
        // Renders the remote big stream into mTeacherCameraView; render params are set first so
        // they apply from the first frame.
        TICManager.getInstance().getTRTCClound().startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mTeacherCameraView);
        // The container auto-expands only if the user has not collapsed it; the camera card is
        // expanded either way.
        if (!isUserUnExpand) {
            expandContainer(true);
        }
        expandCamera(true);
    }

    /**
     * Chooses the camera-on GIF while the camera is open and the logo GIF otherwise.
     */
    private void updateEagleGif() {
        int res = 0;
        if (isOpenCamera) {
            res = R.raw.kdkt_zb_eagle_camera_on;
        } else {
            res = R.raw.kdkt_zb_gl_anim_logo;
        }

        // Repeated open or close events for the same state reuse the loaded GIF instead of
        // restarting it.
        if (res == mEagleRes) {
            return;
        }

        mEagleRes = res;
        GifUtils.loadGif(SkinUtils.getRawFilePath(res, "gif"), -1, imgLabelAnim);
    }

    /**
     * 关闭摄像头
     * @param data
     */
    private void teacherCloseCamera(Object data) {
        // Clears isOpenCamera at once but delays stopping the stream.
        if (!(data instanceof String)) {
            return;
        }
        isOpenCamera = false;
        updateEagleGif();
        final String userId = String.valueOf(data);
        // Waits 500 ms and skips the stop if the camera was reopened meanwhile, so a quick
        // close-then-open does not kill the new stream.
        mHandler.postDelayed(() -> {
            if (!isOpenCamera) {
                TICManager.getInstance().getTRTCClound().stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            }
        }, 500);
        expandCamera(false);
    }

    /**
     * 改变老鹰和摄像头状态
     */
    private void expandCamera(boolean isExpand) {
        // Nothing to do when expanding and both the camera card and container are already visible,
        // or collapsing and both are already hidden.
        if (isExpand && isCameraExpand() && isStageExpand()) {
            return;
        }

        if (!isExpand && !isCameraExpand() && !isStageExpand()) {
            return;
        }

        // Animates only when the container is visible or the user has not collapsed it; otherwise
        // the card's size and visibility are set directly with no animation.
        if (isStageExpand() || !isUserUnExpand) {
            if (isExpand) {
                cvTeacher.setVisibility(VISIBLE);
                cvTeacher.post(() -> ObjectAnimationUtils.playSizeChangeAnimation(cvTeacher, getResources().getDimensionPixelSize(R.dimen.px288), getResources()
                        .getDimensionPixelSize(R.dimen.px218), 300, 0));
            } else {
                ObjectAnimationUtils.playSizeChangeAnimation(cvTeacher, 0, 0, 300, 0, new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The collapse animation ends at size 0 and only then is the card hidden,
                        // so isCameraExpand stays true until it finishes.
                        cvTeacher.post(() -> cvTeacher.setVisibility(GONE));
                    }
                });
            }
        } else {
            // Instant path: 288×218 dimension sizes when expanding, 0×0 when collapsing.
            cvTeacher.setVisibility(isExpand ? VISIBLE : GONE);
            ViewUtils.setSize(cvTeacher, isExpand ? getResources().getDimensionPixelSize(R.dimen.px288) : 0, isExpand ? getResources().getDimensionPixelSize(R.dimen
                    .px218) : 0);
        }

        updateStage();
    }

    /**
     * 用户语音是否可用
     * @param data
     */
    private void userAudioAvaliable(Object data) {
        // Only mic events during connect-mic staging change the list; blackboard staging gets its
        // list from seat info instead.
        if (!(data instanceof MicEvent)) {
            return;
        }
        if (getHXRoomViewModel().stageType != HxStageType.CONNECT_MIC) {
            return;
        }
        MicEvent event = (MicEvent) data;
        if (event.isOpenMic) {
            HXRoomViewModel vm = getHXRoomViewModel();
            // The teacher is shown separately and is never added to the student list.
            if (TextUtils.equals(event.userId, vm.getTeacherId())) {
                return;
            }
            mHxPresenter.getUserInfo(event.userId, new HxPresenter.OnGetResultListener() {
                @Override
                public void onGetUserInfo(LiveUserInfo userInfo) {
                    // The user-info callback is async and may arrive after the screen is gone, so
                    // it checks the activity before touching views.
                    if (!ActivityUtils.isActivityAlive(getContext())) {
                        return;
                    }

                    if (userInfo != null) {
                        // The teacher id is checked again here against the view model.
                        if (!TextUtils.equals(event.userId, vm.getTeacherId())) {
                            onStageUserListView.addUser(userInfo);
                            if (!isUserUnExpand) {
                                expandContainer(true);
                            }
                            updateStage();
                        }
                    }
                }
            });
        } else {
            // When the last user leaves and the camera card is hidden there is nothing left to
            // show, so the container collapses; otherwise only the stage is refreshed.
            onStageUserListView.removeUser(event.userId);
            if (!onStageUserListView.hasStagedUser() && cvTeacher.getVisibility() == GONE) {
                expandContainer(false);
            } else {
                updateStage();
            }
        }
    }

    private void enterRoomSuccess(Object data) {
        // 老师默认展示上麦状态
        HXRoomViewModel vm = getHXRoomViewModel();
        // Builds a LiveUserInfo from the view model's teacher id and name and marks its mic open
        // for the placeholder view.
        mTeacherMicStatus.setUser(vm.getTeacherId());
        mTeacherMicStatus.setMicStatus(MicStatus.MIC_OPEN);
        LiveUserInfo teacherInfo = new LiveUserInfo(vm.getTeacherId(), vm.getTeacherName());
        teacherInfo.isOpenMic = true;
        stageTeacherView.updateUser(teacherInfo);
    }

    /**
     * 刷新黑板成员列表
     * @param data
     */
    private void refreshBlackboardMemberList(Object data) {
        // Ignored outside blackboard staging, and the payload must be a Boolean saying whether to
        // try seat recovery.
        if (getHXRoomViewModel().stageType != HxStageType.BLACK_BOARD) {
            return;
        }

        if (!(data instanceof Boolean)) {
            return;
        }

        // Each refresh overwrites this flag, so a later call with false cancels a pending recovery
        // request.
        needRecoverBoard = (boolean) data;
        mHxPresenter.getSeatInfo(new HxPresenter.OnGetResultListener() {
            @Override
            public void onGetSeatInfo(HxSeatInfoDTO seatInfo) {
                if (!ActivityUtils.isActivityAlive(getContext())) {
                    return;
                }

                if (seatInfo != null) {
                    mSeatInfo = seatInfo;
                    onStageUserListView.updateUsers(seatInfo.getUserList());
                    // Recovery needs both the flag and a synced board; the flag is cleared first,
                    // then this user's seat is found by studentId and rejoined only if its
                    // groupStatus is "answering". If sync is not done yet the flag stays set for
                    // the sync-completed handler.
                    if (needRecoverBoard && isBoardSyncCompleted) {
                        needRecoverBoard = false;
                        HxBoardSeat seat = CollectionUtils.find(seatInfo.seatList, item -> {
                            if (item == null) {
                                return false;
                            }

                            return TextUtils.equals(getHXRoomViewModel().getAiRecord().userId, item.studentId);
                        });
                        if (seat != null && TextUtils.equals(seat.groupStatus, "answering")) {
                            joinBoardGroup(seat.groupId);
                        }
                    }

                    // Auto-expands only when the user has not collapsed the panel, then refreshes
                    // badge and list.
                    if (!isUserUnExpand) {
                        expandContainer(true);
                    }
                    updateStage();
                }
            }
        });
    }

    /**
     * 加入小黑板
     */
    HxInviteBoardDialog mInviteDialog;
    /**
     * The dialog is built once and reused; its title gets the teacher name read on that first
     * invite.
     */
    private void inviteBlackboard(Object data) {
        if (mInviteDialog == null) {
            mInviteDialog = new HxInviteBoardDialog(getContext());
            mInviteDialog.setTitle("%s邀请你上小黑板", getHXRoomViewModel().getTeacherName())
                    .setConfirm("立即进入", () -> {
                        mHxPresenter.getBoardGroupId(new HxPresenter.OnGetResultListener() {
                            @Override
                            public void onGetBoardGroupId(String boardGroupId) {
                                // The dialog is dismissed before the activity check; an empty
                                // group id means no seat was free.
                                mInviteDialog.dismiss();
                                if (!ActivityUtils.isActivityAlive(getContext())) {
                                    return;
                                }

                                if (TextUtils.isEmpty(boardGroupId)) {
                                    KDKTCommonToast.showShort("手速慢啦～黑板位置已坐满");
                                    return;
                                }
                                joinBoardGroup(boardGroupId);
                            }
                        });
            });
        }
        mInviteDialog.show(true);
    }

    /**
     * 加入白板分组
     * @param groupId
     */
    final void joinBoardGroup(String groupId) {
        // Needs the current user id from the view model's AI record; without it nothing happens.
        String userId = getHXRoomViewModel().getAiRecord().userId;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Each join starts a fresh budget of five membership checks.
        checkSeatRetryCount = 5;

        TICManager.getInstance().getBoardController().setDataSyncEnable(true);
        TICManager.getInstance().getBoardController().setDrawEnable(true);

        List<String> groupIds = TICManager.getInstance().getBoardController().getClassGroupIdByUserId(userId);
        if (!CollectionUtils.isEmpty(groupIds)) {
            // If the board already lists this user in the target group, the seat is bound at once
            // with no polling.
            if (groupIds.contains(groupId)) {
                bindSeat(groupId);
                return;
            }
        }

        // Membership changes made here are not read back at once, so checkSeat polls for them
        // before binding.
        TICManager.getInstance().getBoardController().addUserToClassGroup(groupId, userId);
        String logStr = "用户要加入的分组：" + groupId;
        checkSeat(groupId, () -> bindSeat(groupId));
    }

    private void checkSeat(String groupId, AxDelegate.Action action) {
        try {
            // Post-decrement: counts 5, 4, 3, 2 and 1 pass, so up to five checks run about 1000 ms
            // apart, and a sixth call sees 0, shows the retry toast and stops.
            if (checkSeatRetryCount-- > 0) {
                String userId = getHXRoomViewModel().getAiRecord().userId;
                if (TextUtils.isEmpty(userId) || TICManager.getInstance().getBoardController() == null) {
                    KDKTCommonToast.showShort("数据异常，请退出重试");
                    return;
                }

                String str1;
                str1 = "所有分组：" + GsonUtils.toJson(TICManager.getInstance().getBoardController().getAllClassGroupIds());
                TEduBoardController.GroupInfo info = TICManager.getInstance().getBoardController().getClassGroupInfoByGroupId(groupId);
                // The action runs only once the group's user list contains this user, and then
                // polling stops.
                if (info != null) {
                    if (!CollectionUtils.isEmpty(info.users)) {
                        for (String u : info.users) {
                            if (TextUtils.equals(u, userId)) {
                                action.invoke();
                                return;
                            }
                        }
                    }
                }
            } else {
                KDKTCommonToast.showShort("落座失败，超出最大重试次数");
                return;
            }
        } catch (Exception e) {

            // An exception shows the board error toast and still falls through to schedule the
            // next check.
            KDKTCommonToast.showShort("落座失败，白板异常:" + e.toString());
        }
        // Reached when the user is not yet in the group or after an exception.
        mHandler.postDelayed(() -> checkSeat(groupId, action), 1000);
    }

    private void bindSeat(String groupId) {
        // Binding needs the group's current board id; without group info or that id the seat fails
        // with a toast.
        TEduBoardController.GroupInfo groupInfo = TICManager.getInstance().getBoardController().getClassGroupInfoByGroupId(groupId);
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.currentBoardId)) {
            KDKTCommonToast.showShort("落座失败，分组信息为空");
            return;
        }

        mHxPresenter.bindBoardGroupId(groupId, groupInfo.currentBoardId, new HxPresenter.OnGetResultListener() {
            @Override
            public void onBindBoardGroupId(boolean result) {
                if (!result) {
                    KDKTCommonToast.showShort("落座失败，网络异常");
                    return;
                } else {
                    KDKTCommonToast.showShort("落座成功，开始你的答题吧~");
                }
                // Only a successful bind records the board and group ids; onGotoBoard compares
                // against blackBoardId.
                getHXRoomViewModel().blackBoardId = groupInfo.currentBoardId;
                getHXRoomViewModel().blackBoardGroupId = groupInfo.classGroupId;

                String currBoardId = TICManager.getInstance().getBoardController().getCurrentBoard();
                // The background page from the last seat info is applied 1000 ms later; with no
                // seat info it is skipped.
                mHandler.postDelayed(() -> {
                    if (mSeatInfo != null) {
                        TICManager.getInstance().getBoardController().setBackgroundH5(mSeatInfo.contentUrl);
                    }
                }, 1000);

                // If the controller already shows the group's board, the go-to-board handling runs
                // now; otherwise it runs when an HX_LIVE_GO_TO_BOARD event carries that id.
                if (TextUtils.equals(groupInfo.currentBoardId, currBoardId)) {
                    onGotoBoard(groupInfo.currentBoardId);
                }
            }
        });
    }

    /**
     * 被老师踢出白板
     * @param data
     */
    private void kickOutBlackboard(Object data) {
        // Clears the bound ids first so a later onGotoBoard cannot match the old board; stageType
        // stays blackboard.
        getHXRoomViewModel().blackBoardId = "";
        getHXRoomViewModel().blackBoardGroupId = "";
        String userId = getHXRoomViewModel().getAiRecord().userId;
        KDKTCommonToast.showShort("你已被老师踢出白板，请遵守课堂纪律");
        onStageUserListView.removeUser(userId);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_STOP_LOCAL_AUDIO");
        if (cvTeacher.getVisibility() == GONE) {
            expandContainer(false);
        }
        updateStage();

        KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SHOW_TOOLS", false)
                .postEvent("HX_LIVE_SHOW_DANMAKU_WALL", true)
                .postEvent("HX_LIVE_RECOVER_MSG_LIST");

        // The user is removed from every class group the board lists for them, not only the bound
        // one.
        List<String> groupIds = TICManager.getInstance().getBoardController().getClassGroupIdByUserId(userId);
        if (!CollectionUtils.isEmpty(groupIds)) {
            for (String gid : groupIds) {
                TICManager.getInstance().getBoardController().removeUserInClassGroup(gid, userId);
            }
        }

        // Sync and drawing are turned off last, after the group removals.
        TICManager.getInstance().getBoardController().setDataSyncEnable(false);
        TICManager.getInstance().getBoardController().setDrawEnable(false);
    }

    private void muteAllBoardUser(Object data) {
        // Both mute events mute local audio whatever the payload.
        KDKTTICManager.getInstance().muteLocalAudio(true);
    }

    private void muteOneBoardUser(Object data) {
        KDKTTICManager.getInstance().muteLocalAudio(true);
    }

    private HxStageRewardDialog mStageRewardDialog;
    /**
     * Created on first use and reused for later rounds.
     */
    private void showBoardReward() {
        if (mStageRewardDialog == null) {
            mStageRewardDialog = new HxStageRewardDialog(getContext());
        }

        mStageRewardDialog.showList();
    }

    /**
     * 结束黑板
     * @param data
     */
    private void endBlackboard(Object data) {
        // Stops local audio, returns the stage to connect-mic and empties the list with null
        // before recomputing the layout.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_STOP_LOCAL_AUDIO");
        getHXRoomViewModel().stageType = HxStageType.CONNECT_MIC;
        onStageUserListView.setUserList(null);
        if (cvTeacher.getVisibility() == GONE) {
            expandContainer(false);
        }
        updateStage();

        // Same group cleanup and sync/draw disabling as a kick-out.
        String userId = getHXRoomViewModel().getAiRecord().userId;
        List<String> groupIds = TICManager.getInstance().getBoardController().getClassGroupIdByUserId(userId);
        if (!CollectionUtils.isEmpty(groupIds)) {
            for (String gid : groupIds) {
                TICManager.getInstance().getBoardController().removeUserInClassGroup(gid, userId);
            }
        }

        TICManager.getInstance().getBoardController().setDataSyncEnable(false);
        TICManager.getInstance().getBoardController().setDrawEnable(false);

        showBoardReward();

        KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SHOW_TOOLS", false)
                .postEvent("HX_LIVE_RECOVER_MSG_LIST");

        // The bound ids are cleared last, after tools and reward are shown.
        getHXRoomViewModel().blackBoardId = "";
        getHXRoomViewModel().blackBoardGroupId = "";
    }

    /**
     * 黑板分组发生变化
     * @param data
     */
    private void onBoardGroupChange(Object data) {
        // Ignored outside blackboard staging.
        if (getHXRoomViewModel().stageType != HxStageType.BLACK_BOARD) {
            return;
        }

        // Refreshes the member list before the payload type check, so it runs for any payload, and
        // passes false so no seat recovery is attempted.
        refreshBlackboardMemberList(false);

        if (!(data instanceof BoardGroupChangeInfo)) {
            return;
        }

        BoardGroupChangeInfo info = (BoardGroupChangeInfo) data;

        // operationType 4 shows a toast.
        if (info.operationType == 4) {
            KDKTCommonToast.showShort("异常");
        }
    }

    /**
     * 跳转白板
     * @param data
     */
    private void onGotoBoard(Object data) {
        // The payload is the id of the board being switched to.
        if (!(data instanceof String)) {
            return;
        }
        final String toBoardId = (String) data;

        boolean isDataSyncEnable = TICManager.getInstance().getBoardController().isDataSyncEnable();
        boolean isDrawEnable = TICManager.getInstance().getBoardController().isDrawEnable();
        // Only the board this user is seated on, during blackboard staging, turns on audio, tools
        // and drawing and blocks the message list; sync and draw are enabled only if currently
        // off.
        if (getHXRoomViewModel().stageType == HxStageType.BLACK_BOARD && TextUtils.equals(getHXRoomViewModel().blackBoardId, toBoardId)) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_START_LOCAL_AUDIO");
            refreshBlackboardMemberList(false);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SHOW_TOOLS", true)
                    .postEvent("HX_LIVE_SHOW_DANMAKU_WALL", false)
                    .postEvent("HX_LIVE_BLOCK_MSG_LIST");

            if (!isDataSyncEnable) {
                TICManager.getInstance().getBoardController().setDataSyncEnable(true);
            }

            if (!isDrawEnable) {
                TICManager.getInstance().getBoardController().setDrawEnable(true);
            }
        } else {
            // Any other board turns sync and drawing off if they are on, so the user cannot draw
            // on boards they are not seated at.
            if (isDataSyncEnable) {
                TICManager.getInstance().getBoardController().setDataSyncEnable(false);
            }

            if (isDrawEnable) {
                TICManager.getInstance().getBoardController().setDrawEnable(false);
            }
        }
    }

    /**
     * If the container is already in the wanted state only the stage is refreshed. Otherwise
     * expanding either sizes the container at once or animates it open, and collapsing animates
     * its height to 0 and then hides it.
     */
    private void expandContainer(boolean isExpand) {
        if (isExpand == isStageExpand()) {
            updateStage();
            return;
        }
        if (isExpand) {
            llContainer.setVisibility(VISIBLE);
            // Camera open with no staged users: the card is reset to hidden and 0×0 so
            // expandCamera sees it collapsed and animates it open, and the container takes full
            // size at once.
            if (isOpenCamera && !onStageUserListView.hasStagedUser()) {
                resetCamera();
                expandCamera(true);
                ViewUtils.setSize(llContainer, getResources().getDimensionPixelSize(R.dimen.px328), mContainerHeight);
                ObjectAnimationUtils.playAnimation(llContainer, R.animator.kdkt_zb_fade_in);
            } else {
                // Posted so the size animation starts after layout, over 500 ms.
                llContainer.post(() -> {
                    llContainer.setVisibility(VISIBLE);
                    ObjectAnimationUtils.playSizeChangeAnimation(llContainer, getResources().getDimensionPixelSize(R.dimen.px328), mContainerHeight,
                            500, 0);
                });
                // Alpha starts at 0 so the fade-in starts from invisible.
                llContainer.setAlpha(0f);
                ObjectAnimationUtils.playAnimation(llContainer, R.animator.kdkt_zb_fade_in);
            }
        } else {
            // Height animates to 0 over 300 ms; the container stays visible, and isStageExpand
            // stays true, until the animation ends.
            ObjectAnimationUtils.playSizeChangeAnimation(llContainer, getResources().getDimensionPixelSize(R.dimen.px328), 0, 300, 0, new SimpleAnimationListener
                    () {
                @Override
                public void onAnimationEnd(Animation animation) {
                    llContainer.setVisibility(GONE);
                }
            });

            ObjectAnimationUtils.playAnimation(llContainer, R.animator.kdkt_zb_fade_out);
            ObjectAnimationUtils.playAnimation(rlRobotView, R.animator.kdkt_zb_eagle_heart_beat);
        }
        // Runs after the 500 ms expand animation, and after the 300 ms collapse has hidden the
        // container.
        mHandler.postDelayed(() -> updateStage(), 500);
    }

    /**
     * Hidden and 0×0, the collapsed state expandCamera animates out of.
     */
    private void resetCamera() {
        cvTeacher.setVisibility(GONE);
        ViewUtils.setSize(cvTeacher, 0, 0);
    }

    /**
     * Visibility is the source of truth for these expanded states; no separate flag is kept.
     */
    private boolean isCameraExpand() {
        return cvTeacher.getVisibility() == VISIBLE;
    }

    private boolean isStageExpand() {
        return llContainer.getVisibility() == VISIBLE;
    }

    public TXCloudVideoView getTeacherCameraView() {
        return mTeacherCameraView;
    }

    public CardView getTeacherCardView() {
        return cvTeacher;
    }

    @Override
    public void onClick(View v) {
        // Same sequence as the camera shrink button in onViewClick.
        if (v.getId() == R.id.iv_on_stage_list_shrink) {
            expandCamera(false);
            isUserUnExpand = true;
            expandContainer(false);
        }
    }
}

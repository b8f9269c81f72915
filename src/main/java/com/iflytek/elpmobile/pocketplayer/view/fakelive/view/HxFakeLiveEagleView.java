/*
 * Floating, draggable panel for a simulated live class that shows the teacher's camera card and a
 * list of students on stage, and drives the student's own blackboard seat. Events registered in
 * setObserver are the entry points: camera, mic, room and blackboard events update isOpenCamera,
 * the stage list and HXRoomViewModel.stageType, then call expandCamera, expandContainer and
 * updateStage to animate and restyle the panel. isUserUnExpand records a manual collapse and
 * suppresses automatic expansion until the robot view is tapped again. Joining a board runs
 * joinBoardGroup, which may poll checkSeat once per second before bindSeat registers the seat
 * through HxPresenter and onGotoBoard turns whiteboard sync and drawing on. snapToEdge animates
 * the panel to the nearer side edge of the screen.
 */
package com.iflytek.elpmobile.pocketplayer.view.fakelive.view;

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
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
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
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.HxInviteBoardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.HxOnStageUserListView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.HxOnStageUserView;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.HxStageRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.stage.LiveMicStatusView;
import com.iflytek.elpmobile.pocketplayer.view.superplayview.SuperPlayerView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;

import java.util.List;

public class HxFakeLiveEagleView extends DraggableView implements View.OnClickListener  {
    private static final String TAG = "HxEagleView";

    private SuperPlayerView mTeacherCameraView;
    private LiveMicStatusView mTeacherMicStatus;
    /**
     * 老师是否开启了摄像头
     */
    private boolean isOpenCamera = false;
    private ImageView ivCameraShrink;
    private RelativeLayout rlRobotView;
    private HxPresenter mHxPresenter;
    private LinearLayout llContainer;
    private CardView cvTeacher;
    private CardView cvMember;
    private LinearLayout llMember;
    /**
     * Full-height target for the stage container, computed once in initViews and reused by
     * expandContainer and updateUserListHeight.
     */
    private int mContainerHeight;
    /**
     * Set when the user collapses the panel with a shrink button and cleared by tapping the robot
     * view; while set, mic, camera and board events do not reopen the container on their own, and
     * the shrink and expand list events are ignored.
     */
    private boolean isUserUnExpand = false;
    private boolean isCameraExpand = false;

    private ImageView ivOnStageListShrink;
    private HxOnStageUserListView onStageUserListView;
    private ImageView ivEagleState;
    private TextView tvStageCount;

    /**
     * Attempts left for checkSeat; joinBoardGroup resets it to 5 before each join, giving at most
     * five checks one second apart.
     */
    private int checkSeatRetryCount = 5;
    /**
     * 白板同步完成后是否需要恢复自己的座位
     */
    private boolean needRecoverBoard = false;
    /**
     * Set by the HX_LIVE_BOARD_SYNC_DATA_COMPLETED event and never cleared in this class; seat
     * recovery in refreshBlackboardMemberList waits for it.
     */
    private boolean isBoardSyncCompleted = false;
    private HxOnStageUserView stageTeacherView;
    /**
     * Raw resource of the GIF currently loaded; it starts at 0, which no compiled Android resource
     * id uses, so the first updateEagleGif call always loads.
     */
    private int mEagleRes = 0;
    private ImageView imgLabelAnim;

    public HxFakeLiveEagleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_fake_live_eagle_view;
    }

    @Override
    protected void initData() {
        mHxPresenter = new HxPresenter();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        LiveMicStatusView.useFakeMic();
        mTeacherCameraView = rootView.findViewById(R.id.teacher_video_view);
        // The camera view, the shrink icon and the teacher placeholder all use this view as their
        // touch listener, so touches on them reach the same handler as the panel itself.
        mTeacherCameraView.setOnTouchListener(this);
        ivCameraShrink = rootView.findViewById(R.id.iv_camera_shrink);
        ivCameraShrink.setOnTouchListener(this);
        stageTeacherView = rootView.findViewById(R.id.stage_teacher_view);
        stageTeacherView.setOnTouchListener(this);
        rlRobotView = rootView.findViewById(R.id.drag_root);
        llContainer = rootView.findViewById(R.id.ll_container);
        cvTeacher = rootView.findViewById(R.id.cv_teacher);
        cvMember = rootView.findViewById(R.id.cv_member);
        llMember = rootView.findViewById(R.id.ll_member);
        // Screen height minus the px21 dimension; for example a 2000-pixel screen with that
        // dimension at 30 pixels gives 1970.
        mContainerHeight = ScreenUtils.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.px21);
        mTeacherMicStatus = rootView.findViewById(R.id.teacher_mic_status);
        ivOnStageListShrink = rootView.findViewById(R.id.iv_on_stage_list_shrink);
        ivOnStageListShrink.setOnClickListener(this);
        onStageUserListView = rootView.findViewById(R.id.on_stage_list_view);
        ivEagleState = rootView.findViewById(R.id.iv_eagle_state);
        tvStageCount = rootView.findViewById(R.id.tv_stage_count);
        imgLabelAnim = findViewById(R.id.board_guide_anim);
        // 初始位置靠屏幕右侧
        setTranslationX(ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px328));
        // 给个默认样式吧。
        ViewUtils.resetHorizontalGravity(rlRobotView, false);
        // Passing false here matches the right-edge start position, the same value snapToEdge
        // passes after snapping right.
        ViewUtils.resetHorizontalGravity(cvTeacher, false);
        ViewUtils.resetHorizontalGravity(llMember, false);
        // Starts with the count badge hidden and the default state icon until updateStage finds
        // staged users.
        setEagleDefault();
    }

    @Override
    public void onClick(View v) {
        // Only the stage list's shrink button is registered for clicks; it collapses the camera
        // card first, marks the collapse as manual, then collapses the container.
        if (v.getId() == R.id.iv_on_stage_list_shrink) {
            expandCamera(false);
            isUserUnExpand = true;
            expandContainer(false);
        }
    }

    @Override
    public void onViewClick(View v) {
        // The robot view (mRobotView from the base class) reopens the camera card only when the
        // teacher's camera is on and the container only when there is a student or the camera to
        // show, and in that branch the manual-collapse flag is always cleared.
        if (v.getId() == ivCameraShrink.getId()) {
            expandCamera(false);
            isUserUnExpand = true;
            expandContainer(false);
        }  else if (v.getId() == mRobotView.getId()) {
            if (isOpenCamera) {
                expandCamera(true);
            }

            if (onStageUserListView.hasStagedUser() || isOpenCamera) {
                expandContainer(true);
            }
            isUserUnExpand = false;
        }
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        /***************************** 直播相关的事件监听 ****************************** */
        // 监听老师开启摄像头
        addEventHandler("HX_LIVE_TEACHER_OPEN_CAMERA", this::teacherOpenCamera);
        // 监听老师关闭摄像头
        addEventHandler("HX_LIVE_TEACHER_CLOSE_CAMERA", this::teacherCloseCamera);
        // 监听用户音频状态变化
        addEventHandler("HX_LIVE_AUDIO_AVALIABLE", this::userAudioAvaliable);
        // 进入房间
        addEventHandler("HX_LIVE_ENTER_ROOM_SUCCESS", this::enterRoomSuccess);
        // 完全静默
        addEventHandler("HX_LIVE_MUTE_MESSAGE", this::muteSpeech);
        // Starting a blackboard only switches stageType; the member list is filled later by
        // HX_LIVE_BLACKBOARD_UPDATE or by the sync-completed event.
        addEventHandler("HX_LIVE_BLACKBOARD_START", (o) -> getHXRoomViewModel().stageType = HxStageType.BLACK_BOARD);
        addEventHandler("HX_LIVE_BLACKBOARD_END", this::endBlackboard);
        addEventHandler("HX_LIVE_BLACKBOARD_UPDATE", this::refreshBlackboardMemberList);
        addEventHandler("HX_LIVE_BLACKBOARD_INVITE", this::inviteBlackboard);
        addEventHandler("HX_LIVE_BLACKBOARD_KITOUT", this::kickOutBlackboard);
        addEventHandler("HX_LIVE_BLACKBOARD_MUTE_ALL", this::muteAllBoardUser);
        addEventHandler("HX_LIVE_BLACKBOARD_MUTE_ONE", this::muteOneBoardUser);
        addEventHandler("HX_LIVE_BLACKBOARD_GROUP_CHANGE", this::onBoardGroupChange);
        addEventHandler("HX_LIVE_BOARD_SYNC_DATA_COMPLETED", (o) -> {
            isBoardSyncCompleted = true;
            if (getHXRoomViewModel().stageType == HxStageType.BLACK_BOARD) {
                // Passing true asks refreshBlackboardMemberList to restore the user's own seat,
                // which it only does once the flag above is set.
                refreshBlackboardMemberList(true);
            }
        });
        addEventHandler("HX_LIVE_GO_TO_BOARD", this::onGotoBoard);
        addEventHandler("HX_LIVE_EAGLE_LIST_SHRINK", (o) -> shrinkMicList());
        addEventHandler("HX_LIVE_EAGLE_LIST_EXPAND", (o) -> expandMicList());
    }

    /**
     * Closing the camera does not collapse the container; expandCamera(false) shrinks only the
     * camera card, and updateStage shows the teacher placeholder again.
     */
    private void teacherCloseCamera(Object o) {
        isOpenCamera = false;
        updateEagleGif();
        expandCamera(false);
    }

    private void teacherOpenCamera(Object o) {
        isOpenCamera = true;
        updateEagleGif();
        // The container is opened before the camera card so that expandCamera sees it visible and
        // animates; after a manual collapse the container stays shut and expandCamera sizes the
        // card directly without animation.
        if (!isUserUnExpand) {
            expandContainer(true);
        }
        expandCamera(true);
    }

    private void enterRoomSuccess(Object obj) {
        HXRoomViewModel hxRoomViewModel = getHXRoomViewModel();
        // Seeds the teacher mic indicator and the teacher placeholder from the view model, with
        // the mic shown as open.
        mTeacherMicStatus.setUser(hxRoomViewModel.getTeacherId());
        mTeacherMicStatus.setMicStatus(MicStatus.MIC_OPEN);
        LiveUserInfo liveUser = new LiveUserInfo(hxRoomViewModel.getTeacherId(), hxRoomViewModel.getTeacherName());
        liveUser.isOpenMic = true;
        stageTeacherView.updateUser(liveUser);
    }

    private void muteSpeech(Object o) {
        if (!(o instanceof Boolean)) {
            return;
        }
        // Only a Boolean true clears the stage list; false or any other payload is ignored.
        boolean isMute = (boolean) o;
        if (!isMute) {
            return;
        }
        // 全员静默时清空上台列表
        onStageUserListView.clearUser();
    }

    private void userAudioAvaliable(Object o) {
        if (!(o instanceof MicEvent)) {
            return;
        }
        // 仅在连麦状态下处理
        if (getHXRoomViewModel().stageType != HxStageType.CONNECT_MIC) {
            return;
        }
        MicEvent event = (MicEvent) o;
        if (event.isOpenMic) {
            HXRoomViewModel vm = getHXRoomViewModel();
            if (TextUtils.equals(event.userId, vm.getTeacherId())) {
                return;
            }

            // 获取上麦用户信息
            mHxPresenter.getUserInfo(event.userId, new HxPresenter.OnGetResultListener() {
                @Override
                public void onGetUserInfo(LiveUserInfo userInfo) {
                    // The callback arrives after the request, so it re-checks that the hosting
                    // activity is alive before touching any view.
                    if (!ActivityUtils.isActivityAlive(getContext())) {
                        return;
                    }
                    if (userInfo == null) {
                        return;
                    }
                    if (TextUtils.equals(event.userId, vm.getTeacherId())) { // 为老师
                        return;
                    }
                    onStageUserListView.addUser(userInfo);
                    // 在非手动收缩的状态下有人上麦会自动打开区域
                    if (!isUserUnExpand) {
                        expandContainer(true);
                    }

                    updateStage();
                }
            });
        } else {
            onStageUserListView.removeUser(event.userId);
            // Once the last student leaves and the camera card is gone there is nothing to show,
            // so the container collapses; expandContainer itself ends with updateStage.
            if (!onStageUserListView.hasStagedUser() && cvTeacher.getVisibility() == GONE) { // 同学都下麦了，直接收起来吧
                expandContainer(false);
            } else {
                updateStage();
            }
        }
    }

    private void refreshBlackboardMemberList(Object o) {
        // Acts only in BLACK_BOARD mode with a Boolean payload; true also asks to restore the
        // user's own seat once the fetched seat list arrives.
        if (getHXRoomViewModel().stageType != HxStageType.BLACK_BOARD) {
            return;
        }
        if (!(o instanceof Boolean)) {
            return;
        }
        boolean isUpdateBoard = (boolean) o;
        // Kept in a field, not captured by the callback: if board sync has not completed when the
        // response arrives the flag stays set, but any later call rewrites it with its own
        // payload, and the sync-completed handler calls with true.
        needRecoverBoard = isUpdateBoard;
        // 白板就拉取数据来刷新列表，不用从指令来获取详细数据了
        mHxPresenter.getSeatInfo(new HxPresenter.OnGetResultListener() {
            @Override
            public void onGetSeatInfo(HxSeatInfoDTO seatInfo) {
                if (!ActivityUtils.isActivityAlive(getContext())) {
                    return;
                }
                if (seatInfo == null) {
                    return;
                }
                // Kept for bindSeat, which loads its contentUrl as the board background.
                mSeatInfo = seatInfo;
                onStageUserListView.updateUsers(seatInfo.getUserList());
                if (needRecoverBoard && isBoardSyncCompleted) {
                    needRecoverBoard = false;
                    // 刷新完列表后，恢复自己的座位
                    HxBoardSeat seat = CollectionUtils.find(seatInfo.seatList, boardSeat -> isSeatOfCurrentUser(boardSeat));
                    // 若有座位，切换到座位分组
                    if (seat != null) {
                        // The seat is rejoined only while its groupStatus equals "answering"; any
                        // other status leaves the user outside the group.
                        if (TextUtils.equals(seat.groupStatus, "answering")) {
                            joinBoardGroup(seat.groupId);
                        }
                    }
                }

                if (!isUserUnExpand) {
                    expandContainer(true);
                }
                updateStage();
            }

            public boolean isSeatOfCurrentUser(HxBoardSeat seat) {
                return seat != null && TextUtils.equals(getHXRoomViewModel().getAiRecord().userId, seat.studentId);
            }
        });
    }

    private void onBoardGroupChange(Object o) {
        if (getHXRoomViewModel().stageType != HxStageType.BLACK_BOARD) {
            return;
        }
        // Any group change in BLACK_BOARD mode refetches the list without seat recovery; a
        // BoardGroupChangeInfo with operationType 4 additionally shows a short toast.
        refreshBlackboardMemberList(false);
        if (!(o instanceof BoardGroupChangeInfo)) {
            return;
        }
        BoardGroupChangeInfo info = (BoardGroupChangeInfo) o;
        if (info.operationType == 4) {
            KDKTCommonToast.showShort("异常");
        }
    }

    private void onGotoBoard(Object o) {
        // Expects the target board id as a String; it counts as the user's own board only in
        // BLACK_BOARD mode and when it equals blackBoardId, which bindSeat sets.
        if (!(o instanceof String)) {
            return;
        }
        String boardId = (String) o;
        // Current flags are read first so each setter is called only when its value actually
        // changes.
        boolean isSyncEnable = TICManager.getInstance().getBoardController().isDataSyncEnable();
        boolean isDrawEnable = TICManager.getInstance().getBoardController().isDrawEnable();
        // 只有切到自己的小黑板时才开启同步和绘制
        if ((getHXRoomViewModel().stageType == HxStageType.BLACK_BOARD && TextUtils.equals(getHXRoomViewModel().blackBoardId, boardId))) {
            KDKTIMManager.getInstance().postEvent("HX_LIVE_START_LOCAL_AUDIO");
            refreshBlackboardMemberList(false);
            KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SHOW_TOOLS", true)
                    .postEvent("HX_LIVE_SHOW_DANMAKU_WALL", false)
                    .postEvent("HX_LIVE_BLOCK_MSG_LIST");
            if (!isSyncEnable) {
                TICManager.getInstance().getBoardController().setDataSyncEnable(true);
            }
            if (!isDrawEnable) {
                TICManager.getInstance().getBoardController().setDrawEnable(true);
            }
        } else {
            // Switching to any other board, including every board outside BLACK_BOARD mode, turns
            // whiteboard sync and drawing off.
            if (isSyncEnable) {
                TICManager.getInstance().getBoardController().setDataSyncEnable(false);
            }
            if (isDrawEnable) {
                TICManager.getInstance().getBoardController().setDrawEnable(false);
            }
        }
    }

    private void muteAllBoardUser(Object o) {
        // Both mute events mute the local microphone through KDKTTICManager whatever the payload.
        KDKTTICManager.getInstance().muteLocalAudio(true);
    }

    private void muteOneBoardUser(Object o) {
        KDKTTICManager.getInstance().muteLocalAudio(true);
    }

    private void kickOutBlackboard(Object o) {
        // Undoes the user's board state: clears the ids onGotoBoard compares against, removes the
        // user from the visible list and from every class group the board controller lists for
        // them, and turns sync and drawing off.
        getHXRoomViewModel().blackBoardId = "";
        getHXRoomViewModel().blackBoardGroupId = "";
        String userId = getHXRoomViewModel().getAiRecord().userId;
        KDKTCommonToast.showShort("你已被老师踢出白板，请遵守课堂纪律");
        onStageUserListView.removeUser(userId);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_STOP_LOCAL_AUDIO");
        // The container collapses only when the camera card is gone; otherwise it stays open for
        // the camera.
        if (cvTeacher.getVisibility() == GONE) {
            expandContainer(false);
        }
        updateStage();
        // These three events are the counterparts of the ones onGotoBoard posts when entering the
        // user's own board.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SHOW_TOOLS", false)
                .postEvent("HX_LIVE_SHOW_DANMAKU_WALL", true)
                .postEvent("HX_LIVE_RECOVER_MSG_LIST");
        List<String> groupList = TICManager.getInstance().getBoardController().getClassGroupIdByUserId(userId);
        if (!CollectionUtils.isEmpty(groupList)) {
            for (String groupId : groupList) {
                TICManager.getInstance().getBoardController().removeUserInClassGroup(groupId, userId);
            }
        }
        TICManager.getInstance().getBoardController().setDataSyncEnable(false);
        TICManager.getInstance().getBoardController().setDrawEnable(false);
    }

    private void endBlackboard(Object o) {
        // 下台
        KDKTIMManager.getInstance().postEvent("HX_LIVE_STOP_LOCAL_AUDIO");
        getHXRoomViewModel().stageType = HxStageType.CONNECT_MIC;
        onStageUserListView.setUserList(null);
        if (cvTeacher.getVisibility() == GONE) {
            expandContainer(false);
        }
        updateStage();

        String userId = getHXRoomViewModel().getAiRecord().userId;
        List<String> groupList = TICManager.getInstance().getBoardController().getClassGroupIdByUserId(userId);
        // Groups are looked up by the current user's id; an empty list skips removal.
        if (!CollectionUtils.isEmpty(groupList)) {
            for (String groupId : groupList) {
                TICManager.getInstance().getBoardController().removeUserInClassGroup(groupId, userId);
            }
        }
        TICManager.getInstance().getBoardController().setDataSyncEnable(false);
        TICManager.getInstance().getBoardController().setDrawEnable(false);
        showBoardReward();
        KDKTIMManager.getInstance().postEvent("HX_LIVE_BOARD_SHOW_TOOLS", false)
                .postEvent("HX_LIVE_RECOVER_MSG_LIST");
        getHXRoomViewModel().blackBoardId = "";
        getHXRoomViewModel().blackBoardGroupId = "";
    }

    /**
     * 上小黑板邀请弹框
     */
    HxInviteBoardDialog mInviteDialog;
    private void inviteBlackboard(Object o) {
        // The dialog and its confirm action are built once; the title takes the teacher name at
        // that first invitation, and later invitations only show the same dialog again.
        if (mInviteDialog == null) {
            mInviteDialog = new HxInviteBoardDialog(getContext());
            mInviteDialog.setTitle("%s邀请你上小黑板", getHXRoomViewModel().getTeacherName())
                    .setConfirm("立即进入", () -> mHxPresenter.getBoardGroupId(new HxPresenter.OnGetResultListener() {
                        @Override
                        public void onGetBoardGroupId(String groupId) {
                            mInviteDialog.dismiss();
                            if (!ActivityUtils.isActivityAlive(getContext())) {
                                return;
                            }
                            // 没有分配到分组，说明位置已满
                            if (TextUtils.isEmpty(groupId)) {
                                KDKTCommonToast.showShort("手速慢啦～黑板位置已坐满");
                                return;
                            } else {
                                // 加入该分组
                                joinBoardGroup(groupId);
                            }
                        }
                    }));
        }
        mInviteDialog.show(true);
    }

    /**
     * 加入白板分组，确认已在分组中后再落座。
     *
     * @param groupId 白板分组
     * @see #bindSeat(String)
     */
    final void joinBoardGroup(String groupId) {
        // Needs the current user id; without one the join is dropped with no message.
        String userId = getHXRoomViewModel().getAiRecord().userId;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Resetting here gives each join its own five checkSeat attempts, regardless of earlier
        // joins.
        checkSeatRetryCount = 5;
        // Sync and drawing are switched on up front, on both the direct path and the polling path.
        TICManager.getInstance().getBoardController().setDataSyncEnable(true);
        TICManager.getInstance().getBoardController().setDrawEnable(true);

        List<String> groupList = TICManager.getInstance().getBoardController().getClassGroupIdByUserId(userId);
        // Already a member of the group: bind the seat at once without polling.
        if (!CollectionUtils.isEmpty(groupList) && groupList.contains(groupId)) {
            bindSeat(groupId);
            return;
        }
        // Membership is not assumed right after this call; checkSeat polls the group's user list
        // before binding.
        TICManager.getInstance().getBoardController().addUserToClassGroup(groupId, userId);
        String tip = "用户要加入的分组：" + groupId;
        // 确认已加入分组后再落座
        checkSeat(groupId, () -> bindSeat(groupId));
    }

    /**
     * 绑定白板分组座位
     * @param groupId 白板分组
     */
    private void bindSeat(String groupId) {
        TEduBoardController.GroupInfo groupInfo = TICManager.getInstance().getBoardController().getClassGroupInfoByGroupId(groupId);
        // The group must report a currentBoardId; that id is both sent to the server and, on
        // success, stored as blackBoardId.
        if (groupInfo == null || TextUtils.isEmpty(groupInfo.currentBoardId)) {
            KDKTCommonToast.showShort("落座失败，分组信息为空");
            return;
        }
        mHxPresenter.bindBoardGroupId(groupId, groupInfo.currentBoardId, new HxPresenter.OnGetResultListener() {
            @Override
            public void onBindBoardGroupId(boolean success) {
                if (!success) {
                    KDKTCommonToast.showShort("落座失败，网络异常");
                    return;
                }
                KDKTCommonToast.showShort("落座成功，开始你的答题吧~");
                // The stored board and group ids are what onGotoBoard and the kick-out and end
                // handlers read.
                getHXRoomViewModel().blackBoardId = groupInfo.currentBoardId;
                getHXRoomViewModel().blackBoardGroupId = groupInfo.classGroupId;
                // If the controller already shows the group's board, onGotoBoard is called
                // directly, which in BLACK_BOARD mode enables sync, drawing and the board tools;
                // otherwise that waits for an HX_LIVE_GO_TO_BOARD event.
                String currentBoardId = TICManager.getInstance().getBoardController().getCurrentBoard();
                // 延迟1秒还原题目。
                mHandler.postDelayed(() -> {
                    // Uses mSeatInfo from the most recent seat list fetch; with no fetch yet, no
                    // background is set.
                    if (mSeatInfo != null) {
                        TICManager.getInstance().getBoardController().setBackgroundH5(mSeatInfo.contentUrl);
                    }
                }, 1000);
                if (TextUtils.equals(groupInfo.currentBoardId, currentBoardId)) {
                    onGotoBoard(groupInfo.currentBoardId);
                }
            }
        });
    }

    private void checkSeat(String groupId, AxDelegate.Action successAction) {
        // Polls once per second until the current user appears in the group's users, then runs
        // successAction once. With the count reset to 5, calls see 5, 4, 3, 2 and 1 and check; the
        // sixth sees 0, shows the retry toast and stops.
        try {
            if (checkSeatRetryCount-- <= 0) {
                KDKTCommonToast.showShort("落座失败，超出最大重试次数");
                return;
            }
            String userId = getHXRoomViewModel().getAiRecord().userId;
            // A missing user id or board controller stops polling for good with a toast.
            if (TextUtils.isEmpty(userId) || TICManager.getInstance().getBoardController() == null) {
                KDKTCommonToast.showShort("数据异常，请退出重试");
                return;
            }
            String allClassGroupIds = GsonUtils.toJson(TICManager.getInstance().getBoardController().getAllClassGroupIds());
            String tip = "所有分组：" + allClassGroupIds;
            // 判断用户是否在分组里面
            TEduBoardController.GroupInfo groupInfo = TICManager.getInstance().getBoardController().getClassGroupInfoByGroupId(groupId);
            // A null group or an empty user list counts as not yet joined and falls through to the
            // retry.
            if (groupInfo != null) {
                if (!CollectionUtils.isEmpty(groupInfo.users)) {
                    for (String user : groupInfo.users) {
                        if (TextUtils.equals(user, userId)) {
                            successAction.invoke();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception shows a toast but does not end polling; the retry below is still
            // scheduled.
            KDKTCommonToast.showShort("落座失败，白板异常" + ":" + e.toString());
        }
        // 还未在分组中，稍后重试
        mHandler.postDelayed(() -> checkSeat(groupId, successAction), 1000);
    }

    private void setEagleDefault() {
        tvStageCount.setVisibility(GONE);
        // The default icon has a separate variant when isZHIXUE is true.
        ViewUtils.setImageViewSrc(ivEagleState, HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_hx_live_zx_eqgle_state_default : R.drawable.kdkt_zb_hx_live_eqgle_state_default);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // Also refreshes the eagle GIF, which reloads only when the chosen resource differs from
        // the loaded one.
        updateEagleGif();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * @param isExpand 是否展开老师摄像头区域
     */
    private void expandCamera(boolean isExpand) {

        // Returns early only when the panel already matches: expanding with camera card and
        // container both visible, or collapsing with both hidden. Collapsing while the container
        // is still visible always animates the card to 0 by 0.
        if ((isExpand && (isCameraExpand() && isStageExpand()))
                || (!isExpand && (!isCameraExpand() && !isStageExpand()))) {
            // 已经是目标状态
            return;
        }

        // With the container hidden after a manual collapse nothing on screen needs animating, so
        // the card is sized directly: px288 by px218 to open, 0 by 0 to close.
        if (!isStageExpand() && isUserUnExpand) { // 直接不做动画，展开或者折叠
            cvTeacher.setVisibility(isExpand ? VISIBLE : GONE);
            ViewUtils.setSize(cvTeacher, isExpand ? getResources().getDimensionPixelSize(R.dimen.px288) : 0
                    , isExpand ? getResources().getDimensionPixelSize(R.dimen.px218) : 0);
            updateStage();
            return;
        }

        if (isExpand) {
            cvTeacher.setVisibility(VISIBLE);
            // The size animation is posted to the card's queue so it starts after the visibility
            // change has been handled.
            cvTeacher.post(() -> ObjectAnimationUtils.playSizeChangeAnimation(cvTeacher,
                    getResources().getDimensionPixelSize(R.dimen.px288),
                    getResources().getDimensionPixelSize(R.dimen.px218),
                    300, 0));
        } else {
            // The card is hidden only when its 300 ms shrink ends, so isCameraExpand still reports
            // true during the animation.
            ObjectAnimationUtils.playSizeChangeAnimation(cvTeacher, 0, 0, 300, 0,
                    new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            cvTeacher.post(() -> cvTeacher.setVisibility(GONE));
                        }
                    });
        }
        // This restyle runs at once, before the size animation finishes.
        updateStage();
    }

    private boolean isCameraExpand() {
        return cvTeacher.getVisibility() == VISIBLE;
    }

    private boolean isStageExpand() {
        return llContainer.getVisibility() == VISIBLE;
    }

    /**
     * 展开或收起上台区域，结束后刷新状态
     *
     * @see #updateStage()
     */
    private void expandContainer(boolean isExpand) {
        // Already in the requested state: only restyle.
        if (isExpand == isStageExpand()) {
            updateStage();
            return;
        }

        if (isExpand) {
            llContainer.setVisibility(VISIBLE);
            // Camera on with no students: the card is reset to hidden and 0 by 0, then
            // expandCamera(true) grows it; because the container was just made visible,
            // expandCamera takes its animated branch.
            if (isOpenCamera && !onStageUserListView.hasStagedUser()) {
                resetCamera();
                expandCamera(true);

                // In this branch the container jumps straight to full size and only fades in.
                ViewUtils.setSize(llContainer, getResources().getDimensionPixelSize(R.dimen.px328), mContainerHeight);
                ObjectAnimationUtils.playAnimation(llContainer, R.animator.kdkt_zb_fade_in);
            } else {
                // Otherwise alpha is zeroed at once and the size animation is posted, growing to
                // px328 by mContainerHeight over 500 ms while the fade runs.
                llContainer.post(() -> {
                    llContainer.setVisibility(VISIBLE);
                    ObjectAnimationUtils.playSizeChangeAnimation(llContainer,
                            getResources().getDimensionPixelSize(R.dimen.px328),
                            mContainerHeight, 500, 0);
                });
                llContainer.setAlpha(0);
                ObjectAnimationUtils.playAnimation(llContainer, R.animator.kdkt_zb_fade_in);
            }
        } else {
            // Collapse shrinks the height to 0 over 300 ms and hides the container only when that
            // ends, so isStageExpand stays true meanwhile; the robot view plays a heartbeat
            // animation.
            ObjectAnimationUtils.playSizeChangeAnimation(llContainer, getResources().getDimensionPixelSize(R.dimen.px328),
                    0, 300, 0, new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            llContainer.setVisibility(GONE);
                        }
                    });
            ObjectAnimationUtils.playAnimation(llContainer, R.animator.kdkt_zb_fade_out);
            ObjectAnimationUtils.playAnimation(rlRobotView, R.animator.kdkt_zb_eagle_heart_beat);
        }
        // A second updateStage after 500 ms, the length of the longest size animation here,
        // restyles the panel again once the animations have about run.
        mHandler.postDelayed(this::updateStage, 500);
    }

    private void resetCamera() {
        // Called before the animated camera expand so the card grows from zero size.
        cvTeacher.setVisibility(GONE);
        ViewUtils.setSize(cvTeacher, 0, 0);
    }

    private void updateStage() {
        // Derives every stage widget from isOpenCamera, the staged list and stageType: the teacher
        // placeholder shows only without camera, the member card only with students, and its top
        // margin is px20 only below the placeholder.
        stageTeacherView.setVisibility(isOpenCamera ? GONE : VISIBLE);
        cvMember.setVisibility(onStageUserListView.hasStagedUser() ? VISIBLE : GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cvMember.getLayoutParams();
        layoutParams.topMargin = isOpenCamera ? 0 : getResources().getDimensionPixelSize(R.dimen.px20);
        cvMember.setLayoutParams(layoutParams);
        // The camera shrink icon shows only while no students are staged.
        ivCameraShrink.setVisibility(onStageUserListView.hasStagedUser() ? GONE : VISIBLE);
        updateUserListHeight();
        // With students staged the badge shows their count and the state icon follows stageType;
        // any other stage type leaves the icon as it was.
        if (onStageUserListView.hasStagedUser()) {
            tvStageCount.setVisibility(VISIBLE);
            tvStageCount.setText(String.valueOf(onStageUserListView.getStagedUserCount()));
            if (getHXRoomViewModel().stageType == HxStageType.CONNECT_MIC) {
                ViewUtils.setImageViewSrc(ivEagleState, HostManger.getInstance().isZHIXUE() ? R.drawable.kdkt_zb_hx_live_zx_eqgle_state_connect_mic : R.drawable.kdkt_zb_hx_live_eqgle_state_connect_mic);
            } else if (getHXRoomViewModel().stageType == HxStageType.BLACK_BOARD) {
                ViewUtils.setImageViewSrc(ivEagleState, R.drawable.kdkt_zb_hx_live_eqgle_state_on_board);
            }
        } else {
            setEagleDefault();
        }
    }

    private void updateUserListHeight() {
        // Max list height is the container height minus what sits above and around it: the top
        // margin, the camera card (px218) or teacher placeholder (px104), the shrink icon (px34)
        // and an extra px10 or px20. If those resolved to 30, 330, 50 and 15 pixels, a 1970-pixel
        // container would leave 1545.
        int remainHeight = 0;
        if (isOpenCamera) { // 摄像头、麦序列表同时开启
            remainHeight = (mContainerHeight - getResources().getDimensionPixelSize(R.dimen.px20) // topMargin
                    - getResources().getDimensionPixelSize(R.dimen.px218) // camera height
                    - getResources().getDimensionPixelSize(R.dimen.px34)) // ivShrink view.
                    - getResources().getDimensionPixelSize(R.dimen.px10);
        } else {
            remainHeight = (mContainerHeight - getResources().getDimensionPixelSize(R.dimen.px20) // topMargin
                    - getResources().getDimensionPixelSize(R.dimen.px104) // stage teacher height
                    - getResources().getDimensionPixelSize(R.dimen.px34)) // ivShrink view.
                    - getResources().getDimensionPixelSize(R.dimen.px20);
        }
        onStageUserListView.setMaxHeight(remainHeight);
    }

    private HXRoomViewModel hxRoomViewModel;

    private HXRoomViewModel getHXRoomViewModel() {
        // Resolved once and cached; a new HXRoomViewModel is passed to ViewModelUtils as the
        // fallback argument.
        if (hxRoomViewModel == null) {
            hxRoomViewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        }
        return hxRoomViewModel;
    }

    /**
     * 吸附到最近的左右屏幕边缘
     */
    @Override
    protected void snapToEdge() {
        // Cancels a still-running animator stored in mCurrentAnimator so it does not keep writing
        // translation while the snap runs.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }

        int screenWidth = ScreenUtils.getScreenWidth();
        float currentX = getTranslationX();
        // The right target puts the panel's right side on the screen's right side. Example: screen
        // 1080, width 328, right target 752; at translationX 300 the distance to 0 is 300 and to
        // 752 is 452, so it snaps left.
        float targetX = screenWidth - getWidth();

        if (Math.abs(currentX - 0) < Math.abs(currentX - targetX)) {
            targetX = 0;
        }

        ObjectAnimator snapX = ObjectAnimator.ofFloat(this, "translationX", targetX);
        // Vertical translation is always animated back to 0.
        ObjectAnimator snapY = ObjectAnimator.ofFloat(this, "translationY", 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(snapX, snapY);
        animatorSet.setDuration(200L);
        mCurrentAnimator = animatorSet;
        animatorSet.start();

        // A left snap gives targetX 0, so children align left; a right snap aligns them right
        // unless the panel is nearly as wide as the screen.
        boolean isHorizontalToLeft = targetX < 30;
        ViewUtils.resetHorizontalGravity(rlRobotView, isHorizontalToLeft);
        ViewUtils.resetHorizontalGravity(cvTeacher, isHorizontalToLeft);
        ViewUtils.resetHorizontalGravity(llMember, isHorizontalToLeft);
    }

    public SuperPlayerView getTeacherCameraView() {
        return mTeacherCameraView;
    }

    public CardView getTeacherCardView() {
        return cvTeacher;
    }

    private HxSeatInfoDTO mSeatInfo;
    private HxStageRewardDialog mStageRewardDialog;

    private void showBoardReward() {
        // The reward dialog is created once and reused for later rounds.
        if (mStageRewardDialog == null) {
            mStageRewardDialog = new HxStageRewardDialog(getContext());
        }
        mStageRewardDialog.showList();
    }

    private void shrinkMicList() {
        // Ignored after a manual collapse; otherwise collapses camera and container only while the
        // staged list is non-empty.
        if (isUserUnExpand) {
            return;
        }
        if (!CollectionUtils.isEmpty(onStageUserListView.getStagedUser())) {
            expandCamera(false);
            expandContainer(false);
        }
    }

    private void expandMicList() {
        // Ignored after a manual collapse; with students staged, reopens the camera card if the
        // teacher's camera is on and then the container.
        if (isUserUnExpand) {
            return;
        }
        if (!CollectionUtils.isEmpty(onStageUserListView.getStagedUser())) {
            if(isOpenCamera){
                expandCamera(true);
            }
            if (onStageUserListView.hasStagedUser() || isOpenCamera) {
                expandContainer(true);
            }
        }
    }

    private void updateEagleGif() {
        // Picks the camera-on or logo GIF, with a separate pair when isZHIXUE is true, and reloads
        // only when the choice differs from mEagleRes.
        int res;
        if (isOpenCamera) {
            res = R.raw.kdkt_zb_eagle_camera_on;
        } else {
            res = R.raw.kdkt_zb_gl_anim_logo;
        }
        if (HostManger.getInstance().isZHIXUE()) {
            res = isOpenCamera ? R.raw.kdkt_zb_zx_eagle_camera_on : R.raw.kdkt_zb_zx_gl_anim_logo;
        }
        if(res == mEagleRes){
            return;
        }
        mEagleRes = res;
        // The GIF is loaded from the raw file path SkinUtils resolves for the resource with the
        // gif extension.
        GifUtils.loadGif(SkinUtils.getRawFilePath(res, "gif"), -1, imgLabelAnim);
    }
}

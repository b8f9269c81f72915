/*
 * Card for one on-stage user that shows the avatar, avatar frame, nickname, mic status, level
 * badge and blackboard icon. All three constructors inflate the layout into this view and cache
 * its children. updateUser then fills them from a LiveUserInfo and the shared HXRoomViewModel. It
 * uses a fixed teacher look when the user is the teacher and a level-based look otherwise.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.guidelearn.MicStatus;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxStageType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

/**
 * 慧学大班课上台互动中用户
 */
public class HxOnStageUserView extends FrameLayout {

    public HxOnStageUserView(@NonNull Context context) {
        this(context, null);
    }

    public HxOnStageUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attributes and style 0, so view lookup
     * happens exactly once per instance.
     */
    public HxOnStageUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private FrameLayout root;
    private ImageView ivAvatar;
    private ImageView ivAvatarBorder;
    private LiveMicStatusView mMicStatusView;
    private TextView tvNickName;
    private ImageView ivOnBoard;
    private ImageView ivLevel;

    private void initViews(Context context) {
        // Inflated with attachToRoot true, so the returned view is this FrameLayout and the ids
        // below are found inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_hx_live_on_stage_user_view, this, true);
        root = rootView.findViewById(R.id.root);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        ivAvatarBorder = rootView.findViewById(R.id.iv_avatar_border);
        mMicStatusView = rootView.findViewById(R.id.mic_status_view);
        tvNickName = rootView.findViewById(R.id.tv_nickname);
        ivOnBoard = rootView.findViewById(R.id.iv_on_board);
        ivLevel = rootView.findViewById(R.id.iv_level);
    }

    /**
     * The user must not be null, since its fields are read at once. Mic status is set for every
     * user before the teacher check. The teacher branch uses a fixed avatar, a fixed background
     * and the view model's teacher name, and leaves the level and on-board icons unchanged.
     */
    public void updateUser(LiveUserInfo user) {
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        mMicStatusView.setUser(user.userId);
        mMicStatusView.setMicStatus(user.isOpenMic?MicStatus.MIC_OPEN: MicStatus.MIC_CLOSE);
        if (TextUtils.equals(user.userId, viewModel.getTeacherId())) {
            ivAvatar.setImageResource(R.drawable.kdkt_zb_hx_on_stage_teacher_avatar);
            root.setBackgroundResource(R.drawable.kdkt_zb_hx_on_stage_bg_teacher);
            tvNickName.setText(viewModel.getTeacherName());
        } else {
            String rightNum = user.rightNum;
            // An empty or null rightNum is treated as "0" and written back to the user object, so
            // later readers see "0" too.
            if (TextUtils.isEmpty(rightNum)) {
                rightNum = "0";
            }
            user.rightNum = rightNum;
            // rightNum picks the background and level badge. "0", "1" and any unknown value share
            // bg_0 with no badge, "2" to "5" use their own background and badge, and "6" uses the
            // max background with the level_6 badge; for example, "7" falls to the default.
            switch (rightNum) {
                case "0":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_0);
                    ivLevel.setImageDrawable(null);
                    break;
                case "1":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_0);
                    ivLevel.setImageDrawable(null);
                    break;
                case "2":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_2);
                    ivLevel.setImageResource(R.drawable.kdkt_zb_hx_level_2);
                    break;
                case "3":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_3);
                    ivLevel.setImageResource(R.drawable.kdkt_zb_hx_level_3);
                    break;
                case "4":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_4);
                    ivLevel.setImageResource(R.drawable.kdkt_zb_hx_level_4);
                    break;
                case "5":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_5);
                    ivLevel.setImageResource(R.drawable.kdkt_zb_hx_level_5);
                    break;
                case "6":
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_max);
                    ivLevel.setImageResource(R.drawable.kdkt_zb_hx_level_6);
                    break;
                default:
                    ViewUtils.setViewBackground(root, R.drawable.kdkt_zb_hx_on_stage_bg_0);
                    ivLevel.setImageDrawable(null);
                    break;
            }
            // The default head image shows while the avatar loads; the frame has no placeholder.
            Glide.with(ivAvatar).load(user.userAva).placeholder(R.drawable.kdkt_ax_head_defaul).into(ivAvatar);
            Glide.with(ivAvatarBorder).load(user.userAvaFrame).into(ivAvatarBorder);
            tvNickName.setText(user.userName);
            // The on-board icon is visible only when the room's stage type is BLACK_BOARD.
            ivOnBoard.setVisibility(viewModel.stageType == HxStageType.BLACK_BOARD?VISIBLE:GONE);
            // "answering" and "commited" both set the answering image; any other status keeps
            // whatever image the icon already has.
            if (TextUtils.equals(user.groupStatus,"answering")){
                ViewUtils.setImageViewSrc(ivOnBoard,R.drawable.kdkt_zb_hx_live_board_answering);
            }else if (TextUtils.equals(user.groupStatus,"commited")){
                ViewUtils.setImageViewSrc(ivOnBoard,R.drawable.kdkt_zb_hx_live_board_answering);
            }
        }

    }
}

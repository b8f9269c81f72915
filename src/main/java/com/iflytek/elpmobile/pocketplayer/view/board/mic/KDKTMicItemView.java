/*
 * Shows one co-mic (连麦) participant tile on the board. The tile sizes itself from the board width,
 * shows the participant's nickname, and either plays that participant's remote video or, for the
 * local user's own tile, starts the local microphone and camera after a role switch. Callers pass
 * it data through firstSetUserInfo or setUserInfo, which store the type, id and video flag and
 * then run createRightView to choose the local or the remote path. While attached, the view is
 * registered as a TIC event listener, and its callbacks for network quality, voice volume, first
 * frame, errors and role switch update the tile's indicators; several of them act only when the
 * tile's user id equals the local user id. A main-looper handler delays the start of the remote
 * view, and detaching cancels that work, unregisters the listener and stops local publishing on
 * the local user's tile.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.mic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.MicType;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class KDKTMicItemView extends LinearLayout implements View.OnClickListener, TICManager.TICEventListener {
    /**
     * Bound to the main looper, so the posted remote-view work runs on the UI thread. Its queue is
     * cleared before each new post and in reset, so at most the latest pending start or stop is
     * left to run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TXCloudVideoView mkdktStuVideo;

    /**
     * 麦的状态：视频还是音频
     */
    private ImageView mAudioImage;
    /**
     * 网络状态界面
     */
    private ImageView mNetStatusImage;
    /**
     * 视频加载界面
     */
    private ImageView mVideoLoading;

    /**
     * 发言状态指示
     */
    private View mSpeechOnView;

    private AnimationDrawable mImgAnimLoading; //视频加载动画
    /**
     * Guards addListener, so attaching more than once still registers this view with TICManager
     * only once; removeListener sets it back to false.
     */
    private boolean isAddListener = false;

    /**
     * While this is empty, userVoiceVolume hides the speaking indicator. Comparing it with the
     * local user id decides whether the tile takes the local-publish path or the remote-view path.
     */
    private String mUserId = "";
    private MicType mMicType = MicType.AUDIO;
    private boolean isShowVideo = true; //是否接收该用户视频流
    private ViewGroup mRootView;
    private LiveRoomPresenter mPresenter;
    private TextView mUserName;
    /**
     * stopPushStream sets this to true, and from then on onSwitchRole ignores role-switch results.
     * A switch that finishes after teardown therefore cannot start the microphone or camera again.
     * No method in this class sets it back to false.
     */
    private boolean isStop = false;
    public KDKTMicItemView(Context context) {
        super(context);
        initViews();
    }

    public KDKTMicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTMicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here. The root is a fifth of the board width minus the px4 dimension,
     * with a 4:3 aspect. For example, a board width of 1000 with px4 at 4 px gives a width of 196
     * and a height of 196*3/4 = 147. Each view creates its own presenter, and the view drops it on
     * detach.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_mic_item_view, this, true);
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.width = (int) (KDKTManager.getInstance().mBoardWidth / 5 - getContext().getResources().getDimension(R.dimen.px4));
        params.height = params.width * 3 / 4;
        mRootView.setLayoutParams(params);
        mVideoLoading = (ImageView) findViewById(R.id.video_loading);
        mkdktStuVideo = (TXCloudVideoView) findViewById(R.id.video_view);
        mAudioImage = (ImageView) findViewById(R.id.status_audio);
        mNetStatusImage = (ImageView) findViewById(R.id.networks_status_image);
        mSpeechOnView = findViewById(R.id.speech_on);
        mUserName = (TextView) findViewById(R.id.video_name);
        mPresenter = new LiveRoomPresenter(getContext());
    }

    /**
     * The type and id are stored at once, so the getters answer before layout. If the video view
     * has not been measured yet (width 0), setup waits for a layout pass that gives the view a
     * positive width and height, so rendering starts on a sized surface. Otherwise setUserInfo
     * runs right away.
     */
    public void firstSetUserInfo(MicType type, final String userId, final boolean isShowVideo) {
        this.mMicType = type;
        this.mUserId = userId;
        if (mkdktStuVideo.getWidth() == 0) {
            final View trtcCloudVideoView = mkdktStuVideo;
            mkdktStuVideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (trtcCloudVideoView.getWidth() > 0 && trtcCloudVideoView.getHeight() > 0) {
                        // The listener removes itself before setup, so later layout passes do not
                        // run setUserInfo again.
                        trtcCloudVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setUserInfo(type, userId, isShowVideo);
                    }
                }
            });
        } else {
            setUserInfo(type, userId, isShowVideo);
        }
    }

    /**
     * 修改连麦类型
     */
    public void setUserInfo(MicType type, String userId) {
        setUserInfo(type, userId, true);
    }

    // 修改连麦状态
    public void setStatus(boolean isShowVideo) {
        // Changes only the receive-video flag and rebuilds with the stored type and id; the
        // rebuild also asks for the nickname again.
        this.isShowVideo = isShowVideo;
        createRightView();
    }

    public MicType getMicType() {
        return mMicType;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * All three fields are replaced before createRightView reads them, so each rebuild uses the
     * newest values.
     */
    public void setUserInfo(MicType type, String userId, boolean isShowVideo) {
        this.mMicType = type;
        this.mUserId = userId;
        this.isShowVideo = isShowVideo;
        String dataKey = mMicType.name() + mUserId;
        createRightView();
    }

    /**
     * The nickname is always requested first. On the local user's tile this shows the network
     * indicator and, in a big class, asks TIC for the anchor role; local audio and preview start
     * later, from onSwitchRole. For other users, video plays only when the flag is set and the
     * type is VIDEO, so an AUDIO type with the flag true still shows the audio icon and stops the
     * remote view.
     */
    private void createRightView() {
        getNickNameFromServer(mUserId);
        if (TextUtils.equals(this.mUserId, (KDKTManager.getInstance().userId))) {
            if (mNetStatusImage != null) {
                mNetStatusImage.setVisibility(View.VISIBLE);
            }
            if (KDKTManager.getInstance().isBigClass) {
                TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAnchor);
            }
        } else { // 其他用户的视频显示
            if (isShowVideo && (mMicType == MicType.VIDEO)) {
                if (mAudioImage != null) {
                    mAudioImage.setVisibility(View.GONE);
                }
                studentUserVideoData(mUserId, true);
            } else {
                if (mAudioImage != null) {
                    mAudioImage.setVisibility(View.VISIBLE);
                }
                studentUserVideoData(mUserId, false);
            }
        }
    }

    /**
     * The presenter is null after detach, so no request is made then. The callback shows the first
     * user's nickName, and a null or empty list clears the name.
     */
    private void getNickNameFromServer(String userId) {
        if (mPresenter != null)
            mPresenter.getRoomNickName(userId, roomUsers -> {
                if (roomUsers != null && roomUsers.size() > 0) {
                    setLinkName(roomUsers.get(0).nickName);
                } else {
                    setLinkName("");
                }
            });
    }

    private void setLinkName(String nickName) {
        if (getContext() != null && mUserName != null) {
            mUserName.setText(nickName);
        }
    }


    // 切换角色成功后开始推流：打开麦克风，视频连麦时再打开摄像头预览
    private void switchRole() {
        // The microphone starts for both types. The video branch also needs the video view;
        // without it, the code takes the audio branch and shows the microphone toast.
        TICManager.getInstance().getTRTCClound().startLocalAudio();
        if (mMicType == MicType.VIDEO && mkdktStuVideo != null) {
            if (mAudioImage != null) {
                mAudioImage.setVisibility(View.GONE);
            }
            // Hides the video surface behind the loading animation until onFirstVideoFrame reports
            // a frame.
            startAnim();
            TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
            encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
            // Each default (10 fps, bitrate 100, resolution 50) is used unless the app config has
            // a positive value for it. For example, a config with videoFps 0 and videoBitrate 200
            // gives 10 fps and bitrate 200.
            int videoFps = 10;
            int videoBitrate = 100;
            int videoResolution = 50;
            if (KDKTManager.getInstance().mAppConfigInfo != null) {
                if (KDKTManager.getInstance().mAppConfigInfo.videoFps > 0) {
                    videoFps = KDKTManager.getInstance().mAppConfigInfo.videoFps;
                }
                if (KDKTManager.getInstance().mAppConfigInfo.videoBitrate > 0) {
                    videoBitrate = KDKTManager.getInstance().mAppConfigInfo.videoBitrate;
                }
                if (KDKTManager.getInstance().mAppConfigInfo.videoResolution > 0) {
                    videoResolution = KDKTManager.getInstance().mAppConfigInfo.videoResolution;
                }
            }
            encParam.videoFps = videoFps;
            encParam.videoBitrate = videoBitrate;
            encParam.videoResolution = videoResolution;
            TICManager.getInstance().getTRTCClound().setVideoEncoderParam(encParam);

            TRTCCloudDef.TRTCRenderParams localRendParams = new TRTCCloudDef.TRTCRenderParams();
            localRendParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            localRendParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
            TICManager.getInstance().getTRTCClound().setLocalRenderParams(localRendParams);
            // Fill mode and automatic mirroring are set before the preview starts drawing into
            // this tile's own video view.
            TICManager.getInstance().getTRTCClound().startLocalPreview(true, mkdktStuVideo);
        } else {
            KDKTCommonToast.showShort("成功打开麦克风");
            if (mAudioImage != null) {
                mAudioImage.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach, and reset on detach unregisters the view, so callbacks
        // reach it only while it is in a window.
        addListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    public void addListener() {
        if (isAddListener == false) {
            TICManager.getInstance().addEventListener(this);
            isAddListener = true;
        }
    }

    public void removeListener() {
        TICManager.getInstance().removeEventListener(this);
        isAddListener = false;
    }

    /**
     * On the local user's tile, this shows the end toast and stops publishing. On every tile, it
     * unregisters the listener and clears the handler, so a delayed startRemoteView cannot fire
     * after detach.
     */
    public void reset() {
        if (TextUtils.equals(mUserId, (KDKTManager.getInstance().userId))) {
            KDKTCommonToast.showShort("连麦已结束");
        }
        removeListener();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (TextUtils.equals(KDKTManager.getInstance().userId, this.mUserId)) {
            stopPushStream();
        }
    }

    @Override
    public void onTICClassroomDestroy() {
    }

    @Override
    public void onTICConnectionLost() {

    }

    @Override
    public void onTICConnectionRecovery() {

    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean available) {

    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean available) {

    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        // Only the local user's tile reacts, and it uses the local quality; the list of remote
        // qualities is ignored. Exceptions thrown while setting the drawable are caught and
        // printed.
        if (TextUtils.equals(KDKTManager.getInstance().userId, this.mUserId)) {
            try {
                updateNetworkQuality(trtcQuality.quality);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private TRTCCloudDef.TRTCVolumeInfo getUser(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes) {
        if (userVolumes == null) return null;
        TRTCCloudDef.TRTCVolumeInfo userVolume = null;
        for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
            // The first match wins. TRTC uses an empty id for the local user's own volume, so an
            // entry with an empty userId matches only the local user's tile.
            if (TextUtils.equals(info.userId, mUserId) || (TextUtils.isEmpty(info.userId)
                    && TextUtils.equals(mUserId, KDKTManager.getInstance().userId))) {
                userVolume = info;
                break;
            }
        }
        // Returns null when the list is null or when no entry matches.
        return userVolume;
    }

    /**
     * 用户音量回调，据此显示当前用户的发言状态。
     */
    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos, int totalVolume) {
        try {
            userVoiceVolume(volumeInfos, totalVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The speaking indicator is visible only when the tile has a user id, a matching entry exists,
     * and that entry's volume is above 3. For example, volume 4 shows it, while volume 3, no match
     * or an empty id hides it.
     */
    private void userVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos, int totalVolume) {
        if (!TextUtils.isEmpty(mUserId)) {
            TRTCCloudDef.TRTCVolumeInfo user = getUser(volumeInfos);
            if (user != null) {
                if (user.volume > 3) {
                    if (mSpeechOnView != null) {
                        mSpeechOnView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSpeechOnView != null) {
                        mSpeechOnView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mSpeechOnView != null) {
                    mSpeechOnView.setVisibility(View.GONE);
                }
            }
        } else {
            if (mSpeechOnView != null) {
                mSpeechOnView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭当前用户的连麦，关闭麦克风/摄像头，并标记推流已停止
     */
    private void stopPushStream() {
        try {
            // The flag is set before any SDK call, so it stays set even if a later call throws;
            // the catch prints the failure.
            isStop = true;
            TICManager.getInstance().getTRTCClound().stopLocalAudio();
            if (mMicType == MicType.VIDEO) {
                TICManager.getInstance().getTRTCClound().stopLocalPreview();
            }
            // Returns to the audience role only in a big class, the same condition under which
            // createRightView asked for the anchor role.
            if (KDKTManager.getInstance().isBigClass) {
                TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width) {
        // A frame with an empty userId also matches, whichever user this tile shows. isFrame must
        // be set before stopAnim, because stopAnim does nothing while it is false.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, this.mUserId)) {
            isFrame = true;
            stopAnim();
        }
    }
    /**
     * Once set, it stays true for the life of the view.
     */
    boolean isFrame = false;
    /**
     * Every error is recorded before the local-user check, so remote tiles log it too, sorted into
     * the microphone/camera or TRTC record by code. Only the local tile notifies the teacher. The
     * camera codes send a VIDEO Connect exception. The microphone codes, including the positive
     * 1201, send one with the tile's current type. -1320 sends Disconnect with no toast. For
     * example, -1302 goes to micException, then shows the microphone toast and sends Connect. The
     * code groups do not overlap, so at most one notice is sent.
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // 设备相关错误记录为连麦异常，其余记录为 TRTC 异常
        if (errCode == -1301 || errCode == -1302 || errCode == -1314 || errCode == -1315 || errCode == -1316 ||
                errCode == -1317 || errCode == -1318 || errCode == -1319 || errCode == -1320
                || errCode == -1321 || errCode == -1322 || errCode == -1323) {
            OperateRecordUtils.micException(errCode, errMsg);
        } else {
            OperateRecordUtils.trtcException(errCode, errMsg);
        }
        if (!TextUtils.equals(KDKTManager.getInstance().userId, this.mUserId)) {
            return;
        }

        if (errCode == -1301 || errCode == -1314 || errCode == -1316 || errCode == -1315) {
            KDKTIMHelper.getInstance().sendMicExceptionToTeacher(KDKTManager.getInstance().teacherId, MicType.VIDEO.type, "Connect", null);
            KDKTCommonToast.showShort("打开摄像头异常");
        }
        if (errCode == -1317 || errCode == -1319 || errCode == 1201 ||
                errCode == -1302) {
            KDKTCommonToast.showShort("打开麦克风异常");
            KDKTIMHelper.getInstance().sendMicExceptionToTeacher(KDKTManager.getInstance().teacherId, mMicType.type, "Connect", null);
        }
        if (errCode == -1320) {
            KDKTIMHelper.getInstance().sendMicExceptionToTeacher(KDKTManager.getInstance().teacherId, mMicType.type, "Disconnect", null);
        }
    }

    /**
     * Returns early when there is no TRTC cloud. To show video, the surface is made visible at
     * once and the big remote stream starts after 1000 ms. To hide it, the stop is posted with no
     * delay, then the surface is hidden and the remote view stopped. Because the queue is cleared
     * first, setStatus(true) followed within a second by setStatus(false) leaves only the stop.
     */
    private void studentUserVideoData(final String userId, final boolean isVisual) {
        if (TICManager.getInstance().getTRTCClound() == null) return;
        // 显示视频时延迟 1 秒再启动远端画面
        long delay = 0;
        if (isVisual) {
            delay = 1000;
        }

        if (isVisual) {
            mkdktStuVideo.setVisibility(View.VISIBLE);
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mkdktStuVideo != null) {
                    if (isVisual) {
                        startAnim();
                        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                        params.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
                        params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
                        TICManager.getInstance().getTRTCClound().setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, params);
                        TICManager.getInstance().getTRTCClound().startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mkdktStuVideo);
                        String log = "startRemoteView userId:" + userId + ", " + "View:" + mkdktStuVideo.getWidth() + ":" + mkdktStuVideo.getHeight();
                    } else {
                        mkdktStuVideo.setVisibility(View.GONE);
                        TICManager.getInstance().getTRTCClound().stopRemoteView(userId);
                    }
                }
            }
        }, delay);
    }

    /**
     * Returns at once while the animation is running, so repeated calls do not restart it.
     * Otherwise it hides the surface with INVISIBLE, which keeps its layout size, loads the
     * animation drawable into the loading image and starts it.
     */
    private void startAnim() {
        if (mImgAnimLoading != null && mImgAnimLoading.isRunning()) {
            return;
        }

        if (mkdktStuVideo != null) {
            mkdktStuVideo.setVisibility(View.INVISIBLE);
        }
        if (mVideoLoading != null) {
            mVideoLoading.clearAnimation();
            mVideoLoading.setImageResource(R.drawable.kdkt_zb_mic_status_anim);
            mImgAnimLoading = (AnimationDrawable) mVideoLoading.getDrawable();
            mVideoLoading.setVisibility(View.VISIBLE);
        }

        if (mImgAnimLoading != null) {
            mImgAnimLoading.start();
        }
    }

    /**
     * Does nothing until a first frame has been seen. After that, it stops and releases the
     * animation, hides the loading image and shows the video surface again.
     */
    private void stopAnim() {
        if (isFrame) {
            if (mImgAnimLoading != null && mImgAnimLoading.isRunning()) {
                mImgAnimLoading.stop();
                mImgAnimLoading = null;
            }
            if (mVideoLoading != null) {
                mVideoLoading.clearAnimation();
                mVideoLoading.setVisibility(View.GONE);
            }
            if (mkdktStuVideo != null) {
                mkdktStuVideo.setVisibility(View.VISIBLE);
            }

        }
    }

    // 更新自己网络质量
    public void updateNetworkQuality(int quality) {
        Resources resources = getContext().getResources();
        Drawable netDrawable;
        switch (quality) {
            case 1:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_good);
                break;
            case 2:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_good);
                break;
            case 3:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_normal);
                break;
            case 4:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_poor);
                break;
            case 5:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_bad);
                break;
            case 6:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_none);
                break;
            default:
                netDrawable = resources.getDrawable(R.drawable.kdkt_zb_quality_network_good);
                break;
        }

        if (mNetStatusImage != null) {
            mNetStatusImage.setBackground(netDrawable);
        }
    }

    /**
     * 切换角色结果回调
     */
    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        // Acts only on the local user's tile and only before stopPushStream has run. On success,
        // switchRole is posted through the video view, so it runs on the UI thread. On failure,
        // the teacher gets a VIDEO Connect exception and the camera toast, whatever the tile's
        // type.
        if (TextUtils.equals(this.mUserId, KDKTManager.getInstance().userId) && !isStop) {
            if (errCode == 0) {
                if (mkdktStuVideo != null) {
                    mkdktStuVideo.post(() -> {
                        switchRole();
                    });
                }
            } else {
                KDKTIMHelper.getInstance().sendMicExceptionToTeacher(KDKTManager.getInstance().teacherId,
                        MicType.VIDEO.type, "Connect", null);
                KDKTCommonToast.showShort("打开摄像头异常");
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}

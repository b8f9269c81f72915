/*
 * Shows the student's microphone toggle in a guided-learning room and keeps the TIC/TRTC role in
 * step with it. A tap on a closed mic only asks the listener to open it. A tap on an open or busy
 * mic closes it here. A muted mic ignores taps. setStatus updates the selector states and calls
 * openMic or closeMic. Those switch between the anchor and audience roles. onSwitchRole then
 * starts or stops local audio, using the role the view last asked for. The view registers for TIC
 * events when built and unregisters on detach. Closing the mic can request a credit that an
 * earlier invited open marked.
 */
package com.iflytek.elpmobile.pocketplayer.view.guidelearn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.model.guidelearn.MicStatus;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxEnergyRewardDialog;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * 麦克风【开关状态】
 */
public class MicStatusView extends FrameLayout implements View.OnClickListener, TICManager.TICEventListener {

    /**
     * Receives the state the user asks for. The view only reports MIC_OPEN through it, so the
     * caller must grant the mic and call setStatus to change the display.
     */
    public interface onMicStatusListener {
        void onMicStatusChanged(MicStatus micStatus);
    }

    private onMicStatusListener mListener;

    //背景选择器
    private int mBgSrc;
    //音量选择器
    private int mImgSrc;
    //文字选择器
    private int mColorSrc;

    //是否增加学力分
    private boolean mNeedAddScore = false;

    /**
     * The role this view last asked TIC for: true for anchor, false for audience. onSwitchRole
     * reads it to choose between starting and stopping local audio, and clears it when a switch
     * fails.
     */
    private boolean isInviteMicIng = false;
    private boolean isMute = false;

    //当前麦克风状态 只有为开麦时，setVolume()才会生效
    public MicStatus mMicStatus = MicStatus.MIC_CLOSE;

    private final RelativeLayout mLlMic;
    private final ImageView mStatusBg;
    private final ImageView mStatusAudio;
    /**
     * The flag passed to the latest setStatus call. openMic reads it to decide whether a later
     * close should request the connect credit.
     */
    private boolean mIsInviteMicIng;

    public MicStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MicStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_view_guide_learn_mic_status, this, true);
        mLlMic = findViewById(R.id.mic_status_view);
        mStatusBg = findViewById(R.id.status_bg);
        mStatusAudio = findViewById(R.id.status_audio);

        mLlMic.setOnClickListener(this);

        //注册TIC事件监听
        TICManager.getInstance().addEventListener(this);
    }

    /*关闭麦克风 切换角色为观众 并尝试增加连麦学力分*/
    private void closeMic() {
        // The target role is cleared before the switch, so a successful onSwitchRole stops audio.
        // Local audio is also stopped right away here, without waiting for the callback.
        isInviteMicIng = false;
        KdktSdkPluginManager.getInstance().writeInfoLog("MicStatusView", "慧学导学闭麦切换角色为观众");
        TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);
        //关闭学生麦克风功能
        KDKTTICManager.getInstance().stopLocalAudio();
        //隐藏强制开麦提示
        KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_HIDE");

        // 增加【麦上】力分
        addConnectMicScore();
    }

    /*打开麦克风 并切换角色为主讲*/
    private void openMic() {
        // Example: setStatus(MIC_OPEN, true) sets mIsInviteMicIng first, so this marks a credit to
        // claim on the next close. setStatus(MIC_OPEN, false) leaves any earlier mark as it was.
        if (mIsInviteMicIng) {
            mNeedAddScore = true;
        }

        isInviteMicIng = true;
        setEnabled(false);

        KdktSdkPluginManager.getInstance().writeInfoLog("MicStatusView", "慧学导学开麦切换角色为主讲");
        // Local audio is not started here. It starts in onSwitchRole once the switch to anchor
        // reports error code 0.
        TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAnchor);
    }

    /**
     * 增加【麦克风 麦上】力分
     */
    public void addConnectMicScore() {
        // Does nothing unless openMic marked the credit. A missing aiRecord or extendInfo is
        // replaced with empty objects, so the request can still be built from their fields even
        // when they are unset.
        if (mNeedAddScore) {
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
            if (aiRecord == null) {
                aiRecord = new AIRecord();
            }
            aiRecord.extendInfo = aiRecord.extendInfo == null ? new AIRecord.ExtendInfo() : aiRecord.extendInfo;

            // Key example: roomId 12, userId u1 and time 123456 give 12_u1_123456. The millisecond
            // timestamp makes each request key distinct.
            String uniqueId = String.format("%s_%s_%d",
                    aiRecord.roomId, aiRecord.userId, System.currentTimeMillis());

            new CommonPresenter().obtainCredit(aiRecord.extendInfo.studyRouteId, aiRecord.lessonId, aiRecord.roomId + "",
                    "hx_link_mic_success", uniqueId, new KDKTAIRecordPresenter.IObtainCreditListener() {
                        @Override
                        public void onObtainCreditSuccess(KDKTUserCredit userCredit) {
                            // The mark is cleared only when this success callback runs. Until
                            // then, another close sends the request again.
                            mNeedAddScore = false;
                            // The callback can arrive after the screen has gone, and the reward
                            // dialog needs a live activity.
                            if (!ActivityUtils.isActivityAlive(getContext())) {
                                return;
                            }

                            // A failed or zero credit shows no reward dialog.
                            if (userCredit != null && userCredit.isSuccess() && userCredit.getCredit() != 0) {
                                HxEnergyRewardDialog.showDialog(getContext(), userCredit.getCredit());
                            }
                        }
                    });
        }
    }

    @SuppressLint("ResourceAsColor")
    public void changeMicShow(boolean isSelected) {
        // Both images get the board selectors whatever value is passed. The drawable state that
        // shows depends on the selected and enabled flags that setStatus sets.
        mStatusBg.setBackgroundResource(R.drawable.kdkt_zb_gl_mic_status_btn_board_selector);
        mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_mic_status_mic_ic_board_selector);
    }


    @Override
    public void onClick(View v) {
        // Taps on the same view id within 3000 ms of the last one are dropped. This also limits
        // how fast role switches can be requested.
        if (ClickUtils.isFastDoubleClick(v.getId(), 3000)) {
            return;
        }
        if (v.getId() == R.id.mic_status_view) {
            // Muted: the tap does nothing. Closed: only the listener is asked, and the display
            // waits for setStatus. Open or busy: the view closes the mic itself.
            if (MicStatus.MIC_MUTE == mMicStatus) {
                return;
            } else if (mMicStatus == MicStatus.MIC_CLOSE) {
                if (mListener != null) {
                    //通知外部请求开麦
                    mListener.onMicStatusChanged(MicStatus.MIC_OPEN);
                }
            } else {
                OperateRecordUtils.guideLearnMicStatus(false);
                //上报学生主动断开麦克风指令
                uploadOperationLog("close");
                KDKTManager.getInstance().getHxLiveInfo().setSingleUrge(false);
                // setStatus with MIC_CLOSE runs closeMic, which switches to audience and may claim
                // the connect credit.
                setStatus(mMicStatus = MicStatus.MIC_CLOSE, false);
            }
        }
    }

    /**
     * 上报麦克风操作日志
     *
     * @param operationSource 操作类型，如 close
     */
    public void uploadOperationLog(String operationSource) {
        // The biz id and mic type come from the live info shared through KDKTManager.
        AIRecord.HxLiveInfo hxLiveInfo = KDKTManager.getInstance().getHxLiveInfo();
        KDKTCsClassroomPresenter.upRoomMicOperationLog(hxLiveInfo.getBizId(), hxLiveInfo.getMicType(), operationSource);
    }

    public void setStatus(MicStatus micStatus, boolean isInviteMicIng) {
        // This flag must be stored before the switch, because openMic reads it.
        mIsInviteMicIng = isInviteMicIng;
        this.mMicStatus = micStatus;
        // Resetting the icon drops any volume image that setVolume set, so the selector shows the
        // new state.
        mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_mic_status_mic_ic_board_selector);
        switch (micStatus) {
            case MIC_CLOSE:
                mLlMic.setEnabled(true);
                mLlMic.setSelected(false);

                mStatusAudio.setEnabled(true);
                mStatusAudio.setSelected(false);

                mStatusBg.setEnabled(true);
                mStatusBg.setSelected(false);
                closeMic();
                break;
            // Busy is shown and handled like open, including the anchor switch. setVolume,
            // however, only updates the icon for MIC_OPEN.
            case MIC_OPEN:
            case MIC_BUSY:
                mLlMic.setEnabled(true);
                mLlMic.setSelected(true);

                mStatusAudio.setEnabled(true);
                mStatusAudio.setSelected(true);

                mStatusBg.setEnabled(true);
                mStatusBg.setSelected(true);

                openMic();
                break;
            // Muted disables the three views, leaves their selected flags as they were, and closes
            // the mic like MIC_CLOSE.
            case MIC_MUTE:
                mLlMic.setEnabled(false);
                mStatusAudio.setEnabled(false);
                mStatusBg.setEnabled(false);
                closeMic();
                break;
            default:
                break;
        }
    }

    public void setOnMicStatusListener(onMicStatusListener listener) {
        mListener = listener;
    }

    public void setVolume(int volume) {
        // Icon example: volume 35 fails the <=20 test and passes <=40, so volume_40 shows. Zero or
        // less shows volume_0. Above 100 the event is still posted, but the icon is left
        // unchanged.
        if (mMicStatus != MicStatus.MIC_OPEN) {
            return;
        }
        //上报声音大小事件
        KDKTIMManager.getInstance().postEvent("HX_FORCE_OPEN_MIC_TIP_SET_VOLUME", volume);
        if (volume <= 0) {
            mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_volume_0);
        } else if (volume <= 20) {
            mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_volume_20);
        } else if (volume <= 40) {
            mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_volume_40);
        } else if (volume <= 60) {
            mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_volume_60);
        } else if (volume <= 80) {
            mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_volume_80);
        } else if (volume <= 100) {
            mStatusAudio.setImageResource(R.drawable.kdkt_zb_gl_volume_100);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        //关闭学生麦克风功能
        KDKTTICManager.getInstance().stopLocalAudio();

        TICManager.getInstance().removeEventListener(this);
        //设置角色为听众
        TICManager.getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);

        super.onDetachedFromWindow();

    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //                      SDK回调监听模块
    //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        // The role text in this log comes from isInviteMicIng, the role last requested, not from
        // the SDK result.
        KdktSdkPluginManager.getInstance().writeErrorLog("onSwitchRole", "micView errCode =" + errCode
                + "  errMsg = " + errMsg + "  onSwitchRole = " + (errCode == 0 ? "切换成功" : "切换失败")
                + "切换为 = " + (isInviteMicIng ? "主讲" : "观众"));
        if (errCode == 0) {
            // Posted to this view's queue so audio starts or stops on the main thread.
            // isInviteMicIng is read when the runnable runs, not when the callback arrived.
            post(() -> {
                if (isInviteMicIng) {
                    KDKTTICManager.getInstance().startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC);
                } else {
                    KDKTTICManager.getInstance().stopLocalAudio();
                }
            });
        } else {
            // On failure the target falls back to audience. The displayed mic status is not
            // changed.
            isInviteMicIng = false;
        }
    }

    /**
     * The remaining TIC callbacks are not used by this view.
     */
    @Override
    public void onTICClassroomDestroy() {
    }

    @Override
    public void onFirstVideoFrame(String userId, int width, int height) {
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
    }

    @Override
    public void onTICConnectionLost() {
    }

    @Override
    public void onTICConnectionRecovery() {
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean isVideoAvailable) {
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean isVideoAvailable) {
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean isVideoAvailable) {
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}

/*
 * Coordinates the student side of a guided-learning session inside a live class. It decides when
 * to open the guide-learning fragment, whether the teacher broadcast bar is shown, and whether
 * remote TRTC audio is muted. Input arrives through two listeners registered in init:
 * ticEventListener for teacher audio availability and volume, and mSimpleMicStatusListener for
 * room-join results and IM commands. These update the shared flags isGuideing, mAvailable and
 * isLoadSuccess together with state on the KDKTManager singleton, then post events through
 * KDKTIMManager and mute or unmute through KDKTTICManager. The expected order is setLoginHelper,
 * then init, then enterHx once content has loaded, then onPause and onResume around the activity
 * lifecycle, and finally unInit to detach.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.record.LogRecord;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.VideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.dialog.KDKTGuideEndRemindDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.KDKTGuideLearnFragment;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HxGuideLearningHelper {

    private final String TAG = HxGuideLearningHelper.class.getSimpleName();
    /**
     * Assigned only by init in Hx mode. It is used to find the fragment manager, build the
     * end-remind dialog and finish the activity; getSupportFragmentManager returns null unless it
     * is a FragmentActivity.
     */
    private Context mContext;


    /**
     * Latest decision on whether the teacher broadcast should be visible, written by
     * onTICUserAudioAvailable and read by enterHx when it restores broadcast state.
     */
    private boolean mAvailable;
    /**
     * True between onPause and onResume; while set, audio-availability callbacks return early so
     * broadcast state is not changed for a hidden screen.
     */
    private boolean isActivityPause = false;
    /**
     * Set to true by enterHx in Hx mode and never cleared here. Until then volume events post a
     * broadcast volume of 0, and the broadcast cannot be shown.
     */
    private boolean isLoadSuccess = false;
    private AILoginHelper mLoginHelper;
    private KDKTGuideEndRemindDialog mGuideEndDialog;
    /**
     * While true, guide-begin IM commands are dropped.
     */
    private boolean mIsBackground;
    /**
     * True while a guide session is starting or active, so repeated begin commands and audio
     * callbacks do not start it again; every abort path resets it.
     */
    private boolean isGuideing;
    /**
     * Guards against opening the fragment twice while a show is in flight; cleared by onResume, on
     * failure, or when the fragment is already visible.
     */
    private boolean mIsEnterGuide = false;
    /**
     * Together with mHxEnterParam, holds a guide-begin command that arrived before the activity
     * finished loading, so enterHx can replay it.
     */
    private boolean needGotoHx = false;
    private OnGuideLearnListener mListener;

    /**
     * Runs the delayed getStudentInit retry on the main thread; unInit removes anything still
     * pending.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private JSONObject mHxEnterParam;

    public HxGuideLearningHelper(OnGuideLearnListener listener) {
        mListener = listener;
    }

    public void setLoginHelper(AILoginHelper loginHelper) {
        mLoginHelper = loginHelper;
    }





    /**
     * 获取TRTC流回调
     */
    TICManager.TICEventListener ticEventListener = new TICManager.TICEventListener() {
        // Only the audio-availability and voice-volume callbacks do any work; the listener is
        // added in init and removed in unInit.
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
        public void onTICUserSubStreamAvailable(String userId, boolean available) {
        }

        @Override
        public void onTICUserVideoAvailable(String userId, boolean available) {

        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {

        }

        @Override
        public void onTICUserAudioAvailable(String userId, boolean available) {
            // Acts only for the class teacher or the principal's teacher id; audio from any other
            // user is ignored.
            if (TextUtils.equals(userId, KDKTManager.getInstance().aiRecord.teacherId) || (KDKTManager.getInstance().principalInfo != null && TextUtils.equals(KDKTManager.getInstance().principalInfo.getTeacherId(), userId))) {
                // Skipped while paused, so returning to the screen does not replay a stale show or
                // hide.
                if (isActivityPause) {
                    writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音 onpause 不处理", "userId = " + userId, "available =" + available);
                    return;
                }
                writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音 -> userId=" + userId + "  available=" + available);
                if(available){
                    // Every lookup in this class finds the guide fragment by the tag
                    // "KDKTGuideLearnFragment".
                    KDKTGuideLearnFragment fragment = (KDKTGuideLearnFragment) getSupportFragmentManager().findFragmentByTag("KDKTGuideLearnFragment");
                    if (!isGuideing && !(fragment != null && fragment.isVisible())) {
                        // Asks whether a guide is currently being broadcast. The callback captures
                        // the fragment found before the query, so visibility is checked again once
                        // the answer arrives.
                        mLoginHelper.initiativeGetBroadcast((result, isSuccess) -> {
                            writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音 是否有导学 result=" + result + "  isSuccess=" + isSuccess);
                            if (!result) {

                                if (fragment != null && fragment.isVisible()) {
                                    fragment.dismissAllowingStateLoss();
                                }
                                // The teacher has entered the guide room, so the broadcast is
                                // hidden and all remote audio is muted instead of played.
                                if (KDKTManager.getInstance().teacherGuideFlag) {
                                    writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音状态 3 关闭");
                                    mAvailable = false;
                                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                                    KDKTTICManager.getInstance().muteAllRemoteAudio(true);
                                } else {
                                    // Showing requires both that the content has loaded and that
                                    // the query succeeded; failing either, the broadcast stays
                                    // hidden but audio is not muted.
                                    if (isLoadSuccess && isSuccess) {
                                        writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音状态 4 开启");
                                        mAvailable = true;
                                        KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                                        KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_SHOW");
                                    } else {
                                        writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音状态 5 关闭");
                                        mAvailable = false;
                                        KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                                    }
                                }
                            } else {
                                writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音状态 2 关闭");
                                mAvailable = false;
                                KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");

                            }
                        });
                    } else {
                        // Already guiding, or the fragment is on screen, so no query is made and
                        // the broadcast stays hidden.
                        writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音状态 1 关闭");
                        mAvailable = false;
                        KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                    }
                }else {
                    writeInfoLog("onTICUserAudioAvailable", "规划学trtc声音状态 6 关闭");
                    mAvailable = false;
                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                    // With the teacher's audio gone, video volume goes back to the full 1.0,
                    // undoing the ducking applied in userVoiceVolume.
                    KDKTIMManager.getInstance().postEvent(VideoPlayer.VIDEO_PLAYER_SET_VOLUME, 1.0f);
                }
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int width, int height) {

        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

        }

        @Override
        public void onError(int code, String message, Bundle extraInfo) {

        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            // Any exception from volume handling is caught and printed, so it never leaves the SDK
            // callback.
            try {
                userVoiceVolume(userVolumes, totalVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Forwards room-join results to the login helper and turns guide IM commands into guide start
     * and end.
     */
    private final KDKTTICManager.SimpleMicStatusListener mSimpleMicStatusListener = new KDKTTICManager.SimpleMicStatusListener() {
        @Override
        public void onJoinClassroomSuccess(int roomId, boolean isRecovery) {
            try {
                writeLog("trtc进房登录成功 airecord.roomId=" + KDKTManager.getInstance().aiRecord.roomId + "  roomid =" + roomId);
                // Joins for other rooms are ignored. If the check itself throws, the flow
                // continues as if the room matched.
                if (roomId != KDKTManager.getInstance().aiRecord.roomId) {
                    return;
                }
            } catch (Exception e) {
            }


            // Requests a volume report every 500 ms, which drives onUserVoiceVolume, and then lets
            // the login helper continue its flow.
            TICManager.getInstance().getTRTCClound().enableAudioVolumeEvaluation(500);
            mLoginHelper.nextFlow();

        }
        @Override
        public void onJoinClassroomFail(int roomId, String userId, int errCode, String errMsg) {
            writeLog("trtc进房登录失败" + errMsg + errCode);
            mLoginHelper.onEnterFail(errCode, errMsg);
        }

        @Override
        public void handleTextMessage(String fromUserId, String cmd, JSONObject msgData, String rawData) {
            writeInfoLog(LogModule.DEFAULT.type, "慧学规划学IM消息", "fromUserId = " + fromUserId, "ext =" + cmd, "dataString =" + rawData, KDKTManager.getInstance().aiRecord.roomId);


            // Commands whose roomId does not equal the current record's room are dropped.
            int roomId = Utils.parseInt(msgData.optString("roomId"), 0);
            if (roomId != KDKTManager.getInstance().aiRecord.roomId) {
                return;
            }
            // Both begin commands are handled the same way. isGuideing is set before
            // goToGuideLearn so that a second begin is dropped; goToGuideLearn clears it again if
            // it aborts.
            if (TextUtils.equals("CMD$V1$GUIDE_BEGIN_NEW", cmd) || TextUtils.equals("CMD$V1$ONE_KEY_ALL_GUIDE_BEGIN", cmd)) {
                //开始规划学
                if (isGuideing || mIsBackground) {
                    return;
                }
                isGuideing = true;
                goToGuideLearn(msgData);
                KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
            } else if (TextUtils.equals("CMD$V1$GUIDE_END", cmd)) {
                //结束规划学
                isGuideing = false;
                KDKTManager.getInstance().teacherGuideFlag = false;
                mHxEnterParam = null;
            } else if (TextUtils.equals("CMD$V1$GUIDE_TEACHER_INROOM", cmd)) {
                // Marks the teacher as being in the guide room, which makes later audio decisions
                // mute rather than show.
                KDKTManager.getInstance().teacherGuideFlag = true;
                KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
            }
        }


    };


    /**
     * 根据老师音量设置广播音量和视频音量
     */
    private void userVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
        // Only the principal's teacher id counts here. If it is empty, or content has not loaded,
        // the broadcast volume is forced to 0 and the video volume is left as it is.
        String teacherId = KDKTManager.getInstance().principalInfo != null ? KDKTManager.getInstance().principalInfo.getTeacherId() : "";
        if (TextUtils.isEmpty(teacherId) || !isLoadSuccess) {
            KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_SET_VOLUME", 0);
            return;
        }
        // Video volume is ducked as the teacher speaks: 1 - v/100, with a floor of 0.2. For
        // example, v=30 gives 0.7, v=0 gives 1.0, and v=90 gives 0.1, which is raised to 0.2. When
        // there is no teacher entry, nothing is posted.
        TRTCCloudDef.TRTCVolumeInfo info = getTeachVolume(arrayList);
        if (info != null) {
            KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_SET_VOLUME", info.volume);
            float volume = 1 - (float) info.volume / 100;
            if (volume < 0.2f) {
                volume = 0.2f;
            }
            KDKTIMManager.getInstance().postEvent(VideoPlayer.VIDEO_PLAYER_SET_VOLUME, volume);
            String text = String.valueOf(info.volume);
        }
    }

    /**
     * 获取老师的音量大小的返回
     */
    private TRTCCloudDef.TRTCVolumeInfo getTeachVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList) {
        // Returns the first entry whose userId matches either teacher id. Empty ids are rejected
        // so that an empty user id cannot match an empty teacher id. Returns null when the list is
        // null or has no match.
        if (arrayList == null) {
            return null;
        }
        for (TRTCCloudDef.TRTCVolumeInfo info : arrayList) {
            if (TextUtils.equals(info.userId, KDKTManager.getInstance().aiRecord.teacherId)
                    || (KDKTManager.getInstance().principalInfo != null && TextUtils.equals(KDKTManager.getInstance().principalInfo.getTeacherId(), info.userId))) {
                //教师id相同为老师的音量大小
                if (!TextUtils.isEmpty(info.userId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * show=true queries the server and may open the guide. show=false shows the end reminder,
     * dismisses a fragment that exists but is not visible, and restores audio.
     */
    public void onHxBoardStatus(boolean show) {
        if (show) {
            getStudentInit();
        } else {
            showGuideEndRemind(false);
            FragmentManager fm = getSupportFragmentManager();
            KDKTGuideLearnFragment fragment = null;
            if (fm != null) {
                fragment = (KDKTGuideLearnFragment) fm.findFragmentByTag("KDKTGuideLearnFragment");
                if (fragment != null && !fragment.isVisible()) {
                    fragment.dismissAllowingStateLoss();
                }
            }
            // When the teacher is still in the guide room, audio stays muted and isGuideing is
            // left unchanged; otherwise audio resumes and the broadcast follows the broadcast
            // flag.
            if (KDKTManager.getInstance().teacherGuideFlag) {
                KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                writeInfoLog(TAG, "onHxBoardStatus muteAllRemoteAudio取消订阅声音");
                KDKTTICManager.getInstance().muteAllRemoteAudio(true);
            } else {
                writeInfoLog(TAG, "onHxBoardStatus muteAllRemoteAudio订阅声音");
                KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                if (KDKTManager.getInstance().broadcast == 0) {
                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                } else {
                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_SHOW");
                }
                isGuideing = false;
            }
        }
    }

    /**
     * 获取导学状态，如果是上课中，老师在导学，就去导学；如果不在上课中，学生的trtc声音取消订阅；
     */
    public void getStudentInit() {
        // Needs both the record and the login helper; without them nothing is queried.
        if (KDKTManager.getInstance().aiRecord == null || mLoginHelper == null) {
            writeInfoLog(TAG, "进入导学取消，数据异常");
            return;
        }
        // Photo taking in the web view is closed before any guide decision.
        KDKTIMManager.getInstance().postEvent("AI_WEB_VIEW_CLOSE_TAKE_PHOTO");
        // A true result means the student should be in the guide. The UI work is then posted to
        // the main thread, because the callback thread is not shown to be the UI thread.
        mLoginHelper.getCommonPresenter().studentLivingInit(result -> {
            writeInfoLog(TAG, "getStudentInit 进入导学 studentLivingInit：" + (result ? 1 : 0));
            if (result) {
                KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                isGuideing = true;
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread(() -> {
                    ActivityUtils.getTopActivity();
                    FragmentManager fm = getSupportFragmentManager();
                    KDKTGuideLearnFragment fragment = null;
                    if (fm != null) {
                        fragment = (KDKTGuideLearnFragment) fm.findFragmentByTag("KDKTGuideLearnFragment");
                    }
                    // The fragment is already on screen, so only the in-flight flag is reset.
                    if (fragment != null && fragment.isVisible()) {
                        mIsEnterGuide = false;
                        return;
                    }
                    try {
                        // An open end-remind dialog is closed before the guide reopens.
                        if (mGuideEndDialog != null && mGuideEndDialog.isShowing()) {
                            mGuideEndDialog.dismiss();
                        }
                        if (mIsEnterGuide) {
                            return;
                        }
                        mIsEnterGuide = true;
                        writeInfoLog(TAG, "getStudentInit 进入导学跳转中");
                        UiMessageUtils.getInstance().send(210);
                        // When the fragment ends, the end reminder is shown with pkd=true.
                        KDKTGuideLearnFragment.showGuideLearnDialog(getSupportFragmentManager(), () -> {
                            showGuideEndRemind(true);
                        });
                    } catch (Exception e) {
                        // Rolls back both flags so a later call can try again.
                        isGuideing = false;
                        mIsEnterGuide = false;
                        UiMessageUtils.getInstance().send(209);
                    }
                });
            } else {
                mIsEnterGuide = false;
                // No guide: the broadcast is shown and audio unmuted only when broadcasting is on
                // and the teacher is not in the guide room; otherwise the broadcast is hidden and
                // audio muted.
                if (KDKTManager.getInstance().broadcast != 0 && !KDKTManager.getInstance().teacherGuideFlag) {
                    writeInfoLog(TAG, "getStudentInit muteAllRemoteAudio订阅声音");
                    KDKTTICManager.getInstance().muteAllRemoteAudio(false);
                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_SHOW");
                    isGuideing = false;
                } else {
                    isGuideing = false;
                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                    writeInfoLog(TAG, "getStudentInit muteAllRemoteAudio取消订阅声音");
                    KDKTTICManager.getInstance().muteAllRemoteAudio(true);
                }
            }
        });
    }


    /**
     * 进入导学
     */
    public void goToGuideLearn(JSONObject msg) {
        // Callers set isGuideing before calling, so every early return clears it.
        if (KDKTManager.getInstance().aiRecord == null || mLoginHelper == null) {
            isGuideing = false;
            writeInfoLog(TAG, "进入导学取消，未初始化");
            return;
        }

        // If the activity has not finished loading, the message is stored and enterHx replays it
        // later.
        if (!isActivityLoaded()) {
            isGuideing = false;
            writeInfoLog(TAG, "进入导学取消，视频或者网页正在加载");
            needGotoHx = true;
            mHxEnterParam = msg;
            return;
        }
        needGotoHx = false;
        KDKTIMManager.getInstance().postEvent("AI_WEB_VIEW_CLOSE_TAKE_PHOTO");

        int roomId = Utils.parseInt(msg.optString("roomId"), 0);
        if (roomId != KDKTManager.getInstance().aiRecord.roomId) {
            writeInfoLog(TAG, "进入导学取消，房间id不一致");
            isGuideing = false;
            return;
        }
        // The verified room id is stored on the manager before any guide UI is opened.
        KDKTManager.getInstance().roomId = roomId;
        if (KDKTManager.getInstance().isHx()) {
            mHxEnterParam = null;
            Activity activity = ActivityUtils.getTopActivity();
            FragmentManager fm = getSupportFragmentManager();
            KDKTGuideLearnFragment fragment = null;
            if (fm != null) {
                fragment = (KDKTGuideLearnFragment) fm.findFragmentByTag("KDKTGuideLearnFragment");
            }
            // A fragment that exists but is hidden is dismissed, and getStudentInit is retried
            // after 2000 ms instead of immediately.
            if (fragment != null && !fragment.isVisible()) {
                fragment.dismissAllowingStateLoss();
                mIsEnterGuide = false;
                mHandler.postDelayed(this::getStudentInit, 2000);
            } else if (activity instanceof KDKTAIClassActivity) {
                getStudentInit();
            } else {
                isGuideing = false;
            }
        }
    }

    /**
     * In Hx mode, a missing TRTC cloud triggers a re-login and returns false with nothing
     * registered. Outside Hx mode it returns true without registering listeners or storing the
     * context.
     */
    public boolean init(Context mContext) {
        if (KDKTManager.getInstance().isHx()) {
            if (TICManager.getInstance().getTRTCClound() == null) {
                KdktSdkPluginManager.getInstance().getNetworkManager().reLogin();
                return false;
            }
            KDKTTICManager.getInstance().addMicStatusListener(mSimpleMicStatusListener);
            TICManager.getInstance().addEventListener(ticEventListener);
            this.mContext = mContext;
        }
        return true;
    }

    public void unInit() {
        // Pending delayed retries are removed first, so none can run after the listeners are
        // detached.
        mHandler.removeCallbacksAndMessages(null);
        TICManager.getInstance().removeEventListener(ticEventListener);
        KDKTTICManager.getInstance().removeMicStatusListener(mSimpleMicStatusListener);
    }


    public boolean isGuiding() {
        return isGuideing;
    }

    public void switchBackground(boolean isBackground) {
        mIsBackground = isBackground;
    }
    /**
     * Marks content as loaded, then starts broadcast polling with the current fragment. It next
     * replays a deferred begin; otherwise it either enters the guide, mutes for the teacher's
     * guide, or restores the broadcast.
     */
    public void enterHx() {
        writeInfoLog(TAG, "视频第一帧或者H5加载完成");
        if (!KDKTManager.getInstance().isHx()) {
            return;
        }
        KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_INIT_AVATAR");
        isLoadSuccess = true;

        FragmentManager fm = getSupportFragmentManager();
        KDKTGuideLearnFragment fragment = null;
        if (fm != null) {
            fragment = (KDKTGuideLearnFragment) fm.findFragmentByTag("KDKTGuideLearnFragment");
            // Polling starts only when a fragment manager is available.
            mLoginHelper.startQueryBroad(fragment);
        }
        if (needGotoHx && mHxEnterParam != null) {
            // Set before replaying, following the same rule as the IM begin path.
            isGuideing = true;
            goToGuideLearn(mHxEnterParam);
            return;
        }


        // A non-empty guideId means the student already belongs to a guide, so it is entered
        // unless the fragment is already visible.
        if (!TextUtils.isEmpty(KDKTManager.getInstance().guideId) && !(fragment != null && fragment.isVisible()) && KDKTManager.getInstance().isHx()) {
            writeInfoLog(TAG, "enterHx 进入导学 guideId：" + KDKTManager.getInstance().guideId);
            isGuideing = true;
            KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
            getStudentInit();
        } else if (KDKTManager.getInstance().teacherGuideFlag && TextUtils.isEmpty(KDKTManager.getInstance().guideId)) {
            writeInfoLog(TAG, "老师在导学中，学生不在，取消订阅声音");
            KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
            KDKTTICManager.getInstance().muteAllRemoteAudio(true);
        } else {
            writeInfoLog(TAG, "enterHx 订阅声音");
            KDKTTICManager.getInstance().muteAllRemoteAudio(false);
            // With broadcasting off, audio is muted only when the fragment is hidden and
            // mAvailable is false. For example, with mAvailable true and no fragment, audio stays
            // on and no show or hide event is posted.
            if (KDKTManager.getInstance().broadcast == 0) {
                if ((fragment != null && fragment.isVisible()) || !mAvailable) {
                    KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_HIDE");
                }
                if (!((fragment != null && fragment.isVisible()) || mAvailable)) {
                    writeInfoLog(TAG, "不在导学中且老师未广播，取消订阅声音");
                    KDKTTICManager.getInstance().muteAllRemoteAudio(true);
                }
            } else if (fragment != null && fragment.isVisible()) {
                //导学页面正在显示，不处理
            } else if (mAvailable) {
                KDKTIMManager.getInstance().postEvent("HX_TEACHER_BROADCAST_SHOW");
            }
        }
    }

    /**
     * 项目生命周期之onPause()
     */
    public void onPause() {
        // Set first so audio callbacks arriving during pause are ignored. Audio is muted on pause
        // only when the student has no guideId.
        isActivityPause = true;
        if (KDKTManager.getInstance().isHx() && isLoadSuccess) {
            if (mLoginHelper != null) {
                mLoginHelper.stopQueryBroad();
            }

            String guideId = KDKTManager.getInstance().guideId;
            if (TextUtils.isEmpty(guideId)) {
                writeInfoLog(TAG, "onPause muteAllRemoteAudio 取消订阅声音");
                KDKTTICManager.getInstance().muteAllRemoteAudio(true);
            }
        }
    }

    /**
     * 项目生命周期之resume()
     */
    public void onResume() {
        isActivityPause = false;
        // Audio goes to the speaker on every resume; in Hx mode the media volume type is also set
        // and polling restarts.
        KDKTTICManager.getInstance().setAudioRouteSpeaker();
        if (KDKTManager.getInstance().isHx() && isLoadSuccess) {
            KDKTTICManager.getInstance().setAudioRouteSpeaker();
            KDKTTICManager.getInstance().setSystemVolumeTypeMedia();
            if (mLoginHelper != null) {
                FragmentManager fm = getSupportFragmentManager();
                KDKTGuideLearnFragment fragment = null;
                if (fm != null) {
                    fragment = (KDKTGuideLearnFragment) fm.findFragmentByTag("KDKTGuideLearnFragment");
                }
                mLoginHelper.startQueryBroad(fragment);
            }
            // Audio is unmuted only when broadcasting is on; otherwise the mute state from onPause
            // stays.
            if (KDKTManager.getInstance().broadcast != 0) {
                writeInfoLog(TAG, "onResume muteAllRemoteAudio订阅声音");
                KDKTTICManager.getInstance().muteAllRemoteAudio(false);
            }
        }
        // Cleared so the next getStudentInit can open the fragment again.
        mIsEnterGuide = false;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        KDKTGuideLearnFragment fragment = null;
        if (fm != null) {
            fragment = (KDKTGuideLearnFragment) fm.findFragmentByTag("KDKTGuideLearnFragment");
        }
        // Results are forwarded only to a visible guide fragment.
        if (fragment != null && fragment.isVisible()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }





    /**
     * Asynchronously sets whether the dialog's close option is shown, applied only if the dialog
     * is still showing when the answer returns.
     */
    private void checkLearnFinish(KDKTGuideEndRemindDialog dialog) {
        mLoginHelper.getCommonPresenter().checkLearnFinish(result -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.setShowClose(result);
            }
        });
    }






    private boolean isActivityLoaded() {
        // With no listener the activity counts as not loaded, so every goToGuideLearn is deferred.
        if (mListener != null) {
            return mListener.isActivityLoaded();
        }
        return false;
    }

    public interface OnGuideLearnListener {
        boolean isActivityLoaded();
    }

    private static void showDataErrorToast() {
        KDKTCommonToast.showShort("数据异常，请重新登录[TRTCClound]");
    }

    /**
     * pkd is true from the fragment's end callback and false from onHxBoardStatus. The record's
     * remind flag is used once: the first call clears it and shows the dialog, and later calls
     * return early, sending 209 only when pkd is true. With no record the dialog is always shown.
     */
    private void showGuideEndRemind(boolean pkd) {
        if (KDKTManager.getInstance().aiRecord != null) {
            if (!KDKTManager.getInstance().aiRecord.isGuideRemind()) {
                if (pkd) {
                    UiMessageUtils.getInstance().send(209);
                }
                return;
            }
            KDKTManager.getInstance().aiRecord.setGuideRemind(false);
        }
        if (!pkd) {
            UiMessageUtils.getInstance().send(210);
        }
        // The dialog and its listener are created once and reused for later reminders.
        if (mGuideEndDialog == null) {
            mGuideEndDialog = new KDKTGuideEndRemindDialog(mContext);
            mGuideEndDialog.setRemindOnClick(new KDKTGuideEndRemindDialog.KDKTGuideEndRemindListener() {
                @Override
                public void onContinue() {
                    // Continuing records operation 1006; showing the dialog records 1005.
                    UiMessageUtils.getInstance().send(209);
                    try {
                        AIRecord record = KDKTManager.getInstance().aiRecord;
                        if (record == null) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("roomId", record.userId);
                        map.put("courseId", record.extendInfo.studyRouteId);
                        map.put("lessonId", record.lessonId);
                        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_REMIND.moduleName, "1006", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {
                    // Closing finishes the host activity through mContext.
                    FragmentActivity activity = (FragmentActivity) mContext;
                    activity.finish();
                }
            });
        }
        mGuideEndDialog.show();
        try {
            AIRecord record = KDKTManager.getInstance().aiRecord;
            if (record == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("roomId", record.userId);
            map.put("courseId", record.extendInfo.studyRouteId);
            map.put("lessonId", record.lessonId);
            if (KDKTManager.getInstance().mIOperateRecordListener != null) {
                KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.HX_LIVE_REMIND.moduleName, "1005", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown first; its close option is updated when the check returns.
        checkLearnFinish(mGuideEndDialog);
    }
    private FragmentManager getSupportFragmentManager() {
        // Returns null for any context that is not a FragmentActivity, including a context that
        // was never set.
        if (mContext instanceof FragmentActivity) {
            return ((FragmentActivity) mContext).getSupportFragmentManager();
        }
        return null;
    }



    public void writeInfoLog(String tag, Object... obj) {
        // Log calls go to the SDK plugin manager's writers.
        KdktSdkPluginManager.getInstance().writeInfoLog(tag, obj);
    }

    public void writeErrorLog(String tag, Object... obj) {
        KdktSdkPluginManager.getInstance().writeErrorLog(tag, obj);
    }

    public void writeLog(Object... obj) {
        KdktSdkPluginManager.getInstance().writeLog(obj);
    }
}

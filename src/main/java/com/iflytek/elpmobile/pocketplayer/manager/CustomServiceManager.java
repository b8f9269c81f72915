/*
 * Runs one mic-connect session at a time, driven by instant-message commands and classroom
 * callbacks that arrive from KDKTTICManager. An invite command shows a confirm dialog with a
 * countdown. Confirming it requests microphone permission and joins the classroom. A successful
 * join shows either a clock dialog (audio) or the board activity, starts a repeating heartbeat on
 * the main thread and opens the mic. End-connect, remote-user-out, forced-offline and
 * signature-expiry events dismiss the dialogs, notify the optional OnMicStatusListener and stop
 * the heartbeat and mic. State shared across these paths is mRoomId, isEndMic, the two dialogs and
 * the heartbeat handler/runnable pair.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTBoardClassActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.MicType;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.board.mic.KDKTClockDialog;
import com.iflytek.elpmobile.pocketplayer.view.board.mic.KDKTMicBoardConfirmDialog;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.CsBoardView;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the TIC manager's listener so that join results and incoming text commands reach this
 * singleton.
 */
public class CustomServiceManager implements KDKTTICManager.OnMicStatusListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile CustomServiceManager instance;
    /**
     * Activity classes on whose screens invites and end events are handled; checkClass compares
     * the exact runtime class, so a subclass of a registered activity does not match.
     */
    private final List<Class<?>> overClass = new ArrayList<>();
    /**
     * Shown during an audio session; a later whiteboard invite reads its current time and passes
     * it on to the board activity.
     */
    public KDKTClockDialog mClockDialog;
    /**
     * Title for the invite dialog; each invite overwrites it with a fixed text, so a value set
     * from outside only lasts until the next invite.
     */
    public String nickName = "";
    /**
     * Seconds between heartbeats; the runnable multiplies it by 1000, e.g. 30 gives a 30000 ms
     * delay.
     */
    public int heartBeatInterval = 30;
    /**
     * 是否结束了连麦
     */
    private boolean isEndMic = false;

    private KDKTMicBoardConfirmDialog mConfirmDialog;
    /**
     * Room of the latest invite; join callbacks and user-state changes for any other room are
     * ignored.
     */
    private int mRoomId;
    /**
     * Created lazily by startHeartBeat and nulled by stopHeartBeat together with mHeartRunnable.
     */
    private Handler mHearBeatHandler;
    private Runnable mHeartRunnable;
    public OnMicStatusListener micStatusListener;

    /**
     * Runs once per process because of the singleton, so the listener is registered with
     * KDKTTICManager only once.
     */
    private CustomServiceManager() {
        KDKTTICManager.getInstance().addMicStatusListener(this);
        addClass(KDKTAIClassActivity.class);
    }

    public static CustomServiceManager getInstance() {
        if (instance == null) {
            synchronized (CustomServiceManager.class) {
                if (instance == null) {
                    instance = new CustomServiceManager();
                }
            }
        }
        return instance;
    }

    public void setMicStatusListener(OnMicStatusListener micStatusListener) {
        this.micStatusListener = micStatusListener;
    }

    public void addClass(Class<?> cls) {
        // Null and duplicate classes are ignored, so each class appears in the list at most once.
        if (null != cls && !overClass.contains(cls)) {
            overClass.add(cls);
        }
    }

    public void removeClass(Class<?> cls) {
        if (null == cls) {
            return;
        }
        overClass.remove(cls);
    }

    /**
     * Returns false when there is no top activity.
     */
    public boolean checkClass() {
        if (getCurrentActivity() != null) {
            return overClass.contains(getCurrentActivity().getClass());
        } else {
            return false;
        }
    }

    @SafeVarargs
    public final void init(Class<? extends Activity>... cls) {
        // A null varargs array is skipped; null elements inside it are dropped by addClass.
        if (null != cls) {
            for (Class<? extends Activity> tmp : cls) {
                addClass(tmp);
            }
        }
    }

    public void checkNeedLogin() {
        KDKTTICManager.getInstance().checkNeedLogin(false);
    }

    private void dealWithEndConnect() {
        // Acts only on a registered screen or the board screen. Setting isEndMic makes a join
        // callback that arrives later log out instead of starting the session.
        if (checkClass() || isBoardActivity()) {
            isEndMic = true;
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                mConfirmDialog.dismiss();
            }
            if (micStatusListener != null) {
                micStatusListener.onMicEndConnect();
            }
            endMic(1);
            TICManager.getInstance().quitClassroom(true, null);
        }
    }

    private Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    private boolean isBoardActivity() {
        return getCurrentActivity() != null && getCurrentActivity().getClass() == KDKTBoardClassActivity.class;
    }

    private void dealWithInviteConnect(JSONObject json) {
        // A new invite clears any earlier end flag so that the coming join can proceed.
        isEndMic = false;
        String type = json.optString("type");
        // An audio invite while the clock dialog is already showing is dropped, as is a whiteboard
        // invite while the board activity is on top.
        if (mClockDialog != null && mClockDialog.isShowing()
                && TextUtils.equals(type, "Audio")) {
            return;
        }
        if (isBoardActivity() && TextUtils.equals(type, "Whiteboard")) {
            return;
        }
        //设置自己昵称
        nickName = "AI小鹰";
        // An unparsable or missing roomId becomes 0. The value is also stored in KDKTManager,
        // whose roomId the heartbeat sends.
        mRoomId = Utils.parseInt(json.optString("roomId"), 0);
        KDKTManager.getInstance().roomId = mRoomId;
        if (TextUtils.equals(type, "Audio")) {
            if (micStatusListener != null) {
                micStatusListener.onMicInvite(type);
            }
            showInviteDialog(mRoomId, false, nickName);
        } else if (TextUtils.equals(type, "Whiteboard")) {
            if (micStatusListener != null) {
                micStatusListener.onMicInvite(type);
            }
            // Upgrade path from a running audio session: the board activity opens directly with
            // the elapsed time in the "time" extra, with no confirm dialog and no new join.
            if (mClockDialog != null && mClockDialog.isShowing()) {
                Intent intent = new Intent(getCurrentActivity(), KDKTBoardClassActivity.class);
                intent.putExtra("time", mClockDialog.getCurrentTime());
                mClockDialog.dismiss();
                getCurrentActivity().startActivity(intent);
            } else {
                showInviteDialog(mRoomId, true, nickName);
            }
        }
    }

    private void dealWithUserStateChange(JSONObject json) {
        String type = json.optString("type");
        int roomId = Utils.parseInt(json.optString("roomId"), 0);
        // Only an "out" for the current room ends the session; it runs the same teardown as an
        // end-connect command, plus a toast.
        if (TextUtils.equals(type, "out") && mRoomId == roomId) {
            if (checkClass() || isBoardActivity()) {
                isEndMic = true;
                KDKTCommonToast.showShort("对方网络异常，正在重新连接");
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                    mConfirmDialog.dismiss();
                }
                if (micStatusListener != null) {
                    micStatusListener.onMicEndConnect();
                }
                endMic(1);
                TICManager.getInstance().quitClassroom(true, null);
            }
        }
    }

    private void showInviteDialog(final int roomId, final boolean isNeedBoard, String title) {
        // Unlike the end handlers, this accepts only registered activities; on the board screen no
        // invite dialog is shown.
        if (!checkClass()) {
            return;
        }
        try {
            MicType micType;
            if (isNeedBoard) {
                micType = MicType.VIDEO;
            } else {
                micType = MicType.AUDIO;
            }
            // A visible dialog of the same mic type is kept as is; any other existing dialog is
            // dismissed and replaced.
            if (null != mConfirmDialog) {
                if (mConfirmDialog.isShowing() && mConfirmDialog.getMicType() == micType) {
                    return;
                }
                mConfirmDialog.dismiss();
            }
            // The dialog counts down from 30 and shows the title passed in.
            mConfirmDialog = new KDKTMicBoardConfirmDialog(getCurrentActivity())
                    .setMicType(micType)
                    .setCutDown(30)
                    .setTitle(title)
                    .setConfirmOnclick(new KDKTMicBoardConfirmDialog.KDKTConfirmOnclick() {

                        // Cancelling adds no action here.
                        @Override
                        public void onCancel(KDKTMicBoardConfirmDialog dialog) {
                        }

                        @Override
                        public void onConfirm(final KDKTMicBoardConfirmDialog dialog) {
                            try {
                                // The join happens only after the record-audio permission is
                                // granted and the network is available; isAudio is the inverse of
                                // isNeedBoard.
                                KDKTPermissionUtils.with(getCurrentActivity())
                                        .permission(KDKTPermission.Group.RECORD_AUDIO)
                                        .request(new OnRequestPermissionCallback("开启麦克风权限，以正常使用语音连麦功能") {
                                            @Override
                                            public void hasPermission(List<String> granted, boolean isAll) {
                                                if (OSUtils.isNetworkAvailable(com.blankj.utilcode.util.Utils.getApp())) {
                                                    dialog.dismiss();
                                                    joinClassRoom(roomId, !isNeedBoard);
                                                } else {
                                                    KDKTCommonToast.showShort("请检查网络，稍后重试");
                                                }
                                            }

                                            @Override
                                            public void noPermission(List<String> permissions, boolean quick) {
                                                // When the library has already shown its own
                                                // no-permission prompt, the settings dialog is not
                                                // stacked on top of it.
                                                if (hasShowNoPermissionPrompt()) return;
                                                showPermissionDialog();
                                            }
                                        });
                            } catch (Exception e) {
                                // If the permission request throws, the user is still pointed to
                                // the settings dialog.
                                e.printStackTrace();
                                showPermissionDialog();
                            }
                        }
                    });
            mConfirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要麦克风权限，展示权限弹窗
     */
    private void showPermissionDialog() {
        // Confirm dismisses the dialog and opens the app's detail settings page; cancel only
        // dismisses it.
        new KDKTConfirmDialog(getCurrentActivity())
                .setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
                    @Override
                    public void onCancel(KDKTConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(KDKTConfirmDialog dialog) {
                        dialog.dismiss();
                        KDKTPermissionUtils.gotoDetailSettings(com.blankj.utilcode.util.Utils.getApp());
                    }
                })
                .setCancle("取消")
                .setConfirm("去开启")
                .setTitle("请在设置-应用-小鹰爱学-权限中开启麦克风权限，以正常使用语音连麦功能")
                .show();
    }

    /**
     * 加入课堂
     */
    private void joinClassRoom(int roomId, boolean isAudio) {
        // Marks the session as not a big class before joining.
        KDKTManager.getInstance().isBigClass = false;
        KDKTTICManager.getInstance().joinClassRoom(roomId, isAudio, false, false);
    }

    @Override
    public void onJoinClassroomSuccess(int roomId, boolean isAudio) {
        // Callbacks for rooms other than the latest invite are ignored.
        if (mRoomId != roomId) {
            return;
        }
        // An end or out command arrived while the join was in flight, so the live room is logged
        // out with type 1 and neither the mic nor the heartbeat starts.
        if (isEndMic) {
            liveLogout(1);
            return;
        }
        if (isAudio) {
            mClockDialog = new KDKTClockDialog(getCurrentActivity()).setDialogListener(new KDKTClockDialog.KDKTClockDialogListener() {
                @Override
                public void onCancel(KDKTClockDialog dialog) {
                    // Closing the clock dialog locally quits the classroom and ends the mic with
                    // type 0, whereas remote ends use 1.
                    TICManager.getInstance().quitClassroom(true, null);
                    endMic(0);
                }
            });
            mClockDialog.show();
        } else {
            // The board activity is started only when a top activity exists to launch it from.
            if (getCurrentActivity() != null) {
                Intent intent = new Intent(getCurrentActivity(), KDKTBoardClassActivity.class);
                getCurrentActivity().startActivity(intent);
            }
        }
        // These run for both audio and board sessions: heartbeat first, then remote audio is
        // unmuted and the local mic opened.
        startHeartBeat();
        KDKTTICManager.getInstance().muteAllRemoteAudio(false);
        KDKTTICManager.getInstance().openMic();
    }

    @Override
    public void onJoinClassroomFail(int roomId, String from, int code, String error) {
        if (mRoomId != roomId) {
            return;
        }
        // A failed join for the current room is only logged; no dialog is dismissed and no
        // listener is notified.
        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "onJoinClassroomFail:" + code + "," + error);
    }

    /**
     * 结束连麦
     */
    public void endMic(int type) {
        // The type value is forwarded to the live logout; this class passes 1 for remote end or
        // out and 0 for a local cancel.
        if (mClockDialog != null && mClockDialog.isShowing()) {
            mClockDialog.dismiss();
        }
        liveLogout(type);
        release();
    }

    private void liveLogout(int type) {
        KDKTTICManager.getInstance().getLoginIMPresenter().liveLogout(mRoomId, type);
    }

    /**
     * Stops the heartbeat and closes the mic but does not log out of the live room.
     */
    public void release() {
        stopHeartBeat();
        KDKTTICManager.getInstance().closeMic();
    }

    private void startHeartBeat() {
        // The handler is bound to the main looper, so the heartbeat runs on the UI thread.
        if (mHearBeatHandler == null) {
            mHearBeatHandler = new Handler(Looper.getMainLooper());
        }
        if (mHeartRunnable == null) {
            mHeartRunnable = new Runnable() {
                @Override
                public void run() {
                    // A missing presenter ends the chain, because the runnable only re-posts
                    // itself after a beat is sent.
                    if (KDKTTICManager.getInstance().getLoginIMPresenter() == null) {
                        return;
                    }
                    KDKTTICManager.getInstance().getLoginIMPresenter().liveHeartbeat(KDKTManager.getInstance().roomId, null);
                    // Each beat schedules the next one, e.g. heartBeatInterval 30 gives one beat
                    // every 30 seconds until stopHeartBeat removes it.
                    mHearBeatHandler.postDelayed(this, heartBeatInterval * 1000L);
                }
            };
        }
        try {
            // Removing pending callbacks first keeps a second start from running two heartbeat
            // chains; the first beat fires immediately.
            mHearBeatHandler.removeCallbacks(mHeartRunnable);
            mHearBeatHandler.postDelayed(mHeartRunnable, 0);
        } catch (Exception e) {
            // If removing or posting threw, the runnable is posted again so the heartbeat still
            // starts.
            if (mHearBeatHandler != null && mHeartRunnable != null) {
                mHearBeatHandler.postDelayed(mHeartRunnable, 0);
            }
        }
    }

    public void stopHeartBeat() {
        try {
            if (mHearBeatHandler != null && mHeartRunnable != null) {
                mHearBeatHandler.removeCallbacks(mHeartRunnable);
            }
            // Nulling both forces the next startHeartBeat to build a fresh handler and runnable;
            // any exception here is swallowed.
            mHeartRunnable = null;
            mHearBeatHandler = null;
        } catch (Exception e) {
        }
    }

    public CsBoardView getCsBoardView() {
        return KDKTTICManager.getInstance().getSelfLiveBoardView();
    }

    @Override
    public void handleTextMessage(String sender, String cmd, JSONObject json, String extStr) {
        // Commands are matched by exact string. When KDKTConfig.isAiLearning is true, an
        // upload-log command is not run and falls through to the final branch.
        if (TextUtils.equals("CMD$V1$INVITE_CONNECT", cmd)) {
            dealWithInviteConnect(json);
        } else if (TextUtils.equals("CMD$V1$END_CONNECT", cmd)) {
            dealWithEndConnect();
        } else if (!KDKTConfig.isAiLearning && TextUtils.equals("CMD$V1$UPLOADLOG", cmd)) {
            KdktSdkPluginManager.getInstance().forceUploadLoadFiles();
        } else if (TextUtils.equals("CMD$V1$RECORD_USER_STATE_CHANGE", cmd)) {
            dealWithUserStateChange(json);
        } else {
            // Unhandled commands are forwarded only when a common listener is set and the sender
            // is exactly "administrator".
            if (KDKTManager.getInstance().getCommonCmdListener() != null && TextUtils.equals("administrator", sender)) {
                KDKTManager.getInstance().getCommonCmdListener().onReceivedCmd(sender, cmd, json);
            }
        }
    }

    /**
     * The IM login and init callbacks are accepted but have no effect in this class.
     */
    @Override
    public void onIMLoginSuccess() {

    }

    @Override
    public void onIMLoginError(String module, int code, String message) {

    }

    @Override
    public void onIMInitFail(int code, String desc) {

    }

    @Override
    public void onTICForceOffline() {
        // Forced offline tears down locally: clock dialog, listener, heartbeat and mic. A
        // registered activity on top that is not already finishing is then finished.
        if (mClockDialog != null && mClockDialog.isShowing()) {
            mClockDialog.dismiss();
        }
        if (micStatusListener != null) {
            micStatusListener.onTICForceOffline();
        }
        release();
        if (checkClass() && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().finish();
        }
    }

    @Override
    public void onTICUserSigExpired() {
        // Same local teardown as forced offline, except the current activity is left open.
        if (mClockDialog != null && mClockDialog.isShowing()) {
            mClockDialog.dismiss();
        }
        if (micStatusListener != null) {
            micStatusListener.onTICUserSigExpired();
        }
        release();
    }

    /**
     * Callbacks are invoked synchronously from the handlers above, on whatever thread delivered
     * the event.
     */
    public interface OnMicStatusListener {
        public void onMicInvite(String type);

        public void onMicEndConnect();

        public void onTICForceOffline();

        public void onTICUserSigExpired();
    }
}

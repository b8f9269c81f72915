/*
 * Runs one shared live-classroom session on the TIC SDK, covering IM login, reconnection,
 * custom-message dispatch, classroom joining and TRTC audio control. init stores the user,
 * registers the reconnect helper and starts the login presenter, and onKDKTLiveInitSuccess then
 * logs in with the returned userSig. Results from the presenters and TIC listeners are passed on
 * to every registered OnMicStatusListener. Each audio control fetches the current TRTCCloud from
 * TICManager and does nothing while it is null. A static table lowers the teacher's remote volume
 * to the smallest level any owner asks for. The isForceLogout flag is set by a forced offline and
 * cleared only by init, and while it is set checkNeedLogin does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.helper.HardwareConfigHelper;
import com.iflytek.elpmobile.pocketplayer.helper.IMReconnectHelper;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTIMReconnectHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.ClassroomPresenterFactory;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.IClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.OnClassroomPresenterListener;
import com.iflytek.elpmobile.pocketplayer.presenter.login.BaseLoginIMPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTIMLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginView;
import com.iflytek.elpmobile.pocketplayer.presenter.micBoard.OnLoginIMPresenterListener;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.liveroom.SelfLiveBoardView;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.ticsdk.core.impl.TICManagerImpl;
import com.tencent.trtc.DeprecatedTRTCCloud;
import com.tencent.trtc.TRTCCloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Implements the login view, IM status, IM message, login-presenter and classroom-presenter
 * callbacks, so this one object receives every SDK outcome and passes it on to the listener list.
 */
public class KDKTTICManager implements KDKTLoginView, TICManager.TICIMStatusListener, TICManager.TICMessageListener, OnLoginIMPresenterListener, OnClassroomPresenterListener {

    public static final String TAG = "KDKTTICManager";

    /**
     * Registered through addMicStatusListener; onConnectSuccess and handleCustomMessage have empty
     * defaults, so implementers may leave them out.
     */
    public interface OnMicStatusListener {

        /**
         * 初始化失败
         *
         * @param code  error code
         * @param error error message
         */
        void onIMInitFail(int code, String error);

        /**
         * IM登录成功
         **/
        void onIMLoginSuccess();

        void onIMLoginError(String module, int errCode, String errMsg);

        /**
         * 连接成功时回调
         */
        default void onConnectSuccess() {
        }

        /**
         * 加入直播间成功
         *
         * @param classroomId 直播间id
         * @param isSpeaker   是否为主讲
         */
        void onJoinClassroomSuccess(int classroomId, boolean isSpeaker);

        void onJoinClassroomFail(int errCode, String errMsg, int businessCode, String businessMessage);

        /**
         * 会话失效
         **/
        void onTICUserSigExpired();

        /**
         * 同账号强制登出
         **/
        void onTICForceOffline();

        /**
         * Receives the parsed "actionData" object, its "ext" string as messageId and the full JSON
         * text; it is called once for each custom element of an incoming V2TIM message.
         */
        void handleTextMessage(String sendId, String messageId, JSONObject json, String jsonString);

        default void handleCustomMessage(String sendId, String messageId, JSONObject json, String jsonString) {
        }
    }

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object;
     * applyRemoteAudioDuck also reads it without the lock and never creates it.
     */
    private static volatile KDKTTICManager instance;
    /**
     * Copy-on-write, so a listener can add or remove itself during a broadcast without breaking
     * the iteration; addMicStatusListener filters out duplicates.
     */
    private final List<OnMicStatusListener> mOnMicStatusListeners = new CopyOnWriteArrayList<>();
    private final KDKTIMLoginPresenter mKDKTLoginPresenter;
    private final SelfLiveBoardView mCsBoardView;
    private final IClassroomPresenter mClassroomPresenter;
    private final BaseLoginIMPresenter mLoginIMPresenter;
    private final IMReconnectHelper mIMReconnectHelper;

    /**
     * Private, so only getInstance builds it; the board view is made once with the application
     * context and reused for every classroom, and each presenter reports back to this object.
     */
    private KDKTTICManager() {
        mKDKTLoginPresenter = new KDKTIMLoginPresenter(this);
        mCsBoardView = new SelfLiveBoardView(Utils.getApp());
        mClassroomPresenter = ClassroomPresenterFactory.create(this);
        mLoginIMPresenter = BaseLoginIMPresenter.create(this);
        mIMReconnectHelper = new KDKTIMReconnectHelper();
    }

    /**
     * Lets a caller implement only the callbacks it needs; each default forwards to the matching
     * MicStatusListenerDefaults method, and handleTextMessage stays abstract.
     */
    public interface SimpleMicStatusListener extends OnMicStatusListener{
        @Override
        default void onIMInitFail(int code, String error) {
            MicStatusListenerDefaults.$default$onIMInitFail(this, code, error);
        }

        @Override
        default void onIMLoginSuccess() {
            MicStatusListenerDefaults.$default$onIMLoginSuccess(this);
        }

        @Override
        default void onIMLoginError(String module, int errCode, String errMsg) {
            MicStatusListenerDefaults.$default$onIMLoginError(this, module, errCode, errMsg);
        }

        @Override
        default void onJoinClassroomSuccess(int classroomId, boolean isSpeaker) {
            MicStatusListenerDefaults.$default$onJoinClassroomSuccess(this, classroomId, isSpeaker);
        }

        @Override
        default void onJoinClassroomFail(int errCode, String errMsg, int businessCode, String businessMessage) {
            MicStatusListenerDefaults.$default$onJoinClassroomFail(this, errCode, errMsg, businessCode, businessMessage);
        }

        @Override
        default void onTICUserSigExpired() {
            MicStatusListenerDefaults.$default$onTICUserSigExpired(this);
        }

        @Override
        default void onTICForceOffline() {
            MicStatusListenerDefaults.$default$onTICForceOffline(this);
        }
    }

    public static KDKTTICManager getInstance() {
        if (instance == null) {
            synchronized (KDKTTICManager.class) {
                // 双重检查
                if (instance == null) {
                    instance = new KDKTTICManager();
                }
            }
        }
        return instance;
    }

    //sdkAppId和userSig在初始化直播时获得
    public String userId;
    /**
     * userId is set by init or copied from KDKTManager in checkNeedLogin, and is reset to null by
     * clear and onTICForceOffline.
     */
    public String sdkAppId;
    public String userSig;

    /**
     * 添加上麦状态监听
     */
    public void addMicStatusListener(@NonNull OnMicStatusListener listener) {
        // The contains check makes a repeated add a no-op, so a listener is called once per event.
        if (!mOnMicStatusListeners.contains(listener)) {
            mOnMicStatusListeners.add(listener);
        }
    }

    /**
     * 判断是否需要登录IM
     *
     * @param isCallIMLoginSuccess 是否执行IM登录成功回调
     */
    public void checkNeedLogin(boolean isCallIMLoginSuccess) {
        // After a forced offline, no login is tried until init clears this flag.
        if (isForceLogout) {
            return;
        }
        // With no user of its own, the manager takes KDKTManager's user and token, and stops with
        // an error log if that user is empty too.
        if (TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(KDKTManager.getInstance().userId)) {
                KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "checkNeedLogin: userId = null");
                return;
            }
            mIMReconnectHelper.setToken(KDKTManager.getInstance().mToken);
            mIMReconnectHelper.setUserId(KDKTManager.getInstance().userId);
            userId = KDKTManager.getInstance().userId;
        }
        // If the same user is already logged in to TIC, a relogin is still needed when the helper
        // reports no connection or no TRTCCloud exists; otherwise listeners are only told of
        // success when asked. A different or absent TIC user falls through to reLogin.
        if (TextUtils.equals(TICManager.getInstance().getLoginUserId(), userId)) {
            if (!mIMReconnectHelper.isConnect() || trtcCloud() == null) {
                mIMReconnectHelper.reLogin();
                return;
            }
            if (isCallIMLoginSuccess) {
                CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onIMLoginSuccess());
            }
            return;
        }
        mIMReconnectHelper.reLogin();
    }

    /**
     * Logs in to IM again even when this user is logged in already.
     */
    public void forceLogin() {
        // With a forced logout or no user, this defers to checkNeedLogin(true), which either
        // returns at once or first resolves the user; otherwise it relogs without checking the
        // current TIC user.
        if (isForceLogout || TextUtils.isEmpty(userId)) {
            checkNeedLogin(true);
            return;
        }
        mIMReconnectHelper.reLogin();
    }

    /**
     * Acts only while a user is set, so a second call does nothing; the reconnect helper is
     * stopped before its credentials are wiped. isForceLogout is left as it was.
     */
    public void clear() {
        if (!TextUtils.isEmpty(userId)) {
            mIMReconnectHelper.unregister();
            mIMReconnectHelper.setConnect(false);
            mIMReconnectHelper.setToken(null);
            mIMReconnectHelper.setUserId(null);
            userId = null;
            mKDKTLoginPresenter.logout();
        }
    }

    public void closeMic() {
        if (TICManager.getInstance() != null && TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().stopLocalAudio();
        }
    }

    public BaseLoginIMPresenter getLoginIMPresenter() {
        return mLoginIMPresenter;
    }

    public SelfLiveBoardView getSelfLiveBoardView() {
        return mCsBoardView;
    }

    /**
     * 处理自定义信息
     */
    public void handleCustomMessage(String identifier, String group, byte[] customBytes) {
        // Bytes are decoded as UTF-8; payloads without an "actionData" object are dropped, and
        // parse errors end in the catch. Example: {"actionData":{"ext":"m1"}} gives messageId
        // "m1", and a missing "ext" gives an empty string.
        try {
            String jsonString = new String(customBytes, "UTF-8");
            JSONObject data = new JSONObject(jsonString).optJSONObject("actionData");
            if (data != null) {
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "handleTextMessage:" + jsonString);
                String messageId = data.optString("ext");
                CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.handleCustomMessage(identifier, messageId, data, jsonString));
            }
        } catch (Exception e) {
            // 由ExceptionAspectJ织入处理
        }
    }

    /**
     * Parses the same way as handleCustomMessage; messageId comes from "ext" in the payload.
     */
    public void handleTextMessage(String sendId, String identifier, byte[] textBytes) {
        try {
            String jsonString = new String(textBytes, "UTF-8");
            JSONObject data = new JSONObject(jsonString).optJSONObject("actionData");
            if (data != null) {
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "handleTextMessage:" + jsonString);
                String messageId = data.optString("ext");
                CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.handleTextMessage(sendId, messageId, data, jsonString));
                // After all mic listeners, the plugin-level listener, when one is set, gets the
                // same four values.
                KdktSdkPluginManager.OnKdktSdkPluginListener onKdktSdkPluginListener = KdktSdkPluginManager.getInstance().getOnKdktSdkPluginListener();
                if (onKdktSdkPluginListener != null) {
                    onKdktSdkPluginListener.handleTextMessage(sendId, messageId, data, jsonString);
                }
            }
        } catch (Exception e) {
            // 由ExceptionAspectJ织入处理
        }
    }

    /**
     * Stores the credentials on KDKTManager so that checkNeedLogin can restore them after clear,
     * seeds the reconnect helper, then runs the shared init.
     */
    public final void init(String userId, String mToken) {
        KDKTManager.getInstance().mToken = mToken;
        KDKTManager.getInstance().userId = userId;

        mIMReconnectHelper.setToken(mToken);
        mIMReconnectHelper.setUserId(userId);
        init(userId);
    }

    /**
     * 加入房间
     *
     * @param classroomId classroomId
     * @param isSpeaker   是否为主讲
     */
    public void joinClassRoom(int classroomId, boolean isSpeaker, boolean enableCamera) {
        // Shows the board by default.
        joinClassRoom(classroomId, isSpeaker, true, enableCamera);
    }

    /**
     * 静音所有远端用户声音
     *
     * @param mute true：静音；false：开启
     */
    public void muteAllRemoteAudio(boolean mute) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "muteAllRemoteAudio:" + mute);
        TRTCCloud trtcCloud = trtcCloud();
        // With no TRTCCloud yet, the mute request is dropped and not replayed later.
        if (trtcCloud != null) {
            trtcCloud.muteAllRemoteAudio(mute);
        }
    }

    public void muteLocalAudio(boolean mute) {
        TRTCCloud trtcCloud = trtcCloud();
        if (trtcCloud != null) {
            trtcCloud.muteLocalAudio(mute);
        }
    }

    public void muteRemoteAudio(String identifier, boolean mute) {
        TRTCCloud trtcCloud = trtcCloud();
        if (trtcCloud != null) {
            trtcCloud.muteRemoteAudio(identifier, mute);
        }
    }

    @Override
    public void onConnectFailed(int code, String desc) {
        // Marks the helper as disconnected, so the next checkNeedLogin for the same user relogs.
        mIMReconnectHelper.setConnect(false);
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onConnectFailed：code:" + code + ",error:" + desc);
    }

    @Override
    public void onConnectSuccess() {
        // The flag is set before listeners run, so a listener that calls checkNeedLogin sees the
        // connected state.
        mIMReconnectHelper.setConnect(true);
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onConnectSuccess());
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onConnectSuccess");
    }

    @Override
    public void onKDKTLiveLogoutSuccess() {

    }

    @Override
    public void onKDKTLiveLogoutFailed(int errorCode, String errorMsg) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onKDKTLiveLogoutFailed:" + errorCode + "," + errorMsg);
    }

    @Override
    public void onIMLoginError(String module, int errCode, String errMsg) {
        String errorMsg = "onIMLoginError---module:" + module + "--" + "errCode:" + errCode + "---errMsg:" + errMsg;
        KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "onIMLoginError:" + errCode + "," + errMsg);
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onIMLoginError(module, errCode, errMsg));
    }

    @Override
    public void onIMLoginSuccess() {
        // Message and status listeners are attached to TIC only once IM login succeeds.
        TICManager.getInstance().addIMStatusListener(this);
        TICManager.getInstance().addIMMessageListener(this);
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onIMLoginSuccess());
    }

    @Override
    public void onTICUserSigExpired() {
        // Asks the reconnect helper to log in again before informing listeners.
        mIMReconnectHelper.needReLogin();
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICUserSigExpired");
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onTICUserSigExpired());
    }

    private boolean isForceLogout;

    @Override
    public void onTICForceOffline() {
        try {
            // The flag is set first, so any checkNeedLogin started by the listeners below returns
            // at once. The reconnect helper is unregistered before anything else, so it cannot log
            // back in while the session is torn down.
            isForceLogout = true;
            mIMReconnectHelper.unregister();
            mIMReconnectHelper.setConnect(false);
            userId = null;

            // A fresh Exception's stack trace writes the calling path to the log.
            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onTICForceOffline,form:" + Log.getStackTraceString(new Exception("KDKTTICManager onTICForceOffline")));
            // Quits the classroom by force with no callback, before listeners hear of the logout.
            TICManager.getInstance().quitClassroom(true, null);
            CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onTICForceOffline());

            mIMReconnectHelper.setConnect(false);
            mIMReconnectHelper.setToken(null);
            mIMReconnectHelper.setUserId(null);

            // Ends with the presenter and network logouts; the toast waits 1000 ms on the UI
            // thread.
            mKDKTLoginPresenter.logout();
            KdktSdkPluginManager.getInstance().getNetworkManager().logout();

            ThreadUtils.runOnUiThreadDelayed(() -> KDKTCommonToast.showShort("你的账号在其它客户端登录"), 1000);
        } catch (Exception e) {
            // 由ExceptionAspectJ织入处理
            e.printStackTrace();
        }
    }

    /**
     * Plain text messages are ignored here; only custom payloads are dispatched.
     */
    @Override
    public void onTICRecvTextMessage(String sendId, String identifier, String textBytes) {

    }

    @Override
    public void onTICRecvCustomMessage(String sendId, String identifier, byte[] customBytes, String extString) {
        handleCustomMessage(sendId, identifier, customBytes);
    }

    @Override
    public void onTICRecvGroupTextMessage(String sendId, String identifier, String textBytes) {

    }

    @Override
    public void onTICRecvGroupCustomMessage(String sendId, String identifier, byte[] customBytes, String extString) {
        handleCustomMessage(sendId, identifier, customBytes);
    }

    /**
     * Custom elements form a chain: the first element and each next one go through
     * handleTextMessage with the message's sender and id. Other element types are ignored.
     */
    @Override
    public void onTICRecvMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) {
            return;
        }
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
            handleTextMessage(v2TIMMessage.getUserID(), v2TIMMessage.getMsgID(), customElem.getData());
            while (customElem.getNextElem() != null) {
                // Each chained element is treated as a custom element.
                customElem = (V2TIMCustomElem) customElem.getNextElem();
                handleTextMessage(v2TIMMessage.getUserID(), v2TIMMessage.getMsgID(), customElem.getData());
            }
        }
    }

    public void openMic() {
        if (TICManager.getInstance() != null && TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().startLocalAudio();
        }
    }

    public void quitClassroom(boolean isForce, TICManager.TICCallback callback) {
        // Calls TICManagerImpl.sharedInstance directly rather than TICManager.getInstance.
        TICManagerImpl.sharedInstance().quitClassroom(isForce, callback);
    }

    /**
     * 从父视图中移除白板
     */
    public void removeBoardView() {
        // Detaches only when the parent is a ViewGroup; an unattached board is left alone, so it
        // can be added to a new container.
        ViewParent viewParent = mCsBoardView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mCsBoardView);
        }
    }

    public void removeMicStatusListener(OnMicStatusListener listener) {
        mOnMicStatusListeners.remove(listener);
    }

    public void setAudioRouteSpeaker() {
        TRTCCloud mTRTCCloud = trtcCloud();
        if (mTRTCCloud != null) {
            mTRTCCloud.setAudioRoute(0);
        }
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        TRTCCloud mTRTCCloud = trtcCloud();
        if (mTRTCCloud != null) {
            mTRTCCloud.setRemoteAudioVolume(userId, volume);
        }
    }

    /**
     * Teacher volume asked for by each owner that ducks it; the lowest one applies, and 100 comes
     * back once no owner is left.
     */
    private static final Map<String, Integer> sRemoteAudioDucks = new HashMap<>();
    /**
     * The ceiling for every duck level, and the volume used once no owner remains.
     */
    private static final int REMOTE_AUDIO_FULL_VOLUME = 100;

    /**
     * Lowers the live teacher's volume for owner, only when the manager already exists: ducking
     * never starts a TIC session.
     */
    public static synchronized void duckRemoteAudioIfCreated(String owner, int volume) {
        // put replaces an owner's earlier level, so each owner holds at most one entry. Example:
        // owner A at 30 and B at 60 set the teacher to 30; removing A gives 60, and removing B
        // gives 100.
        sRemoteAudioDucks.put(owner, volume);
        applyRemoteAudioDuck();
    }

    public static synchronized void clearRemoteAudioDuckIfCreated(String owner) {
        // Recomputes only when the owner actually held an entry.
        if (sRemoteAudioDucks.remove(owner) != null) {
            applyRemoteAudioDuck();
        }
    }

    /**
     * Runs under the class lock from both static callers. With no manager or no teacherId it
     * returns, but the table keeps its entries, and the next duck or clear call applies the whole
     * table.
     */
    private static void applyRemoteAudioDuck() {
        KDKTTICManager manager = instance;
        String teacherId = KDKTManager.getInstance().teacherId;
        if (manager == null || TextUtils.isEmpty(teacherId)) {
            return;
        }
        // Starts at full volume and takes the minimum, so an empty table gives 100.
        int volume = REMOTE_AUDIO_FULL_VOLUME;
        for (int duck : sRemoteAudioDucks.values()) {
            volume = Math.min(volume, duck);
        }
        manager.setRemoteAudioVolume(teacherId, volume);
    }

    /**
     * 设置系统音量类型
     *
     * @param type 音量类型
     */
    public void setSystemVolumeType(int type) {
        DeprecatedTRTCCloud mTRTCCloud = trtcCloud();
        if (mTRTCCloud != null) {
            mTRTCCloud.setSystemVolumeType(type);
        }
    }


        /**
         * 音量模式：媒体音量
         *
         */
    public void setSystemVolumeTypeMedia() {
        setSystemVolumeType(1);
    }

    public void startLocalAudio() {
        startLocalAudio(2);
    }

    /**
     * 停止本地音频采集及上行
     */
    public void stopLocalAudio() {
        TRTCCloud trtcCloud = trtcCloud();
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
        }
    }

    /**
     * Each call looks the cloud up again, so it follows whatever TICManager holds at that moment.
     */
    public TRTCCloud trtcCloud() {
        return TICManager.getInstance() == null
                ? null
                : TICManager.getInstance().getTRTCClound();
    }

    public boolean trtcCloudIsNull() {
        return trtcCloud() == null;
    }

    /**
     * Clears the forced-logout flag, puts TIC into separate IM use, marks KDKTManager as needing
     * an IM login, and registers the reconnect helper before the login presenter starts; success
     * comes back in onKDKTLiveInitSuccess.
     */
    public void init(String userId) {
        isForceLogout = false;
        TICManager.getInstance().setSeparatelyUseIm(true);
        KDKTManager.getInstance().isNeedIMLogin = true;

        mIMReconnectHelper.register();
        this.userId = userId;
        mLoginIMPresenter.init(userId);
        new HardwareConfigHelper().requestHardwareConfig();
    }

    public void joinClassRoom(int classroomId, boolean isSpeaker, boolean isShowBoard, boolean enableCamera) {
        // Passes the shared board view's callback, so the classroom drives the one board instance.
        mClassroomPresenter.joinClassroom(classroomId, isSpeaker, isShowBoard, enableCamera, mCsBoardView.getBoardCallback());
    }

    public void startLocalAudio(int quality) {
        TRTCCloud trtcCloud = trtcCloud();
        if (trtcCloud != null) {
            trtcCloud.startLocalAudio(quality);
        }
    }

    @Override
    public void onKDKTLiveInitSuccess(String sdkAppId, String userSig, int expire) {
        this.sdkAppId = sdkAppId;
        this.userSig = userSig;
        KDKTManager.getInstance().sdkAppId = sdkAppId;
        TICManager.getInstance().addIMStatusListener(this);
        mKDKTLoginPresenter.login(userId, userSig);
    }

    @Override
    public void onKDKTLiveInitFailed(int errorCode, String errorMsg) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onKDKTLiveInitFailed:" + errorCode + "," + errorMsg);
        // An init failure reaches listeners as onIMInitFail with the presenter's code and message.
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onIMInitFail(errorCode, errorMsg));
    }

    @Override
    public void onJoinClassroomSuccess(int classroomId, boolean isSpeaker) {
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onJoinClassroomSuccess(classroomId, isSpeaker));
    }

    @Override
    public void onJoinClassroomFail(int classroomId, @Nullable String msg, int code, @Nullable String desc) {
        // The failure is logged before listeners are told.
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "onJoinClassroomFail:" + code + "," + desc);
        CollectionUtils.forAllDo(mOnMicStatusListeners, (incremental, listener) -> listener.onJoinClassroomFail(classroomId, msg, code, desc));
    }
}

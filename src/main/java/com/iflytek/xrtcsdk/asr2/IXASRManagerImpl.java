/*
 * Keeps one ASR subscription session per process and filters the recognition messages it receives.
 * A subscribe call goes through up to three stages in order: open the ASR websocket through
 * ConnectionManager, send the room-wide HTTP subscribe through IXASRApi, then record which users
 * are wanted. The flags connected and subscribed let later calls skip stages that are already
 * done. The server side is always subscribed for the whole room, so per-user choices live only in
 * subscribedUsers, unsubscribedUsers and subscribeAll, which isSubscribed checks for each incoming
 * message. Accepted messages are parsed into IXASRResult objects for the listener, and resetState
 * clears everything on failure, close or destroy.
 */
package com.iflytek.xrtcsdk.asr2;

import android.text.TextUtils;

import com.iflytek.xrtcsdk.asr.IXASRConstant;
import com.iflytek.xrtcsdk.asr.IXASRListener;
import com.iflytek.xrtcsdk.asr.IXASRManager;
import com.iflytek.xrtcsdk.asr.entity.IXASRResult;
import com.iflytek.xrtcsdk.asr.listener.AsrResultListener;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.basic.net.socket.IXMessage;
import com.iflytek.xrtcsdk.core.UrlBuilder;
import com.iflytek.xrtcsdk.core.http.socket.ConnectionListener;
import com.iflytek.xrtcsdk.core.http.socket.ConnectionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IXASRManagerImpl extends IXASRManager {
    /**
     * Holds the last room passed to a subscribe call. resetState uses it for the server-side
     * unsubscribe and then empties it.
     */
    public String roomId = "";
    public String selfUserId = "";
    public IXASRListener listener;
    public static IXASRManagerImpl instance;
    /**
     * Set when the websocket opens or recovers, and cleared on failure, close and reset. It
     * decides whether a subscribe call must connect first.
     */
    public boolean connected;
    /**
     * True once the HTTP subscribe has succeeded. After that, subscribe calls only update the
     * local user sets.
     */
    public boolean subscribed;
    /**
     * When true, isSubscribed treats unsubscribedUsers as an exclusion list and ignores
     * subscribedUsers.
     */
    public boolean subscribeAll;//是否订阅所有人的ASR
    /**
     * Keyed by sender user ID, it holds the last final ASR text so that a later trans message does
     * not replace it with its src text. It is emptied on connection loss and on reset.
     */
    public Map<String, String> pendingAsrTexts = new HashMap<>();//等待rt文本发送对应的trans结果
    public final static String TAG = "IXASRManagerImpl";
    /**
     * Both maps use the user ID as key and value, serving as sets. markSubscribed and
     * markUnsubscribed each keep a given ID in at most one of them.
     */
    public Map<String, String> subscribedUsers = new HashMap<>();
    public Map<String, String> unsubscribedUsers = new HashMap<>();

    /**
     * Lazily creates the shared instance. destroySharedInstance drops it, so the next call builds
     * a fresh one.
     */
    public static IXASRManagerImpl getInstance() {
        if (instance == null) {
            instance = new IXASRManagerImpl();
        }
        return instance;
    }

    @Override
    public void setListener(IXASRListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribeASR(String strRoomId, String selfUserId, String[] asrUserIds) {
        IXLog.i(TAG, "subscribeASR strRoomId : " + strRoomId + " asrUserIds: " + Arrays.toString(asrUserIds));
        //如果已经建立了长链接 那么直接发请求
        this.roomId = strRoomId;
        this.selfUserId = selfUserId;
        IXASRConstant.USER_ID = selfUserId;
        if (subscribed) {
            applySubscribe(asrUserIds);
        } else {
            if (connected) {
                requestSubscribe(strRoomId, selfUserId, asrUserIds, false);
            } else {
                connect(strRoomId, selfUserId, asrUserIds);
            }
        }
    }

    @Override
    public void subscribeAllASR(String strRoomId, String selfUserId) {
        IXLog.i(TAG, "subscribeAllASR strRoomId: " + strRoomId + " selfUserId:" + selfUserId);

        this.roomId = strRoomId;
        this.selfUserId = selfUserId;
        IXASRConstant.USER_ID = selfUserId;
        // Passing null user IDs is what switches on subscribe-all mode in applySubscribe, so both
        // subscribe calls share the same three-stage path.
        if (subscribed) {
            applySubscribe(null);
        } else {
            if (connected) {
                requestSubscribe(strRoomId, selfUserId, null, false);
            } else {
                connect(strRoomId, selfUserId, null);
            }
        }
    }

    @Override
    public void unsubscribeASR(String strRoomId, String selfUserId, String[] asrUserIds) {
        IXLog.i(TAG, "unsubscribeASR strRoomId : " + strRoomId + " asrUserIds: " + Arrays.toString(asrUserIds));
        // Removal is local only and no request reaches the server. Messages from these users still
        // arrive and are dropped by isSubscribed, and in subscribe-all mode the IDs become
        // exclusions.
        markUnsubscribed(asrUserIds);
        if (listener != null) {
            listener.onUnsubscribe(asrUserIds);
        }
    }

    @Override
    public void unsubscribeAllASR(String strRoomId, String selfUserId) {
        IXLog.i(TAG, "unsubscribeAllASR strRoomId: " + strRoomId + " selfUserId:" + selfUserId);
        // Local state is cleared before the server call, so isSubscribed returns false for every
        // sender from here on. roomId and selfUserId are kept.
        subscribed = false;
        subscribeAll = false;
        subscribedUsers.clear();
        unsubscribedUsers.clear();
        IXASRConstant.USER_ID = "";
        if (listener != null) {
            listener.onUnsubscribe(null);
        }
        // The result of the server-side unsubscribe is only logged, because the listener has
        // already been told.
        IXASRApi.getInstance().unsubscribeAllASR(strRoomId, selfUserId, new AsrResultListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                IXLog.e(TAG, "unsubscribeAllASR onFail errorCode: " + errorCode + " errorMsg:" + errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                IXLog.i(TAG, "unsubscribeAllASR onSuccess result: " + result);
            }
        });
        if (connected) {
            ConnectionManager.getInstance().disconnect(1002);
        }
    }

    @Override
    public boolean isSubscribed(String id) {
        // Example: after subscribeAllASR and then unsubscribeASR with ["b"], isSubscribed("b") is
        // false and isSubscribed("c") is true. After subscribeASR with ["a"] alone, only "a" is
        // true.
        if (subscribeAll) {
            return !unsubscribedUsers.containsKey(id);
        }
        return subscribedUsers.containsKey(id);
    }

    /**
     * The callbacks capture the arguments of this call, so a recovery resubscribes this room and
     * user even if later calls stored other values.
     */
    private void connect(String strRoomId, String selfUserId, String[] asrUserIds) {
        String url = UrlBuilder.getWsAsrUrl(selfUserId);
        ConnectionManager.getInstance().connect(url, new ConnectionListener() {
            @Override
            public void onConnect() {
                IXLog.i(TAG, "onConnect: ");
                // connected is set before requestSubscribe, so a subscribe call made while the
                // HTTP request is in flight goes straight to requestSubscribe instead of opening a
                // second socket.
                connected = true;
                requestSubscribe(strRoomId, selfUserId, asrUserIds, false);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                IXLog.e(TAG, "onFailure errorCode: " + errorCode + " errorMsg:" + errorMsg);
                // connected is cleared before resetState, so resetState skips its disconnect step.
                // It still destroys the ConnectionManager instance and empties all session state,
                // and the listener hears of the failure afterwards.
                connected = false;
                resetState();
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onConnectionLost() {
                IXLog.e(TAG, "onConnectionLost: ");
                // Only the pending ASR texts are dropped on a lost connection. The user sets and
                // flags survive, so filtering resumes unchanged after recovery.
                pendingAsrTexts.clear();
                if (listener != null) {
                    listener.onConnectionLost();
                }
            }

            @Override
            public void onConnectionRecovery() {
                IXLog.i(TAG, "onConnectionRecovery: ");
                connected = true;
                // With isReconnect true, the stored user sets stay as they are and the listener
                // gets onConnectionRecovery instead of onSubscribe.
                requestSubscribe(strRoomId, selfUserId, asrUserIds, true);
            }

            @Override
            public void onMessage(IXMessage imMessage) {//只处理订阅的人发来的信息
                // This is the only per-user filtering, since the server subscription covers the
                // whole room.
                if (imMessage != null) {
                    String userId = imMessage.from;
                    if (isSubscribed(userId)) {//已订阅,可以处理订阅的人发来的信息
                        dispatchMessage(imMessage);
                    }
                }
            }

            @Override
            public void onTryToReconnect() {
                IXLog.i(TAG, "onTryToReconnect: ");
                if (listener != null) {
                    listener.onTryToReconnect();
                }
            }

            @Override
            public void onClosed(int code, String msg) {
                IXLog.i(TAG, "onClosed code: " + code + "reason:" + msg);
                // As on failure, the flag is cleared first and resetState then tears down the
                // session, so the next subscribe needs a full connect.
                connected = false;
                resetState();
            }
        });
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // The server unsubscribe goes out before roomId and selfUserId are emptied, because it
        // needs both. It is given no listener of its own.
        if (subscribed) {
            IXASRApi.getInstance().unsubscribeAllASR(roomId, selfUserId, null);
        }
        if (connected) {
            ConnectionManager.getInstance().disconnect(1002);
        }
        ConnectionManager.destroyInstance();
        connected = false;
        subscribed = false;
        subscribeAll = false;
        roomId = "";
        selfUserId = "";
        IXASRConstant.USER_ID = "";
        pendingAsrTexts.clear();
        subscribedUsers.clear();
        unsubscribedUsers.clear();
    }

    /**
     * asrUserIds is not sent to the server; it is applied locally in onSuccess. On error the flags
     * stay as they were, so subscribed remains false and the next subscribe call repeats the HTTP
     * request.
     */
    private void requestSubscribe(String strRoomId, String selfUserId, String[] asrUserIds, boolean isReconnect) {
        IXASRApi.getInstance().subscribeAllASR(strRoomId, selfUserId, new AsrResultListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                IXLog.e(TAG, "handleSubscribeASR onFail errorCode: " + errorCode + " errorMsg:" + errorMsg);
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(String result) {
                IXLog.i(TAG, "handleSubscribeASR onSuccess result: " + result);
                subscribed = true;
                if (isReconnect) {
                    if (listener != null) {
                        listener.onConnectionRecovery();
                    }
                } else {
                    applySubscribe(asrUserIds);
                }
            }
        });
    }

    private void applySubscribe(String[] asrUserIds) {
        subscribed = true;
        // Null means everyone: both sets are cleared, so earlier exclusions from unsubscribeASR no
        // longer apply. A non-null array does not leave subscribe-all mode, and in that mode its
        // only effect is to lift exclusions for those IDs.
        if (asrUserIds == null) {
            subscribeAll = true;
            subscribedUsers.clear();
            unsubscribedUsers.clear();
        } else {
            markSubscribed(asrUserIds);
        }
        if (listener != null) {
            listener.onSubscribe(asrUserIds);
        }
    }

    /**
     * Example: if unsubscribedUsers holds b, marking [b, c] puts b and c into subscribedUsers and
     * removes b from unsubscribedUsers.
     */
    private void markSubscribed(String[] asrUserIds) {
        if (asrUserIds == null) {
            return;
        }
        for (String userId : asrUserIds) {
            subscribedUsers.put(userId, userId);
        }
        for (String userId : asrUserIds) {
            unsubscribedUsers.remove(userId);
        }
    }

    /**
     * This mirrors markSubscribed, moving each ID from the subscribed set to the unsubscribed one.
     */
    private void markUnsubscribed(String[] asrUserIds) {
        if (asrUserIds == null) {
            return;
        }
        for (String userId : asrUserIds) {
            unsubscribedUsers.put(userId, userId);
        }
        for (String userId : asrUserIds) {
            subscribedUsers.remove(userId);
        }
    }

    /**
     * Builds one IXASRResult per message from the JSON fields asr, trans and sid. Either part may
     * be absent and is then left unset on the result.
     */
    private void dispatchMessage(IXMessage imMessage) {
        if (imMessage != null) {
            String content = imMessage.content;
            IXLog.v(TAG, "onMessage content: " + content);
            if (listener != null) {
                IXASRResult asrResult = new IXASRResult();
                asrResult.setUserId(imMessage.from);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject asrJsonObject = jsonObject.optJSONObject("asr");
                    JSONObject transJsonObject = jsonObject.optJSONObject("trans");
                    String sid = jsonObject.optString("sid");
                    asrResult.setSid(sid);
                    if (asrJsonObject != null) {
                        // A missing sub_end reads as false, so the text is treated as flow. Only
                        // final text is remembered per sender.
                        boolean isFinal = asrJsonObject.optBoolean("sub_end");
                        String value = asrJsonObject.optString("text");
                        if (isFinal) {
                            pendingAsrTexts.put(imMessage.from, value);
                            asrResult.setAsrFinal(value);
                        } else {
                            asrResult.setAsrFlow(value);
                        }
                    }
                    if (transJsonObject != null) {
                        // Example: a message with asr {sub_end:true, text:"hi"} and trans
                        // {src:"hi", dst:"salut", is_final:1} first stores "hi" as pending, so src
                        // is skipped and the result carries asrFinal "hi" and transFinal "salut".
                        // If nothing is pending for the sender, src becomes the final ASR text.
                        String pendingText = pendingAsrTexts.get(imMessage.from);
                        String src = transJsonObject.optString("src");
                        if (TextUtils.isEmpty(pendingText)) {//如果当前没有等待rt文本发送过来,则说明当前可以推rt过来的文本
                            asrResult.setAsrFinal(src);
                            pendingAsrTexts.remove(imMessage.from);
                        }
                        String dst = transJsonObject.optString("dst");
                        // Only is_final equal to 1 marks a final translation. A value of 0, a
                        // missing field or any other number gives flow text.
                        int is_final = transJsonObject.optInt("is_final");
                        if (is_final == 1) {
                            asrResult.setTransFinal(dst);
                        } else {
                            asrResult.setTransFlow(dst);
                        }
                    }
                } catch (Exception e) {
                    String errorMsg = "getContent Exception: " + e;
                    IXLog.e(TAG, errorMsg);
                    return;
                }
                // The result is delivered only when parsing succeeded.
                listener.onResult(asrResult);
            }
        }
    }

    /**
     * 销毁单例
     */
    public static void destroySharedInstance() {
        // Locking the class lets only one concurrent caller reset and drop the instance.
        // resetState runs before the reference is cleared, so the server unsubscribe and socket
        // teardown still reach the old session.
        synchronized (IXASRManagerImpl.class) {
            if (instance != null) {
                IXLog.i(TAG, "destroySharedInstance: ");
                instance.resetState();
                instance = null;
            }
        }
    }
}

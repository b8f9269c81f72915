/*
 * Sends the HTTP calls that start and stop ASR delivery for a whole room. subscribeAllASR sends a
 * POST and unsubscribeAllASR a DELETE to the same resource: FS_TAG_PATH with the caller as the
 * userId query parameter, and a JSON array holding only the room ID as the body. Both methods
 * check their IDs first and, if one is empty, report a distinct negative code and send nothing.
 * Otherwise the server reply reaches the listener through an AsrResultForwarder. The shared
 * instance is created lazily under the class lock.
 */
package com.iflytek.xrtcsdk.asr2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.iflytek.xrtcsdk.asr.impl.AsrResultForwarder;
import com.iflytek.xrtcsdk.asr.listener.AsrResultListener;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.core.UrlBuilder;
import com.iflytek.xrtcsdk.http.BaseHttpApi;

public class IXASRApi extends BaseHttpApi {
    public static IXASRApi instance;
    public final static String TAG = "IXASRApi";

    public static synchronized IXASRApi getInstance() {
        if (instance == null) {
            instance = new IXASRApi();
        }
        return instance;
    }


    /**
     * 订阅此房间ASR
     *
     * @param strRoomId  strRoomId
     * @param selfUserId selfUserId
     * @param listener   listener
     */
    public void subscribeAllASR(String strRoomId, String selfUserId, AsrResultListener listener) {
        IXLog.i(TAG, "subscribeAllASR strRoomId: " + strRoomId + " selfUserId:" + selfUserId);
        // An empty or null room ID stops here with -6101 and an empty user ID with -6102. The room
        // check runs first, so if both are empty only -6101 is reported, and a null listener gets
        // no report at all.
        if (TextUtils.isEmpty(strRoomId)) {
            IXLog.e(TAG, "subscribeAllASR: strRoomId cannot be empty");
            if (listener != null) {
                listener.onError(-6101, "strRoomId cannot be empty");
            }
            return;
        }
        if (TextUtils.isEmpty(selfUserId)) {
            IXLog.e(TAG, "subscribeAllASR: selfUserId cannot be empty");
            if (listener != null) {
                listener.onError(-6102, "selfUserId cannot be empty");
            }
            return;
        }

        // The body is an array even though it holds one room ID, e.g. ["r1"]. The user ID travels
        // in the query string, not in the body.
        JSONArray sendData = new JSONArray();
        sendData.add(strRoomId);
        sendPostRequest(UrlBuilder.FS_TAG_PATH + "?userId=" + selfUserId, sendData, new AsrResultForwarder(listener));
    }

    /**
     * 取消订阅此房间ASR
     *
     * @param strRoomId  strRoomId
     * @param selfUserId selfUserId
     * @param listener   listener
     */
    public void unsubscribeAllASR(String strRoomId, String selfUserId, AsrResultListener listener) {
        IXLog.i(TAG, "unsubscribeAllASR strRoomId: " + strRoomId + " selfUserId:" + selfUserId);
        // These are the same checks as for subscribing, but with codes -6103 and -6104, so a
        // caller can tell which call failed.
        if (TextUtils.isEmpty(strRoomId)) {
            IXLog.e(TAG, "unsubscribeAllASR: strRoomId cannot be empty");
            if (listener != null) {
                listener.onError(-6103, "strRoomId cannot be empty");
            }
            return;
        }
        if (TextUtils.isEmpty(selfUserId)) {
            IXLog.e(TAG, "unsubscribeAllASR: selfUserId cannot be empty");
            if (listener != null) {
                listener.onError(-6104, "selfUserId cannot be empty");
            }
            return;
        }

        JSONArray sendData = new JSONArray();
        sendData.add(strRoomId);
        sendDeleteRequest(UrlBuilder.FS_TAG_PATH + "?userId=" + selfUserId, sendData, new AsrResultForwarder(listener));
    }
}

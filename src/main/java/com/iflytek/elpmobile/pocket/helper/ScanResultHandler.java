/*
 * Turns a scanned code into a video result. queryScanResult sends the raw content and the link
 * type to the network manager, then decrypts the returned payload and parses it as JSON. Only a
 * payload whose scene is "video" and whose data carries a non-empty video URL reaches
 * onVideoScanned; every other outcome becomes onScanError, with code -1 or the network's own code.
 * setListener should be called before results arrive, since with no listener the outcome is
 * discarded.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.aixue.log.JniUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.LinkType;
import com.iflytek.elpmobile.pocket.ui.model.ScanResultInfo;

import org.json.JSONObject;

public class ScanResultHandler {
    private Context context;
    private LinkType linkType;
    private ScanResultListener listener;

    public ScanResultHandler(Context context, LinkType linkType) {
        this.context = context;
        this.linkType = linkType;
    }

    /**
     * Null or empty content is returned as is; anything else goes through the native RC4
     * decryption in JniUtils.
     */
    private String decryptContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        } else {
            return JniUtils.jniDecryptRC4(content);
        }
    }

    public void queryScanResult(String content) {
        AppEngine.getInstance().getNetworkManager().requestScanResult(context, content, linkType.type, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // A null result gets a message asking the user to upgrade to the latest
                    // version, not a parse error.
                    if (result != null) {
                        String string = decryptContent(result.toString());
                        JSONObject jsonObject = new JSONObject(string);
                        if (TextUtils.equals(jsonObject.optString("scene"), "video")) {
                            Gson gson = new Gson();
                            // If data is absent, optJSONObject returns null and toString throws,
                            // landing in the catch below with the parse-error message.
                            ScanResultInfo scanResultInfo = gson.fromJson(jsonObject.optJSONObject("data").toString(), ScanResultInfo.class);
                            if (listener != null) {
                                if (TextUtils.isEmpty(scanResultInfo.getVideoUrl())) {
                                    listener.onScanError(-1, "视频资源被下架了，请稍后再重试");
                                } else {
                                    listener.onVideoScanned(scanResultInfo);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onScanError(-1, "扫码结果出错,请稍后再试");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onScanError(-1, "暂不支持此功能，请升级到最新版本");
                        }
                    }
                } catch (Exception e) {
                    // JSON, decryption or Gson failures all end here and are reported with code -1
                    // as a parse error.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onScanError(-1, "扫码结果解析出错,请稍后再试");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onScanError(errorCode, errorMessage);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMessage, Object errorData) {
                // Errors that carry extra data are passed to CallbackUtils with this callback
                // rather than straight to the listener.
                CallbackUtils.notifyCallback(this, errorCode, errorMessage, errorData);
            }
        });
    }

    public void setListener(ScanResultListener listener) {
        this.listener = listener;
    }

    public interface ScanResultListener {
        void onVideoScanned(ScanResultInfo scanResultInfo);

        void onScanError(int errorCode, String errorMessage);
    }
}

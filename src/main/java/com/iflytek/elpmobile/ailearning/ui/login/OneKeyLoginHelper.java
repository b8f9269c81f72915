/*
 * Wraps the OneLogin SDK to turn a carrier phone-number check into a map of login token
 * parameters. fetchToken reuses a still-valid pre-fetch result or runs requestPreGetToken first;
 * requestLoginToken then asks the SDK for a token and, on status 200, builds the parameter map on
 * an IO thread and hands it to a TokenCallback. initSdk must run before requestPreGetToken,
 * because the static SDK handle used there is assigned only in initSdk. The token request and the
 * validity check use OneLoginHelper.with() instead.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginHelper {

    public static final String APP_KEY = "YOUR_ONELOGIN_APP_ID";
    private static OneLoginHelper oneLoginHelper;
    public static final String TAG = "OneKeyLoginHelper";

    /**
     * Configures the SDK with logging off and the class's app key; call it once before any
     * pre-fetch.
     */
    public static void initSdk(Context context) {
       oneLoginHelper = OneLoginHelper.with()
                .setLogEnable(false) //是否开启打印日志
                .init(context, APP_KEY);
    }

    public void requestPreGetToken(PreGetTokenCallback callback) {
        // With no callback nobody could receive the result, so no SDK request is made at all.
        if (callback == null) return;
        // 5000 is passed as the SDK's timeout argument; whatever the SDK returns is parsed by
        // handlePreGetResult.
        oneLoginHelper.preGetToken(APP_KEY, 5000, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObj) {
                String log = "预取号结果为：" + jsonObj.toString();
                OneKeyLoginHelper.handlePreGetResult(jsonObj, callback);
            }
        });
    }

    private static void handlePreGetResult(JSONObject jsonObj, PreGetTokenCallback callback) {
        // Only status 200 counts as success; optInt yields 0 for a missing status, so such a reply
        // takes the failure branch with the whole JSON text. On success, a missing number or
        // operator becomes an empty string, not null.
        if (jsonObj.optInt("status") == 200) {
            OneKeyLoginPhoneBean oneKeyLoginPhoneBean = new OneKeyLoginPhoneBean();
            oneKeyLoginPhoneBean.setPhone(jsonObj.optString("number"));
            oneKeyLoginPhoneBean.setOperator(jsonObj.optString("operator"));
            callback.onPreGetSuccess(oneKeyLoginPhoneBean);
        } else {
            callback.onPreGetFailed(jsonObj.toString());
            String log = "预取号失败:" + jsonObj.toString();
        }
    }

    public interface TokenCallback {
        /**
        * token回调
        * success - true：成功，false：失败
        */
        void onTokenResult(boolean success, HashMap<String, String> tokenMap);
    }

    /**
     * Skips the pre-fetch when the SDK still holds a valid result; otherwise a failed pre-fetch
     * ends with onTokenResult(false, null) and no token request is made.
     */
    public void fetchToken(TokenCallback callback) {
        //先判断预取号是否有效
        if (isPreGetTokenValid()) {
            requestLoginToken(callback);
        } else {
            requestPreGetToken(new PreGetTokenCallback() {
                @Override
                public void onPreGetFailed(String msg) {
                    // 预取号失败
                    if (callback != null) {
                        callback.onTokenResult(false, null);
                    }
                }

                @Override
                public void onPreGetSuccess(OneKeyLoginPhoneBean oneKeyLoginPhoneBean) {
                    // 去请求登录
                    requestLoginToken(callback);
                }
            });
        }

    }

    private void requestLoginToken(TokenCallback callback) {
        OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObj) {
                String log = "取号结果为：" + jsonObj.toString();
                try {
                    // getInt and getString throw when status, process_id or token is absent, which
                    // lands in the catch and reports failure; authcode uses optString, so a
                    // missing one becomes an empty string.
                    if (jsonObj.getInt("status") == 200) {
                        String processId = jsonObj.getString("process_id");
                        String token = jsonObj.getString("token");
                        String authcode = jsonObj.optString("authcode");
                        // The map is built off the calling thread through ThreadUtils, and the
                        // callback receives it from the task's onSuccess.
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HashMap<String, String>>() {
                            @Override
                            public HashMap<String, String> doInBackground() {
                                return buildTokenParams(processId, token, authcode);
                            }

                            @Override
                            public void onSuccess(HashMap<String, String> result) {
                                if (callback != null) {
                                    callback.onTokenResult(true, result);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onTokenResult(false, null);
                        }
                        String failLog = "取号失败:" + jsonObj.toString();
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onTokenResult(false, null);
                    }
                    String failLog = "取号失败:" + jsonObj.toString();
                }

            }
        });
    }

    /**
     * Renames the SDK fields to processId and authCode and adds client=android;
     * UnifiedLoginHelper.loginWithOneKey reads these exact keys, so renaming one makes it read
     * null there.
     */
    private HashMap<String, String> buildTokenParams(String processId, String token, String authcode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("client", "android");
        map.put("processId", processId);
        map.put("token", token);
        map.put("authCode", authcode);
        return map;
    }

    /**
     * Asks the SDK whether an earlier pre-fetch result can still be used, which lets fetchToken
     * skip a second pre-fetch.
     */
    private boolean isPreGetTokenValid() {
        return OneLoginHelper.with().isPreGetTokenResultValidate();
    }
}

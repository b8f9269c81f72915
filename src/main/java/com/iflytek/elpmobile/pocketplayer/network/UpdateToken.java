/*
 * Reacts to error codes from the HTTP response handler and decides whether a failed request's
 * parameters can be refreshed. Codes -3 and 3001 start an asynchronous token refresh whose outcome
 * reaches the UpdateParamsHandler. Code -5 sends UI message 200 with the server's error text, and
 * 3004 reports failure and logs out. The boolean result is false only for -3, -5 and 3001.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.AppErrorConstants;
import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class UpdateToken implements ResponseHandler.UpdateParamsListener {

    /**
     * Token过期
     */
    public static final int TOKEN_TIMEOUT = -3;

    /**
     * AX-TOKEN过期
     */
    public static final int AX_TOKEN_TIMEOUT = 3001;

    /**
     * 强制登出
     */
    public static final int FORCE_LOGOUT = -5;

    /**
     * 其他设备登录
     */
    public static final int OTHER_LOGIN = 3004;

    /**
     * Descriptor for the refresh-success catch block, passed to ExceptionAspectJ when parsing the
     * new token fails.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("UpdateToken.java", UpdateToken.class);
        exceptionJoinPoint0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.network.UpdateToken$1", "java.lang.Exception", "e"), 43);
    }

    @Override
    public boolean onUpdateParams(HttpClientCallback httpClientCallback, final int errorNo, JSONObject requestParam,
                                  final ResponseHandler.UpdateParamsHandler updateParamsHandler) {
        // For example, -3 gives false, while 3004 gives true even though its branch logs out. Any
        // unlisted code gives true and triggers nothing else.
        boolean isNotTokenError = !(errorNo == TOKEN_TIMEOUT || FORCE_LOGOUT == errorNo || AX_TOKEN_TIMEOUT == errorNo);
        // The method returns false at once, and the handler's answer arrives later from the
        // refresh callback.
        if (errorNo == TOKEN_TIMEOUT || AX_TOKEN_TIMEOUT == errorNo) {
            /**
             * TOKEN过期，重获Token
             */
            KdktSdkPluginManager.getInstance().getNetworkManager().refreshToken(new ResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(String data) {
                    // The new token is parsed and stored only when a handler was supplied; with a
                    // null handler the refresh response is ignored.
                    if (null != updateParamsHandler) {
                        try {
                            UpdateTokenInfo updateTokenInfo = GsonUtils.fromJson(data, UpdateTokenInfo.class);
                            // The token is stored in KDKTManager before the handler is told true,
                            // so the interceptors that read mToken pick up the new value
                            // afterwards.
                            KDKTManager.getInstance().mToken = updateTokenInfo.getToken();
                            updateParamsHandler.onUpdateParams(true, null);
                        } catch (Exception e) {
                            // A parse or assignment failure is reported, printed and turned into a
                            // false answer for the handler.
                            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(exceptionJoinPoint0, this, null, e));
                            e.printStackTrace();
                            updateParamsHandler.onUpdateParams(false, null);
                        }
                    }
                }

                @Override
                public void onFailed(int errorNo, String errorInfo) {
                    if (null != updateParamsHandler) {
                        // A refresh failure is passed on as false, and the server's error code and
                        // text are not forwarded.
                        updateParamsHandler.onUpdateParams(false, null);
                    }
                }
            });
        } else if (errorNo == FORCE_LOGOUT) {
            /**
             * FORCE_LOGOUT=-5 被踢下线
             */
            String errorInfo = requestParam.optString("errorInfo", AppErrorConstants.get(-1));
            // Unlike the other branches, this one never calls the handler.
            UiMessageUtils.getInstance().send(200, errorInfo);
        } else if (OTHER_LOGIN == errorNo) {
            /**
             * OTHER_LOGIN=3004 其他设备登录
             */
            if (null != updateParamsHandler) {
                // Failure is reported to the handler before logout starts.
                updateParamsHandler.onUpdateParams(false, null);
            }
            KdktSdkPluginManager.getInstance().getNetworkManager().logout();
        }
        return isNotTokenError;
    }

    /**
     * Gson target for the refresh response; only its token field is read.
     */
    public static class UpdateTokenInfo implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}

/*
 * Wraps the app's server endpoints in request methods built on BaseNetworkManager, and connects
 * token renewal and response delivery to that base class. The constructor registers tokenListener
 * with the AuthTokenManager singleton and sets responseCallback as this instance's response
 * listener. A token request that reaches requestToken is either passed to the core token provider
 * or queued on tokenGate, immediately or after a delay. tokenGate's supplier calls
 * requestAccessToken, which sends the user to the login screen through gotoLogin when renewal
 * fails. Most public methods fill a RequestParams, and many token-taking ones first fail the
 * callback with 6291457 on an empty token. fetchAppCommonConfig and fetchEngineConfig parse their
 * replies into static configuration and fall back to a disk-cached copy on failure.
 */
package com.iflytek.elpmobile.ailearning.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.aixue.log.JniUtils;
import com.iflytek.app.zxcorelib.auth.TokenAccessNotifier;
import com.iflytek.app.zxcorelib.network.AuthTokenManager;
import com.iflytek.app.zxcorelib.network.BaseNetworkManager;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.utils.Rc4Utils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.AiCorrectLog;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.network.NetworkConfig;
import com.iflytek.elpmobile.ailearning.network.AiLearningNetworkCallbacks;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.ui.community.model.PostInfo;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.utils.ChannelUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.District;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.UserBasicInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager extends BaseNetworkManager {

    /**
     * Gate for token renewals, built with a supplier lambda that calls requestAccessToken and
     * passes the outcome to this same notifier's dispatchTokenAccess. The qualified this.tokenGate
     * is legal inside its own initializer, and the method reference's receiver is evaluated only
     * when the lambda body runs. By then construction has assigned the field, so the receiver is
     * not null.
     */
    private final TokenAccessNotifier tokenGate = new TokenAccessNotifier(

            () -> requestAccessToken(this.tokenGate::dispatchTokenAccess)
    );
    /**
     * Registered with the AuthTokenManager singleton in the constructor. requestToken chooses how
     * a fresh token is obtained, and onTokenError is left empty, so errors reported through this
     * listener cause no action in this class.
     */
    private final AuthTokenManager.TokenListener tokenListener = new AuthTokenManager.TokenListener() {
        /**
         * 获取token
         *
         * @param tokenAccess 回调函数
         */
        @Override
        public void requestToken(final Callbacks.TokenAccessCallback tokenAccess) {
            // When AppInfo.isXFXXJUcenter() is true, the refresh goes to the core token provider
            // and the method returns. tokenAccess is neither queued on tokenGate nor answered by
            // this method on that path.
            if (AppInfo.isXFXXJUcenter()) {
                AppCore.getInstance().getTokenProvider().refreshToken();
                return;
            }
            // Without a connection, the callback is handed to tokenGate only after a 1000 ms delay
            // on the UI thread. Connectivity is checked just once, here, so the delayed
            // addCallback runs whether or not the network has come back by then.
            if (!NetworkUtils2.isNetworkConnected(AppEngine.getInstance().getContext())) {
                ThreadUtils.runOnUiThreadDelayed(() -> tokenGate.addCallback(tokenAccess), 1000);
                return;
            }
            // Connected case: the callback goes to tokenGate at once, and the token itself comes
            // from the supplier lambda tokenGate was built with.
            tokenGate.addCallback(tokenAccess);
        }
        //获取token
        private void fetchTokenFromCredentials(boolean retry, Callbacks.TokenAccessCallback tokenAccess) {
            final String loginName = PreferenceUtils.getString2("key_StudentNumber", "");
            final String pwd = PreferenceUtils.getString2("key_StudentPwd", "");
            // The saved access token and its companion value are passed to studentLogin, where
            // they become the accessToken and code parameters. Either one is the empty string when
            // nothing was stored under its key.
            final String at = PreferenceUtils.getString2("key_student_access_token", "");
            final String art = PreferenceUtils.getString2("key_student_access_random", "");
            // The request is skipped when the name is empty, or when password and access token are
            // both empty. For example, name "s1" with an empty password but a saved access token
            // passes and logs in by token, while name "s1" with both empty fails here without any
            // request.
            if (TextUtils.isEmpty(loginName) || (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(at))) {
                {
                    Logger.debug("BaseNetworkManager", "getToken loginName or pwd is empty");
                    tokenAccess.onTokenAccess(false, "");
                    gotoLogin();
                }
            } else {
                // The plain password read from preferences goes in, and studentLogin encrypts it
                // before sending.
                studentLogin(loginName, pwd, at, art, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject object = new JSONObject(result.toString());
                            // A reply with abandon set to true sends the user to login and
                            // returns. On this path tokenAccess is not called.
                            if (object.optBoolean("abandon", false)) {
                                gotoLogin();
                                return;
                            }
                            // parseUserInfo must run before getToken, because the token is read
                            // back from the UserManager state that this call fills from the raw
                            // reply.
                            UserManager.getInstance().parseUserInfo(result.toString());
                            String token = UserManager.getInstance().getToken();
                            // The entered name and password are saved again with the current login
                            // type before the token is checked. They are saved even when the token
                            // then turns out to be empty.
                            UserManager.getInstance().saveUserAccountInfo(loginName, pwd,UserManager.getInstance().getCurrentloginType());
                            if (!TextUtils.isEmpty(token)) {
                                tokenAccess.onTokenAccess(true, token);
                            } else {
                                {
                                    Logger.debug("BaseNetworkManager", "getToken onSuccess token is empty");
                                    tokenAccess.onTokenAccess(false, "");
                                    gotoLogin();
                                }
                            }
                        } catch (Exception e) {
                            {
                                // Any exception counts as a failed renewal, including a reply that
                                // is not a JSON object or a null result whose toString throws. The
                                // callback gets false with an empty token, and the user is sent to
                                // login.
                                Logger.debug("BaseNetworkManager", "getToken onSuccess Exception " + e);
                                tokenAccess.onTokenAccess(false, "");
                                gotoLogin();
                            }
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        {
                            // A failed login request is treated the same as absent credentials:
                            // false, an empty token and a jump to the login screen.
                            tokenAccess.onTokenAccess(false, "");
                            gotoLogin();
                        }

                    }
                });
            }
        }

        //通过uid获取token
        private void fetchTokenByUid(final String type, final Callbacks.TokenAccessCallback tokenAccess) {
            final String loginName = PreferenceUtils.getString2("key_login_other_uid", "");
            if (TextUtils.isEmpty(loginName)) {
                Logger.debug("BaseNetworkManager", "getToken uid is empty");
                tokenAccess.onTokenAccess(false, "");
                gotoLogin();
            } else {
                // pwd is null here, so thirdPartyLogin sends no accessToken field and relies on
                // type and thirdId alone.
                thirdPartyLogin(type, loginName, null, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject object = new JSONObject(result.toString());
                            // As in the credential path, abandon=true jumps to login and returns
                            // without calling tokenAccess.
                            if (object.optBoolean("abandon", false)) {
                                gotoLogin();
                                return;
                            }
                            // parseUserInfo fills UserManager first, and the token is read from it
                            // on the next line.
                            UserManager.getInstance().parseUserInfo(result.toString());
                            String token = UserManager.getInstance().getToken();
                            if (!TextUtils.isEmpty(token)) {
                                tokenAccess.onTokenAccess(true, token);
                            } else {
                                {
                                    Logger.debug("BaseNetworkManager", "getToken onSuccess token is empty");
                                    tokenAccess.onTokenAccess(false, "");
                                    gotoLogin();
                                }
                            }
                        } catch (Exception e) {
                            {
                                // Parse failures and exceptions thrown by parseUserInfo end in the
                                // same false result and login jump as an empty token.
                                Logger.debug("BaseNetworkManager", "getToken onSuccess Exception " + e);
                                tokenAccess.onTokenAccess(false, "");
                                gotoLogin();
                            }
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // Request failure: the callback gets false with an empty token, and the
                        // user is sent to login.
                        tokenAccess.onTokenAccess(false, "");
                        gotoLogin();
                    }
                });
            }
        }
        // The body is empty, so token errors delivered to this listener do not reach the user or
        // tokenGate.
        @Override
        public void onTokenError(int errorCode, String errorMsg) {

        }

    };

    /**
     * Static token fetch used by tokenGate's supplier, with UnifiedLoginHelper.updateToken doing
     * the network work. On success the result is turned into a string and passed with true. On
     * failure the callback gets false and an empty token, and the user is sent to login. A null
     * tokenAccess skips both outcomes, including the login jump.
     */
    private static void requestAccessToken(Callbacks.TokenAccessCallback tokenAccess) {
        UnifiedLoginHelper.updateToken(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (tokenAccess != null) {
                    // String.valueOf turns a null result into the four-character text "null",
                    // which would then be passed on as the token with success true.
                    tokenAccess.onTokenAccess(true, String.valueOf(result));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (tokenAccess != null) {
                    // The login jump happens only inside the null check, so a failure without a
                    // callback leaves the user on the current screen.
                    tokenAccess.onTokenAccess(false, "");
                    gotoLogin();
                }

            }
        });

    }

    /**
     * Sends the user to the login screen: it launches OneKeyLoginActivity from the current top
     * activity, then calls finishExcept with OneKeyLoginActivity.class. When there is no top
     * activity, the launch is skipped but finishExcept still runs.
     */
    private static void gotoLogin() {
        // The cast assumes the framework's top activity object is an Activity. A non-null object
        // of another type would throw ClassCastException before the null check.
        Activity activity = (Activity) AppEngine.getInstance().getFrameworkManager().getTopActivity();
        if (activity != null) {
            OneKeyLoginActivity.launch(activity);
        }
        AppEngine.getInstance().getFrameworkManager().finishExcept(OneKeyLoginActivity.class);
    }


    /**
     * Response listener installed in the constructor. A result whose callback is an
     * AiLearningNetworkCallbacks.DataCallback is delivered through that callback's onSuccess, and
     * callbacks of other types receive nothing from this listener.
     */
    private BaseNetworkManager.ResponseListener responseCallback = (result, callback) -> {
        try {
            if (callback instanceof AiLearningNetworkCallbacks.DataCallback) {
                ((AiLearningNetworkCallbacks.DataCallback) callback).onSuccess(result);
            }
        } catch (Exception e) {
            // If the DataCallback's own onSuccess throws, the stack trace is printed and the same
            // callback is failed with code 7340033 and a server-busy message. An exception in a
            // caller's result handling therefore reaches that caller as an ordinary failure.
            e.printStackTrace();
            callback.onFailed(7340033, "服务器繁忙，请稍后再试。");
        }
    };

    /**
     * Field initializers run right after super(context), so tokenListener and responseCallback are
     * already assigned when they are registered here. tokenListener goes to the AuthTokenManager
     * singleton, while responseCallback is set on this instance only.
     */
    public NetworkManager(Context context) {
        super(context);
        //这里注册token运行机
        AuthTokenManager.getInstance().setListener(tokenListener);
        setListener(responseCallback);
    }

    /**
     * Loads the search configuration. On success the reply is parsed into AiImagePaths and then
     * cached on disk under AppCommonConfig. On failure the cached copy is parsed instead and the
     * error is logged. Because parsing comes first, a reply that fails to parse is not written to
     * the cache.
     */
    public void fetchAppCommonConfig() {
        RequestParams params = new RequestParams();
        params.put("appVersion", AppUtils.getAppVersionName());
        // The token is whatever UserManager holds at call time, and an empty token is still sent.
        params.put("token", UserManager.getInstance().getToken());

        sendRequestDefault(ApiUrls.learningAppConfigUrl, params, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String json = result.toString();
                    parseSearchConfig(json);
                    CacheDiskStaticUtils.put("AppCommonConfig", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                try {
                    // No emptiness check is made here, unlike fetchEngineConfig. If the cached
                    // copy cannot be parsed, the exception is caught and the AiImagePaths fields
                    // keep their previous values.
                    String json = CacheDiskStaticUtils.getString("AppCommonConfig");
                    parseSearchConfig(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The failure is logged even when the cached copy was applied successfully.
                SearchTopicLog.log(String.format("搜题配置失败：errorCode  = %s errorMsg = %s", errorCode, errorMessage));
            }
        });

    }


    /**
     * Sends the access token, random code and auto-login type to the auto-login URL, with the JSON
     * streamer flag set, through the no-context token path.
     */
    public void autoLoginWithRandom(String randomCode, String accessToken, String autoType, NetworkCallbacks.TypedCallback callback) {
        String autologinrandom = ApiUrls.autoLoginUrl;

        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);
        params.put("randomCode", randomCode);
        params.put("autoType", autoType);
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(autologinrandom, params, callback);
    }

    /**
     * The request goes to ApiUrls.resetPwdUrl. mobile and password are encrypted with
     * jniEncryptRC4, while smsCode is sent as given.
     */
    public void registerByMobile(String mobile, String smsCode, String pwd, NetworkCallbacks.TypedCallback callback) {
        String getPwd = ApiUrls.resetPwdUrl;

        RequestParams params = new RequestParams();
        params.put("mobile", JniUtils.jniEncryptRC4(mobile));
        params.put("password", JniUtils.jniEncryptRC4(pwd));
        params.put("smsCode", smsCode);
        // description lists the two encrypted fields, and that text is itself encrypted with the
        // same RC4 call.
        params.put("description", JniUtils.jniEncryptRC4("{'encrypt':['password','mobile']}"));
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(getPwd, params, callback);
    }

    /**
     * Requests an SMS code from loginSendSmsUrl. Only mobile is encrypted; type, sid and imgCode
     * go as given, and description names mobile as the encrypted field.
     */
    public void loginBySmsCode(String loginName, String type, String sid, String imgCode, NetworkCallbacks.TypedCallback callback) {
        String getCodelogin = ApiUrls.loginSendSmsUrl;

        RequestParams params = new RequestParams();
        params.put("mobile", JniUtils.jniEncryptRC4(loginName));
        params.put("type", type);
        params.put("sid", sid);
        params.put("imgCode", imgCode);
        params.put("description", JniUtils.jniEncryptRC4("{'encrypt':['mobile']}"));
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(getCodelogin, params, callback);
    }

    /**
     * SMS registration: only mobile is encrypted. Empty or null modelCode and communityChannel are
     * replaced with "", so both keys are present in every request.
     */
    public void registerBySms(String loginName, String smsCode, String sid, String imgCode, String modelCode, String communityChannel,
                              NetworkCallbacks.TypedCallback callback) {
        String registerBySms = ApiUrls.loginSmsUrl;

        RequestParams params = new RequestParams();
        params.put("mobile", JniUtils.jniEncryptRC4(loginName));
        params.put("smsCode", smsCode);
        params.put("sid", sid);
        params.put("imgCode", imgCode);
        params.put("modelCode", TextUtils.isEmpty(modelCode) ? "" : modelCode);
        params.put("communityChannel", TextUtils.isEmpty(communityChannel) ? "" : communityChannel);
        params.put("description", JniUtils.jniEncryptRC4("{'encrypt':['mobile']}"));
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(registerBySms, params, callback);
    }

    /**
     * Usage statistic sent through dispatchRequest with 1 as the first argument and a null
     * callback, so the caller gets no result. app is fixed to tkyh, and docData is sent as data
     * unchanged.
     */
    public void logUserAction(String userId, String action, String docData) {
        String useraction = ApiUrls.userActionStatUrl;
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        params.add("app", "tkyh");
        params.add("action", action);
        params.add("data", docData);
        Logger.debug("BaseNetworkManager", "useraction action = "+action  +" data = " + docData);
        dispatchRequest(1,
                useraction, params, null);
    }

    /**
     * A type equal to "login" picks the mobile-login URL, and any other value picks the
     * mobile-register URL. mobile and code are sent unencrypted.
     */
    public void sendSmsCode(Context context, String mobile, String code, String type, NetworkCallbacks.TypedCallback callback) {
        String smsCode = StringUtils.equalsSafe(type, "login") ? ApiUrls.moduleMobileLoginUrl : ApiUrls.moduleMobileRegisterUrl;

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);

        String gradeCode = PreferenceUtils.getString2("KEY_USER_SELECTED_GRADE_CODE", "");
        // A blank stored grade falls back to "07". For example, an unset preference sends
        // gradeCode=07, while a stored "09" sends 09.
        params.put("gradeCode", StringUtils.isBlank(gradeCode) ? "07" : gradeCode);
        sendTokenRequest(context, smsCode, params, callback);
    }

    /**
     * Sends a token request to userRoleTagUrl with null params, so only what the token path adds
     * goes out.
     */
    public void getNoticeList(Context context, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = null;
        sendTokenRequest(context, ApiUrls.userRoleTagUrl, params, callback);
    }

    /**
     * Builds a partial profile update. Grade, province, city and district are each included only
     * when non-null with a non-empty name, and school only when non-null. Each included part adds
     * its key to info.type in that order. For example, a grade with a name, a null province, a
     * city with an empty cityName and any school give type [grade, school].
     */
    public void updateUserBasicInfo(GradeInfo grade, Province province, City city, District district, SchoolInfo school, NetworkCallbacks.TypedCallback callback) {
        String getBasicInfo = ApiUrls.userInfoUrl;

        RequestParams params = new RequestParams();
        UserBasicInfo info = new UserBasicInfo();

        ArrayList<String> schoolList = new ArrayList<>();

        if (grade != null && !TextUtils.isEmpty(grade.gradeName)) {
            info.data.setGrade(grade);
            info.type.add("grade");
        }
        if (province != null && !TextUtils.isEmpty(province.provinceName)) {
            info.data.setProvince(province);
            info.type.add("province");
        }
        if (city != null && !TextUtils.isEmpty(city.cityName)) {
            info.data.setCity(city);
            info.type.add("city");
        }
        if (district != null && !TextUtils.isEmpty(district.districtName)) {
            info.data.setDistrict(district);
            info.type.add("district");
        }
        if (school != null) {
            info.data.setSchool(school);
            info.type.add("school");
        }

        // info.type is copied into a UserAreaList, and both that list and info go into params as
        // objects, with the JSON streamer flag set below.
        UserBasicInfo.UserAreaList type = new UserBasicInfo.UserAreaList();
        type.addAll(info.type);
        type.addAll(schoolList);

        params.put("data", info);
        params.put("type", type);

        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(getBasicInfo, params, callback);
    }

    /**
     * Fails synchronously with 6291457 and BAD_REQUEST_PARAM when either token or userId is empty,
     * so no request is made. The callback is called without a null check here, so it must be
     * non-null.
     */
    public void getPersonalInfo(String token, String userId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String urlInfos = ApiUrls.personalInfosUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("userId", userId);
        // The logged URL carries only userId; the token is not included in the log text.
        Logger.debug("BaseNetworkManager", "personalInfos url = " + urlInfos + "?userId=" + userId);
        dispatchRequest(0, urlInfos, params, callback);
    }

    /**
     * Only an empty token is rejected, and a null callback is tolerated. A null userId is still
     * sent, as the text "null", because of the "" + userId concatenation.
     */
    public void getUserLevel(String token, String userId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String url = ApiUrls.unbindParentUrl;

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("userId", "" + userId);
        dispatchRequest(0,
                url, params, callback);
    }

    /**
     * userType goes as an int through the context-bound sendRequest, without a token check in this
     * method.
     */
    public void getUserTypeList(Context context, int userType, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("userType", userType);
        sendRequest(context, ApiUrls.updateUserTypeUrl, params, callback);
    }

    /**
     * An empty token is rejected before any request. newPwd is sent as given, while the login
     * methods below pass passwords through jniEncryptPwd.
     */
    public void changePassword(String token, String newPwd, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String url = ApiUrls.modifyPwdUrl;

        RequestParams params = new RequestParams();
        params.put("newPwd", newPwd);
        params.put("token", token);
        sendRequestDefault(url, params, callback);
    }

    /**
     * Nickname update through the context token path, with the JSON streamer flag set.
     */
    public void updateNickname(Context context, String nickName, NetworkCallbacks.TypedCallback callback) {
        String nickUrl = ApiUrls.nicknameUrl;
        RequestParams params = new RequestParams();
        params.put("nickname", nickName);

        params.setUseJsonStreamer(true);
        sendTokenRequest(context, nickUrl, params, callback);
    }

    /**
     * Uploads a photo file. An empty token fails the callback, if one is given, and a null
     * photoPath makes the File constructor throw NullPointerException.
     */
    public void uploadPhoto(String token, String subjectCode, String photoPath, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        // token and subjectCode are appended straight to the base URL as query text.
        // errorbookPhotoUploadUrl must therefore end where a query parameter can begin, such as
        // after "?".
        String url = ApiUrls.errorbookPhotoUploadUrl + "token=" + token + "&subjectCode=" + subjectCode;
        RequestParams params = new RequestParams();
        File file = new File(photoPath);
        params.put("photo", file);

        // The file goes as the photo part, through dispatchRequest with 1 as its first argument.
        dispatchRequest(1,
                url, params, callback);
    }

    /**
     * pageIndex is sent as an int to the posts URL through sendRequestDefault, with no token check
     * in this method.
     */
    public void getPagedTopics(int pageIndex, NetworkCallbacks.TypedCallback callback) {
        PreferenceUtils.getInt2("key_user_api_gateway", 0);
        String url = ApiUrls.snsMyPostsUrl;
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        sendRequestDefault(url, params, callback);
    }

    /**
     * An empty token is rejected. Token and questionId are built into the URL by NetworkConfig, so
     * params are null.
     */
    public void deleteErrorTopic(String token, String questionId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String errorBookUrl = NetworkConfig.getDeleteErrorTopicUrl(token, questionId);
        dispatchRequest(0, errorBookUrl, null, callback);
    }

    /**
     * The callback is called without a null check on an empty token, so it must be non-null. The
     * URL from NetworkConfig already carries the token.
     */
    public void getScoreDetail(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }

        String scoreDetailUrl = NetworkConfig.getScoreDetail(token);
        dispatchRequest(0, scoreDetailUrl, null, callback);
    }

    /**
     * Same empty-token rule as getScoreDetail, but dispatchRequest gets 1 here, while most
     * token-URL lookups in this class pass 0.
     */
    public void getMainPageInfo(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        dispatchRequest(1, NetworkConfig.getMainPageInfo(token), null, callback);
    }

    /**
     * start and limit are passed through as strings without validation, as pageIndex and pageSize.
     * The callback must be non-null because the empty-token path calls it directly.
     */
    public void getPageList(String token, String start, String limit, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }

        String url = ApiUrls.userVouchersUrl;

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", start);
        params.add("pageSize", limit);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * The auth URL is built from token and the target URL by NetworkConfig and sent with
     * sendRequestWithoutParams. A null callback is tolerated on the empty-token path.
     */
    public void getAuthUrl(String token, String toUrl, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String authUrl = NetworkConfig.authUrl(token, toUrl);
        sendRequestWithoutParams(authUrl, callback);
    }

    /**
     * Page numbers are converted to strings. For example, page 2 with size 20 sends pageIndex=2
     * and pageSize=20.
     */
    public void getChapterList(String token, int page, int size, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String url = ApiUrls.scoreChangeListUrl;

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", String.valueOf(page));
        params.add("pageSize", String.valueOf(size));
        dispatchRequest(0, url, params, callback);
    }

    /**
     * All four values are built into the URL by NetworkConfig, so the request carries null params.
     */
    public void getErrorTopicAlbum(String token, String subjectCode, int iReqCode, int toCode,
                                   NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String errorBookUrl = NetworkConfig.getErrorTopicAlbumUrl(token, subjectCode, iReqCode, toCode);
        dispatchRequest(0, errorBookUrl, null, callback);
    }

    /**
     * Two request shapes. When both beginTime and endTime are zero or more, the time range is
     * added and dispatchRequest gets 1. If either is negative, both times are dropped and it gets
     * 0. For example, beginTime -1 drops the range, while 0 and 0 keep it as "0" and "0".
     */
    public void getErrorBookData(String token, String subjectCode, int count, int iReqCode,
                                 long beginTime, long endTime, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String errorBookUrl = ApiUrls.errorbookUrl;

        RequestParams params = new RequestParams();
        if (beginTime >= 0 && endTime >= 0) {
            params.put("token", token);
            params.put("subjectCode", subjectCode);
            params.put("beginTime", String.valueOf(beginTime));
            params.put("endTime", String.valueOf(endTime));
            // iReqCode is sent as the page index and count as the page size, in both branches.
            params.put("pageIndex", String.valueOf(iReqCode));
            params.put("pageSize", String.valueOf(count));
            Logger.debug("BaseNetworkManager", "getZXErrorBookData url = " + errorBookUrl);
            dispatchRequest(1, errorBookUrl, params, callback);
        } else {
            params.put("token", token);
            params.put("subjectCode", subjectCode);
            params.put("pageIndex", String.valueOf(iReqCode));
            params.put("pageSize", String.valueOf(count));
            dispatchRequest(0, errorBookUrl, params, callback);
        }
    }

    /**
     * An empty token is rejected, and otherwise only the token is sent, to errorbookSubjectsUrl.
     */
    public void getAccountInfo(String token, NetworkCallbacks.FullCallback callback) {

        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.errorbookSubjectsUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * Only the token is sent. The URL is logged without the token value.
     */
    public void getGaokaoVouchers(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String gaokaoVouchersUrl = ApiUrls.nceeVouchersUrl;

        RequestParams params = new RequestParams();
        params.put("token", token);
        Logger.debug("BaseNetworkManager", "getGaokaoVouchers url = " + gaokaoVouchersUrl);
        dispatchRequest(0, gaokaoVouchersUrl, params, callback);
    }

    /**
     * Token-only lookup on serverInfoUrl; a null callback is tolerated on the empty-token path.
     */
    public void getUserTokenInfo(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String url = ApiUrls.serverInfoUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * Token and pressId are put into the URL by NetworkConfig, so no params are sent.
     */
    public void getOnePress(String token, String pressId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String requestUrl = NetworkConfig.getOnePress(token, pressId);

        dispatchRequest(0, requestUrl, null, callback);
    }

    /**
     * Same pattern as getOnePress, with only the token built into the URL.
     */
    public void getAllPress(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String requestUrl = NetworkConfig.getAllPress(token);

        dispatchRequest(0, requestUrl, null, callback);
    }

    /**
     * Token, pressId and subjectCode are all carried in the URL built by NetworkConfig.
     */
    public void savePress(String token, String pressId, String subjectCode, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        String requestUrl = NetworkConfig.savePress(token, pressId, subjectCode);
        dispatchRequest(0, requestUrl, null, callback);
    }

    /**
     * taskId is sent to statusInfoExportUrl through sendRequestDefault, without any checks.
     */
    public void getTaskDetail(String taskId, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.statusInfoExportUrl;
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        sendRequestDefault(url, params, callback);
    }

    /**
     * The two codes and the token go into the URL through NetworkConfig.getHistroy, so no params
     * are sent.
     */
    public void getHistory(String token, int reqCode, int toCode, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String requestUrl = NetworkConfig.getHistroy(token, reqCode, toCode);

        dispatchRequest(0, requestUrl, null, callback);
    }

    /**
     * The callback must be non-null, since it is called directly when the token is empty.
     */
    public void getCompositionCategory(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String requestUrl = NetworkConfig.getCompositionCategoryUrl(token);
        dispatchRequest(0, requestUrl, null, callback);
    }

    /**
     * Here the required value is compositionId, not a token, and an empty id fails synchronously.
     */
    public void getCompositionGrade(String compositionId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(compositionId)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getCompositionGradeUrl(compositionId);
        dispatchRequest(0, url, null, callback);
    }


    /**
     * An empty spVersion is rejected, while id, cb, limit and type go into the URL unchecked. The
     * built URL is logged under the CompositionController tag.
     */
    public void getCompositionPage(String spVersion, String id, String cb, int limit, int type, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(spVersion)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getCompositionPageUrl(spVersion, id, cb, limit, type);
        Logger.debug("CompositionController", "getCompositionPage url = " + url);
        dispatchRequest(0, url, null, callback);
    }

    /**
     * Only lessonId is required; linkId may be empty or null and is passed to the URL builder as
     * is.
     */
    public void getCompositionDetail(String lessonId, String linkId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(lessonId)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getCompositionDetailUrl(lessonId, linkId);
        dispatchRequest(0, url, null, callback);
    }

    /**
     * The callback comes before compositionId in this signature. An empty token fails it
     * synchronously.
     */
    public void likeComposition(String token, NetworkCallbacks.FullCallback callback, String compositionId) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getCompositionLikeUrl(token, compositionId);
        dispatchRequest(0, url, null, callback);
    }

    /**
     * Same shape as likeComposition, but with the dislike URL from NetworkConfig.
     */
    public void getDislikeComposition(String token, NetworkCallbacks.FullCallback callback, String compositionId) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getCompositionDislikeUrl(token, compositionId);
        dispatchRequest(0, url, null, callback);
    }

    /**
     * NetworkConfig.getCollectIdsUrl takes userId, type and token in a different order from this
     * method's parameters.
     */
    public void getCollectIds(String token, String type, String userId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String collectUrl = NetworkConfig.getCollectIdsUrl(userId, type, token);

        dispatchRequest(0, collectUrl, null, callback);
    }

    /**
     * userId and token go into the URL, and only the token is checked.
     */
    public void getCollectSubjects(String token, String userId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = NetworkConfig.getCollectSubjectsUrl(userId, token);

        dispatchRequest(0, url, null, callback);
    }

    /**
     * Checks gradeCode instead of a token before building the sign URL.
     */
    public void getUserSign(String gradeCode, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(gradeCode)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getUserSignUrl(gradeCode);
        dispatchRequest(0, url, null, callback);
    }

    /**
     * Token-in-URL check with no params; the callback must be non-null.
     */
    public void checkUserSign(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getIsUserSign(token);
        dispatchRequest(0, url, null, callback);
    }

    /**
     * ringId is always added, even when empty. content is sent as reason and replyIds as detail,
     * each only when non-empty.
     */
    public void reportIssue(String token, String ringId, String content, String replyIds, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = ApiUrls.reportSpitslotUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("ringId", ringId);
        if (!TextUtils.isEmpty(content)) params.add("reason", content);
        if (!TextUtils.isEmpty(replyIds)) params.add("detail", replyIds);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * Third-party login: pwd is sent as accessToken only when non-empty. isKdkt, the device MAC
     * and the device id are also added.
     */
    public void thirdPartyLogin(String loginType, String loginName, String pwd, NetworkCallbacks.TypedCallback callback) {
        String thirdLoginUrl = ApiUrls.thirdLoginUrl;

        RequestParams params = new RequestParams();
        params.put("type", loginType);
        params.put("thirdId", loginName);
        if (!TextUtils.isEmpty(pwd)){
            params.put("accessToken", pwd);
        }
        params.put("isKdkt", Boolean.valueOf(ChannelUtils.isKdkt()));
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        // ApiUrls.kdktLoginUrl is stored under key_StudentLoginUrl before sending, the same value
        // that the other student login methods store, although this request goes to thirdLoginUrl.
        PreferenceUtils.putString3("key_StudentLoginUrl",ApiUrls.kdktLoginUrl);
        sendTokenRequestWithFlag(null,thirdLoginUrl, false, params, callback);
    }

    /**
     * Password login with jniEncryptPwd on the password. Unlike the RC4 methods, description goes
     * out as plain text here.
     */
    public void loginByPassword(String loginName, String pwd, NetworkCallbacks.FullCallback callback) {
        String loginUrl = ApiUrls.studyLoginUrl;

        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        params.put("description", "{'encrypt':['password']}");
        sendTokenRequestWithFlag(null, loginUrl, false, params, callback);
    }

    /**
     * accessToken and randomCode are sent only when needCaptcha is true. Otherwise the request to
     * getUserUrl carries empty params.
     */
    public void verifyAccessToken(String accessToken, String randomCode, String autoType, boolean needCaptcha, NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.getUserUrl;

        RequestParams params = new RequestParams();
        if (needCaptcha) {
            params.put("accessToken", accessToken);
            params.put("randomCode", randomCode);
        }
        sendRequestDefault(loginUrl, params, callback);
    }

    /**
     * Adds a bound user, with the password passed through jniEncryptPwd and loginName and userName
     * sent as given.
     */
    public void registerWithName(Context context, String loginName, String pwd, String userName, NetworkCallbacks.TypedCallback callback) {
        String iNameRegister = ApiUrls.addBindUsersUrl;

        RequestParams params = new RequestParams();
        params.add("loginName", loginName);
        params.add("password", JniUtils.jniEncryptPwd(pwd));
        params.add("userName", userName);
        sendTokenRequest(context, iNameRegister, params, callback);
    }

    /**
     * An empty token is rejected. The password is sent as given here, without jniEncryptPwd.
     */
    public void registerUser(String token, String loginName, String password, String userName, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.bindParentUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("loginName", loginName);
        params.add("password", password);
        params.add("userName", userName);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * Sends no params to signUrl through the context-bound sendRequest.
     */
    public void getBasicList(Context context, NetworkCallbacks.TypedCallback callback){
        String basicUrl = ApiUrls.signUrl;
        sendRequest(context, basicUrl, null, callback);
    }

    /**
     * eduCode is sent as areaCode and userName as name, with the password encrypted and
     * description naming it.
     */
    public void registerByLoginName(String loginName, String pwd, String eduCode, String userName, NetworkCallbacks.TypedCallback callback) {
        String nameRegister = ApiUrls.moduleAutoLoginUrl;

        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("areaCode", eduCode);
        params.put("name", userName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        params.put("description", "{'encrypt':['password']}");
        sendTokenRequestWithFlag(null, nameRegister, false, params, callback);
    }

    /**
     * showLoading is sent as the autoLogin boolean. Device MAC and id are added, and
     * key_StudentLoginUrl is rewritten before sending.
     */
    public void loginAutoLogin(String loginName, String pwd,boolean showLoading, NetworkCallbacks.TypedCallback callback) {
        String nameRegister = ApiUrls.kdktWeakCheckLoginUrl;
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        params.put("description", "{'encrypt':['password']}");
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        params.put("autoLogin", Boolean.valueOf(showLoading));
        PreferenceUtils.putString3("key_StudentLoginUrl",ApiUrls.kdktLoginUrl);
        sendTokenRequestWithFlag(null,nameRegister, false, params, callback);
    }

    /**
     * type=edc is added only when showEDC is true. This variant passes the caller's context and
     * writes key_StudentLoginUrl.
     */
    public void loginEdc(Context context, String loginName, String pwd,boolean showEDC, NetworkCallbacks.TypedCallback callback) {
        String nameRegister = ApiUrls.kdktLoginUrl;
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        if (showEDC) {
            params.put("type", "edc");
        }
        params.put("description", "{'encrypt':['password']}");
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        PreferenceUtils.putString3("key_StudentLoginUrl",ApiUrls.kdktLoginUrl);
        sendTokenRequestWithFlag(context,nameRegister, false, params, callback);
    }

    /**
     * Same request as loginEdc, but with a null context, and it leaves key_StudentLoginUrl
     * unchanged.
     */
    public void loginEdcNoContext(String loginName, String pwd,boolean showEDC, NetworkCallbacks.TypedCallback callback) {
        String nameRegister = ApiUrls.kdktLoginUrl;
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        if (showEDC) {
            params.put("type", "edc");
        }
        params.put("description", "{'encrypt':['password']}");
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        sendTokenRequestWithFlag(null,nameRegister, false, params, callback);
    }
    /**
     * Used by fetchTokenFromCredentials during token renewal. An empty password is still passed
     * through jniEncryptPwd, at becomes accessToken, art becomes code, and versionTag is fixed at
     * 1.
     */
    public void studentLogin(String loginName, String pwd,String at,String art, NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.studentLoginUrl;

        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        params.put("accessToken", at);
        params.put("versionTag", 1);
        params.put("description", "{'encrypt':['password']}");
        params.put("code", art);

        PreferenceUtils.putString3("key_StudentLoginUrl",ApiUrls.kdktLoginUrl);
        sendTokenRequestWithFlag(null, loginUrl, false, params, callback);
    }

    /**
     * areaId and userName are added only when non-empty. The request goes to moduleAutoLoginUrl
     * with versionTag 1.
     */
    public void loginWithPassword(String loginName, String pwd, String areaId, String userName, NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.moduleAutoLoginUrl;

        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        params.put("versionTag", 1);
        params.put("description", "{'encrypt':['password']}");
        if (!TextUtils.isEmpty(areaId)) {
            params.put("areaId", areaId);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("userName", userName);
        }
        PreferenceUtils.putString3("key_StudentLoginUrl",ApiUrls.kdktLoginUrl);
        sendTokenRequestWithFlag(null, loginUrl, false, params, callback);
    }

    /**
     * Only userId is sent, through the flagged token path with a null context.
     */
    public void loginByUserId(String userId, NetworkCallbacks.FullCallback callback) {
        String loginUrl = ApiUrls.thirdSendSmsUrl;

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        sendTokenRequestWithFlag(null, loginUrl, false, params, callback);
    }

    /**
     * code is sent as areaCode through the context token path.
     */
    public void getAreaList(Context context, String code, NetworkCallbacks.TypedCallback callback) {
        String areasUrl = ApiUrls.areasUrl;
        RequestParams params = new RequestParams();
        params.add("areaCode", code);
        sendTokenRequest(context, areasUrl, params, callback);
    }

    /**
     * areaId goes to addOrUpdateAreaUrl with the token path.
     */
    public void getSchoolsByArea(Context context, String areaId, NetworkCallbacks.TypedCallback callback) {
        String schoolUrl = ApiUrls.addOrUpdateAreaUrl;
        RequestParams params = new RequestParams();
        params.add("areaId", areaId);
        sendTokenRequest(context, schoolUrl, params, callback);
    }

    /**
     * Same areaId, but sent to schoolsUrl through the plain sendRequest.
     */
    public void getAreaSchools(Context context, String areaId, NetworkCallbacks.TypedCallback callback) {
        String schoolsListUrl = ApiUrls.schoolsUrl;

        RequestParams params = new RequestParams();
        params.put("areaId", areaId);
        sendRequest(context, schoolsListUrl, params, callback);
    }

    /**
     * code is sent as gradeCode together with schoolId.
     */
    public void getSchoolGradeList(Context context, String schoolId, String code, NetworkCallbacks.TypedCallback callback) {
        String gradeClassesUrl = ApiUrls.clazzUrl;
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("gradeCode", code);
        sendRequest(context, gradeClassesUrl, params, callback);
    }

    /**
     * Each of the four values is added only when non-empty, and areaCode is sent under the areaId
     * key.
     */
    public void getGradeSchools(Context context, String gradeCode, String areaCode, String schoolId, String schoolName, NetworkCallbacks.TypedCallback callback) {
        String gradeSchool = ApiUrls.addOrUpdateUserTagUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(gradeCode)) {
            params.add("gradeCode", gradeCode);
        }
        if (!TextUtils.isEmpty(areaCode)) {
            params.add("areaId", areaCode);
        }
        if (!TextUtils.isEmpty(schoolId)) {
            params.add("schoolId", schoolId);
        }
        if (!TextUtils.isEmpty(schoolName)) {
            params.add("schoolName", schoolName);
        }
        sendTokenRequest(context, gradeSchool, params, callback);
    }

    /**
     * phase is sent as phaseCode and areaCode as eduCode.
     */
    public void getSchoolPhase(Context context, String schoolId, String phase, String areaCode, NetworkCallbacks.TypedCallback callback) {
        String gradesUrl = ApiUrls.gradesAndClazzsUrl;
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("phaseCode", phase);
        params.put("eduCode", areaCode);
        sendRequest(context, gradesUrl, params, callback);
    }

    /**
     * The phone is encrypted with jniEncryptPwd, and the caller's type is sent through the flagged
     * token path.
     */
    public void sendLoginSms(Context context, String phone, String type, NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.axSendSmsUrl;
        RequestParams params = new RequestParams();
        params.add("mobile", JniUtils.jniEncryptPwd(phone));
        params.add("type", type);
        sendTokenRequestWithFlag(context, loginUrl, false, params, callback);
    }

    /**
     * Same URL as sendLoginSms, but type is fixed to "bind" and the call uses sendTokenRequest.
     */
    public void bindPhoneType(Context context, String phone, NetworkCallbacks.TypedCallback callback) {
        String bindUrl = ApiUrls.axSendSmsUrl;
        RequestParams params = new RequestParams();
        params.add("mobile", JniUtils.jniEncryptPwd(phone));
        params.add("type", "bind");
        sendTokenRequest(context, bindUrl, params, callback);
    }

    /**
     * Posts a new password, encrypted with jniEncryptPwd, together with the token to
     * modifyWeakPwdUrl.
     */
    public void loginWithToken(Context context, String token, String pwd, NetworkCallbacks.TypedCallback callback) {
        String tokenLogin = ApiUrls.modifyWeakPwdUrl;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("password", JniUtils.jniEncryptPwd(pwd));
        params.put("description", "{'encrypt':['password']}");
        sendTokenRequest(context, tokenLogin, params, callback);
    }

    /**
     * The phone is encrypted here, while verifyMobileCode below sends it as given.
     */
    public void sendMobileCode(Context context, String phone, String type, NetworkCallbacks.TypedCallback callback) {
        String sendMobile = ApiUrls.moduleSendSmsUrl;
        RequestParams params = new RequestParams();
        params.put("mobile", JniUtils.jniEncryptPwd(phone));
        params.put("type", type);
        sendRequest(context, sendMobile, params, callback);
    }

    /**
     * mobile and code are sent unencrypted to checkSmsForMobileUrl.
     */
    public void verifyMobileCode(Context context, String phone, String code, NetworkCallbacks.TypedCallback callback) {
        String checkSmsUrl = ApiUrls.checkSmsForMobileUrl;
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("code", code);
        sendRequest(context, checkSmsUrl, params, callback);
    }

    /**
     * status is sent as type, and types is a fixed bracketed list string.
     */
    public void getVouchers(Context context, int status, int offset, int page, NetworkCallbacks.TypedCallback callback) {
        String obtainUrl = ApiUrls.vouchersByTypeUrl;
        RequestParams params = new RequestParams();
        params.put("type", status);
        params.put("pageIndex", offset);
        params.put("pageSize", page);
        params.put("types", "['3101','3102']");
        sendRequest(context, obtainUrl, params, callback);
    }

    /**
     * status is sent as vouStatus and type as the types string, with offset and page as the page
     * index and size.
     */
    public void getVouchersByStatus(Context context, int status, String type, int offset, int page, NetworkCallbacks.TypedCallback callback) {
        String voucherUrl = ApiUrls.revisionVouchersByTypeUrl;
        RequestParams params = new RequestParams();
        params.put("vouStatus", status);
        params.put("types", type);
        params.put("pageIndex", offset);
        params.put("pageSize", page);
        sendRequest(context, voucherUrl, params, callback);
    }

    /**
     * Sends the candidate name to validateRegxUrl.
     */
    public void checkLoginName(Context context, String name, NetworkCallbacks.TypedCallback callback) {
        String loginNameUrl = ApiUrls.validateRegxUrl;
        RequestParams params = new RequestParams();
        params.put("loginName", name);
        sendRequest(context, loginNameUrl, params, callback);
    }

    /**
     * Phone and code are built into the URL by NetworkConfig, and params are null.
     */
    public void bindPhone(Context context, String phone, String code, NetworkCallbacks.TypedCallback callback) {
        String phoneUrl = NetworkConfig.bindPhoneUrl(phone, code);
        sendRequest(context, phoneUrl, null, callback);
    }

    /**
     * roleTag is the only param, sent through the token path.
     */
    public void setUserRole(Context context, String roleTag, NetworkCallbacks.TypedCallback callback) {
        String url = ApiUrls.updateRoleTagUrl;
        RequestParams params = new RequestParams();
        params.add("roleTag", roleTag);
        sendTokenRequest(context, url, params, callback);
    }

    /**
     * Token request with no params, sent through sendTokenRequestDefault.
     */
    public void getOnlineStatus(NetworkCallbacks.TypedCallback callback) {
        String statusUrl = ApiUrls.startPageUrl;
        sendTokenRequestDefault(statusUrl, callback);
    }

    /**
     * An empty token fails the callback, which must be non-null. The request itself carries only
     * tag.
     */
    public void getTagItems(String token, String type, NetworkCallbacks.TypedCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String tagsUrl = ApiUrls.startPageListUrl;
        RequestParams params = new RequestParams();
        params.add("tag", type);
        sendRequestDefault(tagsUrl, params, callback);
    }

    /**
     * Default request to pkShareSignUrl with null params.
     */
    public void getSubjectsInfo(NetworkCallbacks.TypedCallback callback) {
        String subjectsUrl = ApiUrls.pkShareSignUrl;
        sendRequestDefault(subjectsUrl, null, callback);
    }

    public void fetchDefaultList(Context context, NetworkCallbacks.TypedCallback callback) {
        String listUrl = ApiUrls.aqQuestionPageInitUrl;
        sendRequest(context, listUrl, null, callback);
    }

    /**
     * The context argument is not passed on, because sendRequestDefault takes none.
     */
    public void getCommunityList(Context context, NetworkCallbacks.TypedCallback callback) {
        String communityUrl = ApiUrls.iconListUrl;
        sendRequestDefault(communityUrl, null, callback);
    }

    /**
     * index and page are made into strings by concatenation. For example, 1 and 10 give "1" and
     * "10".
     */
    public void getTokenPage(Context context, String token, int index, int page, NetworkCallbacks.TypedCallback callback) {
        String consumeUrl = ApiUrls.payHistoryUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", "" + index);
        params.add("pageSize", "" + page);
        sendRequest(context, consumeUrl, params, callback);
    }

    /**
     * Only the token is sent, to consumeVoucherUrl.
     */
    public void getTokenData(String token, NetworkCallbacks.TypedCallback callback) {
        String dataUrl = ApiUrls.consumeVoucherUrl;
        RequestParams params = new RequestParams();
        params.put("token", token);
        sendRequestDefault(dataUrl, params, callback);
    }

    public void getDailyTask(Context context, NetworkCallbacks.TypedCallback callback) {
        // This URL comes from the framework's ApiUrls class, which must be fully qualified because
        // the app's ApiUrls is the one imported.
        String taskUrl = com.iflytek.elpmobile.framework.network.ApiUrls.experienceWeekUrl;
        sendTokenRequest(context, taskUrl, null, callback);
    }

    public void getCommunityInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        String infoUrl = ApiUrls.snsPersonalInfoUrl;
        sendRequest(context, infoUrl, null, callback);
    }

    /**
     * Sends an empty RequestParams to snsTeachersUrl.
     */
    public void getCourseList(Context context, NetworkCallbacks.TypedCallback callback) {
        String courseUrl = ApiUrls.snsTeachersUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, courseUrl, params, callback);
    }

    public void getCommunityTopics(Context context, NetworkCallbacks.TypedCallback callback) {
        String communityUrl = ApiUrls.snsMyMsgUrl;
        sendRequest(context, communityUrl, null, callback);
    }

    public void getMessageList(Context context, NetworkCallbacks.TypedCallback callback) {
        String msgUrl = ApiUrls.dailyQuickBindTimesUrl;
        sendRequest(context, msgUrl, null, callback);
    }

    /**
     * Framework URL sent with a null context and no params.
     */
    public void getFrameworkConfig(NetworkCallbacks.TypedCallback callback) {
        String frameworkUrl = com.iflytek.elpmobile.framework.network.ApiUrls.liveLessonUrl;
        sendRequest(null, frameworkUrl, null, callback);
    }

    public void getVipInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        String vipUrl = ApiUrls.snsHasNewPostUrl;
        sendTokenRequest(context, vipUrl, null, callback);
    }

    /**
     * Same rule as getTagItems: the token must be non-empty, but only tag is sent.
     */
    public void getTagList(String token, String tag, NetworkCallbacks.TypedCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String listUrl = ApiUrls.newBannerListUrl;
        RequestParams params = new RequestParams();
        params.add("tag", tag);
        sendRequestDefault(listUrl, params, callback);
    }

    /**
     * The login mode URL comes from the framework ApiUrls and is sent with a null context.
     */
    public void getLoginConfig(NetworkCallbacks.TypedCallback callback) {
        String loginUrl = com.iflytek.elpmobile.framework.network.ApiUrls.authenticateModeUrl;
        sendRequest(null, loginUrl, null, callback);
    }

    /**
     * Publishes a post. boardId comes from info.getType(), while title and topicId are added only
     * when non-empty, and content is always added.
     */
    public void publishPost(String token, PostInfo info, NetworkCallbacks.TypedCallback callback) {
        PreferenceUtils.getInt2("key_user_api_gateway", 0);
        String postUrl = ApiUrls.snsPostUrl;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("boardId", info.getType());
        Logger.info("发表帖子", info.getType());
        if (!TextUtils.isEmpty(info.getTitle())) {
            params.put("title", info.getTitle());
        }
        if (!TextUtils.isEmpty(info.getTopic())) {
            params.put("topicId", info.getTopic());
        }
        params.put("content", info.getContent());
        Logger.info("发表帖子", info.getType());

        if (info.getPictures() != null && info.getPictures().size() > 0) {
            for (int i = 0; i < info.getPictures().size(); i++) {
                // Picture files are not read from the list entries. For each index i,
                // picture_attachment<i>.png in the app temp path is attached as image<i>. Two
                // pictures, for example, attach picture_attachment0.png and
                // picture_attachment1.png as image0 and image1, so those files must already exist.
                String path = AppInfo.getAppTempPath() + "picture_attachment" + i + ".png";
                params.put("image" + i, new File(path));
            }
        }
        sendTokenRequestNoContext(postUrl, params, callback);
    }

    public void publishBoard(Context context, NetworkCallbacks.TypedCallback callback) {
        String postUrl = ApiUrls.boardsUrl;
        sendRequest(context, postUrl, null, callback);
    }

    /**
     * boardType is not sent as a param; it only tags the request object returned by sendRequest.
     */
    public void getPostList(Context context, String boardType, NetworkCallbacks.TypedCallback callback) {
        String listUrl = ApiUrls.bottomNavigationUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, listUrl, params, callback).tagRequest(boardType);
    }

    public void getHotList(Context context, NetworkCallbacks.TypedCallback callback) {
        String hotUrl = ApiUrls.statusUrl;
        sendRequest(context, hotUrl, null, callback);
    }

    public void getSignInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        String signUrl = ApiUrls.vipEntryAuthUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, signUrl, params, callback);
    }

    public void getMessageCount(Context context, NetworkCallbacks.TypedCallback callback) {
        String messageUrl = ApiUrls.vipSubjectUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, messageUrl, params, callback);
    }

    /**
     * mobile is appended straight onto sendSmsForMobileUrl, which must end where a query parameter
     * can start.
     */
    public void getMobileInfo(Context context, String mobile, NetworkCallbacks.TypedCallback callback) {
        String mobileUrl = ApiUrls.sendSmsForMobileUrl + "mobile=" + mobile;
        sendRequest(context, mobileUrl, null, callback);
    }

    public void getFeedbackList(Context context, NetworkCallbacks.TypedCallback callback) {
        String feedUrl = ApiUrls.indexRemindUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, feedUrl, params, callback);
    }

    /**
     * currentPage is sent as pageIndex and allPage as pageSize.
     */
    public void getPageWithIndex(Context context, int currentPage, int allPage, NetworkCallbacks.TypedCallback callback) {
        String pageUrl = ApiUrls.complainReplyListUrl;
        RequestParams params = new RequestParams();
        params.put("pageIndex", currentPage);
        params.put("pageSize", allPage);
        sendRequest(context, pageUrl, params, callback);
    }

    /**
     * code is sent as remindId to indexOffRemindUrl.
     */
    public void deleteRemind(Context context, String code, NetworkCallbacks.TypedCallback callback) {
        String logoutUrl = ApiUrls.indexOffRemindUrl;

        RequestParams params = new RequestParams();
        params.put("remindId", code);
        sendRequest(context, logoutUrl, params, callback);
    }

    public void getSchoolList(Context context, NetworkCallbacks.TypedCallback callback) {
        String schoolUrl = ApiUrls.pocketCourseParamsUrl;
        sendRequest(context, schoolUrl, null, callback);
    }

    public void getStudyPlan(Context context, NetworkCallbacks.TypedCallback callback) {
        String planUrl = ApiUrls.attendCourseRemindUrl;
        sendTokenRequest(context, planUrl, null, callback);
    }

    public void getRankList(Context context, NetworkCallbacks.TypedCallback callback) {
        String rankUrl = ApiUrls.complainRemindUrl;
        sendRequest(context, rankUrl, null, callback);
    }

    /**
     * Flagged token request with false and no params, sent to imageCodeUrl.
     */
    public void getGuideList(Context context, NetworkCallbacks.TypedCallback callback) {
        String guideUrl = ApiUrls.imageCodeUrl;
        sendTokenRequestWithFlag(context, guideUrl, false, null, callback);
    }

    /**
     * The int cc is sent as a string ccType. For example, 3 gives "3".
     */
    public void getCcList(Context context, int cc, NetworkCallbacks.TypedCallback callback) {
        String ccUrl = ApiUrls.ccTypeUrl;
        RequestParams params = new RequestParams();
        params.put("ccType", String.valueOf(cc));
        sendRequest(context, ccUrl, params, callback);
    }

    /**
     * Reports a URL and its type as a JSON-streamed token request without a context.
     */
    public void reportImageUrl(String url, String type, NetworkCallbacks.TypedCallback callback) {
        String imageUrl = ApiUrls.addDeviceLogUrl;
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("url", url);
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(imageUrl, params, callback);
    }

    public void getUserConfig(Context context, NetworkCallbacks.TypedCallback callback) {
        String userUrl = ApiUrls.popupRemindUrl;

        RequestParams params = new RequestParams();
        sendRequest(context, userUrl, params, callback);
    }

    public void getExamList(Context context, NetworkCallbacks.TypedCallback callback) {
        String examUrl = ApiUrls.weimobLoginUrl;
        sendRequest(context, examUrl, null, callback);
    }

    /**
     * gradeCode is sent under the clazzId key and zhkdId as studentAccount.
     */
    public void bindStudentAccount(Context context, String schoolId, String gradeCode, String userName, String zhkdId, NetworkCallbacks.TypedCallback callback) {
        String bindUrl = ApiUrls.quickBindUrl;
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("clazzId", gradeCode);
        params.put("studentName", userName);
        params.put("studentAccount", zhkdId);
        sendTokenRequest(context, bindUrl, params, callback);
    }

    /**
     * Sends the device token with the JSON streamer flag through the no-context token path.
     */
    public void registerDeviceToken(String token, NetworkCallbacks.TypedCallback callback) {
        String tokenUrl = ApiUrls.addDeviceTokenUrl;
        RequestParams params = new RequestParams();
        params.put("deviceToken", token);
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(tokenUrl, params, callback);
    }

    /**
     * positionCode is fixed to PAR_APP_BIND.
     */
    public void getGuarderBindStatus(Context context, NetworkCallbacks.TypedCallback callback) {
        String statusUrl = ApiUrls.quickBindResourceUrl;
        RequestParams params = new RequestParams();
        params.put("positionCode", "PAR_APP_BIND");
        sendRequest(context, statusUrl, params, callback);
    }

    /**
     * info and clazz must be non-null, because their getters are called directly. Ids and names
     * for both school and class are sent, with the JSON streamer flag set.
     */
    public void bindClazz(Context context, SchoolInfo info, ClazzInfo clazz, String userName, String gradeCode, NetworkCallbacks.TypedCallback callback) {
        String clazzUrl = ApiUrls.pkUserInfoSaveUrl;
        RequestParams params = new RequestParams();
        params.put("schoolId", info.getSchoolId());
        params.put("schoolName", info.getSchoolName());
        params.put("clazzId", clazz.getId());
        params.put("clazzName", clazz.getName());
        params.put("userName", userName);
        params.put("gradeCode", gradeCode);
        params.setUseJsonStreamer(true);
        sendTokenRequest(context, clazzUrl, params, callback);
    }

    /**
     * skinId is the only param, sent with the JSON streamer flag through the no-context token
     * path.
     */
    public void setSkin(String skinId, NetworkCallbacks.TypedCallback callback) {
        String skinUrl = ApiUrls.skinSetUrl;
        RequestParams params = new RequestParams();
        params.put("skinId", skinId);
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(skinUrl, params, callback);
    }

    /**
     * orderId goes to deleteOrderUrl through sendRequest.
     */
    public void getOrderInfo(Context context, String orderId, NetworkCallbacks.TypedCallback callback) {
        String infoUrl = ApiUrls.deleteOrderUrl;
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        sendRequest(context, infoUrl, params, callback);
    }

    public void getOrderTrack(Context context, String orderId, NetworkCallbacks.TypedCallback callback) {
        String trackUrl = ApiUrls.orderInfoUrl;
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        sendRequest(context, trackUrl, params, callback);
    }

    /**
     * brandId is sent as shippingBrandCode and orderId as shippingNum.
     */
    public void getShippingTrack(Context context, String brandId, String orderId, NetworkCallbacks.TypedCallback callback) {
        String trackUrl = ApiUrls.logisticsDetailUrl;
        RequestParams params = new RequestParams();
        params.put("shippingBrandCode", brandId);
        params.put("shippingNum", orderId);
        sendRequest(context, trackUrl, params, callback);
    }

    public void getPackageList(NetworkCallbacks.TypedCallback callback) {
        String packageUrl = ApiUrls.aqTemplateTypesUrl;
        RequestParams params = new RequestParams();
        sendRequestDefault(packageUrl, params, callback);
    }

    /**
     * Sends to loginImageCodeUrl with no params at all.
     */
    public void getAppTitles(NetworkCallbacks.TypedCallback callback) {
        String titleUrl = ApiUrls.loginImageCodeUrl;
        sendRequestWithoutParams(titleUrl, callback);
    }

    public void getRecommendList(Context context, NetworkCallbacks.TypedCallback callback) {
        String recommendUrl = ApiUrls.bannerListUrl;
        sendRequest(context, recommendUrl, null, callback);
    }

    /**
     * Parameters map crosswise: typeId goes to id, the int id to pageSize, and size to type. For
     * example, ("t1", "2", 20) sends id=t1, pageSize=20 and type=2.
     */
    public void getPagedListByTypeId(String typeId, String size, int id, NetworkCallbacks.TypedCallback callback) {
        String listUrl = ApiUrls.aqTemplatePageUrl;
        RequestParams params = new RequestParams();
        params.put("id", typeId);
        params.put("pageSize", id);
        params.put("type", size);
        sendRequestDefault(listUrl, params, callback);
    }

    /**
     * pageId is sent as templateId.
     */
    public void getGradeDetail(String pageId, NetworkCallbacks.TypedCallback callback) {
        String detailUrl = ApiUrls.aqTemplateDetailUrl;
        RequestParams params = new RequestParams();
        params.put("templateId", pageId);
        sendRequestDefault(detailUrl, params, callback);
    }

    /**
     * page goes to id, index to pageSize, type to type, and pageSize to gradeCode. For example,
     * ("m1", "A", "07", 10) sends id=m1, pageSize=10, type=A and gradeCode=07.
     */
    public void getPagedListByType(String page, String type, String pageSize, int index, NetworkCallbacks.TypedCallback callback) {
        String listUrl = ApiUrls.aqMaterialPageUrl;
        RequestParams params = new RequestParams();
        params.put("id", page);
        params.put("pageSize", index);
        params.put("type", type);
        params.put("gradeCode", pageSize);
        sendRequestDefault(listUrl, params, callback);
    }

    /**
     * page is sent as pageSize alongside the material id.
     */
    public void getPageById(String materialId, int page, NetworkCallbacks.TypedCallback callback) {
        String pageUrl = ApiUrls.aqCorrectPageUrl;
        RequestParams params = new RequestParams();
        params.put("id", materialId);
        params.put("pageSize", page);
        sendRequestDefault(pageUrl, params, callback);
    }

    /**
     * page is sent as subjectCode and hasFlag as lastTag, each only when non-empty. With both
     * empty, the request has no params.
     */
    public void getSubjectsByTag(Context context, String page, String hasFlag, NetworkCallbacks.TypedCallback callback) {
        String tagUrl = ApiUrls.aqChatPageUrl;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(page)) {
            params.put("subjectCode", page);
        }
        if (!TextUtils.isEmpty(hasFlag)) {
            params.put("lastTag", hasFlag);
        }
        sendRequest(context, tagUrl, params, callback);
    }

    public void getAlbumList(Context context, NetworkCallbacks.TypedCallback callback) {
        String albumUrl = ApiUrls.experiencesUrl;
        sendTokenRequest(context, albumUrl, null, callback);
    }

    public void getMessages(Context context, NetworkCallbacks.TypedCallback callback) {
        String messageUrl = ApiUrls.messagesUrl;
        sendRequest(context, messageUrl, null, callback);
    }

    /**
     * description is sent under the secret key, next to cdkey.
     */
    public void redeemCdKey(Context context, String cdKey, String description, NetworkCallbacks.TypedCallback callback) {
        String cdUrl = ApiUrls.consumeVoucherUrl;
        RequestParams params = new RequestParams();
        params.add("cdkey", cdKey);
        params.add("secret", description);
        sendTokenRequest(context, cdUrl, params, callback);
    }

    /**
     * Uses sendRequestWithFlag with false, the only plain flagged request in this class.
     */
    public void getCacheList(Context context, NetworkCallbacks.TypedCallback callback) {
        String cacheUrl = ApiUrls.privacyAgreementUrl;
        RequestParams params = new RequestParams();
        sendRequestWithFlag(context, cacheUrl, false, params, callback);
    }

    /**
     * type is sent as pageNum and size as pageSize, both converted to strings.
     */
    public void getCidPage(Context context, String page, int type, int size, NetworkCallbacks.TypedCallback callback) {
        String pageUrl = ApiUrls.aqChatMsgsUrl;
        RequestParams params = new RequestParams();
        params.put("cid", page);
        params.put("pageNum", String.valueOf(type));
        params.put("pageSize", String.valueOf(size));
        sendRequest(context, pageUrl, params, callback);
    }

    public void getServiceInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        String infoUrl = ApiUrls.aqChatConfUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, infoUrl, params, callback);
    }

    public void getOrderList(Context context, NetworkCallbacks.TypedCallback callback) {
        String orderUrl = ApiUrls.addressListUrl;
        sendRequest(context, orderUrl, null, callback);
    }

    public void getProgressList(Context context, NetworkCallbacks.TypedCallback callback) {
        String progressUrl = ApiUrls.feedbackRemindUrl;
        sendRequest(context, progressUrl, null, callback);
    }

    /**
     * application is fixed to kdkt, and versionCode is the version name with every dot removed.
     * For example, "3.2.1" becomes "321", so "3.21.0" and "32.1.0" both give "3210".
     */
    public void checkAppVersion(Context context, NetworkCallbacks.TypedCallback callback) {
        String typeUrl = ApiUrls.updateTypeUrl;
        RequestParams params = new RequestParams();
        params.add("application", "kdkt");
        params.add("channelNo", AppInfo.CHANNEL_NO);
        params.add("versionCode", AppInfo.APP_VERSION_NAME.replace(".", ""));
        sendTokenRequestWithFlag(context, typeUrl, false, params, callback);
    }

    public void getRecords(Context context, NetworkCallbacks.TypedCallback callback) {
        String recordUrl = ApiUrls.phaseGradeUrl;
        sendRequest(context, recordUrl, null, callback);
    }

    public void getShippingList(Context context, NetworkCallbacks.TypedCallback callback) {
        String shippingUrl = ApiUrls.popWindowUrl;
        sendRequest(context, shippingUrl, null, callback);
    }

    public void getCreditsProducts(NetworkCallbacks.TypedCallback callback) {
        sendRequestDefault(ApiUrls.creditsProductsUrl, null, callback);
    }

    /**
     * changeType is added only for "gender" or "birthday". accountId is sent as gender text,
     * productId as birthday and pageId as im in every case. For example, type "nickname" sends all
     * three without changeType.
     */
    public void updateUserProfile(Context context, int accountId, String productId, String pageId, String type, NetworkCallbacks.TypedCallback callback) {
        String profileUrl = ApiUrls.modifyUserInfoUrl;

        RequestParams params = new RequestParams();
        if (type != null && (type.equals("gender") || type.equals("birthday"))) {
            params.put("changeType", type);
        }
        params.put("gender", String.valueOf(accountId));
        params.put("birthday", productId);
        params.put("im", pageId);
        sendRequest(context, profileUrl, params, callback);
    }

    public void getOrderDetail(Context context, NetworkCallbacks.TypedCallback callback) {
        String orderUrl = ApiUrls.ticketsCountUrl;
        sendTokenRequest(context, orderUrl, null, callback);
    }

    public void getLoginSettings(Context context, NetworkCallbacks.TypedCallback callback) {
        String settingsUrl = ApiUrls.loginSettingsUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, settingsUrl, params, callback);
    }

    public void getHomeCards(Context context, NetworkCallbacks.TypedCallback callback) {
        String cardUrl = ApiUrls.vipParamUrl;
        sendRequest(context, cardUrl, null, callback);
    }

    public void getCardList(NetworkCallbacks.TypedCallback callback) {
        String cardUrl = ApiUrls.newUserHomepageInfoUrl;
        sendRequest(null, cardUrl, null, callback);
    }

    /**
     * type is sent as the tags param and also used to tag the returned request.
     */
    public void getTaggedItems(Context context, String type, NetworkCallbacks.TypedCallback callback) {
        String itemsUrl = ApiUrls.menuListUrl;
        RequestParams params = new RequestParams();
        params.put("tags", type);
        sendRequest(context, itemsUrl, params, callback).tagRequest(type);
    }

    public void getRemindList(Context context, NetworkCallbacks.TypedCallback callback) {
        String remindUrl = ApiUrls.noviceTaskListUrl;
        sendRequest(context, remindUrl, null, callback);
    }

    public void getAppointments(Context context, NetworkCallbacks.TypedCallback callback) {
        String appointUrl = ApiUrls.getBindUsersUrl;
        sendTokenRequest(context, appointUrl, null, callback);
    }

    /**
     * status is sent as an int to upPopOperationUrl.
     */
    public void getStatusList(Context context, int status, NetworkCallbacks.TypedCallback callback) {
        String statusUrl = ApiUrls.upPopOperationUrl;
        RequestParams params = new RequestParams();
        params.put("status", status);
        sendRequest(context, statusUrl, params, callback);
    }

    /**
     * Only userId is sent, by concatenation, so a null becomes "null"; the token argument is not
     * added.
     */
    public void unbindUsers(String token, String userId, NetworkCallbacks.FullCallback callback) {
        String usersUrl = ApiUrls.setChangeChildrenUrl;
        RequestParams params = new RequestParams();
        params.add("userId", "" + userId);
        sendRequestDefault(usersUrl, params, callback);
    }

    public void getSpecialSubjects(int pageIndex, NetworkCallbacks.TypedCallback callback) {
        // Framework URL sent with an empty params object through the no-context token path.
        String subjectsUrl = com.iflytek.elpmobile.framework.network.ApiUrls.commonTokenOssUrl;
        RequestParams params = new RequestParams();
        sendTokenRequestNoContext(subjectsUrl, params, callback);
    }

    public void getUserNotice(Context context, NetworkCallbacks.TypedCallback callback) {
        String noticeUrl = ApiUrls.provincesUrl;
        RequestParams params = new RequestParams();
        sendTokenRequest(context, noticeUrl, params, callback);
    }

    public void getSpecialList(Context context, NetworkCallbacks.TypedCallback callback) {
        String specialUrl = ApiUrls.specialListUrl;
        sendRequest(context, specialUrl, null, callback);
    }

    /**
     * An empty token fails a non-null callback. Otherwise only the token is sent, through
     * dispatchRequest with 0.
     */
    public void getAreaConfig(String token, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.thirdUserInfoUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * token and the int pageIndex are sent through sendRequestDefault to pagedByTokenUrl.
     */
    public void getPageByToken(String token, int index, NetworkCallbacks.TypedCallback callback) {
        PreferenceUtils.getInt2("key_user_api_gateway", 0);
        String pageUrl = ApiUrls.pagedByTokenUrl;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("pageIndex", index);
        sendRequestDefault(pageUrl, params, callback);
    }

    /**
     * userId is sent as sourceUserId to pkShareSignUrl, the URL that getSubjectsInfo calls without
     * params.
     */
    public void getSourceUserInfo(String userId, NetworkCallbacks.TypedCallback callback) {
        String userInfoUrl = ApiUrls.pkShareSignUrl;
        RequestParams params = new RequestParams();
        params.put("sourceUserId", userId);
        sendRequestDefault(userInfoUrl, params, callback);
    }

    public void getInitConfig(NetworkCallbacks.TypedCallback callback) {
        String initUrl = ApiUrls.bingoShareUrl;
        sendRequestWithoutParams(initUrl, callback);
    }

    /**
     * userId is added and sent through the context token path to unbindUsersUrl.
     */
    public void getUserInfoById(Context context, String userId, NetworkCallbacks.TypedCallback callback) {
        String userInfoUrl = ApiUrls.unbindUsersUrl;
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        sendTokenRequest(context, userInfoUrl, params, callback);
    }

    /**
     * Same shape as getUserInfoById, but sent to queryUserUrl.
     */
    public void queryUserById(Context context, String userId, NetworkCallbacks.TypedCallback callback) {
        String userUrl = ApiUrls.queryUserUrl;
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        sendTokenRequest(context, userUrl, params, callback);
    }

    public void getMaterialDetail(String materialId, NetworkCallbacks.TypedCallback callback) {
        String detailUrl = ApiUrls.aqMaterialDetailUrl;
        RequestParams params = new RequestParams();
        params.put("materialId", materialId);
        sendRequestDefault(detailUrl, params, callback);
    }

    /**
     * contact is added only when non-empty, and pictures only when the list is non-null and
     * non-empty. The list is serialized with Gson, so ["a.png","b.png"] is sent as that JSON array
     * text. Device model and OS version are always added.
     */
    public void submitComplaint(Context context, String content, List<String> pictures, String contact, int complainType,
                                NetworkCallbacks.TypedCallback callback) {
        String complainUrl = ApiUrls.submitComplainUrl;
        RequestParams params = new RequestParams();
        params.put("content", content);
        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }
        if (pictures != null && !pictures.isEmpty()) {
            params.put("pictures", new Gson().toJson(pictures));
        }
        params.put("sysType", AppInfo.getMobileModel());
        params.put("sysVersion", AppInfo.getMobileVersion());
        params.put("complainType", complainType);
        sendRequest(context, complainUrl, params, callback);
    }

    /**
     * Same fields as submitComplaint without complainType, sent to submitFeedbackUrl.
     */
    public void submitFeedback(Context context, String content, List<String> pictures, String contact, NetworkCallbacks.TypedCallback callback) {
        String feedbackUrl = ApiUrls.submitFeedbackUrl;
        RequestParams params = new RequestParams();
        params.put("content", content);
        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }
        if (pictures != null && !pictures.isEmpty()) {
            params.put("pictures", new Gson().toJson(pictures));
        }
        params.put("sysType", AppInfo.getMobileModel());
        params.put("sysVersion", AppInfo.getMobileVersion());
        sendRequest(context, feedbackUrl, params, callback);
    }

    /**
     * mobile and password are both encrypted with jniEncryptPwd, and code goes as given. No
     * description field is sent.
     */
    public void resetPasswordBySms(Context context, String mobile, String pwd, String code, NetworkCallbacks.TypedCallback callback) {
        String passwordUrl = ApiUrls.smsPasswordUrl;
        RequestParams params = new RequestParams();
        params.add("mobile", JniUtils.jniEncryptPwd(mobile));
        params.add("code", code);
        params.add("password", JniUtils.jniEncryptPwd(pwd));
        sendTokenRequestWithFlag(context, passwordUrl, false, params, callback);
    }

    /**
     * Each element of types is added under the key type. For example, {"a","b"} adds type=a and
     * type=b, and a null array sends only the token.
     */
    public void getDataByTypes(String token, String[] types, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.dataByTypesUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        if (types != null) {
            for (String type : types) {
                params.add("type", type);
            }
        }
        dispatchRequest(0, url, params, callback);
    }

    public void getGlobalConfig(NetworkCallbacks.TypedCallback callback) {
        String configUrl = ApiUrls.appConfigUrl;
        sendRequestDefault(configUrl, null, callback);
    }

    /**
     * pageIndex and pageSize are added only when greater than zero, so 0 or a negative value
     * leaves them out. group is fixed to APP_DAILY.
     */
    public void getDailyList(String token, int pageIndex, int pageSize, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.dailyGroupUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        if (pageIndex > 0) {
            params.add("pageIndex", String.valueOf(pageIndex));
        }
        if (pageSize > 0) {
            params.add("pageSize", String.valueOf(pageSize));
        }
        params.add("group", "APP_DAILY");
        dispatchRequest(0, url, params, callback);
    }

    /**
     * All fields, including mobile, are sent unencrypted through the context token path.
     */
    public void bindStudentByMobile(Context context, String mobile, String smsCode, String schoolId, String clazzId, String studentName,
                                    NetworkCallbacks.TypedCallback callback) {
        String bindUrl = ApiUrls.mobileBindUrl;
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("schoolId", schoolId);
        params.put("clazzId", clazzId);
        params.put("studentName", studentName);
        sendTokenRequest(context, bindUrl, params, callback);
    }

    /**
     * The booleans are sent as the strings "true" or "false".
     */
    public void getBeginnerAndDaily(String token, boolean getBeginner, boolean getDaily, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.beginnerDailyUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("isGetBeginner", String.valueOf(getBeginner));
        params.add("isGetDaily", String.valueOf(getDaily));
        dispatchRequest(0, url, params, callback);
    }

    /**
     * Posts the caller's URL and token to urlTokenUrl.
     */
    public void postUrlWithToken(Context context, String url, String token, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("url", url);
        params.put("token", token);
        sendRequest(context, ApiUrls.urlTokenUrl, params, callback);
    }

    /**
     * gradeCode and gradeName are sent through the context-bound sendRequest.
     */
    public void updateGrade(Context context, String gradeCode, String gradeName, NetworkCallbacks.TypedCallback callback) {
        String gradeUrl = ApiUrls.addOrUpdatePhaseGradeUrl;
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("gradeName", gradeName);
        sendRequest(context, gradeUrl, params, callback);
    }

    /**
     * An empty token is rejected with a null-safe callback check. size is sent as a string.
     */
    public void getListBySize(String token, int size, NetworkCallbacks.TypedCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String listUrl = ApiUrls.sizeListUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("size", String.valueOf(size));
        sendRequestDefault(listUrl, params, callback);
    }

    /**
     * attributeStr is the caller's only input, and accessIp and deviceId are constants in this
     * method.
     */
    public void reportAttributes(Context context, String attributeStr, NetworkCallbacks.TypedCallback callback) {
        String attributeUrl = ApiUrls.attributeUrl;
        RequestParams params = new RequestParams();
        params.put("attributeStr", attributeStr);
        params.put("accessIp", "10.0.0.1");
        params.put("deviceId", "1");
        sendRequest(context, attributeUrl, params, callback);
    }

    /**
     * The callback must be non-null for the empty-token path. start and limit are passed through
     * as strings.
     */
    public void getRecordPage(String token, String start, String limit, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = ApiUrls.recordPageUrl;
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", start);
        params.add("pageSize", limit);
        dispatchRequest(0, url, params, callback);
    }

    /**
     * No checks are made here; mobile and code are built into the URL by NetworkConfig.
     */
    public void testVerCode(String mobile, String code, NetworkCallbacks.FullCallback callback) {
        dispatchRequest(0, NetworkConfig.testVERCODE(mobile, code), null, callback);
    }

    /**
     * mobile goes into the URL through NetworkConfig.getVERCODE, without validation.
     */
    public void getVerCode(String mobile, NetworkCallbacks.FullCallback callback) {
        dispatchRequest(0, NetworkConfig.getVERCODE(mobile), null, callback);
    }

    /**
     * An empty token is rejected. token and wrongTopicId are sent as params through
     * dispatchRequest with 0.
     */
    public void getWrongTopic(String token, String wrongTopicId, NetworkCallbacks.FullCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        String url = ApiUrls.wrongTopicUrl;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("wrongTopicId", wrongTopicId);
        dispatchRequest(0, url, params, callback);
    }

    public void getTypeList(NetworkCallbacks.TypedCallback callback) {
        String typeUrl = ApiUrls.aqMaterialTypesUrl;
        RequestParams params = new RequestParams();
        sendRequestDefault(typeUrl, params, callback);
    }

    /**
     * Keys are snake_case here (third_user_id, app_key), and the request uses the flagged token
     * path with a null context.
     */
    public void thirdUserLogin(String thirdUserId, String sign, String token, String appKey, String type, NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.thirdUserLoginUrl;
        RequestParams params = new RequestParams();
        params.put("third_user_id", thirdUserId);
        params.put("app_key", appKey);
        params.put("token", token);
        params.put("sign", sign);
        params.put("type", type);
        sendTokenRequestWithFlag(null, loginUrl, false, params, callback);
    }

    public void getTaskList(Context context, NetworkCallbacks.TypedCallback callback) {
        String taskUrl = ApiUrls.studyMissionListUrl;
        sendTokenRequest(context, taskUrl, null, callback);
    }

    /**
     * username, password and the description are encrypted with jniEncryptRC4, while imgCode and
     * sid are sent as given with the JSON streamer flag.
     */
    public void loginByAccount(String userName, String pwd, String sid, String imgCode, NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.loginAccountUrl;
        RequestParams params = new RequestParams();
        params.put("username", JniUtils.jniEncryptRC4(userName));
        params.put("password", JniUtils.jniEncryptRC4(pwd));
        params.put("description", JniUtils.jniEncryptRC4("{'encrypt':['password','username']}"));
        params.put("imgCode", imgCode);
        params.put("sid", sid);
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(loginUrl, params, callback);
    }

    public void getActivityList(Context context, NetworkCallbacks.TypedCallback callback) {
        String activityUrl = ApiUrls.activityListUrl;
        sendRequest(context, activityUrl, null, callback);
    }

    public void getNoticeInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        String noticeUrl = ApiUrls.noticeMessageAllUrl;
        sendRequest(context, noticeUrl, null, callback);
    }

    /**
     * pageIndex and pageSize go as ints to feedbackReplyListUrl.
     */
    public void getRemindPage(Context context, int pageIndex, int pageSize, NetworkCallbacks.TypedCallback callback) {
        String pageUrl = ApiUrls.feedbackReplyListUrl;
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        sendRequest(context, pageUrl, params, callback);
    }

    public void getPageConfig(NetworkCallbacks.TypedCallback callback) {
        String configUrl = ApiUrls.pageConfigUrl;
        sendRequestDefault(configUrl, null, callback);
    }

    /**
     * The avatar address is sent as avatar. route is derived from the part after the first "/ugc"
     * and prefixed with "ugc".
     */
    public void updateAvatar(Context context, String avatar, NetworkCallbacks.TypedCallback callback) {
        String avatarUrl = ApiUrls.avatarUrl;
        RequestParams params = new RequestParams();
        params.put("avatar", avatar);
        try {
            if (!TextUtils.isEmpty(avatar)) {
                // split keeps only the text between the first and second "/ugc". For example,
                // "x/ugc/a/b.png" gives route "ugc/a/b.png", while "x/ugc/a/ugc/b" gives "ugc/a".
                params.put("route", "ugc" + avatar.split("/ugc")[1]);
            }
        } catch (Exception e) {
            // the route is optional; avatars without "/ugc" are sent without it
        }
        params.setUseJsonStreamer(true);
        sendTokenRequest(context, avatarUrl, params, callback);
    }

    /**
     * score is sent as an int through the context token path.
     */
    public void submitUserEvaluate(Context context, int score, NetworkCallbacks.TypedCallback callback) {
        String evaluateUrl = ApiUrls.userEvaluateUrl;
        RequestParams params = new RequestParams();
        params.put("score", score);
        sendTokenRequest(context, evaluateUrl, params, callback);
    }

    /**
     * Sends an empty params object, not null, through the no-context token path.
     */
    public void requestLoginState(NetworkCallbacks.TypedCallback callback) {
        String stateUrl = ApiUrls.loginStateUrl;
        sendTokenRequestNoContext(stateUrl, new RequestParams(), callback);
    }

    public void getRightsInfo(Context context, NetworkCallbacks.TypedCallback callback) {
        String rightsUrl = ApiUrls.rightsInfoUrl;
        RequestParams params = new RequestParams();
        sendRequest(context, rightsUrl, params, callback);
    }

    /**
     * authCode is sent under the lowercase key authcode. Empty modelCode and communityChannel
     * become "" so both keys are present.
     */
    public void loginByAuthCode(String processId, String token, String authCode, String modelCode, String communityChannel,
                                NetworkCallbacks.TypedCallback callback) {
        String loginUrl = ApiUrls.oneLoginUrl;
        RequestParams params = new RequestParams();
        params.put("processId", processId);
        params.put("token", token);
        params.put("authcode", authCode);
        params.put("modelCode", TextUtils.isEmpty(modelCode) ? "" : modelCode);
        params.put("communityChannel", TextUtils.isEmpty(communityChannel) ? "" : communityChannel);
        params.setUseJsonStreamer(true);
        sendTokenRequestNoContext(loginUrl, params, callback);
    }

    /**
     * Reads three fields into static AiImagePaths fields. wrongbookScanTopN, default 3, becomes
     * defaultSpan. wrongbookScanScoreUp goes to imageSavePath and wrongbookScanScoreDown to
     * imageCachePath, each defaulting to empty. Only the JSONObject constructor can throw, so a
     * parsable object updates all three fields.
     */
    private void parseSearchConfig(String json) throws JSONException {
        JSONObject info = new JSONObject(json);
        int topN = info.optInt("wrongbookScanTopN", 3);

        AiImagePaths.imageSavePath = info.optString("wrongbookScanScoreUp", "");
        AiImagePaths.imageCachePath = info.optString("wrongbookScanScoreDown", "");

        // Zero or negative values fall back to 3. For example, 5 stays 5, while 0 or -2 becomes 3,
        // as does an absent key through optInt's default.
        topN = topN > 0 ? topN : 3;

        AiImagePaths.defaultSpan = topN;

        SearchTopicLog.log(String.format("搜题配置：topN = %s upScore = %s downScore = %s", topN, AiImagePaths.imageSavePath, AiImagePaths.imageCachePath));
    }

    /**
     * The info field is decrypted with Rc4Utils using a fixed key and then parsed as JSON. Its
     * appId and appKey are copied to SdkConstants only when both are non-empty. An empty info
     * returns early and leaves SdkConstants unchanged.
     */
    private void parseEngineConfig(String json) throws JSONException {
        JSONObject info = new JSONObject(json);
        String appKey = info.optString("info");
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        String content = Rc4Utils.decrypt(appKey, "ENGINE_CONFIG_KEY_PLACEHOLDER");
        // Decrypted text that is not a JSON object throws JSONException to the caller, where
        // fetchEngineConfig's catch handles it.
        JSONObject json2 = new JSONObject(content);
        String appId = json2.optString("appId");
        // appKey is reused, first holding the encrypted info and then the decrypted key.
        appKey = json2.optString("appKey");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        AiCorrectLog.log("获取引擎配置参数成功");
        SdkConstants.CONFIG_CORRECT_APP_ID = appId;
        SdkConstants.CONFIG_CORRECT_APP_KEY = appKey;
    }

    /**
     * Fetches engine credentials in the same shape as fetchAppCommonConfig. A successful parse
     * comes before caching under EngineConfig, so an unparsable reply is not cached.
     */
    public void fetchEngineConfig() {
        RequestParams params = new RequestParams();
        params.put("token", UserManager.getInstance().getToken());

        sendRequestDefault(ApiUrls.initEngineConfigUrl, params, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String json = result.toString();
                    parseEngineConfig(json);
                    CacheDiskStaticUtils.put("EngineConfig", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                try {
                    String json = CacheDiskStaticUtils.getString("EngineConfig");
                    // Unlike fetchAppCommonConfig, an empty cached copy is skipped before parsing,
                    // and the failure is logged afterwards in either case.
                    if (!TextUtils.isEmpty(json)){
                        parseEngineConfig(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AiCorrectLog.log("获取引擎配置参数失败");
            }
        });
    }

    /**
     * accessToken goes to userPlainInfoUrl through the context-bound sendRequest.
     */
    public void requestUserPlainInfo(Context context, String accessToken, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);
        sendRequest(context, ApiUrls.userPlainInfoUrl, params, callback);
    }

    /**
     * Default request with no params.
     */
    public void getSoulfulCopyWriting(NetworkCallbacks.TypedCallback callback) {
        sendRequestDefault(ApiUrls.inspirationalCopyUrl, null, callback);
    }

    /**
     * Sends an empty params object through the context token path.
     */
    public void getNicknameModifyStatus(Context context, NetworkCallbacks.TypedCallback callback) {
        sendTokenRequest(context, ApiUrls.nicknameCheckUrl, new RequestParams(), callback);
    }

    /**
     * Posts the caller's URL and access token to exportInfoUrl.
     */
    public void sendImportReportUrl(Context context, String url, String accessToken, NetworkCallbacks.TypedCallback callback) {
        RequestParams params = new RequestParams();
        params.put("url", url);
        params.put("accessToken", accessToken);
        sendRequest(context, ApiUrls.exportInfoUrl, params, callback);
    }

    /**
     * Empty params through the context-bound sendRequest.
     */
    public void requestVoucherList(Context context, NetworkCallbacks.TypedCallback callback) {
        sendRequest(context, ApiUrls.vouchersUrl, new RequestParams(), callback);
    }

    /**
     * Empty params sent to newMenuListUrl.
     */
    public void getHomeMenus(Context context, NetworkCallbacks.TypedCallback callback) {
        sendRequest(context, ApiUrls.newMenuListUrl, new RequestParams(), callback);
    }

    /**
     * Default request to indexConfigUrl with null params.
     */
    public void getHomeConfig(NetworkCallbacks.TypedCallback callback) {
        sendRequestDefault(ApiUrls.indexConfigUrl, null, callback);
    }

    /**
     * Default request with null params to aqStyleUrl.
     */
    public void requestQaStyle(NetworkCallbacks.TypedCallback callback) {
        sendRequestDefault(ApiUrls.aqStyleUrl, null, callback);
    }
}

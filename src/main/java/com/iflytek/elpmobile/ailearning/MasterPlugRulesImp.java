/*
 * Receives routing requests from other modules as JSON links, action names or view tags, and turns
 * them into activity launches, fragments, home header views, login and logout work, or
 * question-answer chat sessions. buildLink is the main router: it reads a "module" key and hands
 * the parsed object to private helpers, while openModule does the same for named actions carrying
 * a Bundle. The QA paths run from startQaFlow, startQaByType and openSobotQuestion through
 * QaManager callbacks into QaCardHelper chat screens. Results go back either as the strings
 * "success" and "failed" or through a ResultCallback. Every caught exception is wrapped, with a
 * static descriptor built once when the class loads, and passed to the exception and logging
 * aspects.
 */
package com.iflytek.elpmobile.ailearning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperator;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.ProgressListener2;
import com.iflytek.app.zxcorelib.plugactivator.Result2;
import com.iflytek.app.zxcorelib.plugactivator.ResultCallback;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.correction.CorrectionHomeActivity;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.WebEntryFragment;
import com.iflytek.elpmobile.ailearning.ui.complaint.ComplaintActivity;
import com.iflytek.elpmobile.ailearning.ui.wallet.WalletActivity;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackActivity;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadSmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.main.MainNetWorkHelper;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.BannerView;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.AppMenusView;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.SoulfulCopyWritingView;
import com.iflytek.elpmobile.ailearning.ui.padmine.PadMineActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.QaGuideActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.QuestionActivity;
import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import com.iflytek.elpmobile.ailearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.ailearning.utils.CameraPermissionHelper;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.CardResultNotifier;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.HomeworkCard;
import com.iflytek.elpmobile.framework.qa.QaCardHelper;
import com.iflytek.elpmobile.framework.qa.QaCheckResponse;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.SubType;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.IntentUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ToastUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.h5.UniformWebActivity;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.upload.model.UploadResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance fields are final constant strings, so an instance keeps no per-call state;
 * each method works from its arguments and app-wide singletons, and one instance can serve any
 * number of calls.
 */
public class MasterPlugRulesImp implements ModuleCooperator {


    private final String forumModule = "rq_forum";
    /**
     * openCooperation is the only method that turns this module key into a fragment; buildLink has
     * no branch for it, so the same link sent to buildLink returns "failed".
     */
    private final String webEntryModule = "rq_web_entry";
    private final String feedbackModule = "rq_feedback";
    private final String certificationModule = "rq_certification";//认证
    /**
     * buildLink compares these public keys with equals or TextUtils.equals, so a match must be
     * exact and case-sensitive; only the errorbook key in buildLink is compared ignoring case.
     */
    public static final String protectEye = "protect_eye";//护眼
    public static final String sobotQuestion = "ai_sobot_question";
    public static final String questionTopicHome = "ai_question_topic_home"; // AI答疑拍照搜题
    public static final String commonImWeb = "common_im_web";
    public static final String axQaGuide = "ax_qa_guide";
    public static final String axParentAuth = "ax_parent_auth"; // 认证页面
    public static final String axLogout = "ax_logout"; // 登出
    public static final String hxLogin = "hx_login"; // 登录页
    public static final String axSetting = "ax_setting"; // 设置页面
    public static final String axPersonPage = "ax_person_page"; // 个人中心页面
    public static final String homeworkTopicHome = "homework_topic_home"; // 作业拍照搜题
    /**
     * Tag used with Logger.g when buildLink fails to parse a link.
     */
    private static final String logTag = "MasterPlugRulesImp";

    /**
     * The listener is not stored. The call clears the image loader's disk cache through
     * ImageLoadUtils and then calls onProgress(0, 0.0f) once, using the same value slot in which
     * removeProgressListener reports the cache size.
     */
    @Override
    public void addProgressListener(ProgressListener2 listener) {
        ImageLoadUtils.clearDiskCache3();
        listener.onProgress(0, 0.0f);
    }

    /**
     * Opens the external link in WebDetailActivity with an empty title and returns "success". A
     * null or empty external link opens nothing and returns "failed".
     */
    @Override
    public String buildUrl(Context context, ModuleCooperationParams moduleCooperationParams) {
        if (!TextUtils.isEmpty(moduleCooperationParams.getExternalLink())) {
            WebDetailActivity.launch(context, moduleCooperationParams.getExternalLink(), "");
            return "success";
        }
        return "failed";
    }

    /**
     * Parses the internal link as JSON and routes on its "module" value. It returns "success" once
     * a branch has run, and "failed" for an unknown module, a missing module with no productParams
     * object, or unparsable JSON. Helpers get the object in which the module was found: for
     * {"productParams":{"module":"feedBack"}} every later key is read from the inner object, while
     * a top-level module keeps the outer one.
     */
    @Override
    public String buildLink(Context context, ModuleCooperationParams moduleCooperationParams) {
        try {
            JSONObject jsonObject = new JSONObject(moduleCooperationParams.getInternalLink());
            String moudule = jsonObject.optString("module");
            // Fallback: when the top-level module is missing or empty, the link is unwrapped once
            // into productParams, and from here jsonObject is that inner object. If the inner
            // object also has no module, no branch matches and the result is "failed".
            if (TextUtils.isEmpty(moudule)) {
                jsonObject = jsonObject.optJSONObject("productParams");
                // optJSONObject gives null both when productParams is absent and when it is not a
                // JSON object; either case fails the link.
                if (jsonObject == null) {
                    return "failed";
                }
                moudule = jsonObject.optString("module");
            }
            // Only this key is matched case-insensitively; all other modules need an exact match.
            // It is forwarded to the ZXB product as a new link whose module is "errorbook_zx",
            // with the link's subject, if it names one.
            if ("rq_errorbook".equalsIgnoreCase(moudule)) {
                Map<String, String> map = new HashMap<>();
                map.put("module", "errorbook_zx");
                map.put("subjectCode", jsonObject.optString("subjectCode"));
                map.put("subjectName", jsonObject.optString("subjectName"));
                PlugManager.getInstance().dispatchByTagSimple(context,ProductTag.ZXB.getValue(),new Gson().toJson(map));
            } else if ("rq_main_home".equals(moudule)) {
                openMainHome(context);
            } else if ("rq_main_clear_middle".equals(moudule)) {
                openMainClearMiddle(context);
            } else if ("rq_goto_yjgbind".equals(moudule)) {
                onGotoYjgBind(context);
            } else if ("rq_goto_login".equals(moudule) || hxLogin.equals(moudule)) {
                // Two module keys share the one-key login entry. rq_normal_goto_login on the next
                // branch goes through goToLogin, which launches the same activity.
                openOneKeyLogin(context);
            } else if ("rq_normal_goto_login".equals(moudule)) {
                goToLogin(context);
            } else if ("rq_desktop_jump".equals(moudule)) {
                openDesktopMain(context);
            } else if (TextUtils.equals("tab_homework", moudule)) {
                // Passes the module value itself as the "module" extra to MainActivity. Unlike
                // openMainClearMiddle and openDesktopMain, no intent flags are set.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("module", moudule);
                context.startActivity(intent);
            } else if ("feedBack".equals(moudule)) {
                FeedBackActivity.launch(context);
            } else if ("openMiniApp".equals(moudule)) {
                // The whole link object goes to WechatUtils, so any mini-program keys must sit in
                // the same object as the module.
                WechatUtils.openMiniProgramFromJson(context, jsonObject);
            } else if (TextUtils.equals("change_account_login", moudule)) {
                changeAccountLogin(context);
            } else if (TextUtils.equals("sobot_question", moudule)) {
                openUniformWeb(context, jsonObject);
            } else if (TextUtils.equals("ai_learning_correction", moudule)) {
                CorrectionHomeActivity.start(context);
            } else if (TextUtils.equals("ai_learning_search_topic", moudule)) {
                // Writes the phase, grade and subject codes into static fields of AiImagePaths
                // before the search starts. The values stay set until the next write. Missing keys
                // fall back to the fixed defaults given in each optString call.
                AiImagePaths.typeCodeFirst = jsonObject.optString("phaseCode", "04");
                AiImagePaths.typeCodeSecond = jsonObject.optString("gradeCode", "07");
                AiImagePaths.typeCodeThird = jsonObject.optString("subjectCode", "02");
                CameraPermissionHelper.startErrorBookSearch(context);
            } else if ("rq_complaint".equals(moudule)) {
                ComplaintActivity.start(context);
            } else if ("rq_myVoucher".equals(moudule)) {
                WalletActivity.launch(context);
            } else if ("qa_daily".equals(moudule)) {
                // A link that names the QA type goes by type (startQaByType); the others start the
                // daily flow.
                if (jsonObject.has("type")) {
                    // When "type" is present but is not a number, optInt yields 0, and that 0 is
                    // what startQaByType passes to CCType.getTypeByValue.
                    startQaByType(context, jsonObject.optInt("type"), jsonObject.optString("gradeCode"),
                            jsonObject.optString("subjectCode"), jsonObject.optString("imgUrl"),
                            jsonObject.optString("prompt"), jsonObject.optString("homeworkFlag"));
                } else {
                    startQaFlow(context, jsonObject);
                }
            } else if ("showHomeTab".equals(moudule)) {
                // The "params" value is a string that showHomeTab parses again as a separate JSON
                // object.
                showHomeTab(jsonObject.optString("params"));
            } else if ("pkShare".equals(moudule)) {
                //绑定分享码
                sharePk(jsonObject);
            } else if (MasterPlugRulesImp.protectEye.equals(moudule)) {
                // The context is cast to Activity here, in ax_protect_eye and in ax_qa_guide. An
                // application context causes a ClassCastException, which the JSONException catch
                // below does not cover, so it reaches the caller.
                ProtectEyeHelper.checkOverlayPermissionAndLaunch((Activity) context);
            } else if ("ax_protect_eye".equals(moudule)) {
                ProtectEyeHelper.checkOverlayPermissionAndLaunchPad((Activity) context);
            } else if ("unbind_zx_auth".equals(moudule) || "account_del".equals(moudule)) {
                // Both keys open the link's "url" in ContainerWebDetailActivity with an empty
                // title.
                ContainerWebDetailActivity.launch(context, jsonObject.optString("url"), "");
            } else if (TextUtils.equals(sobotQuestion, moudule)) {
                // source and accessorySeq are read as ints, and a missing key gives 0.
                // openSobotQuestion turns them back into decimal strings, so 0 becomes "0".
                openSobotQuestion(context, jsonObject.optString("gradeCode"), jsonObject.optString("subjectCode"),
                        jsonObject.optString("topicId"), jsonObject.optString("chatId"), jsonObject.optInt("source"),
                        jsonObject.optInt("accessorySeq"), jsonObject.optString("picUrl"), jsonObject.optString("searchId"));
            } else if (TextUtils.equals(questionTopicHome, moudule)) {
                openAiQuestionSearch(context);
            } else if (TextUtils.equals(commonImWeb, moudule)) {
                // This key and "sobot_question" both end in openUniformWeb and read the same url,
                // title and option keys.
                openUniformWeb(context, jsonObject);
            } else if (TextUtils.equals(axQaGuide, moudule)) {
                QaGuideActivity.launch((Activity) context, true);
            } else if (TextUtils.equals(axLogout, moudule)) {
                logout(context);
            } else if (TextUtils.equals(axSetting, moudule)) {
                openSettingPage(context, jsonObject);
            } else if (TextUtils.equals(axPersonPage, moudule)) {
                openPadMine(context);
            } else if (TextUtils.equals(homeworkTopicHome, moudule)) {
                openLiveHomework(context);
            } else {
                return "failed";
            }
        } catch (JSONException e) {
            // Only JSON parse errors are caught here. The exception goes to both aspects with
            // pluginRouteJoinPoint, is logged under logTag, and the link counts as "failed";
            // runtime exceptions thrown inside a branch propagate to the caller.
            JoinPoint joinPoint = Factory.makeJP(pluginRouteJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            Logger.g(logTag, e.getMessage());
            return "failed";
        }
        return "success";
    }

    /**
     * Builds a home header view for the tag in the second string argument: a banner, app menu or
     * copy-writing view, each constructed with that tag. The callback always gets a new Result2,
     * but code 0 and the view are set only for a known tag, so an unknown tag returns Result2's
     * default code and no value.
     */
    @Override
    public void openWithTag(Context context, String s, String s1, String s2, ResultCallback resultCallback) {
        Result2 result2 = new Result2();
        HomeHeaderBaseView homeHeaderBaseView = null;
        if (TextUtils.equals(s1, ViewTag.BANNER.getValues())) {
            homeHeaderBaseView = new BannerView(context, s1);
        } else if (TextUtils.equals(s1, ViewTag.APP_MENU.getValues())) {
            homeHeaderBaseView = new AppMenusView(context, s1);
        } else if (TextUtils.equals(s1, ViewTag.SOULFUL_COPY_WRITING.getValues())) {
            homeHeaderBaseView = new SoulfulCopyWritingView(context, s1);
        }

        if (homeHeaderBaseView != null) {
            result2.setCode(0);
            result2.setValue(homeHeaderBaseView);
        }
        resultCallback.onResult(result2);
    }

    /**
     * openProduct, preloadModule, openWithParams and openByName all answer at once with a null
     * result and do nothing else. Unlike openWithTag and openCooperation, they do not send a
     * Result2.
     */
    @Override
    public void openProduct(Context context, ProductTag productTag, String s, ResultCallback resultCallback) {
        resultCallback.onResult(null);
    }

    @Override
    public void preloadModule(Context context, String s, String s1, ResultCallback resultCallback) {
        resultCallback.onResult(null);
    }

    @Override
    public void openWithParams(Context context, String s, String s1, String s2, ResultCallback resultCallback) {
        resultCallback.onResult(null);
    }

    @Override
    public void openByName(Context context, String s, String s1, ResultCallback resultCallback) {
        resultCallback.onResult(null);
    }

    /**
     * Reads the external link, not the internal one. A non-empty link yields a Result2 holding a
     * WebEntryFragment, with code 0 only when newInstance returns non-null. An empty link yields
     * null instead of an empty Result2.
     */
    @Override
    public void openInternalLink(Context context, ModuleCooperationParams moduleCooperationParams, ResultCallback resultCallback) {
        if (!TextUtils.isEmpty(moduleCooperationParams.getExternalLink())) {
            Result2 result2 = new Result2();
            WebEntryFragment fragment = WebEntryFragment.newInstance(moduleCooperationParams.getExternalLink());
            if (fragment != null) {
                result2.setCode(0);
                result2.setValue(fragment);
            }
            resultCallback.onResult(result2);
        } else {
            resultCallback.onResult(null);
        }
    }

    /**
     * Returns a WebEntryFragment only for an internal link whose module, at top level or inside
     * productParams, is rq_web_entry and carries a non-empty "url". Every other case, parse errors
     * included, still sends a Result2, but without code 0 or a value.
     */
    @Override
    public void openCooperation(Context context, ModuleCooperationParams moduleCooperationParams, ResultCallback resultCallback) {
        Result2 result2 = new Result2();
        WebEntryFragment fragment = null;
        if (!TextUtils.isEmpty(moduleCooperationParams.getInternalLink())) {
            try {
                String moudule;
                JSONObject jsonObject = new JSONObject(moduleCooperationParams.getInternalLink());
                // Unlike buildLink, a present productParams replaces the outer object even when
                // the outer object has its own module. If productParams is not an object,
                // optJSONObject gives null and the null check below skips routing.
                if (jsonObject.has("productParams")) {
                    jsonObject = jsonObject.optJSONObject("productParams");
                }
                if (jsonObject != null && jsonObject.has("module")) {
                    moudule = jsonObject.optString("module");
                    if (webEntryModule.equals(moudule)) {
                        String uri = jsonObject.optString("url");
                        if (!TextUtils.isEmpty(uri)) {
                            fragment = WebEntryFragment.newInstance(uri);
                        }
                    }
                }
            } catch (JSONException e) {
                JoinPoint joinPoint = Factory.makeJP(fragmentJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
        }
        if (fragment != null) {
            result2.setCode(0);
            result2.setValue(fragment);
        }
        resultCallback.onResult(result2);
    }

    /**
     * Reports the image-loader cache size: the folder size from FileUtils2 is divided by 1024
     * twice, so 5,242,880 becomes 5.0. If anything in the try throws, such as the size lookup
     * failing, the catch logs through the aspects and reports 0.0f, so the listener still receives
     * a value.
     */
    @Override
    public void removeProgressListener(ProgressListener2 listener) {
        try {
            listener.onProgress(0, FileUtils2.getFolderSize(new File(AppInfo.getAppPath() + "/imageloader/Cache")) / 1024.0F / 1024.0F);
            // 异常时，返回0
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(cacheSizeJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            listener.onProgress(0, 0.0f);
        }
    }

    /**
     * Dispatches on the action string. The first six actions run their handler and return Boolean
     * true. wx_go_to_login launches login but then falls through to return null, as unknown
     * actions do. ossUpload returns the string "ossUpload" at once, whether or not an upload
     * started, and reports the outcome later through functionCallback.
     */
    @Override
    public Object openModule(Context context, String s, String s1, String action, String json, Bundle bundle, FunctionCallback functionCallback) {
        if ("initApplication".equals(action)) {
            initApplication();
            return true;
        } else if ("shareHelpPay".equals(action)) {
            onShareHelpPay(context, bundle);
            return true;
        } else if ("share".equals(action)) {
            onShare(context, bundle);
            return true;
        } else if ("shareWithImg".equals(action)) {
            onShareWithImg(context, bundle);
            return true;
        } else if ("sendMsgToHome".equals(action)) {
            // Expects the bundle to hold an android.os.Message under "message"; that message is
            // forwarded unchanged to MainActivity through sendMsgToHome.
            Message msg = ((Message) bundle.getParcelable("message"));
            sendMsgToHome(msg);
            return true;
        } else if ("changeUserLogin".equals(action)) {
            loginByUserName(context, bundle);
            return true;
        } else if ("wx_go_to_login".equals(action)) {
            onWxGoToLogin(context, bundle);
        } else if ("ossUpload".equals(action)) {
            // The upload starts only with a non-null context and non-empty JSON. Otherwise nothing
            // is uploaded and functionCallback is never called.
            if (context != null && !TextUtils.isEmpty(json)) {
                // Error code 0 reports the uploaded file's absolute URL. Any other code reports
                // that code with its error text, and a null result reports -1 with a fixed failure
                // message. Each report is skipped when functionCallback is null.
                CommonUtils2.uploadJson(json, (UploadResult uploadResult) -> {
                    if (uploadResult != null) {
                        if (uploadResult.getErrorCode() == 0) {
                            if (functionCallback != null) {
                                functionCallback.functionCallback(uploadResult.getErrorCode(), uploadResult.getAbsoluteUrl());
                            }
                        } else if (functionCallback != null) {
                            functionCallback.functionCallback(uploadResult.getErrorCode(), uploadResult.getErrorInfo());
                        }

                    } else {
                        if (functionCallback != null) {
                            functionCallback.functionCallback(-1, "上传失败");
                        }
                    }
                });
            }
            return "ossUpload";
        }
        return null;
    }

    /**
     * 向首页发送消息
     *
     * @param msg
     */
    public void sendMsgToHome(Message msg) {
        ((ActivityStack) AppEngine.getInstance().getManager((byte) 0))
                .dispatchMessage(MainActivity.class, msg);
    }

    /**
     * Casts the running BaseApplication instance to ThisApplicationLike and calls its init. The
     * cast throws if the application instance is of another type.
     */
    public void initApplication() {
        ((ThisApplicationLike) BaseApplication.getInstance()).init();
    }

    public void onShare(Context context, Bundle bundle) {

    }

    public void onShareHelpPay(Context context, Bundle bundle) {


    }

    public void onShareWithImg(Context context, Bundle bundle) {

    }

    /**
     * Reads "userName" and "userPwd" from the bundle and starts an automatic login with them
     * through the network manager. The reply arrives in the anonymous callback below, which
     * finishes the login or shows an error toast.
     */
    public void loginByUserName(final Context context, Bundle bundle) {
        final String userName = bundle.getString("userName");
        final String userPwd = bundle.getString("userPwd");
        //使用用户名密码登录

        AppEngine.getInstance().getNetworkManager().loginAutoLogin(userName, userPwd, false, new NetworkCallbacks.TypedCallback() {

            // The anonymous callback carries its own join-point factory and descriptor for the
            // catch in onSuccess; both are built once for each callback instance, that is, once
            // per login attempt.
            private final Factory loginFactory = new Factory("MasterPlugRulesImp.java", getClass());
            private final JoinPoint.StaticPart loginJoinPoint = loginFactory.makeSJP("exception-handler",
                    loginFactory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp$3",
                            "java.lang.Exception", "e1"), 675);

            @Override
            public void onSuccess(Object object) {
                try {
                    // The raw response text from object.toString() feeds parseUserInfo. The name
                    // and password are then stored both in the "userpwd" table and in UserManager
                    // under LoginType.ZX. A null object throws here and ends in onFailed, like any
                    // other failure in this block.
                    UserManager.getInstance().parseUserInfo(object.toString());
                    ((UserPwdTableManager) AppEngine.getInstance().getDBManager().getTableManager("userpwd")).savePwd(userName, userPwd, LoginType.ZX.getValue());

                    UserManager.getInstance()
                            .saveUserAccountInfo(userName, userPwd, LoginType.ZX.getValue());
                    // MainActivity is requested, with its "ACTIVITY_NAME" extra set to a plain
                    // string, before finishOthers(MainActivity.class) runs on the activity stack.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("ACTIVITY_NAME", "MainActivity.class");

                    context.startActivity(intent);

                    AppCore.getInstance().getActivityStack().finishOthers(MainActivity.class);
                } catch (Exception e1) {
                    JoinPoint joinPoint = Factory.makeJP(loginJoinPoint, this, null, e1);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    // Any failure after a successful network reply is turned into onFailed with a
                    // fixed code and a profile-incomplete message. That code matches neither 1001
                    // nor 1002, so it ends in ToastUtils2.showErrorToast with this message.
                    onFailed(7340033,
                            "个人资料不全，请到示例平台完善您的个人信息！");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // 1001 and 1002 get the unknown-user and wrong-password prompts from string
                // resources, and every other code goes to ToastUtils2 with its own message. Each
                // toast is given a duration argument of 3000.
                if (code == 1001) {
                    ToastUtils.showToast(context,
                            context.getString(R.string.user_no_exist_prompt_str), 3000);
                } else if (code == 1002) {
                    ToastUtils.showToast(context,
                            context.getString(R.string.userpass_error_prompt_str), 3000);
                } else {
                    ToastUtils2.showErrorToast(context, code, msg, 3000);

                }
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // Errors that carry extra data are handed to CallbackUtils together with this
                // callback.
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        });

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TASK makes MainActivity the root of
     * a fresh task and finishes every activity already in that task. NEW_TASK also lets a
     * non-Activity context start it.
     */
    public void openDesktopMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    //main home
    public void openMainHome(Context context) {
        // No flags are set, so a standard launch puts another MainActivity on top of the current
        // pages. openMainClearMiddle and openDesktopMain are the variants that clear pages.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public void openMainClearMiddle(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, the activities
        // above it are finished and that instance comes to the front instead of a new one being
        // stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //去登录
    public void onWxGoToLogin(Context context, Bundle bundle) {
        // The bundle is ignored. Of the login launchers in this class, only this one checks for a
        // null context; openOneKeyLogin and goToLogin do not.
        if (context != null) {
            OneKeyLoginActivity.launch(context);
        }
    }

    public void openOneKeyLogin(Context context) {
        OneKeyLoginActivity.launch(context);
    }
    /**
     * Asks the framework manager whether any MainActivity instance is currently held.
     */
    public boolean isMainActivityExists() {
        return AppEngine.getInstance().getFrameworkManager().hasActivity(MainActivity.class);
    }

    public void onGotoYjgBind(Context context) {}

    public void goToLogin(Context context) {
        OneKeyLoginActivity.launch(context);
    }

    /**
     * A new MainNetWorkHelper is created for each call and given the link's "sourceUserId" value
     * to bind.
     */
    private void sharePk(JSONObject jsonObject) {
        String sourceUserId = jsonObject.optString("sourceUserId");
        MainNetWorkHelper mainNetWorkHelper = new MainNetWorkHelper();
        mainNetWorkHelper.bindUserCode(sourceUserId);
    }

    // 切换账号：清除登录状态后进入登录页
    private void changeAccountLogin(Context context) {
        // clearLoginState runs first. Its finally block already notifies MainActivity and finishes
        // the other pages, so the login page is launched only after that clean-up.
        clearLoginState();
        OneKeyLoginActivity.launch(context);
    }

    // 按 msgWhat 通知首页，可选关闭其它页面
    private void showHomeTab(String params) {
        // Parses params into its own JSON object. A missing or non-positive "msgWhat" stops here
        // (optInt gives 0 when it is absent), so {"msgWhat":0} does nothing. A parse failure goes
        // to the aspects with messageParseJoinPoint and also stops.
        JSONObject jsonObject;
        int msgWhat;
        try {
            jsonObject = new JSONObject(params);
            msgWhat = jsonObject.optInt("msgWhat");
            if (msgWhat <= 0) {
                return;
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(messageParseJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return;
        }
        try {
            // The raw params string, not the parsed object, becomes the message obj.
            // isFinishOtherPages defaults to false, so other pages stay open unless the link asks
            // for them to close.
            sendMessageToMain(msgWhat, params, jsonObject.optBoolean("isFinishOtherPages", false));
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(messageDispatchJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            JoinPoint parseJoinPoint = Factory.makeJP(messageParseJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(parseJoinPoint);
            LoggerAspectJ.getInstance().logException(parseJoinPoint);
        }
    }

    // 在页面栈中查找首页并发送消息，finishOthers 为 true 时关闭其它页面
    private void sendMessageToMain(int what, Object obj, boolean finishOthers) {
        // Scans ActivityUtils' activity list from the last index down to 0. Every MainActivity
        // found is remembered, so when there are several the one at the lowest index wins. When
        // finishOthers is true, every other activity is finished, and the second argument to
        // finishActivity is true only for the entry at index 1.
        List<Activity> activityList = ActivityUtils.getActivityList();
        Activity mainActivity = null;
        for (int index = activityList.size() - 1; index >= 0; index--) {
            Activity activity = activityList.get(index);
            if (TextUtils.equals("com.iflytek.elpmobile.ailearning.ui.MainActivity", activity.getClass().getName())) {
                mainActivity = activity;
            } else if (finishOthers) {
                ActivityUtils.finishActivity(activity, index == 1);
            }
        }
        // The message reaches a MainActivity only if it implements MessageCallback, and onMessage
        // is called directly on the current thread rather than through a Handler. If no such
        // activity is found, nothing is delivered, though other pages may already have been
        // finished.
        if (mainActivity instanceof MessageCallback) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            ((MessageCallback) mainActivity).onMessage(message);
        }
    }

    // AspectJ 异常处理切点
    private static JoinPoint.StaticPart pluginRouteJoinPoint;
    /**
     * Each catch block in this class builds a JoinPoint from one of these descriptors plus this
     * and the caught exception, then passes it to ExceptionAspectJ and LoggerAspectJ. The fields
     * are static and set once when the class loads.
     */
    private static JoinPoint.StaticPart logoutJoinPoint;
    private static JoinPoint.StaticPart fragmentJoinPoint;
    private static JoinPoint.StaticPart cacheSizeJoinPoint;
    private static JoinPoint.StaticPart clearUserJoinPoint;
    private static JoinPoint.StaticPart homeworkCardJoinPoint;
    private static JoinPoint.StaticPart messageDispatchJoinPoint;
    private static JoinPoint.StaticPart messageParseJoinPoint;
    private static JoinPoint.StaticPart conversionJoinPoint;
    static {
        // These fields have no initialisers of their own, so the values set by initJoinPoints in
        // this static block remain after class initialisation.
        initJoinPoints();
    }
    private static void initJoinPoints() {
        // One Factory supplies every descriptor. Each records the catch-clause kind, the catching
        // class, the exception type and the variable name. messageDispatchJoinPoint and
        // messageParseJoinPoint are built from identical arguments.
        Factory dysonJoinPoints = new Factory("MasterPlugRulesImp.java", MasterPlugRulesImp.class);
        pluginRouteJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "org.json.JSONException", "e"), 226);
        logoutJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "java.lang.Exception", "e"), 256);
        fragmentJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "org.json.JSONException", "e"), 417);
        cacheSizeJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "java.lang.Exception", "e"), 552);
        clearUserJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "java.lang.Exception", "e"), 637);
        homeworkCardJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "java.lang.Exception", "e"), 719);
        messageDispatchJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "java.lang.Exception", "<missing>"), 827);
        messageParseJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "java.lang.Exception", "<missing>"), 827);
        conversionJoinPoint = dysonJoinPoints.makeSJP("exception-handler", dysonJoinPoints.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.MasterPlugRulesImp", "org.json.JSONException", "e"), 946);
    }
    /**
     * Reads url, title and the two option flags from the link object. optBoolean yields false for
     * absent keys, so both options stay off unless the link sets them.
     */
    private static void openUniformWeb(Context context, JSONObject jsonObject){
        UniformWebActivity.startWithOptions(context,jsonObject.optString("url"),jsonObject.optString("title")
                ,jsonObject.optBoolean("isNotJoint"),jsonObject.optBoolean("landscape"));
    }
    /**
     * This method and openLiveHomework both open the photo topic search after the
     * camera-permission step. They differ only in the SearchTopicFromType passed along.
     */
    private void openAiQuestionSearch(Context context) {
        CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.AI_QUESTION);
    }

    private void openLiveHomework(Context context) {
        CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.LIVE_HOMEWORK);
    }

    /**
     * Pulls the chat parameters out of a qa_daily link that has no "type" and hands them to
     * sendQaCard, either directly or after the user-status check. existConversation, needSendCard
     * and autoSendCard are ints in the link and count as true only when equal to 1, so 2 or a
     * missing key means false.
     */
    private void startQaFlow(final Context context, JSONObject jsonObject) {
        final int existConversation = jsonObject.optInt("existConversation");// 是否有会话
        String topicCodeTemp = jsonObject.optString("topicCode"); //批改题目唯一标识
        final String topicCode;
        final String groupId = jsonObject.optString("groupId");
        final String partnerId = jsonObject.optString("partnerId");
        String gradeCodeTemp = jsonObject.optString("gradeCode");
        final String gradeCode;
        String subjectCodeTemp = jsonObject.optString("subjectCode");
        final String subjectCode;
        String gradeName = jsonObject.optString("gradeName");
        String subjectName = jsonObject.optString("subjectName");

        // 区分入口 ax_qa_guide：engCompositionCorrection,homework: daily
        final CCType ccType = TextUtils.equals(jsonObject.optString("enterType"), "engCompositionCorrection") ?
                CCType.QA_ENGLISH : CCType.QA_DAILY;
        // English composition links keep level and queueFirst inside a "vip" object and carry a
        // recordId. Without "vip" they get an empty level and queueFirst 0. Daily links read level
        // and queueFirst at top level and set recordId to null.
        final int queueFirst;
        final String level;
        final String recordId;
        String ccTypeName;
        // 英作问答vip等级通过 vip-->level 获取
        if (ccType == CCType.QA_ENGLISH) {
            JSONObject vipJson = jsonObject.optJSONObject("vip");
            if (vipJson != null) {
                level = vipJson.optString("level");
                queueFirst = vipJson.optInt("queueFirst", 0);
            } else {
                queueFirst = 0;
                level = "";
            }
            recordId = jsonObject.optString("recordId");
        } else {
            level = jsonObject.optString("level");
            queueFirst = jsonObject.optInt("queueFirst", 0);
            recordId = null;
        }
        final int needSendCard;
        final int autoSendCard;
        needSendCard = jsonObject.optInt("needSendCard");
        autoSendCard = jsonObject.optInt("autoSendCard");
        ccTypeName = jsonObject.optString("ccTypeName");
        final String url = jsonObject.optString("url");
        topicCode = topicCodeTemp;
        gradeCode = gradeCodeTemp;
        subjectCode = subjectCodeTemp;
        // The "sobot" value is read as a string and parsed with GsonUtils. Only when it parses and
        // blackSw equals 1 does QaManager check the user status first, with sendQaCard as its
        // completion. On both paths the last argument is recordId for English and topicCode for
        // daily.
        QaCheckResponse.Sobot sobot = GsonUtils.fromJson(jsonObject.optString("sobot"), QaCheckResponse.Sobot.class);
        if (sobot != null && sobot.getBlackSw() == 1) {
            final String finalCcTypeName = ccTypeName;
            QaManager.getInstance().checkUserStatusAndRun(sobot.getGetUserUrl(), sobot.getSobotToken(), partnerId, sobot.getInBlackTip(), new QaManager.DoneCallback() {
                @Override
                public void onDone() {
                    sendQaCard(context, ccType, existConversation == 1,
                            needSendCard == 1, autoSendCard == 1, finalCcTypeName, queueFirst, level,
                            groupId, partnerId, url, gradeName, gradeCode, subjectName, subjectCode,
                            ccType == CCType.QA_ENGLISH ? recordId : topicCode);
                }
            });
        } else {
            sendQaCard(context, ccType, existConversation == 1,
                    needSendCard == 1, autoSendCard == 1, ccTypeName, queueFirst, level,
                    groupId, partnerId, url, gradeName, gradeCode, subjectName, subjectCode,
                    ccType == CCType.QA_ENGLISH ? recordId : topicCode);
        }
    }
    /**
     * Used by startQaByType when QaManager skips the question, so the user lands on
     * QuestionActivity.
     */
    private void openQuestion(Context context) {
        QuestionActivity.launch(context);
    }
    /**
     * The "params" value is a JSON array string, turned into a PersonMenuIfo list through a
     * TypeToken for the generic type. The list goes unchanged to SettingActivity.
     */
    private void openSettingPage(Context context, JSONObject jsonObject){
        String params = jsonObject.optString("params");
        List<PersonMenuIfo> menuList = GsonUtils.fromJson(params, new TypeToken<List<PersonMenuIfo>>(){}.getType());
        SettingActivity.launchWithMenuList(context, menuList);
    }
    // 登出
    private void logout(Context context){
        // Clears, in order, the skin URL, VIP data, the request token, the two stored token
        // values, user info and the paper VIP config, then sets the logout-click flag and sends a
        // user action. An exception stops the remaining steps at that point and is only logged.
        try {
            SkinManager.getInstance().setExpectedUrl(null);
            VipManager.getInstance().clear();
            RequestHeadInfo.USER_TOKEN = "";
            SPUtils.getInstance().put("ai_accessToken_key", "", true);
            SPUtils.getInstance().put("ai_randomCode_key", "", true);
            UserManager.getInstance().clearAllUserInfo();
            UserConfig.getInstance().getVipInfo().restPaperVipConfig();
            PreferenceUtils.putBoolean2("key_click_logout_state", true);
            UserUtils.sendUserAction(Utils.getApp());
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(logoutJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } finally {
            // Runs even when clearing failed. The one-key login page is launched, and every
            // activity except the four login pages is finished, so a login screen that is already
            // open stays.
            OneKeyLoginActivity.launch(context);
            AppCore.getInstance().getActivityStack().finishExcept(OneKeyLoginActivity.class, SmsLoginActivity.class, PadSmsLoginActivity.class, PadLoginActivity.class);
        }
    }
    /**
     * Clears the stored third-party login value and overwrites the saved account with empty fields
     * while keeping the current login type. It then clears user info and the paper VIP config; an
     * exception skips the remaining steps but not the finally block.
     */
    private void clearLoginState() {
        try {
            // 清掉H5
            PreferenceUtils.putString3("key_h5_third_platform_login_tgt", "");
            UserManager.getInstance()
                    .saveUserAccountInfo(false, "", "", "",
                            "", UserManager.getInstance().getCurrentloginType());
            UserManager.getInstance().clearAllUserInfo();
            // 清除会员缓存
            UserConfig.getInstance().getVipInfo().restPaperVipConfig();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(clearUserJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        } finally {
            // Whether or not clearing succeeded, the logout flag is set and MainActivity receives
            // a message with what 5001 through the framework manager. The message is dispatched
            // before the other pages are finished.
            PreferenceUtils.putBoolean2("key_click_logout_state", true);
            // 通知UI 情况
            Message message = Message.obtain();
            message.what = 5001;
            AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, message);
            AppEngine.getInstance().getFrameworkManager().finishOthers(MainActivity.class);

        }
    }
    /**
     * Asks QaManager to check a question with the given grade, subject, topic, chat, picture and
     * search data; source and accessorySeq go as decimal strings, so 3 becomes "3". onSkip does
     * nothing here. For an existing conversation the chat always opens as CCType.QA_AI_QUESTION,
     * while a newly ready conversation uses the type the callback supplies.
     */
    private void openSobotQuestion(Context context, String gradeCode, String subjectCode,
                                   String topicId, String chatId, int source, int accessorySeq, String picUrl, String searchId) {
        QaManager.getInstance().checkQa(context, gradeCode, subjectCode, topicId, chatId,
                String.valueOf(source), String.valueOf(accessorySeq), picUrl, searchId, new QaManager.QaResultCallback() {
                    @Override
                    public void onSkip() {
                    }
                    @Override
                    public void onExistConversation(CCType ccType, QaCheckResponse response) {
                        String ccTypeName = response.getCcTypeName();
                        String groupId = response.getGroupId();
                        String partnerId = response.getPartnerId();
                        String url = response.getUrl();
                        int needSendCard = response.getNeedSendCard();
                        boolean isAutoSendCard = response.getAutoSendCard() == 1;
                        // needSendCard equal to 1 opens the summary chat with a card, passing
                        // queueFirst 0, an empty level, null custom params and empty grade,
                        // subject and description. Any other value opens the plain chat. In both,
                        // a sent card closes the question pages, and the plus menu reopens the
                        // camera search with the QA source.
                        if(needSendCard == 1) {
                            QaCardHelper.startQaSummaryChat(context, CCType.QA_AI_QUESTION, ccTypeName, 0, "", null,
                                    groupId, partnerId, url, "", "", "", "", isAutoSendCard,
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            if (isSend) {
                                                finishQuestionPages();
                                            }
                                        }
                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        } else {
                            QaCardHelper.startQaChat(context, CCType.QA_AI_QUESTION, ccTypeName, groupId, partnerId, "", "",
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            if (isSend) {
                                                finishQuestionPages();
                                            }
                                        }

                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        }
                    }
                    @Override
                    public void onConversionReady(final CCType ccType, ConversionResonse response) {
                        String ccTypeName = response.getCcTypeName();
                        String groupId = response.getGroupId();
                        String partnerId = response.getPartnerId();
                        String url = response.getUrl();
                        int needSendCard = response.getNeedSendCard();
                        boolean isAutoSendCard = response.getAutoSendCard() == 1;
                        // Same split on needSendCard as the existing-conversation case above; the
                        // only difference is that the chat opens with the ccType delivered by this
                        // callback.
                        if(needSendCard == 1) {
                            QaCardHelper.startQaSummaryChat(context, ccType, ccTypeName, 0, "", null,
                                    groupId, partnerId, url, "", "", "", "", isAutoSendCard,
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            if (isSend) {
                                                finishQuestionPages();
                                            }
                                        }
                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        } else {
                            QaCardHelper.startQaChat(context, ccType, ccTypeName, groupId, partnerId, "", "",
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            if (isSend) {
                                                finishQuestionPages();
                                            }
                                        }

                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        }
                    }
                });
    }
    /**
     * PocketWebDetailActivity pages are closed only when a QuestionActivity is in the stack.
     * QuestionActivity pages are then finished in either case.
     */
    private void finishQuestionPages() {
        if (ActivityUtils.isActivityExistsInStack(QuestionActivity.class)) {
            ActivityUtils.finishActivity(PocketWebDetailActivity.class);
        }
        ActivityUtils.finishActivity(QuestionActivity.class);
    }

    private void openPadMine(Context context) {
        PadMineActivity.launch(context);
    }
    /**
     * Sends a question of the CCType matching type. A non-empty homeworkFlag attaches a
     * HAND-subtype HomeworkCard, serialised by Gson and parsed back into a JSONObject; if that
     * fails, the empty object is sent. Card results in both conversation callbacks go to
     * CardResultNotifier instead of closing pages.
     */
    private void startQaByType(final Context context, int type, String gradeCode, String subjectCode,
                               String imgUrl, String prompt, String homeworkFlag) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(homeworkFlag)) {
            try {
                HomeworkCard homeworkCard = new HomeworkCard(SubType.HAND.getType());
                jsonObject = new JSONObject(GsonUtils.toJson(homeworkCard));
            } catch (Exception e){
                JoinPoint joinPoint = Factory.makeJP(homeworkCardJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
        }
        final CCType ccType = CCType.getTypeByValue(type);
        QaManager.getInstance().sendQuestion(context, ccType, gradeCode, subjectCode,
                prompt, jsonObject, new QaManager.QaResultCallback() {
                    // When QaManager skips, the user is sent to QuestionActivity through
                    // openQuestion.
                    @Override
                    public void onSkip() {
                        openQuestion(context);
                    }
                    // This ccType parameter shadows the outer final ccType, so the chat opens with
                    // the type QaManager reports rather than the one requested.
                    @Override
                    public void onExistConversation(final CCType ccType, QaCheckResponse response) {
                        String ccTypeName = response.getCcTypeName();
                        String groupId = response.getGroupId();
                        String partnerId = response.getPartnerId();
                        String url = response.getUrl();
                        int needSendCard = response.getNeedSendCard();
                        boolean isAutoSendCard = response.getAutoSendCard() == 1;
                        if(needSendCard == 1) {
                            QaCardHelper.startQaSummaryChat(context, ccType, ccTypeName, 0, "", null,
                                    groupId, partnerId, url, "", "", "", "", isAutoSendCard,
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            CardResultNotifier.notifyResult(this, isSend);
                                        }
                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        } else {
                            QaCardHelper.startQaChat(context, ccType, ccTypeName, groupId, partnerId, "", "",
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            CardResultNotifier.notifyResult(this, isSend);
                                        }

                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        }
                    }
                    // conversionType comes from the callback and is used for the chat in place of
                    // the requested ccType; the summary-or-plain split on needSendCard matches the
                    // branch above.
                    @Override
                    public void onConversionReady(CCType conversionType, ConversionResonse response) {
                        String ccTypeName = response.getCcTypeName();
                        String groupId = response.getGroupId();
                        String partnerId = response.getPartnerId();
                        String url = response.getUrl();
                        int needSendCard = response.getNeedSendCard();
                        boolean isAutoSendCard = response.getAutoSendCard() == 1;
                        if(needSendCard == 1) {
                            QaCardHelper.startQaSummaryChat(context, conversionType, ccTypeName, 0, "", null,
                                    groupId, partnerId, url, "", "", "", "", isAutoSendCard,
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            CardResultNotifier.notifyResult(this, isSend);
                                        }
                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        } else {
                            QaCardHelper.startQaChat(context, conversionType, ccTypeName, groupId, partnerId, "", "",
                                    new QaCardHelper.QaCardCallback() {
                                        @Override
                                        public void onCardResult(boolean isSend) {
                                            CardResultNotifier.notifyResult(this, isSend);
                                        }

                                        @Override
                                        public void onLinkClick(Context context, String url) {
                                            IntentUtils2.dispatchRoute(context, url);
                                        }
                                    }, new SobotApiHelper.PlusMenuListener() {
                                        @Override
                                        public void onPlusMenuClick(View v, String url) {
                                            CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 已有会话时直接发送问答卡片，否则先创建会话再发送
     */
    private void sendQaCard(final Context context,
                            final CCType ccType,
                            boolean existConversation,
                            boolean needSendCard,
                            boolean autoSendCard,
                            String ccTypeName,
                            final int queueFirst,
                            final String level,
                            String groupId,
                            String partnerId,
                            String url,
                            String gradeName,
                            String gradeCode,
                            String subjectName,
                            String subjectCode,
                            String topicId) {
        // Daily chats get the quick-send prompt and every other type gets the analysis-finished
        // prompt. The text becomes the description of the summary card.
        final String description = ccType == CCType.QA_DAILY ? "一键发送此题，答疑更快速哦" : "AI智能分析已完成";
        // With an existing conversation, no request is made. needSendCard picks the summary chat,
        // which gets the card description and the link's autoSendCard, or the daily chat. Both use
        // the link's queueFirst and level with null custom params.
        if (existConversation) {
            if (needSendCard) {
                QaCardHelper.startQaSummaryChat(context, ccType, ccTypeName, queueFirst, level, null,
                        groupId, partnerId, url, gradeName, subjectName, description, "", autoSendCard,
                        new QaCardHelper.QaCardCallback() {
                            @Override
                            public void onLinkClick(Context context, String url) {
                                IntentUtils2.dispatchRoute(context, url);
                            }

                            @Override
                            public void onCardResult(boolean isSend) {
                                CardResultNotifier.notifyResult(this, isSend);
                            }
                        }, new SobotApiHelper.PlusMenuListener() {
                            @Override
                            public void onPlusMenuClick(View v, String url) {
                                CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                            }
                        });
            } else {
                QaCardHelper.startQaDailyChat(context, ccType, ccTypeName, queueFirst, level, null,
                        groupId, partnerId, gradeName, subjectName, new QaCardHelper.QaCardCallback() {
                            @Override
                            public void onLinkClick(Context context, String url) {
                                IntentUtils2.dispatchRoute(context, url);
                            }

                            @Override
                            public void onCardResult(boolean isSend) {
                                CardResultNotifier.notifyResult(this, isSend);
                            }
                        });
            }
        } else {
            // Without a conversation, one is created first. The topic id goes under "recordId" for
            // English and under "topicCode" otherwise, matching the value startQaFlow chose for
            // the last argument.
            JSONObject jsonObject = new JSONObject();
            try {
                if (ccType == CCType.QA_ENGLISH) {
                    jsonObject.put("recordId", topicId);
                } else {
                    jsonObject.put("topicCode", topicId);
                }
            } catch (JSONException e) {
                JoinPoint joinPoint = Factory.makeJP(conversionJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
            // Only onConversionReady acts; onSkip and onExistConversation leave the user where
            // they are.
            QaManager.getInstance().sendConversion(context, ccType, gradeCode, subjectCode,
                    null, jsonObject, new QaManager.QaResultCallback() {
                        @Override
                        public void onSkip() {
                        }
                        @Override
                        public void onExistConversation(CCType ccType, QaCheckResponse response) {
                        }
                        @Override
                        public void onConversionReady(CCType ccType, ConversionResonse response) {
                            // This local needSendCard shadows the boolean parameter, so the server
                            // reply, not the link, decides between the summary chat and the daily
                            // chat.
                            int needSendCard = response.getNeedSendCard();
                            boolean isAutoSendCard = response.getAutoSendCard() == 1;
                            // isFirst is 1 when either the server marks this as the first question
                            // or the link asked for queueFirst. For example, firstQuestion 0 with
                            // queueFirst 1 gives 1, and both 0 gives 0. Custom params, group,
                            // partner and URL also come from the response rather than the link.
                            final int isFirst = response.getFirstQuestion() == 1 || queueFirst == 1 ? 1 : 0;
                            if (needSendCard == 1) {
                                QaCardHelper.startQaSummaryChat(context, ccType, response.getCcTypeName(), isFirst,
                                        level, response.getCustomParams(), response.getGroupId(), response.getPartnerId(),
                                        response.getUrl(), gradeName, subjectName, description, "", isAutoSendCard,
                                        new QaCardHelper.QaCardCallback() {
                                            @Override
                                            public void onLinkClick(Context context, String url) {
                                                IntentUtils2.dispatchRoute(context, url);
                                            }

                                            @Override
                                            public void onCardResult(boolean isSend) {
                                                CardResultNotifier.notifyResult(this, isSend);
                                            }
                                        }, new SobotApiHelper.PlusMenuListener() {
                                            @Override
                                            public void onPlusMenuClick(View v, String url) {
                                                CameraPermissionHelper.startSearchTopicAfterPermission(context, SearchTopicFromType.QA);
                                            }
                                        });
                            } else {
                                QaCardHelper.startQaDailyChat(context, ccType, response.getCcTypeName(), isFirst,
                                        level, response.getCustomParams(), response.getGroupId(), response.getPartnerId(),
                                        gradeName, subjectName, new QaCardHelper.QaCardCallback() {
                                            @Override
                                            public void onLinkClick(Context context, String url) {
                                                IntentUtils2.dispatchRoute(context, url);
                                            }

                                            @Override
                                            public void onCardResult(boolean isSend) {
                                                CardResultNotifier.notifyResult(this, isSend);
                                            }
                                        });
                            }
                        }
                    });
        }
    }
}

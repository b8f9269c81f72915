/*
 * Routes push, share and cooperation data either straight to its destination or, when the user is
 * not logged in or the main screen is not running, into PushCacheManager. In the second case it
 * launches the splash screen so the item can be replayed later. Login state is read from the
 * "key_login_status" preference. Three entry points exist: handlePush, dispatchShare and
 * handleCooperationString. sendToMainActivity delivers payloads as message what 9000. The static
 * cacheEnabled flag changes how cooperation data is handled once the main screen is running.
 */
package com.iflytek.elpmobile.ailearning.receiver;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveUtils {

    /**
     * While true and not on the HX channel, cooperation params are cached even when MainActivity
     * is running. They are dispatched to PlugManager only after setCacheEnabled(false), or on the
     * HX channel.
     */
    private static boolean cacheEnabled = true;

    private static void dispatchCooperationParams(Context context, ModuleCooperationParams cooperationParams, boolean unSignInLogin) {
        // Null params are ignored. The restart-app case is checked first and, if it matches,
        // nothing else runs.
        if(cooperationParams == null || tryRestartApp(context, cooperationParams, unSignInLogin)) {
            return;
        }
        // The splash path is taken when the engine context is not an Activity or MainActivity is
        // not registered. The HX channel always skips it.
        if((!(AppEngine.getInstance().getContext() instanceof Activity) ||
                !AppEngine.getInstance().getFrameworkManager().hasActivity(MainActivity.class)) &&
                !AppInfo.isHXChannel()) {
            Logger.o("pushtest", "AppEngine.getInstance().getContext() != Activity");
            AppEngine.getInstance().setFrameworkFlag(true);
            // The params are serialized back to JSON so PushCacheManager can replay them later.
            PushCacheManager.getInstance().setPendingMessage(new Gson().toJson(cooperationParams));
            SplashActivity.launch(context);
        } else {
            Logger.o("pushtest", "AppEngine.getInstance().getContext() == Activity");
            if(cacheEnabled && !AppInfo.isHXChannel()) {
                PushCacheManager.getInstance().setPendingMessage(new Gson().toJson(cooperationParams));
            } else {
                // A "failed" result shows the no-support toast. Any other result on the HX channel
                // finishes MainActivity.
                String result = PlugManager.getInstance().dispatchParams(ActivityUtils.getActivityByContext(AppEngine.getInstance().getContext()), cooperationParams);
                if (TextUtils.equals(result, "failed")) {
                    ToastUtils.show(context, R.string.no_support, Toast.LENGTH_SHORT);
                } else if (AppInfo.isHXChannel()) {
                    ActivityUtils.finishActivity(MainActivity.class);
                }
            }
        }
    }

    private static void dispatchPushMessage(Context context, PushMessage pushMessage) {
        if(pushMessage == null) {
            return;
        }
        // The web branch runs only when openMode equals "web" (case-insensitive) and productParams
        // is non-empty. Everything else goes to plugin dispatch by productTag.
        if(TextUtils.isEmpty(pushMessage.getOpenMode()) || !"web".equalsIgnoreCase(pushMessage.getOpenMode())
                || TextUtils.isEmpty(pushMessage.getProductParams())) {
            if(!(AppEngine.getInstance().getContext() instanceof Activity) ||
                    !AppCore.getInstance().getActivityStack().hasActivity(MainActivity.class)) {
                Logger.o("pushtest", "AppEngine.getInstance().getContext() != Activity");
                AppEngine.getInstance().setFrameworkFlag(true);
                PushCacheManager.getInstance().setPendingMessage(new Gson().toJson(pushMessage));
                SplashActivity.launch(context);
            } else {
                Logger.o("pushtest", "AppEngine.getInstance().getContext() == Activity");
                PlugManager.getInstance()
                        .dispatchByTagSimple(AppEngine.getInstance().getContext(), pushMessage.getProductTag(), pushMessage.getProductParams());
            }
        } else  {
            try {
                JSONObject jsonObject = new JSONObject(pushMessage.getProductParams());
                String appAddrExtra = jsonObject.optString("appAddrExtra");
                // Example: pushAddr "p?a=1" with appAddrExtra "b=2" gives "p?a=1&b=2". Example:
                // pushAddr "p" with "b=2" gives "p?b=2". An empty appAddrExtra leaves pushAddr as
                // is.
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(jsonObject.optString("pushAddr"));
                if (!TextUtils.isEmpty(appAddrExtra)) {
                    if (appAddrExtra.contains("=") && urlBuilder.indexOf("?") >= 0) {
                        urlBuilder.append("&");
                    } else if (!appAddrExtra.endsWith("?")) {
                        urlBuilder.append("?");
                    }
                    urlBuilder.append(appAddrExtra);
                }
                // This only logs; the web page is launched with the given context in either case.
                if(!(AppEngine.getInstance().getContext() instanceof Activity)) {
                    Logger.o("pushtest", "AppEngine.getInstance().getContext() != Activity");
                }
                WebDetailActivity.launch(context, urlBuilder.toString(), jsonObject.optString("pushTitle"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When logged out, the raw message is cached and the splash screen is shown. When logged in,
     * openMode "openApp" (exact case) opens externalLink with an empty title, and anything else,
     * including unparseable JSON, goes to dispatchPushMessage.
     */
    public static void handlePush(Context context, String msg) {
        boolean loginStatus = PreferenceUtils.getBoolean2("key_login_status", false);
        if(!loginStatus) {
            AppCore.getInstance().setFlag(true);
            PushCacheManager.getInstance().setPendingMessage(msg);
            SplashActivity.launch(context);
        } else {
            PushMessage pushMessage = PushMessage.toPushMessage(msg);
            if(pushMessage != null && "openApp".equals(pushMessage.getOpenMode())) {
                launchWebDetail(context, pushMessage.getExternalLink(), "");
            } else {
                dispatchPushMessage(context, pushMessage);
            }
        }
    }

    private static void launchWebDetail(Context context, String url, String title) {
        WebDetailActivity.launch(context, url, title);
    }

    /**
     * Items are deferred when logged out or when MainActivity is not on the stack. A non-empty
     * shareExtraStr is cached as a message; otherwise shareFileStr is cached as the payload. When
     * dispatched directly, shareExtraStr is treated as cooperation params. Otherwise every
     * activity except MainActivity is finished and the file string is sent to MainActivity.
     */
    public static void dispatchShare(Context context, String shareFileStr, String shareExtraStr) {
        boolean loginStatus = PreferenceUtils.getBoolean2("key_login_status", false);
        if(!loginStatus || !AppCore.getInstance().getActivityStack().hasActivity(MainActivity.class)) {
            AppCore.getInstance().setFlag(true);
            if(!TextUtils.isEmpty(shareExtraStr)) {
                PushCacheManager.getInstance().setPendingMessage(shareExtraStr);
            } else {
                PushCacheManager.getInstance().setPendingPayload(shareFileStr);
            }
            SplashActivity.launch(context);
        } else {
            if(!TextUtils.isEmpty(shareExtraStr)) {
                dispatchCooperationParams(context, ModuleCooperationParams.toModuleCooperationParams(shareExtraStr), false);
            } else {
                ActivityUtils.finishOtherActivities(MainActivity.class);
                sendToMainActivity(shareFileStr);
            }
        }
    }

    /**
     * Returns true only when the internal link is non-empty, unLogin is false, the ZX token is
     * empty, and the link's "module" is "restart_app". Any parse error returns false.
     */
    private static boolean tryRestartApp(Context context, ModuleCooperationParams cooperationParams, boolean unLogin) {
        if(cooperationParams != null && !TextUtils.isEmpty(cooperationParams.getInternalLink()) && !unLogin && TextUtils.isEmpty(UserManager.getInstance().getZXToken())) {
            try {
                JSONObject interLinkJson = new JSONObject(cooperationParams.getInternalLink());
                if(TextUtils.equals(interLinkJson.optString("module"), "restart_app")) {
                    AppEngine.getInstance().setFrameworkFlag(true);
                    SplashActivity.launch(context);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * The message comes from the shared pool and is delivered only if MainActivity is registered;
     * otherwise the payload is dropped.
     */
    public static void sendToMainActivity(String payload){
        Message msg = Message.obtain();
        msg.what = 9000;
        msg.obj = payload;
        if(AppEngine.getInstance().getFrameworkManager().hasActivity(MainActivity.class)) {
            AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
        }
    }

    /**
     * When logged out, the string is cached only if its internal link parses and its module is
     * neither "hx_login" nor "ax_logout". The splash screen is launched either way. When logged
     * in, any exception from parsing or dispatch is swallowed.
     */
    public static void handleCooperationString(Context context, String cooperationStr, boolean unSignInLogin) {
        boolean loginStatus = PreferenceUtils.getBoolean2("key_login_status", false);
        if (!loginStatus) {
            AppCore.getInstance().setFlag(true);
            ModuleCooperationParams cooperationParams = ModuleCooperationParams.toModuleCooperationParams(cooperationStr);
            if (cooperationParams != null && !TextUtils.isEmpty(cooperationParams.getInternalLink())) {
                try {
                    JSONObject interLinkJson = new JSONObject(cooperationParams.getInternalLink());
                    String module = interLinkJson.optString("module");
                    if (!StringUtils.equalsSafe(module, "hx_login") && !TextUtils.equals(module, "ax_logout")) {
                        PushCacheManager.getInstance().setPendingMessage(cooperationStr);
                    }
                } catch (Exception e) {
                    // malformed internal link: nothing is cached
                }
            }
            SplashActivity.launch(context);
        } else {
            try {
                ModuleCooperationParams cooperationParams = ModuleCooperationParams.toModuleCooperationParams(cooperationStr);
                dispatchCooperationParams(context, cooperationParams, unSignInLogin);
            } catch (Exception e) {
                // dispatch failures are ignored
            }
        }
    }

    /**
     * Switches the static flag for all later dispatchCooperationParams calls in the process.
     */
    public static void setCacheEnabled(boolean cacheEnabled) {
        ReceiveUtils.cacheEnabled = cacheEnabled;
    }
}

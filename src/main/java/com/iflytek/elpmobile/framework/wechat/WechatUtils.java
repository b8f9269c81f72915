/*
 * Opens WeChat mini programs, WeChat customer-service chats or the WeChat home screen from the
 * app. The JSON entry points read a page path, add the user's grade, region and school query
 * parameters, and pass the result to a launcher that builds a WeChat SDK request. Both the mini
 * program route and the chat route first show a consent dialog, and they send the request only
 * after the user taps the agree button. The WeChat app ID used to create the SDK API is picked
 * from the current app type. Most failures end in a short toast instead of an exception.
 */
package com.iflytek.elpmobile.framework.wechat;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class WechatUtils {

    /**
     * Package-private access to the app-type-based app ID; both dialog callbacks call it at the
     * moment of sending, not when the dialog opens.
     */
    static String getAppId() {
        return resolveAppId();
    }

    /**
     * 小程序类型，对应miniprogramType：release为正式版(0)，其他为体验版(2)
     * @param envType 打开类型
     */
    private static int toMiniProgramType(String envType) {
        // Only "release" gives 0; any other value gives 2, including the empty string that
        // optString returns when "openType" is missing.
        return StringUtils.equalsSafe("release", envType) ? 0 : 2;
    }

    private static String resolveAppId() {
        // App types not listed here fall back to the default ID in the last branch.
        if (AppConstants.appType == AppType.POCKET) {
            return "YOUR_WECHAT_APP_ID_POCKET";
        } else if (AppType.STUDENT_ONLY == AppConstants.appType) {
            return "YOUR_WECHAT_APP_ID_STUDENT_ONLY";
        } else if (AppType.AI_LEARNING == AppConstants.appType) {
            return "YOUR_WECHAT_APP_ID_AI_LEARNING";
        } else {
            return "YOUR_WECHAT_APP_ID";
        }
    }

    // 在path后追加用户的年级、地区、学校参数，map中已有的参数不追加
    private static String appendUserParams(String path, Map<String, String> map) {
        // The separator is chosen first: a non-empty map means the path already has a query, so
        // "&" is added; otherwise "?" is added unless the path already ends with "?". For example,
        // "p?x=1" becomes "p?x=1&gradeCode=..." and "p" becomes "p?gradeCode=...".
        String resultPath = path;
        boolean first = true;
        if (map != null && map.size() != 0) {
            resultPath = path + "&";
        } else if (!TextUtils.isEmpty(path) && !TextUtils.equals(path.substring(path.length() - 1), "?")) {
            resultPath = path + "?";
        }

        // With a null map, every key below is treated as absent and is appended.
        if (map == null) {
            map = Collections.emptyMap();
        }
        // tagInfo may be null; each key is then still appended with an empty value, e.g.
        // "gradeCode=", so the path always carries every key the caller's query lacks.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (!map.containsKey("gradeCode")) {
            String gradeCode = tagInfo != null ? tagInfo.getGradeCode() : null;
            // first is true only for the first appended key, which needs no "&" because the
            // separator was already added above.
            resultPath = resultPath + (first ? "" : "&") + "gradeCode=" + (TextUtils.isEmpty(gradeCode) ? "" : gradeCode);
            first = false;
        }
        if (!map.containsKey("provinceId")) {
            String provinceId = tagInfo != null ? tagInfo.getProvinceId() : null;
            resultPath = resultPath + (first ? "" : "&") + "provinceId=" + (TextUtils.isEmpty(provinceId) ? "" : provinceId);
            first = false;
        }
        if (!map.containsKey("cityId")) {
            String cityId = tagInfo != null ? tagInfo.getCityId() : null;
            resultPath = resultPath + (first ? "" : "&") + "cityId=" + (TextUtils.isEmpty(cityId) ? "" : cityId);
            first = false;
        }
        if (!map.containsKey("schoolId")) {
            String schoolId = tagInfo != null ? tagInfo.getSchoolId() : null;
            resultPath = resultPath + (first ? "" : "&") + "schoolId=" + (TextUtils.isEmpty(schoolId) ? "" : schoolId);
            first = false;
        }
        // Only the name fields are URL-encoded as UTF-8 because they can hold non-ASCII text; the
        // IDs are appended as they are. If encoding throws, the path built so far is returned.
        try {
            if (!map.containsKey("provinceName")) {
                String provinceName = tagInfo != null ? tagInfo.getProvinceName() : null;
                resultPath = resultPath + (first ? "" : "&") + "provinceName=" + (TextUtils.isEmpty(provinceName) ? "" : URLEncoder.encode(provinceName, "utf-8"));
                first = false;
            }
            if (!map.containsKey("cityName")) {

                String cityName = tagInfo != null ? tagInfo.getCityName() : null;
                resultPath = resultPath + (first ? "" : "&") + "cityName=" + (TextUtils.isEmpty(cityName) ? "" : URLEncoder.encode(cityName, "utf-8"));
                first = false;
            }
            if (!map.containsKey("schoolName")) {

                String schoolName = tagInfo != null ? tagInfo.getSchoolName() : null;
                resultPath = resultPath + (first ? "" : "&") + "schoolName=" + (TextUtils.isEmpty(schoolName) ? "" : URLEncoder.encode(schoolName, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultPath;
    }

    /**
     * The separator depends on whether the URL already parses to query parameters. For example,
     * "/pages/a" becomes "/pages/a?appName=<package>" and "/pages/a?x=1" becomes
     * "/pages/a?x=1&appName=<package>".
     */
    public static String appendAppName(String url) {
        String appName = AppInfo.APP_PACKAGE_NAME;
        String result = "";
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params == null || params.size() == 0) {
            result = url + "?" + "appName=" + appName;
        } else {
            result = url + "&" + "appName=" + appName;
        }
        return result;
    }

    /**
     * Shows the consent dialog; only the agree callback opens the customer-service chat, using url
     * as the chat link and corpId as the company.
     */
    private static void showServiceChatDialog(final Context context, final String url, final String corpId) {
        CommonDialog.showConfirmDialog(context, "温馨提示", "不同意", "同意",
                "小鹰爱学需要跳转到微信应用以便满足当前的服务，不同意跳转不影响使用其他服务", null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        final String appId = WechatUtils.getAppId();
                        // A missing "companyId" in the JSON arrives as an empty string and ends in
                        // the "not supported" toast.
                        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(corpId)) {
                            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                            // The chat request is sent only when the installed WeChat reports an
                            // API level at or above this constant; otherwise a version toast is
                            // shown.
                            if (api.getWXAppSupportAPI() >= 671090490) {
                                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                req.corpId = corpId;
                                req.url = url;
                                api.sendReq(req);
                            } else {
                                ToastUtils.showToast(context, "当前版本不支持打开微信客服", 2000);
                            }
                        } else {
                            ToastUtils.showToast(context, "暂不支持该功能", 2000);
                        }
                    }
                }
        );
    }

    /**
     * Reads "path" and "companyId", adds the user parameters to path and uses it as the chat URL.
     * A null jsonObject or any other exception before the dialog opens is caught and shown as a
     * toast.
     */
    public static void openCustomerServiceChat(Context context, JSONObject jsonObject) {
        try {
            String path = jsonObject.optString("path");
            String companyId = jsonObject.optString("companyId");
            Map<String, String> map = StringUtils.parseQueryParams(path);
            path = appendUserParams(path, map);
            showServiceChatDialog(context, path, companyId);
        } catch (Exception e) {
            ToastUtils.showToast(context, "暂不支持该功能", 2000);
        }
    }

    /**
     * Reads "miniId", "path" and "openType"; the path gets the user parameters here, and
     * launchMiniProgram then adds appName, so appName always follows them.
     */
    public static void openMiniProgramFromJson(Context context, JSONObject jsonObject) {
        try {
            String miniId = jsonObject.optString("miniId");
            String path = jsonObject.optString("path");
            String envType = jsonObject.optString("openType");
            Map<String, String> map = StringUtils.parseQueryParams(path);
            path = appendUserParams(path, map);
            launchMiniProgram(context, miniId, path, envType);
        } catch (Exception e) {
            ToastUtils.showToast(context, "暂不支持该功能", 2000);
        }
    }

    /**
     * A null request returns with no feedback. WeChat's install check runs only after the user
     * agrees, so the dialog shows even when WeChat is absent.
     */
    private static void showLaunchMiniProgramDialog(final Context context, final WXLaunchMiniProgram.Req req) {
        if (req == null) {
            return;
        }
        CommonDialog.showConfirmDialog(context, "温馨提示", "不同意", "同意", "小鹰爱学需要跳转到微信应用以便满足当前的服务，不同意跳转不影响使用其他服务", null, new CommandCallback() {
            @Override
            public void commandHandler() {
                String appId = getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                    if (api.isWXAppInstalled()) {
                        api.sendReq(req);
                    } else {
                        ToastUtils.showToast(context, "未安装微信", 2000);
                    }
                } else {
                    ToastUtils.showToast(context, "暂不支持该功能", 2000);
                }
            }
        });
    }

    /**
     * Opens the release version with an empty path, so no page path and no appName are set on the
     * request.
     */
    public static void openMiniProgram(Context context, String userName) {
        launchMiniProgram(context, userName, "", "release");
    }

    /**
     * 拉起小程序
     */
    public static void launchMiniProgram(Context context, String userName, String path, String envType) {
        // A null context or empty mini program ID stops here with a toast before any dialog.
        if (context == null
                || TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(context, "暂不支持该功能", 2000);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.miniprogramType = toMiniProgramType(envType);
        req.userName = userName;  // 填小程序原始id

        // req.path is set only for a non-empty path, and appName is added only in that case.
        if (!TextUtils.isEmpty(path)) {
            req.path = appendAppName(path);
        }

        showLaunchMiniProgramDialog(context, req);
    }

    // 直接打开微信主界面
    public static void launchWechat(Context context) {
        // Starts WeChat's launcher activity by explicit component; FLAG_ACTIVITY_NEW_TASK is
        // needed because Android requires it when the context is not an Activity. If WeChat is
        // missing, the ActivityNotFoundException is ignored and the user sees nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 未安装微信时不做处理
        }
    }
}

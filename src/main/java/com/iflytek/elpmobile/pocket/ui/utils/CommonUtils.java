/*
 * Static helpers for the pocket course screens, holding no mutable state of their own and reading
 * shared state from UserManager, AppConstants.appType, PocketConfigManager and stored preferences.
 * Navigation helpers build small JSON route strings and hand them to PlugManager, while the
 * permission-gated jumps first pass through checkStoragePermission and act only from its success
 * callback. Styling helpers give tab indicators, pager titles and tab strips a fixed look.
 * Formatting helpers handle URLs, prices, phone numbers and addresses. locationGradeIndex relies
 * on getUserPhaseAndGradeCode, which in turn relies on isLogin, and onRefreshComplete merges paged
 * results into an adapter and reports through showNoMoreDataToast.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.login.aop.CheckLogin;
import com.iflytek.elpmobile.framework.ui.widget.toast.CustomToast;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.HashUtils;
import com.iflytek.elpmobile.framework.utils.MD5Utils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.FreshListController;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.CratConfig;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.ZcConfig;
import com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.ScaleTransitionPagerTitleView;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomDate;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.DateUtil;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocket.urls.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Every member is static, and the class's only fields are two constant URI templates.
 */
public final class CommonUtils {

    /**
     * This is a URI prefix used by joinQQGroup. The group key is appended directly after it, with
     * no escaping.
     */
    private static final String JOIN_QQ_GROUP_URL = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /**
     * This is a format template whose single %s receives the account id in openQQTemporaryChat.
     */
    private static final String OPEN_QQ_TEMPORARY_CHAT = "mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1&src_type=web&web_src=oicqzone.com";

    /**
     * The check reads the current resource configuration, so the result follows the last
     * orientation change applied to this context.
     */
    public static boolean isScreenOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPocketApp() {
        return AppConstants.appType == AppType.POCKET;
    }

    /**
     * The result is true only for the pocket app type combined with the channel check in AppInfo.
     */
    public static boolean isPocketZkApp() {
        return isPocketApp() && AppInfo.isZhiKeChannel();
    }

    public static boolean isParentApp() {
        return AppConstants.appType == AppType.STUDENT_PARENT;
    }

    public static boolean isStudentApp() {
        return AppConstants.appType == AppType.STUDENT_ONLY;
    }

    public static boolean isAiLearning() {
        return AppConstants.appType == AppType.AI_LEARNING;
    }

    /**
     * Any app type other than pocket counts as logged in. For the pocket app, the answer comes
     * from the login state that UserManager persists to file.
     */
    public static boolean isLogin() {
        return !isPocketApp() || UserManager.getInstance().isLoginByFile();
    }

    /**
     * Builds a fixed-width tab underline in the theme color. The line accelerates as it leaves a
     * tab and decelerates (factor 2) as it arrives. The next two factories differ only in line
     * height, width and corner radius.
     */
    public static LinePagerIndicator getNormalLinePagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(context.getResources().getDimension(R.dimen.px4));
        indicator.setLineWidth(context.getResources().getDimension(R.dimen.px20));
        indicator.setRoundRadius(context.getResources().getDimension(R.dimen.px4));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(context.getResources().getColor(R.color.ax_theme_color));
        return indicator;
    }

    public static LinePagerIndicator getAiLinePagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(context.getResources().getDimension(R.dimen.px8));
        indicator.setLineWidth(context.getResources().getDimension(R.dimen.px38));
        indicator.setRoundRadius(context.getResources().getDimension(R.dimen.px5));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(context.getResources().getColor(R.color.ax_theme_color));
        return indicator;
    }

    public static LinePagerIndicator getPlanLearningPagerIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(context.getResources().getDimension(R.dimen.px8));
        indicator.setLineWidth(context.getResources().getDimension(R.dimen.px30));
        indicator.setRoundRadius(context.getResources().getDimension(R.dimen.px5));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(context.getResources().getColor(R.color.ax_theme_color));
        return indicator;
    }

    /**
     * Every pager title style reads its sizes and colors from the application's resources, not
     * from the caller's context. A min scale of 0.82 shrinks unselected titles to 82% of full
     * size.
     */
    public static void setNormalSimplePagerTitleView(ScaleTransitionPagerTitleView pagerTitleView) {
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppEngine.getInstance().getApplication().getResources().getDimension(R.dimen.px34));
        pagerTitleView.setMinScale(0.82f);
        pagerTitleView.setNormalColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_444444));
        pagerTitleView.setSelectedColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_262729));
    }

    public static void setAiSimplePagerTitleView(ScaleTransitionPagerTitleView pagerTitleView) {
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppEngine.getInstance().getApplication().getResources().getDimension(R.dimen.px36));
        pagerTitleView.setMinScale(0.82f);
        pagerTitleView.setNormalColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_777777));
        pagerTitleView.setSelectedColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_111111));
    }

    /**
     * A min scale of 1 turns off shrinking, so this style shows selection by color alone.
     */
    public static void setAiAnalysePagerTitleView(ScaleTransitionPagerTitleView pagerTitleView) {
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppEngine.getInstance().getApplication().getResources().getDimension(R.dimen.px16));
        pagerTitleView.setMinScale(1f);
        pagerTitleView.setNormalColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_111111));
        pagerTitleView.setSelectedColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.ax_theme_color));
    }

    public static void setSelfSimplePagerTitleView(ScaleTransitionPagerTitleView pagerTitleView) {
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppEngine.getInstance().getApplication().getResources().getDimension(R.dimen.px38));
        pagerTitleView.setMinScale(0.84f);
        pagerTitleView.setNormalColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_444444));
        pagerTitleView.setSelectedColor(AppEngine.getInstance().getApplication().getResources().getColor(R.color.pocket_color_111111));
    }

    /**
     * The result is true once the end time is earlier than the current time from DateUtils.
     */
    public static boolean classIsOver(long beginTime, long endTime) {
        long nowTime = DateUtils.getCurrentTime();
        return endTime < nowTime;
    }

    /**
     * Both times are epoch milliseconds. With isShowTip the window opens 1800000 ms (30 minutes)
     * before beginTime. For example, a class starting at 10:00 counts as under way from 9:30 until
     * its end time.
     */
    public static boolean isHavingClass(long beginTime, long endTime, boolean isShowTip) {
        long nowTime = DateUtils.getCurrentTime();
        if (isShowTip) {
            return (beginTime - 1800000 > nowTime) || (endTime < nowTime) ? false : true;
        }
        return (beginTime > nowTime) || (endTime < nowTime) ? false : true;
    }

    /**
     * With isShowTip the result is true only while the start is still at least 30 minutes away and
     * the class has not ended. Without it, the result is true only while beginTime has not yet
     * passed.
     */
    public static boolean classIsNotHaving(long beginTime, long endTime, boolean isShowTip) {
        long nowTime = DateUtils.getCurrentTime();
        if (isShowTip) {
            return (beginTime - 1800000 < nowTime) || (endTime < nowTime) ? false : true;
        }
        return (beginTime < nowTime) || (endTime < nowTime) ? false : true;
    }

    /**
     * Tourists are sent to the login route and true is returned, so the caller can stop what it
     * was doing. Registered users get false and no navigation happens.
     */
    public static boolean needToRegister(Context context) {
        if (UserManager.getInstance().isTourist()) {
            jumpToRegisterAct(context);
            return true;
        }
        return false;
    }

    /**
     * Navigation goes through a JSON route dispatched by PlugManager, not through an Intent built
     * here.
     */
    public static void jumpToRegisterAct(Context context) {
        PlugManager.getInstance().dispatchJsonDefault(context, "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_goto_login\"}}");
    }

    public static void needToNormalGoToLoginActivity(Context context) {
        if (UserManager.getInstance().isTourist()) {
            PlugManager.getInstance().dispatchJsonDefault(context, "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_normal_goto_login\"}}");
        }
    }

    public static boolean needToMainHome() {
        if (UserManager.getInstance().isParent()) {
            UserManager.getInstance().getStudentInfo();
        }
        return false;
    }

    /**
     * The result is true for a parent account that has no student attached in UserManager.
     */
    public static boolean needBindChild() {
        return UserManager.getInstance().isParent() && UserManager.getInstance().getStudentInfo() == null;
    }

    public static void setBindChildViewState(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The view is made INVISIBLE rather than GONE, so it keeps its layout space while a parent
     * still has to bind a child.
     */
    public static void setMainBackViewState(View view) {
        if (needBindChild()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click is reported before the bind-child route is dispatched.
     */
    public static void jumpToBindChild(Context context) {
        EmbedPointReporter.reportBindChildClick();
        PlugManager.getInstance().dispatchJsonDefault(context, "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_bind_child\"}}");
    }

    public static void goToMainHome(Context context) {
        PlugManager.getInstance().dispatchJsonDefault(context, "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_main_home\"}}");
    }

    /**
     * On ICS and later the proxy comes from the JVM system properties, and a missing port becomes
     * -1. Older releases ask the deprecated android.net.Proxy API. A proxy counts only when both
     * the host and the port are set.
     */
    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = url;
        int i = url.lastIndexOf("/");
        if (i > 0) {
            fileName = url.substring(i + 1);
        }
        return fileName;
    }

    /**
     * Builds a cache-style name from the url's hash. "x/notes.pdf" becomes "notes_<hex>.pdf". A
     * name with no dot, a leading dot (".cfg") or a trailing dot ("a.") gives just the hex string.
     * Empty input gives null.
     */
    public static String formatFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String fileName = getFileNameFromUrl(url);
        String urlMD5 = HashUtils.toHexString(HashUtils.digest(url));
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");
            if (index > 0) {
                String originFileName = fileName.substring(0, index);
                String originFileExtension = fileName.substring(index + 1);
                if (!TextUtils.isEmpty(originFileName) && !TextUtils.isEmpty(originFileExtension)) {
                    urlMD5 = String.format("%s_%s.%s", originFileName, urlMD5, originFileExtension);
                }
            }
        }
        return urlMD5;
    }

    /**
     * This lookup uses a different layout, "<hex>_<filename>", directly under the handouts path.
     * It only matches files saved with that same pattern, not names from formatFileNameFromUrl.
     */
    public static boolean isHandoutExist(String handoutUrl) {
        String localHandoutFileName = String.format("%s_%s", HashUtils.toHexString(HashUtils.digest(handoutUrl)), CommonUtils.getFileNameFromUrl(handoutUrl));
        String localHandoutFilePath = String.format("%s%s", AppEngine.getInstance().getHandoutsPath(), localHandoutFileName);
        return FileUtils2.isFileExists(localHandoutFilePath) ? true : false;
    }

    /**
     * On API 21+ only the device's primary ABI is checked, and older releases use CPU_ABI. Only
     * ABI strings containing "arm64" count as 64-bit.
     */
    private static boolean is64bitCPU() {
        String abi = null;
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.SUPPORTED_ABIS.length > 0) {
                abi = Build.SUPPORTED_ABIS[0];
            }
        } else {
            abi = Build.CPU_ABI;
        }
        if (abi != null && abi.contains("arm64")) {
            return true;
        }
        return false;
    }

    /**
     * The method reflectively asks the app class loader where the "art" runtime library lives. A
     * path containing "lib64" means the process runs 64-bit. A null path, or any reflection
     * failure, falls back to the CPU ABI check.
     */
    public static boolean isART64() {
        try {
            ClassLoader appClassLoader = Utils.getApp().getClassLoader();
            Object libSearchPath = ClassLoader.class.getDeclaredMethod("findLibrary",
                    new Class[]{String.class}).invoke(appClassLoader, "art");
            if (libSearchPath != null) {
                return ((String) libSearchPath).contains("lib64");
            }
            return is64bitCPU();
        } catch (Exception ex) {
            return is64bitCPU();
        }
    }

    /**
     * A "true" APP_BUILD64_KEY in the manifest meta-data wins on its own. Otherwise the runtime
     * check applies, except in the AI learning app, which never takes that branch.
     */
    public static boolean isBuild64() {
        return Boolean.parseBoolean(MetaDataUtils.getMetaDataInApp("APP_BUILD64_KEY")) || (!isAiLearning() && isART64());
    }

    /**
     * Resets the three saved course-list filters (subject, category, status) to empty strings in
     * preferences.
     */
    public static void clearMyCourseSearch() {
        PreferenceUtils.putString3(SearchParamEnum.SUBJECT.toString(), "");
        PreferenceUtils.putString3(SearchParamEnum.CATEGORIE.toString(), "");
        PreferenceUtils.putString3(SearchParamEnum.STATUS.toString(), "");
    }

    /**
     * The route is dispatched only from the success callback of checkStoragePermission. A denial
     * does nothing here, and so does a context that is not an Activity, because the check never
     * calls back in that case. originJson is passed through unchanged inside the route's JSON.
     */
    public static void jumpToHomeworkCenter(Context context, final String originJson) {
        checkStoragePermission(context, new PermissionCallback() {

            @Override
            public void hasPermission(List<String> list, boolean isAll) {
                Map<String, Object> params = new HashMap<>();
                params.put("module", "launchHomeworkStudyActivity");
                params.put("originJson", originJson);
                PlugManager.getInstance().dispatchByTagSimple(context, "zyzx", new Gson().toJson(params));
            }

            @Override
            public void noPermission(List<String> list, boolean isAll, boolean isNever) {

            }
        });
    }

    /**
     * This works the same way as the overload above but opens the centers screen and carries no
     * extra payload.
     */
    public static void jumpToHomeworkCenter(final Context context) {
        checkStoragePermission(context, new PermissionCallback() {

            @Override
            public void hasPermission(List<String> list, boolean isAll) {
                Map<String, Object> params = new HashMap<>();
                params.put("module", "launchHomeworkCentersActivity");
                PlugManager.getInstance().dispatchByTagSimple(context, "zyzx", new Gson().toJson(params));
            }

            @Override
            public void noPermission(List<String> list, boolean isAll, boolean isNever) {

            }
        });
    }

    public static void jumpToMyWalletActivity(Context context) {
        PlugManager.getInstance().dispatchJsonDefault(context, "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_myVoucher\"}}");
    }

    public static void shareLocalFile(Context context, String filePathName) {
        if (!FileUtils2.isFileExists(filePathName)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        Uri fileUri = IntentUtils.getFileUri(new File(filePathName), intent);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        Intent fileTypeIntent = IntentUtils.getFileIntent(filePathName);
        String mimeType = fileTypeIntent == null ? null : fileTypeIntent.getType();
        mimeType = TextUtils.isEmpty(mimeType) ? "*/*" : mimeType;
        intent.setType(mimeType);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.str_p_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, context.getString(R.string.str_pocket_open_file_failure));
        }
    }

    public static Uri fromFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        String authority = String.format("%s%s", context.getPackageName(), ".provider");
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Nothing happens unless the context is an Activity. A grant forwards to the callback. A
     * denial without "never ask again" shows the settings dialog and does not notify the callback.
     * Only a permanent denial reaches callback.noPermission. A null callback is tolerated.
     */
    public static void checkStoragePermission(Context context, final PermissionCallback callback) {
        if (context instanceof Activity) {
            PermissionRequester.with((Activity) context).permission(PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS)
                    .request(CustomPermission.PERMISS_STORAGE.getKey(), CustomPermission.PERMISS_STORAGE.getValue(), context.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content), new PermissionCallback() {
                @Override
                public void hasPermission(List<String> list, boolean isAll) {
                    if (callback != null) {
                        callback.hasPermission(list, isAll);
                    }
                }

                @Override
                public void noPermission(List<String> list, boolean isAll, boolean isNever) {
                    if (!isNever) {
                        PermissionRequester.showPermissionSettingDialog((Activity) context, CustomPermission.PERMISS_STORAGE.getValue(), context.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_storage_dialog_content), false);
                    } else {
                        if (callback != null) {
                            callback.noPermission(list, isAll, isNever);
                        }
                    }
                }
            });
        }
    }

    /**
     * The channel code is matched by a fixed suffix. Empty or missing codes give false.
     */
    public static boolean isZhiKeChannel() {
        String channelCode = AppInfoUtils.getChannelCode(AppEngine.getInstance().getApplication());
        if (!TextUtils.isEmpty(channelCode) && channelCode.endsWith("1020002")) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the target. If no app handles the
     * URI, the exception is caught, a failure toast is shown, and the click is reported with
     * "false". Success is not reported here.
     */
    public static boolean joinQQGroup(Context context, String groupKey, String yjjqId) {
        if (context == null || TextUtils.isEmpty(groupKey)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(String.format("%s%s", JOIN_QQ_GROUP_URL, groupKey)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            showToast(context, R.string.str_joinqq_fail);
            EmbedPointReporter.reportYjjqClick(yjjqId, "false");
            return false;
        }
    }

    /**
     * A null context or empty id returns false without trying anything. A failed launch shows a
     * toast and returns false.
     */
    public static boolean openQQTemporaryChat(Context context, String qq) {
        if (context == null || TextUtils.isEmpty(qq)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(String.format(OPEN_QQ_TEMPORARY_CHAT, qq)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            showToast(context, R.string.str_qq_chat_fail);
            return false;
        }
    }

    /**
     * The pattern is compiled on every call, and matches() requires the entire string to match,
     * not just a substring. For example, regx "\\d+" accepts "123" but not "a123".
     */
    public static boolean isWellFormed(String str,String regx){
        Pattern pattern = Pattern.compile(regx);
        return pattern.matcher(str).matches();
    }

    /**
     * Non-empty region parts are joined with single spaces ahead of the street address, and the
     * trailing trim removes any leftover edge space. For example, province P, empty city and
     * district D with address A give "P D A". A null info gives "".
     */
    public static String formatAddressDetail(DeliveryInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder addressDetail = new StringBuilder();
        if (!TextUtils.isEmpty(info.getProvinceName())) {
            addressDetail.append(info.getProvinceName()).append(" ");
        }
        if (!TextUtils.isEmpty(info.getCityName())) {
            addressDetail.append(info.getCityName()).append(" ");
        }
        if (!TextUtils.isEmpty(info.getDistrictName())) {
            addressDetail.append(info.getDistrictName()).append(" ");
        }
        addressDetail.append(info.getAddress());
        return addressDetail.toString().trim();
    }

    /**
     * This produces the same region prefix as formatAddressDetail but without the street address,
     * so "P C D " is trimmed to "P C D".
     */
    public static String formatAddressExceptDetail(DeliveryInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder addressDetail = new StringBuilder();
        if (!TextUtils.isEmpty(info.getProvinceName())) {
            addressDetail.append(info.getProvinceName()).append(" ");
        }
        if (!TextUtils.isEmpty(info.getCityName())) {
            addressDetail.append(info.getCityName()).append(" ");
        }
        if (!TextUtils.isEmpty(info.getDistrictName())) {
            addressDetail.append(info.getDistrictName()).append(" ");
        }
        return addressDetail.toString().trim();
    }

    public static void launchMarking(Context context) {
        PlugManager.getInstance().dispatchJsonDefault(context, "{\"productTag\":\"zpg\",\"productParams\":{\"module\":\"zpg_photo_marking\"}}");
    }

    /**
     * The order of checks matters. The channel check blocks the chat entirely. The AI learning app
     * uses a fixed skill group. Everything else reads the remote config, preferring the group id
     * and falling back to the service id when it is empty. With no config or zc parameters,
     * nothing opens.
     */
    public static void launchSobotChat(final Context context) {
        if (AppInfo.isZhiKeChannel()) {
            CommonUtils.showToast(context, R.string.str_p_function_not_support);
            return;
        }
        if (AppType.AI_LEARNING == AppConstants.appType) {
            SobotApiHelper api = new SobotApiHelper(context);
            api.setSkillSet("YOUR_SOBOT_GROUP_ID", null).openChat();
            return;
        }

        PocketConfigManager.ConfigInfo configInfo = PocketConfigManager.getInstance().getConfigInfo();
        if (configInfo != null) {
            ZcConfig configParam = configInfo.zcParam;
            if (configParam != null) {
                String groupId = !TextUtils.isEmpty(configParam.getOnlineServiceGroupId()) ?
                        configParam.getOnlineServiceGroupId() : configParam.getOnlineServiceId();
                SobotApiHelper api = new SobotApiHelper(context);
                api.setSkillSet(groupId, null).openChat();
                return;
            }
        }
    }

    /**
     * Students are routed to forum board "41" and everyone else to board "11", each with its
     * localized board name. The JSON is the same template that getPostProduct builds.
     */
    public static void jumpPost(Activity activity) {
        String product = "";
        if (UserManager.getInstance().isStudent()) {
            product = String.format("{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"function\":\"board_list\",\"boardId\":\"%s\",\"boardName\":\"%s\"}}",
                    "41", activity.getString(R.string.p_star_word));
        } else {
            product = String.format("{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"function\":\"board_list\",\"boardId\":\"%s\",\"boardName\":\"%s\"}}",
                    "11", activity.getString(R.string.p_material));
        }
        PlugManager.getInstance().dispatchJsonDefault(activity, product);
    }

    /**
     * The status bar height is read through reflection on the internal dimen class. Any failure is
     * logged and 0 is returned, so callers must accept 0 as "unknown".
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @CheckLogin(loginType = 2, to = Object.class)
    public static void goToTrolley(Context context, String params) {
        String url = "";
        CratConfig config = PocketConfigManager.getInstance().getCratConfig();
        if (config != null && config.isIsShow()) {
            url = config.getUrl();
        } else {
            url = ServerUrls.siteBaseUrl + "courseair/#/CartIndex?toolbarVisibility=0";
        }
        if (!TextUtils.isEmpty(params)) {
            Map<String, String> queryParams = StringUtils.parseQueryParams(url);
            if (queryParams != null && queryParams.size() != 0) {
                url = String.format("%s&%s", url, params);
            } else {
                url = String.format("%s?%s", url, params);
            }
        }
        PocketWebDetailActivity.launch(context, url, null);
    }

    /**
     * Returns true as soon as one course's begin time falls on the given calendar date. An empty
     * list or null date gives false.
     */
    public static boolean hasCourseInfoForCustomDate(List<CourseInfo> list, CustomDate date) {
        boolean isTrue = false;
        if (!ListUtils2.isEmpty(list) && date != null) {
            for (CourseInfo info : list) {
                if (DateUtil.equalCustomDate(date, info.getBeginTime())) {
                    isTrue = true;
                    break;
                }
            }
        }
        return isTrue;
    }

    /**
     * Only student and parent roles yield an avatar, read from their own user info. Any other
     * role, or missing info, gives null.
     */
    public static String getUserAvatar() {
        String avatarUrl = null;
        if (UserManager.getInstance().isStudent()) {
            ChildInfo studentInfo = UserManager.getInstance().getStudentInfo();
            if (studentInfo != null && studentInfo.getUserInfo() != null) {
                avatarUrl = studentInfo.getUserInfo().getAvatar();
            }
        } else if (UserManager.getInstance().isParent()) {
            ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
            if (parentInfo != null && parentInfo.getUserInfo() != null) {
                avatarUrl = parentInfo.getUserInfo().getAvatar();
            }
        }
        return avatarUrl;
    }

    /**
     * Returns a two-element array of phase code then grade code. When not logged in, these come
     * from saved preferences, defaulting to "". Otherwise they come from the parent's current
     * child or the student's own class. They are both null when none of these sources applies.
     */
    public static String[] getUserPhaseAndGradeCode() {
        String phaseCode = null;
        String gradeCode = null;
        if (!isLogin()) {
            phaseCode = PreferenceUtils.getString2("KEY_USER_SELECTED_PHASE_CODE", "");
            gradeCode = PreferenceUtils.getString2("KEY_USER_SELECTED_GRADE_CODE", "");
        } else if (UserManager.getInstance().isParent() && UserManager.getInstance().getParentInfo() != null
                && UserManager.getInstance().getParentInfo().getCurrChild() != null
                && UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo() != null) {
            phaseCode = UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getPhase();
            gradeCode = UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
        } else if (UserManager.getInstance().isStudent() && UserManager.getInstance().getStudentInfo() != null
                && UserManager.getInstance().getStudentInfo().getClassInfo() != null) {
            phaseCode = UserManager.getInstance().getStudentInfo().getClassInfo().getPhase();
            gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        }
        return new String[]{phaseCode, gradeCode};
    }

    public static String getUserPhaseCode() {
        return getUserPhaseAndGradeCode()[0];
    }

    public static String getUserGradeCode() {
        return getUserPhaseAndGradeCode()[1];
    }

    /**
     * Uses the nearest-grade fallback (isExclude true) when the user's grade is not offered.
     */
    public static int locationGradeIndex(List<PhaseInfo> phaseInfoList, List<GradeInfo> gradeInfoList) {
        return locationGradeIndex(phaseInfoList, gradeInfoList, true);
    }

    /**
     * Passes isExclude false, so an unmatched grade falls back to index 0 instead of the nearest
     * grade.
     */
    public static int locationGradeIndexContainAllGrade(List<PhaseInfo> phaseInfoList, List<GradeInfo> gradeInfoList) {
        return locationGradeIndex(phaseInfoList, gradeInfoList, false);
    }

    /**
     * Returns a position in gradeInfoList and never a negative value, with 0 as the fallback.
     * Empty input lists give 0 straight away.
     */
    public static int locationGradeIndex(List<PhaseInfo> phaseInfoList, List<GradeInfo> gradeInfoList, boolean isExclude) {
        if (ListUtils2.isEmpty(gradeInfoList) || ListUtils2.isEmpty(phaseInfoList)) {
            return 0;
        }
        int currentGradeIndex = -1;
        GradeInfo currentGradeInfo = null;
        String[] phaseAndGradeCode = getUserPhaseAndGradeCode();
        String gradeCode = phaseAndGradeCode[1];
        String phaseCode = phaseAndGradeCode[0];
        // A user with neither code set falls back to the virtual tag's grade, matched by code
        // against the flat grade list.
        if (TextUtils.isEmpty(gradeCode) && TextUtils.isEmpty(phaseCode) && UserManager.getInstance().getTagInfo() != null) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            for (int j = 0, sizeG = gradeInfoList.size(); j < sizeG; j++) {
                if (TextUtils.equals(tagInfo.getGradeCode(), gradeInfoList.get(j).getCode())) {
                    currentGradeIndex = j;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(gradeCode)) {
            int currentPhaseIndex = -1;
            for (int i = 0, sizeP = phaseInfoList.size(); i < sizeP; i++) {
                if (TextUtils.equals(phaseInfoList.get(i).getCode(), phaseCode)) {
                    currentPhaseIndex = i;
                    break;
                }
            }
            if (currentPhaseIndex != -1) {
                // The grade is looked up inside the matched phase's own grade list. Its position
                // in the flat list is then found with indexOf, which depends on the element's
                // equals.
                List<GradeInfo> gradeInfoList1 = phaseInfoList.get(currentPhaseIndex).getCourseGrades();
                if (!ListUtils2.isEmpty(gradeInfoList1)) {
                    for (int j = 0, sizeG = gradeInfoList1.size(); j < sizeG; j++) {
                        if (TextUtils.equals(gradeInfoList1.get(j).getCode(), gradeCode)) {
                            currentGradeInfo = gradeInfoList1.get(j);
                            currentGradeIndex = gradeInfoList.indexOf(gradeInfoList1.get(j));
                            break;
                        }
                    }
                    // This fallback picks the closest grade by String.compareTo distance, skipping
                    // empty codes and "00". The scan runs from last to first and replaces only on
                    // a strictly smaller distance, so ties go to the later entry. For example,
                    // with code "07" among "06", "08" and "09", distances are 1, -1 and -2, and
                    // "08" is chosen.
                    if (currentGradeIndex == -1 && isExclude) {
                        int deviation = Integer.MAX_VALUE;
                        for (int j = gradeInfoList1.size() - 1; j >= 0; j--) {
                            if (!TextUtils.isEmpty(gradeInfoList1.get(j).getCode()) && !TextUtils.equals(gradeInfoList1.get(j).getCode(), "00")) {
                                int des = gradeCode.compareTo(gradeInfoList1.get(j).getCode());
                                if (Math.abs(des) < Math.abs(deviation)) {
                                    deviation = des;
                                    currentGradeInfo = gradeInfoList1.get(j);
                                    currentGradeIndex = j;
                                }
                            }
                        }
                    }
                }
            }
        }
        // currentGradeInfo holds an element of the phase's list, so its index is recomputed in the
        // flat list. This replaces the phase-local index j set above. If the grade is absent from
        // the flat list, indexOf gives -1, which then becomes 0.
        if (currentGradeInfo != null) {
            currentGradeIndex = gradeInfoList.indexOf(currentGradeInfo);
        }
        if (currentGradeIndex < 0) {
            currentGradeIndex = 0;
        }
        return currentGradeIndex;
    }

    /**
     * courseId is read from the url's query string, and the course detail page opens with that id
     * and the full url. An empty url does nothing.
     */
    public static void startWebActivity(final Context context, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> params = getQueryParams(url);
            PocketCourseDetailActivity.launch(context, params.get("courseId"), url);
        }
    }

    /**
     * The activity is started by fully qualified class name within this app's package. A missing
     * class or failed launch is only logged.
     */
    public static void startActivity(Context context, String clsName) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, clsName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast uses the application context and a 3000 ms duration. Every exception and
     * NoClassDefFoundError is swallowed, so a null context or a missing toast class cannot crash
     * the caller.
     */
    public static void showToast(Context context, int resId) {
        try {
            CustomToast.showToast(context.getApplicationContext(),
                    context.getResources().getString(resId), 3000);
        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
        }
    }

    public static void showToast(Context context, String msg) {
        try {
            CustomToast.showToast(context.getApplicationContext(), msg, 3000);
        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
        }
    }

    /**
     * This variant goes through the system toast helper in ToastUtils instead of CustomToast, and
     * it swallows failures the same way.
     */
    public static void showNativeToast(Context context, String msg) {
        try {
            ToastUtils.showSystemToast(context.getApplicationContext(), msg, 1);
        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
        }
    }

    public static void showParseDataExceptionToast(Context context) {
        if (context != null) {
            try {
                ToastUtils.showToast(context.getApplicationContext(),
                        context.getResources().getString(R.string.str_parse_data_exception), 3000);
            } catch (NoClassDefFoundError e) {
            } catch (Exception e) {
            }
        }
    }

    public static void showNoMoreDataToast(Context context) {
        showNoMoreDataToast(context, "");
    }

    /**
     * An empty message falls back to the default "no more data" string. A null context shows
     * nothing.
     */
    public static void showNoMoreDataToast(Context context, String message) {
        if (context != null) {
            try {
                ToastUtils.showToast(context.getApplicationContext(),
                        TextUtils.isEmpty(message) ?
                                context.getResources().getString(R.string.str_has_no_more_data) : message, 3000);
            } catch (NoClassDefFoundError e) {
            } catch (Exception e) {
            }
        }
    }

    /**
     * This overload and the next one pass totalNum 0, which disables the offset shift used when
     * merging a partial page.
     */
    public static void onRefreshComplete(Context context, List list,
                                         ListBaseAdapter adapter, FreshListController controller) {
        onRefreshComplete(context, list, 0, adapter, controller);
    }

    public static void onRefreshComplete(Context context, List list,
                                         ListBaseAdapter adapter, FreshListController controller, String message) {
        onRefreshComplete(context, list, 0, adapter, controller, message);
    }

    public static void onRefreshComplete(Context context, List list, int totalNum,
                                         ListBaseAdapter adapter, FreshListController controller) {
        onRefreshComplete(context, list, totalNum, adapter, controller, "");
    }

    public static void onRefreshComplete(Context context, List list, int totalNum,
                                         ListBaseAdapter adapter, FreshListController controller, String message) {
        // A null list leaves the adapter and controller untouched, so finishLoad is not called
        // either. An empty list still goes through the paging logic.
        if (list == null) {
            return;
        }
        int newLoadCount = 0;
        int incomingSize = ListUtils2.isEmpty(list) ? 0 : list.size();
        // pages hold 10 items; pull type 1 always replaces the list
        if (!controller.isRefresh() && !adapter.isEmpty() && (adapter.getCount() / 10) != 0
                && controller.getPullType() != 1) {
            // The merge path runs only on a load-more of a list that already holds at least one
            // full page. currentPageNum is the page this response fills, counted from 1.
            if (incomingSize > 0) {
                int currentPageNum = controller.getPageIndex() + 1;
                if (currentPageNum == 1) {
                    if (incomingSize == adapter.getCount()) {
                        showNoMoreDataToast(context, message);
                    } else {
                        adapter.setList(list);
                        newLoadCount = incomingSize;
                    }
                } else {
                    // For page n the response should cover items (n-1)*10 up to n*10. For example,
                    // pageIndex 2 gives page 3 and the range 20 to 30.
                    int startCurrentCount = (currentPageNum - 1) * 10;
                    int endCurrentCount = (currentPageNum - 0) * 10;
                    // Exactly 20 items for page 3 means nothing from this page is loaded yet, so
                    // the response is appended.
                    if (adapter.getCount() == startCurrentCount) {
                        adapter.addList(list);
                        newLoadCount = incomingSize;
                    } else if (adapter.getCount() - startCurrentCount == incomingSize) {
                        showNoMoreDataToast(context, message);
                    } else {
                        // This handles a partial page being reloaded. For page 3 with 25 items and
                        // 8 incoming, the first 20 are kept and the 8 new ones added, giving 28.
                        // When totalNum fits, the kept prefix grows by totalNum.
                        newLoadCount = incomingSize;
                        if (adapter.getCount() < endCurrentCount + totalNum && adapter.getCount() >= startCurrentCount) {
                            if (startCurrentCount == 0) {
                                adapter.setList(list);
                            } else {
                                if (startCurrentCount + totalNum <= adapter.getCount()) {
                                    startCurrentCount += totalNum;
                                }
                                List originalList = adapter.getList();
                                int originalListSize = originalList.size();
                                if (originalList.size() != startCurrentCount) {
                                    originalList = adapter.getList().subList(0, startCurrentCount);
                                }
                                originalList.addAll(list);
                                adapter.setList(originalList);
                                // If the merged list did not grow, the new data added nothing, and
                                // the user is told there is no more.
                                if (originalListSize == originalList.size()) {
                                    showNoMoreDataToast(context, message);
                                }
                            }
                        }
                    }
                }
                // From here on incomingSize means items actually taken in. That value decides
                // whether to notify the adapter and is what finishLoad receives.
                incomingSize = newLoadCount;
            } else {
                showNoMoreDataToast(context, message);
            }
            if (incomingSize > 0) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // This is the refresh, first-page, or pull type 1 path, which replaces the whole list.
            // On a load-more whose result has the same non-zero size as before, the no-more-data
            // toast is shown.
            if (list != null) {
                int oldSize = adapter.getCount();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                if (!controller.isRefresh() && oldSize == incomingSize && oldSize > 0) {
                    showNoMoreDataToast(context, message);
                }
            } else {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // finishLoad gets the number of newly taken items on the merge path, or the full incoming
        // size on the replace path.
        controller.finishLoad(true, incomingSize);
    }

    public static boolean collectionIsEmpty(Collection collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * DrawableCompat.wrap is used so tinting also works below API 21. Callers should use the
     * returned drawable, not the one passed in.
     */
    public static Drawable setTintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Null, empty or malformed text, and values outside the int range, return defaultValue after
     * logging the stack trace.
     */
    public static int parseInt(String num, int defaultValue) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Any unparsable input returns 0, so a stored 0 cannot be told apart from a failed parse.
     */
    public static long parseLong(String num) {
        try {
            return Long.parseLong(num);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Groups the string as 3, then blocks of 4. For example, "12345678901" becomes "123 4567 8901"
     * and "12345" becomes "123 45". No trailing space is added. Empty input gives null.
     */
    public static String formatPhoneNum(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean firstAddSpace = true;
        for (int i = 0, len = tel.length(); i < len; ) {
            int addSpaceStartPos = i;
            i += (firstAddSpace ? 3 : 4);
            int addSpaceEndPos = Math.min(i, len);
            firstAddSpace = false;
            sb.append(tel.substring(addSpaceStartPos, addSpaceEndPos));
            if (addSpaceEndPos < len) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Indices 3 to 6 are replaced by "*", with a space on each side. For example, "12345678901"
     * becomes "123 **** 8901". A 5-character input becomes "123 **", because the closing space is
     * only written at index 6.
     */
    public static String formatPhoneNum2(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return null;
        }
        int maskStartPos = 3, maskEndPos = 6; //起始位--前3位
        int size = tel.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i >= maskStartPos && i <= maskEndPos) {
                if (i == maskStartPos) {
                    sb.append(" ");
                }
                sb.append("*");
                if (i == maskEndPos) {
                    sb.append(" ");
                }
            } else {
                sb.append(tel.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * name is used as a regular expression and value as a regex replacement, so characters such as
     * "." or "$" are treated specially. Every "name=..." run up to the next "&" is rewritten. For
     * example, ("a?x=1&y=2", "x", "9") gives "a?x=9&y=2".
     */
    public static String replace(String url, String name, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            url = url.replaceAll("(" + name + "=[^&]*)", name + "=" + value);
        }
        return url;
    }

    /**
     * Only the text between the first and second "?" is parsed. Keys and values are URL-decoded as
     * UTF-8. A parameter without "=" maps to "". For "a=b=c" only "b" is kept. A repeated key
     * keeps its last value. Empty or query-less urls give an empty map.
     */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            try {
                String[] arr = url.split("\\?");
                if (arr.length > 1) {
                    String[] arrParams = arr[1].split("&");
                    for (String param : arrParams) {
                        String[] keyValue = param.split("=");
                        final String key = URLDecoder.decode(keyValue[0], "UTF-8");
                        String value = "";
                        if (keyValue.length > 1) {
                            value = URLDecoder.decode(keyValue[1], "UTF-8");
                        }
                        map.put(key, value);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Converts cents to a two-decimal amount, so 1999 gives "19.99" and 5 gives "0.05". It relies
     * on the default-locale String.format.
     */
    public static String showPrice(int courseCents) {
        float courseYuan = courseCents * 1.0f / 100;
        return String.format("%.2f", courseYuan);
    }

    /**
     * A null set counts as empty.
     */
    public static boolean setIsEmpty(Set set) {
        return set == null || set.isEmpty();
    }

    /**
     * The context is cast to Activity, so callers must pass one. When no icon is given, the app
     * logo is decoded and saved to a fixed shared path, and that path is used as the share image.
     * The dialog is shown before it is returned.
     */
    public static ShareChoiceDialog showShareDialog(Context context, String title,
                                                    String des, String url, String iconPath, UmengShareHelpler.ShareResultListener listener) {
        ShareParams params = new ShareParams(context);
        params.setDescription(des);
        params.setTitle(title);
        params.setUrl(url);
        if (TextUtils.isEmpty(iconPath)) {
            final Bitmap bitmap = ViewUtils2.decodeRawBitmap(context, R.drawable.icon_logo);
            StorageUtils.init();
            BitmapUtils2.saveBitmapToPath(bitmap, ShitsConstants.ADD_PIC_PATH);
            iconPath = ShitsConstants.ADD_PIC_PATH;
        }
        params.setImagePath(iconPath);
        ShareChoiceDialog dialog = new ShareChoiceDialog((Activity) context);
        dialog.setShareParams(params);
        dialog.setShareCallback(listener);
        dialog.show();
        return dialog;
    }

    /**
     * maxSize is a byte limit on the JPEG encoding. Quality steps down by 5 from 100 and stops at
     * 5 even if the result is still too large. A null bitmap or maxSize 0 returns the input as is.
     * Otherwise a newly decoded bitmap is returned, and any transparency does not survive the JPEG
     * round trip.
     */
    public static Bitmap compressImageByQuality(Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize == 0) {
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length > maxSize) {
            baos.reset();
            quality -= 5;
            if (quality <= 5) {
                quality = 5;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (quality == 5) {
                break;
            }
        }

        byte[] bb = baos.toByteArray();
        if (bb == null || bb.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bb, 0, bb.length);
    }

    /**
     * Alpha is discarded and every pixel becomes opaque grey. For example, pure red (255,0,0)
     * becomes grey 76. Because the weights sum to 1, grey stays within 0 to 255. The RGB_565
     * result stores fewer bits per channel than the computed value.
     */
    public static Bitmap convertToBlackWhite(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = width * i + j;
                int color = pixels[index];
                int red = (color & 0x00FF0000) >> 16;
                int green = (color & 0x0000FF00) >> 8;
                int blue = color & 0x000000FF;
                // weighted luminance
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                pixels[index] = 0xFF000000 | (grey << 16) | (grey << 8) | grey;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Builds the forum board route JSON. boardId and boardName are inserted without escaping, so a
     * quote in either would break the JSON.
     */
    public static String getPostProduct(String boardId, String boardName) {
        return String.format("{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"function\":\"board_list\",\"boardId\":\"%s\",\"boardName\":\"%s\"}}",
                boardId, boardName);
    }

    /**
     * Students get the forum entry with a fixed title, and everyone else opens board "11" as in
     * jumpPost.
     */
    public static void jumpForumModule(Activity activity) {
        String product = "";
        if (UserManager.getInstance().isStudent()) {
            product = "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"title\":\"" + "星空" + "\"}}";
        } else {
            product = getPostProduct("11", activity.getString(R.string.p_material));
        }
        PlugManager.getInstance().dispatchJsonDefault(activity, product);
    }

    /**
     * Appends key=value without URL-encoding. It uses "&" when StringUtils.parseQueryParams finds
     * existing parameters and "?" otherwise. If any argument is empty, null is returned rather
     * than the original url.
     */
    public static String appendUrlParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Map<String, String> urlParams = StringUtils.parseQueryParams(url);
            if (urlParams == null || urlParams.size() == 0) {
                return String.format("%s?%s=%s", url, key, value);
            }
            return String.format("%s&%s=%s", url, key, value);
        }
        return null;
    }

    /**
     * Whole amounts drop the decimals, so 2000 gives "20", while 2050 gives "20.50" through
     * showPrice.
     */
    public static String showCoursePrice(int courseCents) {
        if (courseCents % 100 == 0) {
            return "" + courseCents / 100;
        }
        return showPrice(courseCents);
    }

    /**
     * The click is reported first. The internal route takes priority, then the external web link,
     * then otherInfo used as an activity class name. A banner with none of these only reports.
     */
    public static void onBannerClick(Context context, Banner banner) {
        if (context == null || banner == null) {
            return;
        }
        EmbedPointReporter.reportYuekeBanner5(banner.getId());
        String externalLink = banner.getExternalLink();
        String internalLink = banner.getInternalLink();
        String otherInfo = banner.getOtherInfo();
        if (!TextUtils.isEmpty(internalLink)) {
            PlugManager.getInstance().dispatchJsonDefault(context, internalLink);
        } else if (!TextUtils.isEmpty(externalLink)) {
            CommonUtils.startWebActivity(context, banner.getTitle(), externalLink);
        } else if (!TextUtils.isEmpty(otherInfo)) {
            CommonUtils.startActivity(context, otherInfo);
        }
    }

    /**
     * Only apps that are neither the student app nor the pocket ZK app show teacher pages. The
     * teacher id is inserted into the teacherDetailUrl template. The result is true only when the
     * page was launched.
     */
    public static boolean jumpToTeacherIntroduce(Context context, BaseRoleInfo info) {
        if (!isStudentApp() && !CommonUtils.isPocketZkApp()) {
            if (info != null && !TextUtils.isEmpty(info.getId())) {
                String url = String.format(ApiUrls.teacherDetailUrl, info.getId());
                PocketCourseDetailActivity.launch(context, null, url);
                return true;
            }
        }
        return false;
    }

    /**
     * From API 19 the result is the allocated buffer size, which can exceed the pixel data when a
     * bitmap is reused. API 12 to 18 use getByteCount. Older releases compute row bytes times
     * height.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Sends the same broadcast as openWhiteList, but with a window ending 1000 ms from now instead
     * of hours later.
     */
    public static void closeWhiteList() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() + 1000;
        openWhiteList(AppEngine.getInstance().getApplication(), startTime, endTime);
    }

    /**
     * The window lasts 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours from now.
     */
    public static void openWhiteList() {
        long startTime = System.currentTimeMillis();
        long endTime = startTime + 3 * 60 * 60 * 1000;
        openWhiteList(AppEngine.getInstance().getApplication(), startTime, endTime);
    }

    /**
     * The broadcast names this app's package three times and carries its MD5 as "sign", along with
     * the start and end times in epoch milliseconds. Nothing is received back, so the result is
     * not observable here.
     */
    public static void openWhiteList(Context context, long startTime, long endTime) {
        final String APP_PACKAGE_NAME = AppInfo.APP_PACKAGE_NAME;
        Intent intent = new Intent("com.iflytek.mdm.intent.ACTION_WHITE_SINGLE");
        intent.putExtra("package", APP_PACKAGE_NAME);
        intent.putExtra("sign", MD5Utils.md5(APP_PACKAGE_NAME));
        intent.putExtra("whiteApp", APP_PACKAGE_NAME);
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        context.sendBroadcast(intent);
    }

    /**
     * Scale moves linearly from ma to 1 as enterPercent goes from 0 to 1. For example, ma 0.8 at
     * 0.5 gives 0.9. The text turns bold once the transition is half done.
     */
    public static void setEnterViewType(float ma, TextView tv, ImageView image, float enterPercent) {
        float scale = ma + (enterPercent * (1 - ma));
        tv.setScaleX(scale);
        tv.setScaleY(scale);
        image.setScaleX(scale);
        image.setScaleY(scale);
        if (enterPercent >= 0.5) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * This mirrors setEnterViewType, scaling from 1 down to ma. For example, ma 0.8 at 0.5 gives
     * 0.9. The text returns to the normal typeface at the halfway point.
     */
    public static void setLeaveViewType(float ma, TextView tv, ImageView icon, float leavePercent) {
        float scale = 1 + leavePercent * (ma - 1);
        tv.setScaleX(scale);
        tv.setScaleY(scale);
        icon.setScaleX(scale);
        icon.setScaleY(scale);
        if (leavePercent >= 0.5) {
            tv.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Selected and unselected tabs differ in both text color and text size. Dividers are removed
     * and both tab backgrounds are transparent, so only the text and indicator show selection.
     */
    public static void setPagerSlidingTabStripStyle(PagerSlidingTabStrip mTabStrip) {
        mTabStrip.setTypeface(null, Typeface.NORMAL);
        mTabStrip.setTextColorResource(R.color.pocket_main_text_tab_normal_color);
        mTabStrip.setSelectedTextColorResource(R.color.pocket_color_262729);
        mTabStrip.setTextSize(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px28));
        mTabStrip.setSelectTabTextSize(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px34));
        mTabStrip.setIndicatorWidth(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px20));
        mTabStrip.setDividerWidth(0);
        mTabStrip.setDividerPadding(0);
        mTabStrip.setTabPaddingLeftRight(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px28));
        mTabStrip.setTabBackground(android.R.color.transparent);
        mTabStrip.setSelectedTabBackground(android.R.color.transparent);
    }

    /**
     * Maps each folder to a catalog entry. The start price becomes the discount price, the source
     * price becomes the price, the title becomes the name, and the folder name becomes the density
     * name. An input that ListUtils2 reports as empty gives a new empty list, never null.
     */
    public static List<SpecialCourseInfo> courseFoldersListToSpecialCourseInfoList(List<CourseFolders> courseFoldersList) {
        List<SpecialCourseInfo> specialCourseInfoList = new ArrayList<>();
        if (ListUtils2.isEmpty(courseFoldersList)) {
            return specialCourseInfoList;
        }
        SpecialCourseInfo info;
        for (CourseFolders course : courseFoldersList) {
            info = new SpecialCourseInfo();
            info.setDensityType(course.getDensityType());
            info.setBeginTime(course.getBeginTime());
            info.setEndTime(course.getEndTime());
            info.setBuyCount(course.getBuyCount());
            info.setLectures(course.getLectures());
            info.setAssistants(course.getAssistants());
            info.setDiscountPrice(course.getStartPrice());
            info.setPrice(course.getSrcPrice());
            info.setName(course.getTitle());
            info.setDensityName(course.getName());
            info.setCatalog(true);
            specialCourseInfoList.add(info);
        }
        return specialCourseInfoList;
    }
}

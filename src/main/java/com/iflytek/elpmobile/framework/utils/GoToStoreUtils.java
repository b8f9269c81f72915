package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转应用市场搜索应用工具类
 *
 */
public class GoToStoreUtils {

    /**
     * 搜索包名列表中，已经安装的包名
     */
    public static ArrayList<String> filterInstalledPackages(Context context, ArrayList<String> packagesList) {
        // The result keeps the order of packagesList, not the order PackageManager reports. Each
        // requested name is matched on its own, so a name listed twice and installed appears
        // twice: [a, b, a] with only a installed gives [a, a]. A null context or a null or empty
        // list gives an empty result.
        ArrayList<String> packages = new ArrayList<>();
        if (null != context && null != packagesList && packagesList.size() != 0) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            int infosLength = packageInfos.size();
            int initialLength = packagesList.size();
            for (int i = 0; i < initialLength; ++i) {
                for (int j = 0; j < infosLength; ++j) {
                    // This is reset to empty for each entry, so an entry whose applicationInfo is
                    // null (which throws on the next line) is skipped by the isEmpty check instead
                    // of reusing the previous name.
                    String packageName = "";
                    try {
                        packageName = packageInfos.get(j).applicationInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(packagesList.get(i))) {
                        packages.add(packageName);
                        // Stops at the first installed match and moves on to the next requested
                        // name.
                        break;
                    }
                }
            }
        }

        return packages;
    }

    /**
     * 搜索包名列表中，已经安装的非系统应用包名
     */
    public static ArrayList<String> filterNonSystemPackages(Context context, ArrayList<String> packagesList) {
        List<AppUtils.AppInfo> appInfoList = new ArrayList<>();
        appInfoList.clear();
        // Uses the same nested match as filterInstalledPackages, but reads PackageInfo.packageName
        // and returns only apps whose FLAG_SYSTEM bit is clear.
        ArrayList<String> packages = new ArrayList<>();
        if (null != context && null != packagesList && packagesList.size() != 0) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            int infosLength = packageInfos.size();
            int initialLength = packagesList.size();
            for (int i = 0; i < initialLength; ++i) {
                for (int j = 0; j < infosLength; ++j) {
                    String packageName = "";
                    try {
                        packageName = packageInfos.get(j).packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(packagesList.get(i))) {
                        // A zero FLAG_SYSTEM bit marks a non-system app; a matching system app is
                        // found but not added.
                        if ((packageInfos.get(j).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            AppUtils.AppInfo appInfo = AppUtils.getAppInfo();
                            appInfo.setName(packageInfos.get(j).applicationInfo.loadLabel(context.getPackageManager()).toString());
                            appInfo.setIcon(packageInfos.get(j).applicationInfo.loadIcon(context.getPackageManager()));
                            appInfo.setPackageName(packageInfos.get(j).packageName);
                            appInfo.setVersionCode(packageInfos.get(j).versionCode);
                            appInfo.setVersionName(packageInfos.get(j).versionName);
                            appInfoList.add(appInfo);
                            packages.add(packageName);
                        }
                        // The break happens after any name match, system app or not, so the search
                        // for this requested name ends either way.
                        break;
                    }
                }
            }
        }

        return packages;
    }

    /**
     * 获取已安装的应用市场包名列表
     *
     * @param context 上下文
     * @return 安装后包名列表
     */
    public static ArrayList<String> getInstalledMarketPackages(Context context) {
        // The context is used only for the null check; installation is tested through
        // isPackageInstalled, and the result keeps the priority order of the known list.
        ArrayList<String> packagesList = getKnownMarketPackages();
        ArrayList<String> packages = new ArrayList<>();
        if (context != null && packagesList != null && packagesList.size() != 0) {
            for (int i = 0; i < packagesList.size(); i++) {
                if (isPackageInstalled(packagesList.get(i))) {
                    packages.add(packagesList.get(i));
                }
            }
        }
        return packages;
    }

    /**
     * 获取应用市场包名优先级队列
     *
     * @param context 上下文
     * @return 包名优先级队列
     */
    public static ArrayList<String> getMarketPackageOrder(Context context) {
        ArrayList<String> marketPackages = getKnownMarketPackages();
        ArrayList<String> packages = new ArrayList<>();
        // A null context gives an empty list without querying PackageManager.
        if (context == null) {
            return packages;
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            // MAIN plus APP_MARKET matches activities that declare themselves as store launchers.
            intent.addCategory("android.intent.category.APP_MARKET");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            if (resolveInfos != null && resolveInfos.size() != 0) {
                int length = resolveInfos.size();
                for (int i = 0; i < length; ++i) {
                    String packageName = "";
                    try {
                        packageName = resolveInfos.get(i).activityInfo.packageName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        packages.add(packageName);
                    }
                }

                // Resolver-reported stores come first, then the remaining known stores: resolved
                // [A, B] with known [B, C] gives [A, B, C]. If nothing resolves, this step is
                // skipped and the result is empty, not the known list.
                marketPackages.removeAll(packages);
                packages.addAll(marketPackages);
            }
            return packages;
        }
    }

    /**
     * 已知的应用市场包名列表
     */
    private static ArrayList<String> getKnownMarketPackages() {
        ArrayList<String> marketPackages = new ArrayList<>();
        // 华为
        marketPackages.add("com.huawei.appmarket");
        // 小米
        marketPackages.add("com.xiaomi.market");
        // 联想
        marketPackages.add("com.lenovo.leos.appstore");
        // OPPO
        marketPackages.add("com.oppo.market");
        // VIVO
        marketPackages.add("com.bbk.appstore");
        // 魅族
        marketPackages.add("com.meizu.mstore");
        // 三星
        marketPackages.add("com.sec.android.app.samsungapps");
        // 中兴
        marketPackages.add("zte.com.market");
        // 讯飞
        marketPackages.add("com.iflytek.appshop");
        // OPPO
        marketPackages.add("com.heytap.market");
        marketPackages.add("com.jxw.JXWAppMarket");
        // 一加手机
        marketPackages.add("com.oneplus.market");
        // 应用宝
        marketPackages.add("com.tencent.android.qqdownloader");
        // 360
        marketPackages.add("com.qihoo.appstore");
        // 百度
        marketPackages.add("com.baidu.appsearch");
        //荣耀
        marketPackages.add("com.hihonor.appmarket");
        // List position is the priority: openMarketDetail pins the first installed entry, so
        // moving an entry up makes it the preferred store.
        return marketPackages;
    }

    /**
     * 打开应用市场中的应用详情页，失败时按渠道升级
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 成功跳转 false 失败跳转
     */
    public static boolean openMarketDetail(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 获取可以打开market链接的应用包名
            ArrayList<String> packages = getInstalledMarketPackages(context);
            if (!CollectionUtils2.isEmpty(packages) && !TextUtils.isEmpty(packages.get(0))) {
                // 由于应用可能有多个，只需要找到对应的应用商店，默认打开优先级最高的
                intent.setPackage(packages.get(0));
            }
            // NEW_TASK lets a non-Activity context start the store.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return upgradeByChannel(context, packageName);
        }
    }

    /**
     * Relies on AppUtils.getAppInfo returning null or throwing for an absent package; both cases
     * count as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        AppUtils.AppInfo appInfo = null;
        try {
            appInfo = AppUtils.getAppInfo(packageName);
        } catch (Exception e) {
            // ignore, packages not found ...
            e.printStackTrace();
        }
        return appInfo != null;
    }

    /**
     * 跳转搜索特定包名应用
     *
     * @param context 上下文
     * @return true 成功跳转应用市场 false 失败跳转
     */
    public static boolean openMarketForApp(Context context) {
        // Opens the store page for this app's own package name taken from RequestHeadInfo.
        return GoToStoreUtils.openMarketDetail(context, RequestHeadInfo.APP_PACKAGE_NAME);
    }

    /**
     * 跳转搜索特定包名应用
     *
     * @param context      上下文
     * @param packageName  包名
     * @param packageField 指定打开的应用市场包名，未安装时不指定
     */
    public static void launchMarketDetail(Context context, String packageName, String packageField) {
        try {
            // An empty or null packageName returns silently. Unlike openMarketDetail there is no
            // channel fallback, and exceptions are only printed.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageField) && isPackageInstalled(packageField)) {
                intent.setPackage(packageField);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startIntentSafely(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        // GET_META_DATA fills activityInfo.metaData, which is read below to decide on NEW_TASK.
        List<ResolveInfo> activitiesToHandle = manager.queryIntentActivities(intent, PackageManager.GET_META_DATA |
                PackageManager.GET_SIGNATURES);
        if (activitiesToHandle != null && activitiesToHandle.size() != 0) {
            // With several handlers, only a log line is written and the intent's flags are left as
            // given.
            if (activitiesToHandle.size() > 1) {
                Logger.D("AistudyRouter", "exist multiple activity for intent " + intent);
            } else {
                ResolveInfo resolveInfo = activitiesToHandle.get(0);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = manager.getApplicationInfo(activityInfo.packageName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.E("AistudyRouter", "package not found:" + activityInfo.packageName, e);
                }
                Bundle bundle = activityInfo.metaData;
                // Activity-level meta-data wins; application meta-data is used only when the
                // activity has none.
                if (bundle == null && applicationInfo != null) {
                    bundle = applicationInfo.metaData;
                }
                // NEW_TASK is added only when neither level has meta-data and the context is not
                // an Activity.
                if (bundle == null && !(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
        // Starts in every case, including zero resolved handlers, where startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    /**
     * 获取当前设备安装的应用市场
     */
    public static ArrayList<String> getAvailableMarketPackages(Context context) {
        // Unlike getMarketPackageOrder, this returns only resolved packages in resolver order,
        // without the known list appended. A package with several store activities appears once
        // per activity.
        ArrayList<String> packages = new ArrayList<>();
        if (context == null) {
            return packages;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        if (resInfo != null && resInfo.size() != 0) {
            int size = resInfo.size();
            for (int i = 0; i < size; i++) {
                String packageName = "";
                try {
                    packageName = resInfo.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName)) {
                    packages.add(packageName);
                }
            }
        }
        return packages;
    }

    /**
     * Codes are matched as exact strings against AppInfo.CHANNEL_NO.
     */
    public enum ChannelNumber {
        MAIN("41000001"), TENCENT("41010003"), XIAOMI("41010005"), honor("41010006"), OPPO("41010007"),
        HUAWEI("41010011"), VIVO("41010016"), BBK("41010019"), XFXXJ("41020005"), ZHIKE("41020006"), JXW("41020007"), HX("41030003"),
        XX("41030002");
        private String channel;

        ChannelNumber(String channel) {
            this.channel = channel;
        }

        /**
         * A linear scan over values(); a null or unknown code falls back to MAIN.
         */
        public static ChannelNumber getByChannel(String channel) {
            ChannelNumber[] channelNumbers = ChannelNumber.values();
            for (ChannelNumber channelNumber : channelNumbers) {
                if (TextUtils.equals(channelNumber.getChannel(), channel)) {
                    return channelNumber;
                }
            }
            return ChannelNumber.MAIN;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * Changes the code on the shared enum constant, so later getByChannel and upgradeByChannel
         * comparisons in the same process see the new value.
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    /**
     * 根据渠道包进行升级
     */
    private static boolean upgradeByChannel(Context context, String packageName) {
        try {
            // Branches are checked in order. Only the JXW, XFXXJ, HX and XX codes launch a store;
            // any other channel gets a toast and false.
            if (TextUtils.equals(AppInfo.CHANNEL_NO, ChannelNumber.JXW.getChannel())) {
                openJxwMarket(context);
            } else if (TextUtils.equals(AppInfo.CHANNEL_NO, ChannelNumber.XFXXJ.getChannel())) {
                openXfxxjDetail(context, packageName);
            } else if (TextUtils.equals(AppInfo.CHANNEL_NO, ChannelNumber.HX.getChannel())
                    || TextUtils.equals(AppInfo.CHANNEL_NO, ChannelNumber.XX.getChannel())) {
                startAppShop();
            } else {
                ToastUtils.show(context, "请去设备自带的应用市场升级", Toast.LENGTH_SHORT);
                return false;
            }
        } catch (Exception e) {
            // A launch that throws also ends in the toast and false.
            ToastUtils.show(context, "请去设备自带的应用市场升级", Toast.LENGTH_SHORT);
            return false;
        }
        // True means a launch was requested without an exception, not that a page actually opened.
        return true;
    }

    private static void startAppShop() {
        // Uses an explicit package and activity name, so this launch depends on that package being
        // installed.
        ActivityUtils.startActivity("com.iflytek.appshop", "com.iflytek.appstore.ui.activitys.MainActivity");
    }

    /**
     * JXW 应用市场
     */
    private static void openJxwMarket(Context context) {
        Intent intent = new Intent();
        // Uses an explicit component. NEW_TASK is added only for a non-Activity context.
        intent.setClassName("com.jxw.JXWAppMarket", "com.jxw.JXWAppMarket.MainActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 构建一个启动应用市场的Intent
     */
    private static Intent buildMarketIntent(Context context, Uri uri, int flags, String jsonParams) {
        // The intent carries no action or component, only data, so resolution depends on which app
        // handles the URI.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(jsonParams)) {
            // The JSON string travels under a fixed extra key and is added only when it is
            // non-empty.
            intent.putExtra("airouter_intent_extra_key", jsonParams);
        }
        intent.setData(uri);
        // A value of -1 means no extra flags.
        if (flags != -1) {
            intent.addFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void openXfxxjDetail(Context context, String packageName) {
        // packageName is passed as appCode in a JSON extra, so abc becomes {"appCode":"abc"}.
        // NEW_TASK is passed explicitly, so it is set even when the context is an Activity.
        startIntentSafely(
                context,
                buildMarketIntent(
                        context,
                        Uri.parse("xxj://com.iflytek.appshop/appDetail"),
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                        String.format("{\"appCode\":\"%s\"}", packageName)
                )
        );
    }
}

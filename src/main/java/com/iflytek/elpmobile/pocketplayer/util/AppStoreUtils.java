package com.iflytek.elpmobile.pocketplayer.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppStoreUtils {

    /**
     * 查询某些包是否已经安装
     *
     * @param pkgList 需要查询的包名列表
     * @return 已经安装的包名列表
     */
    public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> pkgList) {
        // The result is an empty list, never null, when context is null or pkgList is null or
        // empty.
        ArrayList<String> installedPkgList = new ArrayList<String>();
        if (context == null) {
            return installedPkgList;
        }
        if (pkgList == null || pkgList.size() == 0) {
            return installedPkgList;
        }
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details. The installed list is scanned once for each
        // requested name, so the cost grows with names times installed packages.
        List<PackageInfo> launchList = packageManager.getInstalledPackages(0);
        int num1 = launchList.size();
        int num2 = pkgList.size();
        for (int i = 0; i < num2; ++i) {
            for (int j = 0; j < num1; ++j) {
                String pkg1 = pkgList.get(i);
                String pkg2 = "";
                // If reading the name fails, for example on a null applicationInfo, the name stays
                // empty and the check below skips that entry.
                try {
                    pkg2 = launchList.get(j).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On the first match the name is added and the inner loop stops. The output
                // therefore follows pkgList order, and a name listed twice in pkgList is added
                // twice.
                if (!TextUtils.isEmpty(pkg2) && pkg2.equals(pkg1)) {
                    installedPkgList.add(pkg2);
                    break;
                }
            }
        }
        return installedPkgList;
    }

    /**
     * 查询某些包是否已经安装
     *
     * @param pkgList 需要查询的包名列表
     * @return 已经安装且不是系统应用的包名列表
     */
    public static ArrayList<String> getFilterInstallMarkets(Context context, ArrayList<String> pkgList) {
        List<AppUtils.AppInfo> apps = new ArrayList<>();
        apps.clear();
        ArrayList<String> installedPkgList = new ArrayList<String>();
        if (context == null) {
            return installedPkgList;
        }
        if (pkgList == null || pkgList.size() == 0) {
            return installedPkgList;
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> launchList = packageManager.getInstalledPackages(0);
        int num1 = launchList.size();
        int num2 = pkgList.size();
        for (int i = 0; i < num2; ++i) {
            for (int j = 0; j < num1; ++j) {
                String pkg1 = pkgList.get(i);
                PackageInfo packageInfo = launchList.get(j);
                String pkg2 = "";
                try {
                    // Unlike filterInstalledPkgs, the name is read from PackageInfo itself rather
                    // than through applicationInfo.
                    pkg2 = packageInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkg2) && pkg2.equals(pkg1)) {
                    boolean isSystemApp;//是否为系统软件
                    // A set FLAG_SYSTEM bit marks a system app. Only apps with that bit clear are
                    // kept.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        isSystemApp = false;
                    } else {
                        isSystemApp = true;
                    }
                    if (!isSystemApp) {
                        // Builds an AppInfo holding the match's label, icon, package name and
                        // version, and adds it to apps. Only the package name is returned.
                        AppUtils.AppInfo app = AppUtils.getAppInfo();
                        app.setName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                        app.setIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
                        app.setPackageName(packageInfo.packageName);
                        app.setVersionCode(packageInfo.versionCode);
                        app.setVersionName(packageInfo.versionName);
                        apps.add(app);
                        installedPkgList.add(pkg2);
                    }
                    // The loop breaks after a match even when the app is a system app, so a system
                    // app is dropped and not searched for again.
                    break;
                }
            }
        }
        return installedPkgList;
    }

    /**
     * 过滤出某些包是否已经安装
     *
     * @param pkgList 需要查询的包名列表
     * @return pkgList中已经安装的包列表
     */
    public static ArrayList<String> getFilterInstalledPkgs(Context context, ArrayList<String> pkgList) {
        ArrayList<String> installedPkgList = new ArrayList<String>();
        if (context == null) {
            return installedPkgList;
        }
        if (pkgList == null || pkgList.size() == 0) {
            return installedPkgList;
        }
        // Each name is checked with isAppInstalled rather than against the installed-package list,
        // so context is used only in the null check. The order and any duplicates of pkgList are
        // kept.
        for(int i = 0; i< pkgList.size(); ++i) {
            if(isAppInstalled(pkgList.get(i))) {
                installedPkgList.add(pkgList.get(i));
            }
        }
        return installedPkgList;
    }

    /**
     * 查询所有的应用宝列表
     *
     * */
    public static ArrayList<String> getInstallAppMarkets(Context context) {
        // getMarketPkgList builds a new list on each call, so the removeAll below does not change
        // later calls.
        ArrayList<String> allPkgList = getMarketPkgList();
        ArrayList<String> installedPkgList = new ArrayList<String>();

        if (context == null) {
            return installedPkgList;
        }

        // A market counts as installed only if it declares an activity for the MAIN action with
        // the APP_MARKET category. A market without such an activity is not found.
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.APP_MARKET");

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> launchList = packageManager.queryIntentActivities(localIntent, 0);
        if (launchList == null) {
            return installedPkgList;
        }
        if (launchList.size() == 0) {
            return installedPkgList;
        }
        int num1 = launchList.size();
        for (int j = 0; j < num1; ++j) {
            String pkg2 = "";
            try {
                // A package with several matching activities is added once per activity.
                pkg2 = launchList.get(j).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkg2)) {
                installedPkgList.add(pkg2);
            }
        }
        // 将已经安装的包名去除，放在前面
        allPkgList.removeAll(installedPkgList);
        // Example: the query finds [B, X] and the known list is [A, B, C]. removeAll leaves [A,
        // C], and the result is [B, X, A, C]: installed markets first, including X, which is not
        // in the known list.
        installedPkgList.addAll(allPkgList);
        return installedPkgList;
    }

    /**
     *
     * 部分应用宝启动的白名单
     *
     * */
    private static ArrayList<String> getLaunchedMarketPkgList(){
        // goToMarketAppDetail uses the first installed entry, so the order of this list is the
        // order of preference.
        ArrayList<String> allPkgList = new ArrayList<String>();
        allPkgList.add("com.huawei.appmarket");
        allPkgList.add("com.oppo.market");
        allPkgList.add("com.bbk.appstore");
        allPkgList.add("com.tencent.android.qqdownloader");
        return allPkgList;
    }

    /**
     * 应用宝列表
     *
     */
    private static ArrayList<String> getMarketPkgList() {
        // The order here sets the order of the not-installed markets that getInstallAppMarkets
        // appends.
        ArrayList<String> allPkgList = new ArrayList<String>();
        // 所有的应用宝
        allPkgList.add("com.huawei.appmarket");
        allPkgList.add("com.xiaomi.market");
        allPkgList.add("com.lenovo.leos.appstore");
        allPkgList.add("com.oppo.market");
        allPkgList.add("com.bbk.appstore");
        allPkgList.add("com.meizu.mstore");
        allPkgList.add("com.sec.android.app.samsungapps");
        allPkgList.add("zte.com.market");
        allPkgList.add("com.oneplus.market");

        allPkgList.add("com.tencent.android.qqdownloader");
        allPkgList.add("com.qihoo.appstore");
        allPkgList.add("com.baidu.appsearch");
        return allPkgList;
    }

    /**
     * 跳转到应用宝
     *
     * @param context 当前操作的上下文
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            KDKTCommonToast.showShort("您的手机没有安装Android应用市场");
        }
    }

    /**
     * 应用宝跳详情页
     *
     * @param context 当前操作的上下文
     */
    public static boolean goToMarketAppDetail(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Only installed whitelist entries are considered, and the first one becomes the
            // explicit target of the intent.
            ArrayList<String> filterInstalledPkgs = getFilterInstalledPkgs(context, getLaunchedMarketPkgList());
            if (!CollectionUtils.isEmpty(filterInstalledPkgs)) {
                String launcherPkg = filterInstalledPkgs.get(0);
                if (!TextUtils.isEmpty(launcherPkg)) {
                    intent.setPackage(launcherPkg);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Returns true only after startActivity succeeds. It returns false when no
                    // whitelisted market is installed or when ActivityNotFoundException is caught.
                    return true;
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort("您的手机没有安装Android应用市场");
        }
        return false;
    }


    /**
     * 跳转到腾讯应用宝
     *
     * @param context 当前操作的上下文
     */
    public static void goToMarketQQ(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Targets a named activity in a hard-coded market package. If that activity is absent,
            // startActivity throws ActivityNotFoundException and the toast below is shown.
            intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            KDKTCommonToast.showShort("您的手机没有安装应用宝");
        }
    }

    //判断应用是否安装（判断即将跳转的应用市场）
    public static boolean isAppInstalled(String packageName) {
        if (packageName == null)
            return false;
        AppUtils.AppInfo appInfo = null;
        try {
            // Whether a package is installed is decided by AppUtils.getAppInfo. A null result or
            // any exception it throws counts as not installed.
            appInfo = AppUtils.getAppInfo(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appInfo != null)
            return true;
        return false;
    }

    public static boolean jumpToAppStore(Context activity, String packageName) {
        // Gives the same result as goToMarketAppDetail, including false when no whitelisted market
        // is installed.
        return goToMarketAppDetail(activity, packageName);
    }

    //跳转市场
    public static void launchAppDetail(Context activity, String packageName, String installedPkg) {
        try {
            // An empty packageName returns without starting anything.
            if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(installedPkg))
                if (isAppInstalled(installedPkg)) {
                    intent.setPackage(installedPkg);
                }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Every exception, including a missing handler, is printed and swallowed, and the user
            // sees no message.
            e.printStackTrace();
        }

    }

    /**
     * 查询所有的应用宝列表
     *
     * */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        // Runs the same query as getInstallAppMarkets but returns only the markets found, without
        // the known-list tail. The list is empty when context is null or nothing matches.
        ArrayList<String> installedPkgList = new ArrayList<String>();

        if (context == null) {
            return installedPkgList;
        }

        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.APP_MARKET");

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> launchList = packageManager.queryIntentActivities(localIntent, 0);
        if (launchList == null) {
            return installedPkgList;
        }
        if (launchList.size() == 0) {
            return installedPkgList;
        }
        int num1 = launchList.size();
        for (int j = 0; j < num1; ++j) {
            String pkg2 = "";
            try {
                pkg2 = launchList.get(j).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkg2)) {
                installedPkgList.add(pkg2);
            }
        }
        return installedPkgList;
    }
}

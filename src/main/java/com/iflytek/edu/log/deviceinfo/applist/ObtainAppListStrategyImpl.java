/*
 * Builds two cached lists from the installed packages: all apps, and the apps granted the
 * boot-completed permission. queryAppList runs the synchronized refresh, which is gated by the
 * inherited 10-second throttle. The getters return the lists without copying. A throttled call, a
 * null context, or a failed or empty package query returns before clearing, so the lists from the
 * last successful refresh stay in place.
 */
package com.iflytek.edu.log.deviceinfo.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo_collector.beanv3.LogPropAppInfo;

import java.util.ArrayList;
import java.util.List;

public class ObtainAppListStrategyImpl extends AbsObtainDeviceInfoRate implements IObtainAppListStrategy {

    private final static String TAG = "ObtainAppListStrategyImpl";

    private final List<LogPropAppInfo> mAllAppList;
    private final List<LogPropAppInfo> mStartupAppList;

    public ObtainAppListStrategyImpl() {
        mAllAppList = new ArrayList<>();
        mStartupAppList = new ArrayList<>();
    }

    private synchronized void obtainAppList(Context context) {
        /* 频率判断 */
        if (!isAllow()) {
            EDULog.e(TAG, "obtainAppList | query is too fast, so return.");
            return;
        }

        EDULog.d(TAG, "obtainAppList | start query app list.");
        if (context == null) {
            EDULog.e(TAG, "obtainAppList | context is null, so return.");
            return;
        }

        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packageInfoList;
        try {
            packageInfoList = packageManager.getInstalledPackages(0);
        } catch (Throwable e) {
            EDULog.e(TAG, "obtainAppList | getInstalledPackages occur error, so return.");
            return;
        }

        if (null == packageInfoList || packageInfoList.isEmpty()) {
            EDULog.e(TAG, "obtainAppList | query devices app list is null, please check!");
            return;
        }

        // Clearing happens only after a non-empty package list has been obtained. A failed query
        // therefore keeps the previous results.
        if (mAllAppList.size() != 0) {
            mAllAppList.clear();
        }
        if (mStartupAppList.size() != 0) {
            mStartupAppList.clear();
        }

        for (PackageInfo pak : packageInfoList) {

            LogPropAppInfo appInfo = new LogPropAppInfo();
            // Joins versionName and versionCode with a dot. For example, "2.1" and 35 give
            // "2.1.35", and a null versionName gives "null.35".
            appInfo.setVersion(pak.versionName + "." + pak.versionCode);
            appInfo.setName(packageManager.getApplicationLabel(pak.applicationInfo).toString());
            appInfo.setPkgName(pak.applicationInfo.packageName);
            // Marked as a system app when the FLAG_SYSTEM bit is set in the application flags.
            boolean isSys = (pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            appInfo.setSysApp(String.valueOf(isSys));
            boolean isBoot = context.getPackageManager().checkPermission("android.permission.RECEIVE_BOOT_COMPLETED",
                    pak.applicationInfo.packageName) == PackageManager.PERMISSION_GRANTED;
            appInfo.setStartupApp(String.valueOf(isBoot));

            // Boot-permission apps are added to both lists, so the startup list is always a subset
            // of the full list.
            if (isBoot) {
                mStartupAppList.add(appInfo);
            }
            mAllAppList.add(appInfo);

        }
        EDULog.d(TAG, "obtainAppList | query app list finish, mAllAppList size = " + mAllAppList.size()
                + ", mStartupAppList size = " + mStartupAppList.size());
    }

    @Override
    public List<LogPropAppInfo> getAllAppList() {
        // Returns the internal list itself, so its contents change with later refreshes.
        return mAllAppList;
    }

    @Override
    public List<LogPropAppInfo> getStartupAppList() {
        return mStartupAppList;
    }

    @Override
    public void queryAppList(Context context) {
        obtainAppList(context);
    }
}

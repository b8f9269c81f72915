/*
 * Reads the installed apps into LogPropAppInfo lists. Only queryAppList takes a Context, while the
 * two getters return the full list and the startup list.
 */
package com.iflytek.edu.log.deviceinfo.applist;

import android.content.Context;
import com.iflytek.edu.log.deviceinfo_collector.beanv3.LogPropAppInfo;
import java.util.List;

/**
 * Reads the installed app list.
 */
public interface IObtainAppListStrategy {

    List<LogPropAppInfo> getAllAppList();

    List<LogPropAppInfo> getStartupAppList();

    void queryAppList(Context context);
}

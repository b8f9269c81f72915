/*
 * Rate-limits calls per key with a sliding window stored in SharedPreferences through SPUtils. The
 * window is a JSON list of call timestamps in milliseconds under "call_limit_times_" plus the key.
 * allowCall drops entries older than a day, then checks the daily and per-minute counts, and
 * records the new call only when both pass.
 */
package com.iflytek.app.zxcorelib.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

public class CallLimiter {
    private static final String logTag = "CallLimitUtils";
    private static final String keyPrefix = "call_limit_times_";
    private static final long minuteMillis = 60000, dayMillis = 86400000;

    public static boolean allowCall(String key, int countPerMinute, int countPerDay) {
        long now = System.currentTimeMillis();
        SPUtils spUtils = SPUtils.getInstance();
        // A missing key loads as an empty list from the "[]" default.
        List<Long> callTimeList = loadCallTimes(spUtils, key);

        //判断一天（24小时）内次数
        for (Iterator<Long> i = callTimeList.iterator(); i.hasNext(); ) {
            // The comparison is strict, so an entry exactly 86400000 ms old is still kept and
            // counted.
            if (now - i.next() > dayMillis) {
                i.remove();
            }
        }
        // A countPerDay of 0 rejects every call. A rejected call neither records itself nor saves
        // the pruning just done.
        if (callTimeList.size() >= countPerDay) {
            return false;
        }

        //判断一分钟内次数
        int minuteCount = 0;
        for (Iterator<Long> i = callTimeList.iterator(); i.hasNext(); ) {
            // An entry exactly 60000 ms old still counts toward the minute. For example, with
            // countPerMinute 3 and calls 10 s, 30 s and 60 s ago, minuteCount is 3 and the call is
            // refused.
            if (now - i.next() <= minuteMillis) {
                minuteCount++;
            }
        }
        if (minuteCount >= countPerMinute) {
            return false;
        }

        // The list is saved only on success, so refused attempts never use up quota.
        callTimeList.add(now);
        saveCallTimes(spUtils, key, callTimeList);
        return true;
    }

    public static void pruneCallRecords(String key) {
        long now = System.currentTimeMillis();
        SPUtils spUtils = SPUtils.getInstance();
        List<Long> callTimeList = loadCallTimes(spUtils, key);

        //删除一天前的记录
        for (Iterator<Long> i = callTimeList.iterator(); i.hasNext(); ) {
            if (now - i.next() > dayMillis) {
                i.remove();
            }
        }
        // Unlike allowCall, this always writes the pruned list back, even when nothing was
        // removed.
        saveCallTimes(spUtils, key, callTimeList);
    }

    private static List<Long> loadCallTimes(SPUtils spUtils, String key) {
        String json = spUtils.getString(keyPrefix + key, "[]");
        return GsonUtils.fromJson(json, new TypeToken<List<Long>>() {
        }.getType());
    }

    private static void saveCallTimes(SPUtils spUtils, String key, List<Long> callTimeList) {
        String json = GsonUtils.toJson(callTimeList);
        spUtils.put(keyPrefix + key, json);
    }

}

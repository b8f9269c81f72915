/*
 * Checks one warn rule against a stream of string samples passed to addNewData, and ignores
 * samples until setStrategy supplies a rule. calcType 0 tests each sample directly. calcType 1
 * keeps a sliding time window and checks either its average or its count of hits. calcType 2
 * splits the recent span into cycleTimes equal cycles and requires every cycle to pass. A match
 * makes warn log the rule and broadcast it. dataList is shared across calls and is kept when
 * setStrategy swaps the rule.
 */
package com.iflytek.edu.log.deviceinfo_collector;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.deviceinfo_collector.beans.DataWithTime;
import com.iflytek.edu.log.deviceinfo_collector.beans.WarnRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

public class WarnRuleHelper {
    private final static String TAG = "WarnRuleHelper";
    private final Context context;

    public WarnRuleHelper(Context context) {
        this.context = context;
    }

    private WarnRule rule;

    /**
     * Samples are appended in arrival order with monotonic timestamps, so the oldest is always
     * first; the pruning loops rely on this to stop at the first sample still in range.
     */
    private final List<DataWithTime> dataList = new ArrayList<>();


    /**
     * 处理收到的新数据
     * @param newData 新数据
     */
    public void addNewData(String newData) {

        if (rule == null) {
            return;
        }
        // elapsedRealtime does not jump when the wall clock is changed, so window arithmetic stays
        // consistent.
        long currentTimeStamp = SystemClock.elapsedRealtime();
        if (rule.getStrategy().getCalcType() == 0) {
            // 非数字，直接判断一次
            if (matchRule(newData)) {
                warn();
            }
        } else if (rule.getStrategy().getCalcType() == 1) {
            // 按时间窗口统计
            try {

                // A non-numeric sample throws here before it is added, so it is dropped and leaves
                // the stored window unchanged.
                float aFloat = Float.parseFloat(newData);
                // 1.将数据存储下来
                dataList.add(new DataWithTime(aFloat, currentTimeStamp));
                // 2.计算时间窗口
                long d = rule.getStrategy().getTimeNum() * getTimeMillis(rule.getStrategy().getTimeUnit());
                long windowStart = currentTimeStamp - d;

                // 将过期的数据删除
                ListIterator<DataWithTime> iterator = dataList.listIterator();
                while (iterator.hasNext()) {
                    DataWithTime next = iterator.next();
                    if (next.getTime() < windowStart) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }

                // 统计时间窗口内均值
                if (rule.getStrategy().getNumType() == 1) {
                    float sum = 0;
                    for (DataWithTime value : dataList) {
                        sum += value.getData();
                    }
                    float avg = sum / dataList.size();
                    if (!dataList.isEmpty() && matchRule(avg)) {
                        warn();
                    }

                    // 统计时间窗口内命中次数
                } else if (rule.getStrategy().getNumType() == 2) {
                    int successTimes = 0;
                    for (DataWithTime dataWithTime : dataList) {
                        if (matchRule(dataWithTime.getData())) {
                            successTimes++;
                        }
                    }
                    // The hit count must be strictly greater, e.g. breakTimes 3 needs at least 4
                    // matching samples in the window.
                    if (successTimes > rule.getStrategy().getBreakTimes()) {
                        warn();
                    }

                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (rule.getStrategy().getCalcType() == 2) {
            // 以时间片段为周期，对周期内数据进行统计

            // 1.将数据存储下来
            try {
                float data = Float.parseFloat(newData);
                dataList.add(new DataWithTime(data, currentTimeStamp));
                // 周期，单位毫秒
                long cycleTime = getTimeMillis(rule.getStrategy().getCycleUnit()) * rule.getStrategy().getCycleNum();
                // 计算周期起始时间
                int cycleTickTimes = rule.getStrategy().getCycleTimes();
                // Covers cycleTimes cycles back from now, e.g. 3 cycles of 10000 ms give startTime
                // = now - 30000; the int is widened to long before multiplying.
                long startTime = currentTimeStamp - cycleTickTimes * cycleTime;
                // 将过期的数据删除
                ListIterator<DataWithTime> iterator = dataList.listIterator();
                while (iterator.hasNext()) {
                    DataWithTime next = iterator.next();
                    if (next.getTime() < startTime) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }

                // 计算周期内均值
                if (rule.getStrategy().getNumType() == 1) {
                    float sum = 0;

                    // Walks the samples in order, with a 1-based cycle index and a running sum and
                    // count for that cycle, and counts the cycles whose average matched.
                    int currentCycle = 1;
                    int currentCycleNum = 0;
                    int successCycle = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        DataWithTime dataWithTime = dataList.get(i);
                        int caculateCycle = getCurrentCycle(startTime, cycleTime, dataWithTime.getTime());
                        if (caculateCycle != currentCycle) {
                            // 发现前个周期没有数据，说明断连超过了一个时间片断，直接结束

                            if (currentCycleNum == 0) {
                                // A cycle with no samples ends the check with no warning.
                                return;
                            }
                            float avg = sum / currentCycleNum;
                            if (matchRule(avg)) {
                                successCycle++;
                            }
                            // 换之前更新下
                            currentCycle = caculateCycle;
                            currentCycleNum = 0;
                            sum = 0;
                        }
                        sum += dataWithTime.getData();
                        currentCycleNum++;
                        // If a sample's cycle is more than one past the number of passed cycles,
                        // an earlier cycle failed its average, so a warning is impossible and the
                        // method returns early.
                        if (caculateCycle > successCycle + 1) {
                            // 发现计算出的周期比成功的周期大得多，说明中间有一个周期不满足条件，则直接中断
                            return;
                        }
                    }

                    // 看最后一个周期是否符合条件
                    float avg = sum / currentCycleNum;
                    if (currentCycleNum != 0 && matchRule(avg)) {
                        successCycle++;
                    }

                    // 如果成功周期数与设定值相等，则认为策略命中
                    if (successCycle == rule.getStrategy().getCycleTimes()) {
                        warn();
                    }

                    // 判断每个周期内是否都有命中
                } else if (rule.getStrategy().getNumType() == 2) {
                    // 每个周期内是否命中
                    boolean[] cycleTimeFlags = new boolean[rule.getStrategy().getCycleTimes()];
                    int successTimes = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        DataWithTime dataWithTime = dataList.get(i);
                        // Converts the 1-based cycle to an array index; a sample stamped now gives
                        // cycleTimes and so the last slot, cycleTimes - 1.
                        int currentCycle = getCurrentCycle(startTime, cycleTime, dataWithTime.getTime()) - 1;
                        if (!cycleTimeFlags[currentCycle]) {
                            if (matchRule(dataWithTime.getData())) {
                                cycleTimeFlags[currentCycle] = true;
                                successTimes++;
                            }
                        }
                    }
                    // Every cycle must have at least one matching sample.
                    if (successTimes == rule.getStrategy().getCycleTimes()) {
                        warn();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private int getCurrentCycle(long startTime, long cycleTime, long time) {
        // Ceiling division, e.g. startTime 0 and cycleTime 10000: time 15000 gives 2, time 10000
        // gives 1, and time 0 gives 0, which is mapped to 1 so a sample exactly at startTime joins
        // the first cycle.
        int cycle = (int) Math.ceil((time - startTime) * 1.0 / cycleTime);
        return cycle == 0 ? 1 : cycle;
    }

    private long getTimeMillis(int unit) {
        // Units are 1 second, 2 minute, 3 hour and 4 day, built by recursion: 4 gives 1000 * 60 *
        // 60 * 24 = 86400000; any other value gives 0.
        switch (unit) {
            case 1:
                return 1000;
            case 2:
                return getTimeMillis(unit - 1) * 60;
            case 3:
                return getTimeMillis(unit - 1) * 60;
            case 4:
                return getTimeMillis(unit - 1) * 24;
        }
        return 0;
    }

    private void warn() {
        EDULog.e(TAG, "触发告警: " + rule);

        Intent intent = new Intent();
        intent.setAction("com.iflytek.edu.log.deviceinfo.warnevent");
        // Receivers get the matched rule under the extra key "data".
        intent.putExtra("data", rule);
        context.sendBroadcast(intent);
    }

    public void setStrategy(WarnRule data) {
        rule = data;
    }

    private boolean matchRule(String value) {
        EDULog.d(TAG, "matchRule: " + value);
        // "true" and "false" ignore the threshold, while "yes" and "not" compare the sample with
        // the threshold as exact strings; a numeric relation such as "gt" reaches the default and
        // returns false.
        switch (rule.getStrategy().getRel()) {
            case "true":
                // 等于true
                return value.equals("true");
            case "false":
                // 等于false
                return value.equals("false");
            case "yes":
                return value.equals(rule.getStrategy().getThreshold());
            case "not":
                return !value.equals(rule.getStrategy().getThreshold());
            case "contain": {
                // The sample is read as a JSON collection and the rule matches when the threshold
                // is or is not among its elements.
                HashSet<String> set = EDUJsonUtil.jsonStringToObject(value, HashSet.class);
                return set.contains(rule.getStrategy().getThreshold());
            }
            case "not_contain": {
                HashSet<String> set = EDUJsonUtil.jsonStringToObject(value, HashSet.class);
                return !set.contains(rule.getStrategy().getThreshold());
            }
            default:
                EDULog.d(TAG, "unknown rule: " + rule.getStrategy().getRel());
                return false;
        }
    }

    private boolean matchRule(float value) {
        EDULog.d(TAG, "matchRule: " + value);
        try {
            // The threshold is parsed on every call; if it is not a number the method returns
            // false, so a numeric rule with that threshold never warns.
            float threshold = Float.parseFloat(rule.getStrategy().getThreshold());
            // Only the four numeric comparisons are handled here; string relations such as "yes"
            // fall to the default and return false.
            switch (rule.getStrategy().getRel()) {
                case "gt":
                    // 大于
                    return value > threshold;
                case "ge":
                    //大于等于
                    return value >= threshold;
                case "lt":
                    //小于
                    return value < threshold;
                case "le":
                    //小于等于
                    return value <= threshold;
                default:
                    EDULog.d(TAG, "unknown rule: " + rule.getStrategy().getRel());
                    return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

    }
}

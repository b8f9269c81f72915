/*
 * Reports the device CPU's hardware name and overall CPU usage by reading system sources each time
 * a getter is called. Each public getter first runs a private query that refreshes a cached field,
 * then returns that field, so a skipped or failed query leaves the earlier value in place. Name
 * queries read /proc/cpuinfo and pass through the inherited isAllow gate. Usage queries run
 * dumpsys cpuinfo and pass through a separate helper set to 10 seconds. Both queries are
 * synchronized on the instance, so a slow dumpsys run delays a name query.
 */
package com.iflytek.edu.log.deviceinfo.cpu;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.ThrottleFirstHelper;
import com.iflytek.edu.log.deviceinfo.applist.AbsObtainDeviceInfoRate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class ObtainCpuInfoStrategyImpl extends AbsObtainDeviceInfoRate implements IObtainCpuInfoStrategy {

    private static final String TAG = "ObtainCpuInfoStrategyImpl";

    /**
     * Holds the last Hardware value read. It becomes "" when a permitted query finds no such line
     * or hits an IOException, and stays null until the first query that passes the gate.
     */
    private String mCpuInfo;

    /**
     * Holds usage as a fraction of 1 with at most four decimals. Failed or refused queries leave
     * it unchanged, so it stays null until one query succeeds.
     */
    private String mCpuUsage;

    private final ThrottleFirstHelper mCpuUsageThrottleFirstHelper = new ThrottleFirstHelper();

    public ObtainCpuInfoStrategyImpl() {
        // 10 * 1000L is 10 000 ms; the L suffix keeps the product a long.
        mCpuUsageThrottleFirstHelper.setThrottleDuration(10 * 1000L);
    }

    private synchronized void obtainCpuInfo() {
        if (!isAllow()) {
            EDULog.e(TAG, "obtainCpuInfo | query is too fast, so return.");
            return;
        }

        EDULog.d(TAG, "obtainCpuInfo | start query cpu info.");
        String cpuName = "";
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // Splits at the first colon followed by whitespace into at most two parts, so a
                // value with more colons stays whole. For example, "Hardware\t: Foo" gives the key
                // "Hardware\t", which trims to "Hardware", and the value "Foo".
                String[] data = line.split(":\\s+", 2);
                if (TextUtils.equals(data[0].trim(), "Hardware")) {
                    cpuName = data[1];
                    // Stops at the first Hardware line; lines after it are not read.
                    break;
                }
            }
        } catch (IOException e) {
            EDULog.e(TAG, "[getCpuInfo]", e);
        }
        EDULog.d(TAG, "obtainCpuInfo | query finish, cpuName = " + cpuName);
        // Runs on every permitted query, so a missing Hardware line overwrites an earlier name
        // with "".
        mCpuInfo = cpuName;
    }

    private synchronized void obtainCpuUsage() {
        if (!mCpuUsageThrottleFirstHelper.isAllow()) {
            EDULog.e(TAG, "collectCpu | query is too fast, so return.");
            return;
        }

        EDULog.d(TAG, "obtainCpuUsage | start query cpu usage.");
        BufferedReader bufferedReader = null;
        InputStream inputStrem = null;
        Process process = null;
        try {
            process = new ProcessBuilder("/system/bin/dumpsys", "cpuinfo").start();
            inputStrem = process.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStrem));
            String line;
            String cpuContent = "";
            // Keeps only the last non-empty line of the output; the parse below reads the overall
            // percentage from its start.
            while ((line = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    cpuContent = line;
                }
            }
            EDULog.e(TAG, "obtainCpuUsage | cpu content = " + cpuContent);
            if (TextUtils.isEmpty(cpuContent)) {
                EDULog.e(TAG, "obtainCpuUsage | cpu content is null, so return");
                return;
            }
            // Lowercasing lets "TOTAL:" match in any case, and the text before it holds the
            // overall figure. For example, "12.5% TOTAL: 8% user" gives "12.5% " as the first
            // part.
            String[] cpuSplit = cpuContent.toLowerCase().split("total:");
            if (cpuSplit.length <= 0) {
                EDULog.e(TAG, "obtainCpuUsage | cpuSplit.length <= 0, so return");
                return;
            }
            String usage = cpuSplit[0];
            int symbolIndex = usage.indexOf("%");
            if (symbolIndex == -1) {
                EDULog.e(TAG, "obtainCpuUsage | symbolIndex == -1, so return");
                return;
            }
            // The first "%" ends the number: in "12.5% " it sits at index 4, which leaves "12.5".
            usage = usage.substring(0, symbolIndex);
            DecimalFormat decimalFormat = new DecimalFormat("0.####");
            // 12.5 / 100 = 0.125, which the pattern "0.####" prints as "0.125". Text that is not a
            // number throws, the catch below logs it, and mCpuUsage keeps its old value.
            mCpuUsage = decimalFormat.format(Float.parseFloat(usage) / 100);
            EDULog.e(TAG, "obtainCpuUsage | mCpuUsage = " + mCpuUsage);
        } catch (Throwable throwable) {
            EDULog.e(TAG, "[obtainCpuUsage]", throwable);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //Do nothing.
                }
            }

            if (inputStrem != null) {
                try {
                    inputStrem.close();
                } catch (IOException e) {
                    //Do nothing.
                }
            }

            if (process != null) {
                process.destroy();
            }
        }
        EDULog.d(TAG, "obtainCpuUsage | query finish, mCpuUsage = " + mCpuUsage);
    }

    @Override
    public String getCpuModel() {
        obtainCpuInfo();
        return mCpuInfo;
    }

    @Override
    public String getCpuName() {
        // Runs the same query and returns the same field as getCpuModel.
        obtainCpuInfo();
        return mCpuInfo;
    }

    @Override
    public String getTotalCpuUsage() {
        obtainCpuUsage();
        return mCpuUsage;
    }

}

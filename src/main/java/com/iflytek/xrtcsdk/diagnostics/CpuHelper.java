/*
 * Samples CPU load in the background and publishes it through the static fields IXConstant.cpu_app
 * and IXConstant.cpu_sys. start picks a sampler by platform level. From Android O up, a
 * TopCpuSampler is scheduled once on the single-thread executor and loops on its own, reading the
 * output of a running top process. Below O, a ProcStatCpuSampler is rerun with a fixed delay and
 * reads /proc counters on each run. stop ends the sampler and shuts the executor down, nulling
 * both so the next start builds new ones. getInstance creates the shared instance lazily and
 * destroySharedInstance drops it.
 */
package com.iflytek.xrtcsdk.diagnostics;

import android.os.Build;
import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.IXConstant;
import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CpuHelper {
    public static final String TAG = "IXCPUHelper";

    /**
     * Created together with the helper; stop shuts it down and sets it to null, and start creates
     * a new one whenever it finds null.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Common type for both samplers, so start and stop can drive either one through the sampler
     * field.
     */
    public abstract static class CpuSampler implements Runnable{
        public abstract void stop();
    }

    public static class TopCpuSampler extends CpuSampler {
        /**
         * Volatile because stop runs on another thread while run loops on the executor thread. The
         * flag is only checked between lines read from top, so a blocked readLine keeps the loop
         * alive until top prints again or its stream ends.
         */
        public volatile boolean mContinue = true;
        public int intervalMs = 3000;
        /**
         * Percentage meaning every core is busy: top reports per-process CPU where 100 is one full
         * core, so eight cores give 800.
         */
        public int totalCpu = 100;

        public TopCpuSampler(int intervalTime) {
            this.intervalMs = intervalTime;

            totalCpu = Runtime.getRuntime().availableProcessors() * 100;
            // This sampler only measures the app, so the system figure is cleared rather than left
            // at an older value.
            IXConstant.cpu_sys = 0;
            IXLog.d(TAG, "CpuUsageForHigherVersion intervalTime: " + intervalTime + " TotalCpu: " + totalCpu);
        }

        public void stop(){
            mContinue = false;
        }

        /**
         * Runs once for the life of the sampler; the whole sampling loop lives here rather than in
         * repeated executor runs.
         */
        public void run(){
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("top");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                // Column of the CPU field in top's process table, learned from a header line.
                // Process rows are ignored until a header has been seen, and a later header
                // replaces the index.
                int totalCpuUseRatioIndex = -1;
                while (mContinue) {
                    line = bufferedReader.readLine();
                    if (null == line) {
                        break;
                    }
                    if (null != line && !TextUtils.isEmpty(line)) {
                        line = line.trim();
                        // Any line with a token containing CPU counts as a header; it only updates
                        // the column index and is never parsed as data.
                        int cpuColIndex = findCpuColumnIndex(line);
                        if (cpuColIndex != -1) {
                            totalCpuUseRatioIndex = cpuColIndex;
                            continue;
                        }
                        String pid = String.valueOf(android.os.Process.myPid());
                        // Only the row whose first column equals this process's id is used.
                        if (!line.split("\\s+")[0].equals(pid) || totalCpuUseRatioIndex == -1) {
                            continue;
                        }
                        List<String> strings = Arrays.asList(line.split("\\s+"));
                        // Skips a short row in which the CPU column is missing.
                        if (strings.size() <= totalCpuUseRatioIndex) {
                            continue;
                        }
                        String useRationString = strings.get(totalCpuUseRatioIndex);
                        // Strips a trailing percent sign, so 12.5% parses as 12.5.
                        if (useRationString.endsWith("%")) {
                            useRationString = useRationString.substring(0, useRationString.lastIndexOf("%"));
                        }

                        // share of all cores, scaled to 0..100
                        int cpuUsage;
                        try {
                            // Example: with totalCpu 800, a reading of 120 gives 120 / 800 * 100 =
                            // 15, and the int cast drops any fraction.
                            cpuUsage = (int)(Float.parseFloat(useRationString) / totalCpu * 100);
                        } catch (NumberFormatException e) {
                            // An unparsable value is skipped without sleeping, so the next line is
                            // read at once.
                            continue;
                        }
                        IXConstant.cpu_app = cpuUsage;

                        try {
                            // Sleeps only after a successful reading, which spaces the published
                            // values by about intervalMs.
                            Thread.sleep(intervalMs);
                        } catch (InterruptedException e) {
                            e.getMessage();
                        }
                    }
                }
            } catch (IOException e) {
                e.getMessage();
            }finally {
                // Ends the top child process whether the loop stopped, the stream ended or reading
                // failed.
                if (process != null) {
                    process.destroy();
                }
            }
        }

        /**
         * Returns the index of the first whitespace-separated token containing CPU, or -1 when
         * there is none. Example: the header "PID USER PR NI VIRT RES SHR S %CPU %MEM" gives 8.
         */
        private int findCpuColumnIndex(String line){
            if (line.contains("CPU")) {
                List<String> strings = Arrays.asList(line.split("\\s+"));
                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("CPU")) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Computes CPU use from /proc counters each time the executor runs it. Both readers stay open
     * between runs and are reused by seeking back to the start.
     */
    public static class ProcStatCpuSampler extends CpuSampler {
        /**
         * Reader on /proc/stat shared by both usage methods; opened on first use and closed by
         * stop.
         */
        public RandomAccessFile statFile;
        public RandomAccessFile procStatFile;
        /**
         * Totals from the previous run of getAppCpuUsage; null until its first call records a
         * baseline.
         */
        public Long prevTotalTime;
        public Long prevProcTime;
        public boolean mContinue = true;

        public ProcStatCpuSampler(){

        }

        /**
         * Clears the flag so later runs publish nothing, then closes both files; close errors are
         * ignored.
         */
        public void stop(){
            mContinue = false;

            try {
                if (statFile != null) {
                    statFile.close();
                }
                if (procStatFile != null) {
                    procStatFile.close();
                }
            } catch (IOException e) {
            }
        }

        @Override
        public void run() {
            // Both readings are cast to int, which drops the fraction and turns a NaN from a zero
            // tick difference into 0. The system reading sleeps about 360 ms, so each run lasts at
            // least that long, and the fixed delay counts from its end.
            if (mContinue) {
                IXConstant.cpu_app = (int)this.getAppCpuUsage();
                IXConstant.cpu_sys = (int)this.getSystemCpuUsage();
            }
        }

        /**
         * CPU of the entire system.
         */
        private double getSystemCpuUsage() {
            double cpuPercent = 0;
            try {
                if (null == statFile) {
                    statFile = new RandomAccessFile("/proc/stat", "r");
                } else {
                    statFile.seek(0L);
                }

                String cpuLine = statFile.readLine();
                // The aggregate line begins with "cpu" and two spaces, so splitting on one space
                // leaves an empty token at index 1. The counters then start at index 2: user,
                // nice, system, idle, iowait, irq, softirq.
                String[] cpuInfos = cpuLine.split(" ");
                // Index 5 is idle time; busy time sums user, nice, system, iowait, irq and
                // softirq.
                double idle1 = Double.parseDouble(cpuInfos[5]);
                double cpu1 = Double.parseDouble(cpuInfos[2]) + Double.parseDouble(cpuInfos[3]) + Double.parseDouble(cpuInfos[4]) + Double.parseDouble(cpuInfos[6])
                        + Double.parseDouble(cpuInfos[8]) + Double.parseDouble(cpuInfos[7]);

                // Two snapshots 360 ms apart give the load over that window.
                Thread.sleep(360);

                statFile.seek(0L);
                cpuLine = statFile.readLine();
                cpuInfos = cpuLine.split(" ");
                double idle2 = Double.parseDouble(cpuInfos[5]);
                double cpu2 = Double.parseDouble(cpuInfos[2]) + Double.parseDouble(cpuInfos[3]) + Double.parseDouble(cpuInfos[4]) + Double.parseDouble(cpuInfos[6])
                        + Double.parseDouble(cpuInfos[8]) + Double.parseDouble(cpuInfos[7]);

                // Busy share of all ticks in the window. Example: busy 1000 to 1090 and idle 5000
                // to 5270 give 90 / 360 * 100 = 25.
                cpuPercent = (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1)) * 100;
            } catch (IOException e) {
            } catch (InterruptedException e) {
            }

            // Stays 0 when reading the file or sleeping fails.
            return cpuPercent;
        }

        /**
         * CPU of this process since the previous sample; 0 on the first call.
         */
        private double getAppCpuUsage() {
            double cpuPercent = 0;
            try {
                // Both readers must exist to be reused; if either is missing, both are opened
                // again.
                if (null != statFile && null != procStatFile) {
                    statFile.seek(0L);
                    procStatFile.seek(0L);
                } else {
                    statFile = new RandomAccessFile("/proc/stat", "r");
                    procStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
                }
                String toksStr = statFile.readLine();
                String procStatStr = procStatFile.readLine();
                String[] toks = toksStr.split(" ");
                // Total ticks over user, nice, system, idle, iowait, irq and softirq at indices 2
                // to 8, with index 1 empty as in getSystemCpuUsage.
                long currentTotalTime = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) + Long.parseLong(toks[5])
                        + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
                // Fields 13 and 14 of the process stat line are the process's user and system
                // ticks.
                long currentProcTime = Long.parseLong((procStatStr.split(" "))[13]) + Long.parseLong((procStatStr.split(" "))[14]);
                // The first call only records a baseline and returns 0.
                if (null == prevTotalTime && null == prevProcTime) {
                    prevTotalTime = currentTotalTime;
                    prevProcTime = currentProcTime;
                    return cpuPercent;
                }

                // Process ticks as a share of all ticks since the last call. Example: total 10000
                // to 10400 and process 500 to 520 give 100 * 20 / 400 = 5. The totals cover all
                // cores, so the result is a share of the whole machine.
                cpuPercent = 100 * ((currentProcTime - prevProcTime) / ((double) (currentTotalTime) - (double) prevTotalTime));
                prevTotalTime = currentTotalTime;
                prevProcTime = currentProcTime;

            } catch (Exception e) {
            }
            // Any failure, including a missing or malformed line, yields 0 and keeps the old
            // baseline.
            return cpuPercent;
        }
    }

    public CpuSampler sampler;

    public static CpuHelper instance = null;

    /**
     * Lazily creates the shared helper, synchronized on the class, the same lock that
     * destroySharedInstance takes.
     */
    public static synchronized CpuHelper getInstance() {
        if (null == instance) {
            instance = new CpuHelper();
        }
        return instance;
    }

    private void release() {
        stop();
    }

    /**
     * Stops sampling on the shared helper and drops it, so the next getInstance returns a new
     * helper with a fresh executor.
     */
    public static void destroySharedInstance() {
        synchronized (CpuHelper.class) {
            if (instance != null) {
                IXLog.i(TAG, "destroySharedInstance: ");
                instance.release();
                instance = null;

            }
        }
    }

    /**
     * The sampler and the executor are stopped and set to null so that the next start() builds
     * new ones.
     */
    public void stop() {
        IXLog.d(TAG, "stop: ");
        if (null != sampler) {
            sampler.stop();
            sampler = null;
        }
        if (null != executor) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * CpuTime is the sampling period in ms. The top sampler sleeps that long between readings, and
     * the /proc sampler uses it as the fixed delay between runs. An existing sampler is reused, so
     * its type and its own interval are set only when it is created. Failures are logged, not
     * thrown.
     */
    public void start(int CpuTime) {
        IXLog.d(TAG, "start cpuTime: "+ CpuTime);
        try {
            if (null == sampler) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sampler = new TopCpuSampler(CpuTime);
                } else {
                    sampler = new ProcStatCpuSampler();
                }
            }
            if (null == executor) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Scheduled once, because the top sampler loops by itself until stopped.
                executor.schedule(sampler, 0, TimeUnit.MILLISECONDS);
            } else {
                executor.scheduleWithFixedDelay(sampler, 0, CpuTime, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            IXLog.e(TAG, "start: ", e);
        }
    }
}

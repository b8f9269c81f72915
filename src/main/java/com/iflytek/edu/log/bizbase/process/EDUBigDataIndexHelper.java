/*
 * Keeps a second, independent per-day counter for statistics records, using keys starting with
 * EDULOGSTAS so it never touches the APM counter. getUniqueIndex reads the stored index and
 * increments it when isToday and isDevIdNotChanged both report a match. Otherwise it resets the
 * index to 1, then stores and returns it.
 */
package com.iflytek.edu.log.bizbase.process;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.elpmobile.apm.udid.EDUDevice;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 唯一自增索引管理类
 */
public class EDUBigDataIndexHelper {

    private static final String TAG = "EDUBigDataIndexHelper";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final Long DEFAULT = 1L;
    private Context mContext;
    private EDULogSPHelper mEDULogSPHelper;

    public EDUBigDataIndexHelper(Context context) {
        this.mContext = context;
        this.mEDULogSPHelper = new EDULogSPHelper();
    }

    /**
     * 判断device_id是否一致
     *
     * @return 一致：true
     */
    private synchronized boolean isDevIdNotChanged() {
        Context context = this.mContext;
        // An empty stored id means none was recorded yet; the current one is saved and the call
        // counts as a match, so the first run does not reset the counter.
        String sp = (String) mEDULogSPHelper.getSp(mContext, "EDULOGSTAS_SPKEY_INDEX_LAST_DEV_ID", "", String.class.getSimpleName());
        String devId = EDUDevice.getUdid(context);
        if (TextUtils.isEmpty(sp)) {
            // 记录当前设备号
            mEDULogSPHelper.setSP(mContext, "EDULOGSTAS_SPKEY_INDEX_LAST_DEV_ID", devId);
            return true;
        }
        boolean devIdNotChanged = !TextUtils.isEmpty(sp) && TextUtils.equals(sp, devId);
        if (!devIdNotChanged) {
            // 设备号有变化，打印日志，用于数据核查
            EDULog.d(TAG, "devId has changed,lastDevId:" + sp + ",curDevId:" + devId);
            // 记录当前设备号
            mEDULogSPHelper.setSP(mContext, "EDULOGSTAS_SPKEY_INDEX_LAST_DEV_ID", devId);
        }
        return devIdNotChanged;
    }

    /**
     * 判断是否同一天
     *
     * @return 是：true
     */
    private synchronized boolean isToday() {
        String today = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        String lastDate = (String) mEDULogSPHelper.getSp(mContext, "EDULOGSTAS_SPKEY_INDEX_LAST_CRT_TIME", "", String.class.getSimpleName());
        // 记录当前时间
        mEDULogSPHelper.setSP(mContext, "EDULOGSTAS_SPKEY_INDEX_LAST_CRT_TIME", today);
        boolean isToday = !TextUtils.isEmpty(lastDate) && TextUtils.equals(today, lastDate);
        if (!isToday) {
            // 天级别有变化，打印日志，用于数据核查
            EDULog.d(TAG, "date has changed,lastDate:" + lastDate + ",curDate:" + today);
        }
        return isToday;
    }

    /**
     * 获取唯一索引
     */
    public synchronized Long getUniqueIndex() {
        // 第一次启动初始化index：device_id改变或者不是同一天index重置到1
        Context context = this.mContext;
        // The default is given as text and turned into a Long by EDULogSPHelper.getSp, because the
        // type name passed is Long.
        Long index = (Long) mEDULogSPHelper.getSp(mContext, "EDULOGSTAS_SPKEY_UNIQUE_INDEX", String.valueOf(DEFAULT), Long.class.getSimpleName());
        //是同一天且设备号没改变：index+1，否则重置到1
        if (isToday() & isDevIdNotChanged()) {
            index++;
        } else {
            index = DEFAULT;
        }
        EDULog.d(TAG, "index:" + index + ",devId:" + EDUDevice.getUdid(context));
        // 累加索引号
        mEDULogSPHelper.setSP(mContext, "EDULOGSTAS_SPKEY_UNIQUE_INDEX", index);
        return index;
    }
}

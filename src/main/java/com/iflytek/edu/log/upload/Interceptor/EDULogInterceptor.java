/*
 * Tracks how often uploaded log entries repeat a log id seen recently. One shared instance keeps a
 * running entry count, a repeat count and an LRU cache of up to 3000 log ids mapped to their time.
 * Each interceptor call updates all three, logs the repeat ratio, then fires the callback if one
 * is given; the list passed in is only read.
 */
package com.iflytek.edu.log.upload.Interceptor;

import android.util.LruCache;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;

import java.util.List;

public class EDULogInterceptor {

    private static final String TAG = "EDULogInterceptor";
    private static EDULogInterceptor instance;
    private int mCount = 0;
    private int mRepeat = 0;
    private final EDULogLruCache<String, String> mLruCache = new EDULogLruCache<>(3000);

    private EDULogInterceptor() {
    }

    public static synchronized EDULogInterceptor getInstance() {
        if (instance == null) {
            instance = new EDULogInterceptor();
        }
        return instance;
    }

    public void interceptor(List<EDULogSQLBean> sqlBeanList,EDULogInterceptorCallback interceptorCallback) {
        for (EDULogSQLBean bean : sqlBeanList) {
            mCount++;
            // get() inside containsKey also marks the id as most recently used, so an id that
            // keeps repeating stays cached; ids A, B, A give count 3, repeats 1, ratio 33.33%.
            if (mLruCache.containsKey(bean.getLogId())) {
                mRepeat++;
            }
            mLruCache.put(bean.getLogId(), String.valueOf(bean.getTime()));
        }
        // If nothing has ever been counted, the ratio is 0/0 in double arithmetic and prints NaN
        // rather than throwing.
        EDULog.e(TAG, "上报日志总数: "+ mCount +", 重复日志个数: "+ mRepeat +", 重复比：" +
                (mRepeat*100.00/mCount) + "%, mLruCache大小: " + mLruCache.size());
        if(interceptorCallback!=null){
            interceptorCallback.onInterceptor();
        }
    }

    public class EDULogLruCache<K, V> extends LruCache<K, V> {

        public EDULogLruCache(int maxSize) {
            super(maxSize);
        }

        public boolean containsKey(K key) {
            return get(key) != null;
        }
    }


    public interface EDULogInterceptorCallback{
        public void onInterceptor();
    }

}

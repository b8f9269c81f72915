/*
 * Remembers whether the last reported bd value was accepted or rejected, keyed by an MD5 hash of
 * that value. update hashes the current value, insertOrReplace records the verdict for that hash
 * in memory and in shared preferences as "hash,flag", init reloads that pair at startup, and
 * isOnBlacklist compares the current hash with the cached one. Only one hash is kept, so a verdict
 * for a new value replaces the previous one.
 */
package com.iflytek.edu.apm.base.blacklist;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;

import java.util.Arrays;

public class BlacklistManager {
    private static final String TAG = "BlacklistManager";
    public static final String BD_VALID_PARAMS = "BdValidParams";
    public static final String SPLIT = ",";

    private String mCurValue;
    /**
     * Cached hash and flag, mirrored in shared preferences so init can restore them after a
     * restart.
     */
    private BdCacheBean mBdCacheBean = new BdCacheBean();
    private static BlacklistManager INSTANCE;

    private BlacklistManager() {
    }

    static class BdCacheBean {
        String value;
        boolean isWhiteList;
    }

    public static synchronized BlacklistManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BlacklistManager();
        }
        return INSTANCE;
    }

    private void realInsert(boolean isWhiteList) {
        // Only a new hash or a changed flag is written. A repeat of the cached hash with the same
        // flag is skipped.
        if (TextUtils.equals(mBdCacheBean.value, mCurValue) && mBdCacheBean.isWhiteList == isWhiteList) {
            EDULog.d(TAG, "realInsert | same value, return");
            return;
        }

        // The stored form is hash, comma, flag text, for example "h1,true", and init splits on the
        // same comma. update must run first, because Java concatenates a null mCurValue as the
        // text null.
        String value = mCurValue + SPLIT + isWhiteList;
        EDULog.d(TAG, "realInsert | value " + value);

        mBdCacheBean.value = mCurValue;
        mBdCacheBean.isWhiteList = isWhiteList;

        EDULogSPUtils.setSP(APMCore.getContext(), BD_VALID_PARAMS, value);
    }

    public void init() {
        String cacheValue = String.valueOf(EDULogSPUtils.getSp(APMCore.getContext(), BD_VALID_PARAMS, ""));

        if (TextUtils.isEmpty(cacheValue) || !cacheValue.contains(SPLIT)) {
            EDULog.d(TAG, "init | empty cache value ");
            return;
        }

        String[] valueSplits = cacheValue.split(SPLIT);

        EDULog.d(TAG, "init | cache value " + Arrays.toString(valueSplits));

        if (TextUtils.isEmpty(valueSplits[0]) || TextUtils.isEmpty(valueSplits[1])) {
            EDULog.d(TAG, "init | invalid cache value ");
            return;
        }


        mBdCacheBean.value = valueSplits[0];
        // Example: a stored "h1,false" gives value h1 and isWhiteList false. Any flag text other
        // than true, in any letter case, reads as false.
        mBdCacheBean.isWhiteList = valueSplits[1].equalsIgnoreCase(Boolean.TRUE.toString());
    }


    public void insertOrReplace(int code) {
        // Code 0 marks the current hash as allowed and 20001 marks it as blocked. Any other code
        // leaves both the cache and the preferences unchanged.
        if (code == 0) {
            realInsert(true);
        } else if (code == 20001) {
            realInsert(false);
        }
    }

    public boolean isOnBlacklist() {
        if (TextUtils.isEmpty(mBdCacheBean.value)) {
            EDULog.d(TAG, "isOnBlacklist | invalid cache value ");
            return false;
        }

        // The result is blocked only if the cached verdict is for this exact hash and was
        // negative. A different current hash, or a null one before update, yields false.
        return TextUtils.equals(mCurValue, mBdCacheBean.value) && !mBdCacheBean.isWhiteList;
    }

    public void update(String bd) {
        EDULog.d(TAG, "update | v: " + bd);
        mCurValue = EDULogBaseUtils.md5(bd);
    }


}

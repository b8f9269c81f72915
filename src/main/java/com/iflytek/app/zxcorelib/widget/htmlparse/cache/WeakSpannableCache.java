/*
 * Implements SpannableCache with a WeakHashMap guarded by one lock object, so puts, gets and
 * clears from pool threads do not interleave. An entry can vanish once nothing else strongly
 * references its key string, so get may return null for a key that was put earlier.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.cache;

import android.text.SpannableStringBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 基于WeakHashMap的解析对象缓存
 */
public class WeakSpannableCache implements SpannableCache {
    private final Map<String, SpannableStringBuilder> entries = new WeakHashMap<>();
    private Object mLock = new Object();

    @Override
    public void put(String key, SpannableStringBuilder spannableString) {
        synchronized (mLock) {
            entries.put(key, spannableString);
        }
    }

    @Override
    public void clear() {
        synchronized (mLock) {
            entries.clear();
        }
    }

    @Override
    public synchronized SpannableStringBuilder get(String key) {
        synchronized (mLock) {
            return entries.get(key);
        }
    }
}

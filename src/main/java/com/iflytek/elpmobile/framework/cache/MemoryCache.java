/*
 * Holds objects in an in-memory LRU map, each wrapped with an expiry time; get drops entries past
 * their time and returns null, and put without a TTL uses one hour.
 */
package com.iflytek.elpmobile.framework.cache;

import androidx.collection.LruCache;

public class MemoryCache {
    // 短有效期：60秒
    public static final int SHORT_TTL = 60 * 1000;
    // 长有效期：1小时
    public static final int LONG_TTL = 60 * 60 * 1000;

    // 1小时（毫秒）
    private static final long HOUR_TTL = 60 * 60 * 1000;

    class Entry {
        private Object value;
        private long createdAt;
        private long expiresAt;

        public Entry(Object value, long ttl) {
            this.value = value;
            createdAt = System.currentTimeMillis();
            // Long.MAX_VALUE means the entry never expires; adding it to the current time would
            // overflow to a negative value and make the entry expire at once.
            expiresAt = (ttl != Long.MAX_VALUE) ? createdAt + ttl : Long.MAX_VALUE;
        }

        public Object getValue() {
            return value;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    private LruCache<String, Entry> cache;
    private static MemoryCache instance = null;

    public MemoryCache() {
        // Heap that can still be reserved is max minus total, and an eighth of it is used with a
        // floor of 100000. Example: 80,000,000 bytes free gives 10,000,000. LruCache's sizeOf is
        // not overridden, so each entry counts as 1 and this figure caps the number of entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory());
        int maxMemorySize = maxMemory / 8;
        maxMemorySize = Math.max(maxMemorySize, 100000);
        cache = new LruCache<>(maxMemorySize);
    }

    public synchronized static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public void clear() {
        cache.evictAll();
    }

    public <T> T get(String key) {
        Entry entry = cache.get(key);
        if (entry != null) {
            if (entry.isExpired()) {
                cache.remove(key);
                return null;
            }
            return (T) entry.getValue();
        }
        return null;
    }

    public void put(String key, Object value) {
        put(key, value, HOUR_TTL);
    }

    public void put(String key, Object value, long ttl) {
        cache.put(key, new Entry(value, ttl));
    }

    public void remove(String key) {
        cache.remove(key);
    }

}

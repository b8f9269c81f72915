package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A string cache kept in files under the app's cache directory, one directory per cache name and
 * one file per key. A value put with a save time (seconds) is gone once that time has passed.
 */
public class DataCache {
    private static final String DEFAULT_NAME = "DataCache";
    private static final Map<String, DataCache> INSTANCES = new HashMap<String, DataCache>();

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static DataCache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    public static DataCache getInstance(Context context) {
        return get(context);
    }

    public static synchronized DataCache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        DataCache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new DataCache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /** Keeps the value until it is replaced. */
    public void put(String key, String value) {
        write(key, value, -1L);
    }

    /** Keeps the value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    public void putWithTime(String key, String value, int saveTime) {
        put(key, value, saveTime);
    }

    /** The value, or null when there is none or it has expired. */
    public synchronized String getString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content = FileIOUtils.readFile2String(file, "UTF-8");
        int split = content == null ? -1 : content.indexOf('\n');
        if (split < 0) {
            return null;
        }
        long deadline = Long.parseLong(content.substring(0, split));
        if (deadline >= 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(split + 1);
    }

    public String getAsString(String key) {
        return getString(key);
    }

    public boolean contains(String key) {
        return getString(key) != null;
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private synchronized void write(String key, String value, long deadline) {
        FileIOUtils.writeFileFromString(fileOf(key), deadline + "\n" + value);
    }

    private File fileOf(String key) {
        return new File(dir, HashUtils.toHexString(HashUtils.digest(key)));
    }
}

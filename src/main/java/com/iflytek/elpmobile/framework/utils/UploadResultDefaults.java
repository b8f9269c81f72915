package com.iflytek.elpmobile.framework.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 系统属性工具类，从 build.prop 读取配置。
 */
public class UploadResultDefaults {

    private final Properties properties;

    /**
     * Reads build.prop under the system root directory. An IOException from opening or loading
     * propagates, and try-with-resources closes the stream on both paths.
     */
    private UploadResultDefaults() throws IOException {
        properties = new Properties();
        try (FileInputStream input = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(input);
        }
    }

    /**
     * 加载 build.prop 配置。
     *
     * @return 系统属性工具类
     * @throws IOException 当读取配置失败时抛出
     */
    public static UploadResultDefaults load() throws IOException {
        // Each call rereads the file, and nothing is cached between instances.
        return new UploadResultDefaults();
    }

    /**
     * 判断是否包含指定的键。
     *
     * @param key 配置键
     * @return 是否包含
     */
    public boolean hasKey(Object key) {
        // Keys and values loaded from the file are Strings, so passing a non-String object never
        // matches.
        return properties.containsKey(key);
    }

    /**
     * 判断是否包含指定的值。
     *
     * @param value 配置值
     * @return 是否包含
     */
    public boolean hasValue(Object value) {
        return properties.containsValue(value);
    }

    /**
     * 获取全部配置条目集合。
     *
     * @return 配置条目集合
     */
    public Set<Map.Entry<Object, Object>> entries() {
        return properties.entrySet();
    }

    /**
     * 按键获取配置项。
     *
     * @param key 配置键
     * @return 配置值
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * 按键获取配置项，若缺失则返回默认值。
     *
     * @param key 配置键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    public String getPropertyOrDefault(String key, String defaultValue) {
        // Returns defaultValue only when the key is absent; a key with an empty value returns "".
        return properties.getProperty(key, defaultValue);
    }

    /**
     * 是否为空配置集合。
     *
     * @return 是否为空
     */
    public boolean isEmpty() {
        return properties.isEmpty();
    }

    /**
     * 获取配置项键列表。
     *
     * @return 配置项键列表
     */
    public Set<Object> keySet() {
        return properties.keySet();
    }

    /**
     * 获取枚举键集合。
     *
     * @return 枚举键集合
     */
    public Enumeration<Object> keys() {
        return properties.keys();
    }

    /**
     * 获取配置数量。
     *
     * @return 配置数量
     */
    public int size() {
        return properties.size();
    }

    /**
     * 获取配置值列表。
     *
     * @return 配置值列表
     */
    public Collection<Object> values() {
        return properties.values();
    }
}

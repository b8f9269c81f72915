/*
 * Reads and writes the boolean tagFlag of entries in a homework config map keyed by ConfigConstant
 * strings; a null map or a missing key reads as false.
 */
package com.iflytek.elpmobile.study.common.study.common;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;

import java.util.HashMap;

public class CommonConfigHelper {
    public static boolean getConfig(HashMap<String, CommonHomeworkConfig> config, String key) {
        if (config == null) {
            return false;
        }
        if (config.containsKey(key)) {
            return config.get(key).isTagFlag();
        }
        return false;
    }

    public static HashMap<String, CommonHomeworkConfig> setConfig(HashMap<String, CommonHomeworkConfig> config,
                                                                  String key, boolean newValue) {
        if (config == null) {
            return null;
        }
        // Only existing keys are changed; a missing key stays absent, and the same map is
        // returned.
        if (config.containsKey(key)) {
            CommonHomeworkConfig newConfig = config.get(key);
            newConfig.setTagFlag(newValue);
            config.put(key, newConfig);
        }
        return config;
    }
}

/*
 * Reads and writes the boolean tag flag of named entries in a homework config map. On read, a null
 * map or an absent name gives false; on write, either leaves everything unchanged.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;

import java.util.HashMap;

public class CommonConfigHelper {
    public static boolean getConfig(HashMap<String, CommonHomeworkConfig> configs, String tagName) {
        boolean tagFlag = false;
        if (null == configs) {
            return tagFlag;
        }
        if (configs.containsKey(tagName)) {
            tagFlag = configs.get(tagName).isTagFlag();
        }
        return tagFlag;
    }

    /**
     * Updates only an entry that already exists, in place; an unknown tagName adds nothing. The
     * same map comes back, or null for a null map.
     */
    public static HashMap<String, CommonHomeworkConfig> setConfig(HashMap<String, CommonHomeworkConfig> configs, String tagName, boolean tagFlag) {
        if (null == configs) {
            return null;
        }
        if (configs.containsKey(tagName)) {
            CommonHomeworkConfig config = configs.get(tagName);
            config.setTagFlag(tagFlag);
            configs.put(tagName, config);
        }
        return configs;
    }
}

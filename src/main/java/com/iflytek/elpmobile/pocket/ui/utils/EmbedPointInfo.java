package com.iflytek.elpmobile.pocket.ui.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one reported event, collected by key before EmbedPointReporter hands them on.
 */
public class EmbedPointInfo {
    private final Map<String, String> values = new HashMap<String, String>();

    public EmbedPointInfo put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Map<String, String> toMap() {
        return values;
    }
}

package com.iflytek.edu.statistics.pack.utils;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

/**
 * Stable id of a view, from its path.
 */
public final class ViewUniqueIdUtil {

    private ViewUniqueIdUtil() {
    }

    public static String getUniqueId(String path) {
        return EDULogBaseUtils.md5(path);
    }
}

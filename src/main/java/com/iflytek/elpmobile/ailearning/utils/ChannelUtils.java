package com.iflytek.elpmobile.ailearning.utils;

import com.blankj.utilcode.util.Utils;

/**
 * Which host this code runs in.
 */
public class ChannelUtils {

    private static final String KDKT_PACKAGE = "com.iflytek.elpmobile.ailearning";

    private ChannelUtils() {
    }

    /**
     * True when the running app is the kdkt app itself (the package the update check reports as
     * application "kdkt"), not a host that embeds its modules.
     */
    public static boolean isKdkt() {
        return KDKT_PACKAGE.equals(Utils.getApp().getPackageName());
    }
}

/*
 * Declares three public string constants that name configuration tags; the class has no logic.
 */
package com.iflytek.elpmobile.framework.model;

public class ConfigTags {

    public static final String STARTUP_PROCESS = "StartupProcess";
    public static final String MENU_CONFIG = "MenuConfig";

    public static final String UPDATE = "Update";
}

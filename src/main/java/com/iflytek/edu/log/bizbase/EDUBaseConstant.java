/*
 * Holds shared string keys, prefixes, markers and stage values, plus one int code, for the logging
 * modules.
 */
package com.iflytek.edu.log.bizbase;

/**
 * These are compile-time constants, so Java inlines them into each class that reads them; after
 * changing a value, every such class must be recompiled or it keeps the old one.
 */
public class EDUBaseConstant {
    public static final String STORAGE_KEY = "storage";
    public static final String LOG_DB_PRE = "edu_log_";
    public static final String WITHOUT_THREAD = "WITHOUT_THREAD";

    public static final String DOT = ".";
    public static final String SUF = "/";
    public static final int STORAGE_CODE = 1;
    public static final String LOG_LEVEL = "LOG_LEVEL";
    public static final String LOG_TYPE = "LOG_TYPE";
    public static final String LOG_SOURCE = "LOG_SOURCE";
    public static final String APM_LOG_SOURCE = "EDULOGAPM";
    /**
     * The two prefixes end in an underscore, unlike the bare source names beside them.
     */
    public static final String APM_LOG_SOURCE_PRE = "LOG_SOURCE_";
    public static final String BIGDATA_LOG_SOURCE = "EDULOGSTAS";
    public static final String BIGDATA_LOG_SOURCE_PRE = "EDULOGSTAS_";
    public static final String LOG_CONTENT = "LOG_CONTENT";
    public static final String LOG_IS_CRASH = "LOG_IS_CRASH";
    public static final String PKG_NAME = "PKG_NAME";
    public static final String START_SERVICE = "startLogServiceInner";
    public static final String SERVICE_AUTHOR = "com.iflytek.edu.apm.hd.service.LogService";
    public static final String DEFAULT_STAGE_PRE = "PRE";
    public static final String DEFAULT_STAGE_ONLINE = "RELEASE";

    public static final String COLLECT = "collect";
    public static final String LOG_SWITCH = "logSwitch";
    public static final String ALL_COLLECT = "allCollect";
    public static final String ALL_SWITCH = "allSwitch";
    public static final String SCENE_ID = "sceneId";
    public static final String SCENE_NAME = "sceneName";
    public static final String APP_EVENT = "appEvent";

}

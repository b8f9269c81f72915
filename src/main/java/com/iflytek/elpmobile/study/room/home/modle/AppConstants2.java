/*
 * Shared public constants: command and key names for app messages, integer result codes, and
 * multi-character separators.
 */
package com.iflytek.elpmobile.study.room.home.modle;

public class AppConstants2 {


    /**
     * Command names share the CMD$V1$ prefix followed by an upper-case name, while the key and
     * topic strings use lower-case prefixes.
     */
    public static final String COLLECT_APP_SETTINGS_CMD = "CMD$V1$COLLECT_APP_SETTINGS";//收集账号的应用设置消息
    // 应用显示策略
    public static final String APP_SHOW_STRATEGY_CMD = "CMD$V1$APP_SHOW_STRATEGY";
    public static final String APP_CHECK_UPDATE_CMD = "CMD$V1$APP_CHECK_UPDATE";
    public static final String FORCE_LAUNCHER_LOGOUT_CMD = "CMD$V1$FORCE_LAUNCHER_LOGOUT"; //强制注销
    public static final String LOGIN_STATUS_KEY = "key_login_status"; //用户登录状态
    public static final String REFRESH_BOTTOM_TABS_KEY = "key_refresh_bottom_tabs"; //刷新底部tab数据
    //锁定状态变化的订阅 key
    public static final String LOCK_STATUS_CHANGE_TOPIC = "subscribe_key_lock_status_change";
    //切换年级
    public static final String FORCE_LAUNCHER_CHANGE_RC_GRADE_CMD = "CMD$V1$FORCE_LAUNCHER_CHANGE_RC_GRADE";

    /**
     * Result codes are consecutive values from 0x2710, so a result handler can tell each one apart.
     */
    public static final int RESULT_CODE_1=0x2710;
    public static final int RESULT_CODE_2=0x2711;
    public static final int RESULT_CODE_3=0x2712;
    public static final int RESULT_CODE_4=0x2713;
    public static final int RESULT_CODE_5=0x2714;
    public static final int RESULT_CODE_6=0x2715;
    /**
     * 0x2710 is 10000, so the seven codes span 10000 to 10006; a new code at 0x2717 keeps the run
     * unbroken.
     */
    public static final int RESULT_CODE_7=0x2716;
    // 分隔符
    public static final String HASH_SEPARATOR = "###";
    /**
     * $ and ^ are regular-expression metacharacters, so splitting on these two with String.split
     * needs Pattern.quote.
     */
    public static final String DOLLAR_SEPARATOR = "$$$";
    public static final String AT_SEPARATOR = "@@@";
    public static final String AMP_SEPARATOR = "&&&";
    public static final String CARET_SEPARATOR = "^^^";





}

/*
 * Holds two public string constants: a mini program ID and the path of a page to open.
 */
package com.iflytek.elpmobile.framework.wechat;

public class MiniProgramConfig {

    /**
     * 小程序原始ID
     */
    public static final String userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";

    // 打开指定页面path
    public static final String actionPagePath = "/pages/actionPage/actionPage";

}

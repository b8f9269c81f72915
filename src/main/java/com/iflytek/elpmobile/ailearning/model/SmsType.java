package com.iflytek.elpmobile.ailearning.model;

/**
 * @Description 发送短信类型
 */
public enum  SmsType {
    /**
     * name() returns these lowercase identifiers, for example "applogin", so renaming a constant
     * changes its string form.
     */
    applogin, //APP登录短信验证
    appbind,  //APP绑定用户短信验证
    appfindpwd,  //APP找回密码短信验证
    appabandon, //APP注销用户短信验证
    appcommon,//APP通用短信验证
}

/*
 * Server status codes kept as String constants, each with its meaning in a comment beside it.
 * Because they are Strings, compare them with equals, since == compares references and not
 * content.
 */
package com.iflytek.elpmobile.framework.codes;

/**
 * 此类用于处理服务器通讯返回的状态码含义
 * 
 */
public final class StatusCodes {

    /** 公共错误 */

    public static final String code1030 = "1030"; // 未登录

    public static final String code1101 = "1101"; // 只支持json格式

    public static final String code1102 = "1102"; // 参数不能为空

    // 系统级错误
    public static final String code1103 = "1103"; // 服务器异常

    /**
     * code1001 has the same meaning as code1016, so a match against one constant does not catch
     * the other.
     */
    public static final String code1001 = "1001"; // 输入密码错误

    public static final String code1002 = "1002"; // 用户名已存在

    public static final String code1003 = "1003"; // 用户不存在

    public static final String code1004 = "1004"; // 注册邮箱已存在

    public static final String code1005 = "1005"; // 修改密码错误

    public static final String code1006 = "1006"; // 保存观点错误

    public static final String code1007 = "1007"; // 用户被停用

    public static final String code1008 = "1008"; // 新密码必须和原密码不同

    public static final String code1009 = "1009"; // 按邀请码查询找不到数据

    public static final String code1010 = "1010"; // 邀请码已经使用过

    public static final String code1011 = "1011"; // 验证码发送失败

    public static final String code1012 = "1012"; // 验证码输入错误

    public static final String code1013 = "1013"; // 已经存在课程

    public static final String code1014 = "1014"; // 未找到用户信息

    public static final String code1015 = "1015"; // 输入用户名错误

    public static final String code1016 = "1016"; // 输入密码错误

    public static final String code1017 = "1017"; // 服务器处理此功能时异常，此功能不可用

    public static final String code1018 = "1018"; // 此句子在以往的课程中已经学习过

    public static final String code1019 = "1019"; // 该课程未进行预习

    public static final String code1020 = "1020"; // 此SDK不支持该会员登录

    public static final String code1021 = "1021"; // 位置凭证在服务器失效

    public static final String code1022 = "1022"; // 未获取到位置凭证

    public static final String code1023 = "1023"; // 无法找到配置文件

    public static final String code1024 = "1024"; // 未获取到token

    public static final String code1025 = "1025"; // 无法找到芝麻分

    /**
     * Means much the same as code1019, yet it is a separate code, so a check on one does not cover
     * the other.
     */
    public static final String code1026 = "1026"; // 该课程暂未预习

}

/*
 * Mutable, serializable carrier for the parameters of one login request, passed whole to
 * LoginAction.loginByBean. The constructor fixes the login type, and the setters then fill in
 * whichever credential, captcha, ticket, token or third-party fields the caller needs. Getters
 * return exactly what was set. No field is checked or defaulted, so any field left unset reads
 * back as null.
 */
package com.iflytek.app.zxcorelib.login;

import java.io.Serializable;

/**
 * -------------------------------------------
 *
 * @description 登录请求bean
 */
public class CommonLoginBean implements Serializable {

    /**
     * The field name starts with an uppercase letter, so its setter's parameter (h5LoginUrl)
     * differs only in case and the assignment needs no "this.".
     */
    private String H5LoginUrl;

    private String areaCode;

    private String username;

    private String extInfo;

    private String captchaId;

    private String captchaType;

    private String captchaCode;

    private String mobile;

    private String clientId;

    private String password;

    private String personalName;

    private String token;

    private String at;

    private String tgt;

    private String ticket;

    private String sign;

    private String sysCode;

    /**
     * Unlike every other field, this one is public, so it can be written directly as well as
     * through setSmsMobileVerifyCode; both paths change the same value.
     */
    public String smsMobileVerifyCode;

    private String key;

    /**
     * Set by the constructor and replaceable later through setLoginType; it is null only if null
     * was passed in.
     */
    private LoginType loginType;

    private String thirdUserId;

    private String thirdType;

    private String thirdCaptchaParam;


    /**
     * This is the only constructor, so every instance starts with a login type. Every other field
     * starts null until its setter is called.
     */
    public CommonLoginBean(LoginType type) {
        this.loginType = type;
    }

    /**
     * Each constant pairs its Java name with a lowercase-leading string name, for example SMS with
     * "sms" and TgtExtend with "tgtExtend". Enum constants are serialized by name, so the bean
     * stays Serializable.
     */
    public enum LoginType {
        Account("account"),
        EasyHear("easyHear"),
        Ncet("nect"),
        Tgt("tgt"),
        TgtExtend("tgtExtend"),
        ThirdH5("thirdH5"),
        ThirdPlatform("thirdPlatform"),
        AT("at"),
        SMS("sms"),
        ONEKEY("oneKey");

        /**
         * Assigned once per constant by the enum constructor below and not changed anywhere in the
         * shown code.
         */
        private String typeName;

        LoginType(String type) {
            this.typeName = type;
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAt() {
        return at;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getH5LoginUrl() {
        return H5LoginUrl;
    }

    public String getKey() {
        return key;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getPersonalName() {
        return personalName;
    }

    public String getSign() {
        return sign;
    }

    public String getSmsMobileVerifyCode() {
        return smsMobileVerifyCode;
    }

    public String getSysCode() {
        return sysCode;
    }

    public String getTgt() {
        return tgt;
    }

    public String getThirdCaptchaParam() {
        return thirdCaptchaParam;
    }

    public String getThirdType() {
        return thirdType;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Assigns without "this." because the parameter's first letter differs in case from the field,
     * so no shadowing happens.
     */
    public void setH5LoginUrl(String h5LoginUrl) {
        H5LoginUrl = h5LoginUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Replaces the type given at construction, so one bean can be reused for a different kind of
     * login.
     */
    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmsMobileVerifyCode(String smsMobileVerifyCode) {
        this.smsMobileVerifyCode = smsMobileVerifyCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public void setThirdCaptchaParam(String thirdCaptchaParam) {
        this.thirdCaptchaParam = thirdCaptchaParam;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

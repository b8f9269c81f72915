/*
 * Holds the fields of one ANR log record on top of ApmLogBase, using plain getters and setters.
 * The only setter that changes its input is setEst, which shortens long stack traces.
 */
package com.iflytek.edu.apm.crash.anr;

import android.text.TextUtils;

import com.iflytek.edu.log.bizbase.pack.ApmLogBase;

import java.util.Map;

/**
 * <pre>
 *     desc   : ANR日志数据
 * </pre>
 */
public class EDUAnrBean extends ApmLogBase {

    /** 限制崩溃日志的est最大长度为1M */
    private static final int MAX_EST_LEN = 1 * 1024 * 1024;

    private String alog;

    /** CPU架构 */
    private String cpuAbi;

    /** 异常描述 */
    private String emsg;

    /** 额外日志数据 */
    private Map<String, Object> equlog;

    /** 堆栈信息 */
    private String est;

    private String etag;

    private String etp;

    /** 附带文件 */
    private String file;

    private String test;

    /** 用户身份标识 */
    private String uci;

    /** 行为日志地址 */
    private String userBehaviorLogUrl;


    public String getAlog() {
        return alog;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public String getEmsg() {
        return emsg;
    }

    public Map<String, Object> getEqulog() {
        return equlog;
    }

    public String getEst() {
        return est;
    }

    public String getEtag() {
        return etag;
    }

    public String getEtp() {
        return etp;
    }

    public String getFile() {
        return file;
    }

    public String getTest() {
        return test;
    }

    public String getUci() {
        return uci;
    }

    public String getUserBehaviorLogUrl() {
        return userBehaviorLogUrl;
    }

    public void setAlog(String alog) {
        this.alog = alog;
    }

    public void setCpuAbi(String cpuAbiInner) {
        this.cpuAbi = cpuAbiInner;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    /**
     * The map is stored by reference, so later changes the caller makes to it also appear in this
     * bean.
     */
    public void setEqulog(Map<String, Object> equlog) {
        this.equlog = equlog;
    }

    /**
     * MAX_EST_LEN is 1 * 1024 * 1024 = 1,048,576, and it is compared with String.length(), so the
     * limit counts UTF-16 chars rather than bytes.
     */
    public void setEst(String est) {
        // Null and empty values are stored unchanged. A longer trace keeps only its first
        // 1,048,576 chars, so a 1,200,000-char trace loses its last 151,424.
        if (!TextUtils.isEmpty(est) && est.length() > MAX_EST_LEN) {
            est = est.substring(0, MAX_EST_LEN);
        }
        this.est = est;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setEtp(String etp) {
        this.etp = etp;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setUci(String uci) {
        this.uci = uci;
    }

    public void setUserBehaviorLogUrl(String userBehaviorLogUrl) {
        this.userBehaviorLogUrl = userBehaviorLogUrl;
    }
}

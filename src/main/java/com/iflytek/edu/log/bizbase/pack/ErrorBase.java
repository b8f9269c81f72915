/*
 * Adds the fields of a Java error report to the common ApmLogBase header, such as exception type,
 * message, stack text, device snapshot and a behaviour log URL. Apart from plain accessors, only
 * setEst has logic: it caps the stack text at a fixed length and logs when it has to cut it.
 */
package com.iflytek.edu.log.bizbase.pack;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;

import java.util.Map;

/**
 * java error异常上报的error字段
 */
public class ErrorBase extends ApmLogBase{

    /**
     * Compared against String.length(), so the cap counts UTF-16 chars rather than encoded bytes.
     */
    private final static int MAX_EST_LEN = 1024*1024; //1MB

    private final static String TAG = "ErrorBase";

    private String etp;
    private String emsg;
    private String est;
    private String etag;
    private String alog;
    private String file;
    private String cpuAbi;
    private String test;
    /**
     * Map-typed, so it can hold the snapshot returned by BasePacker.packEquLog.
     */
    private Map<String,Object> equlog;
    private String uci;
    //用户异常埋点日志地址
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

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public void setEqulog(Map<String, Object> equlog) {
        this.equlog = equlog;
    }

    public void setEst(String est) {
        // Null and empty values are stored unchanged. Text of exactly MAX_EST_LEN chars stays
        // whole, while a 2,000,000-char stack is cut to its first 1,048,576 chars.
        if(!TextUtils.isEmpty(est)){
            if(est.length() > MAX_EST_LEN){
                est = est.substring(0, MAX_EST_LEN);
                EDULog.e(TAG, "setEst | est len exceed threshold(" + MAX_EST_LEN + " Byte)");
            }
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

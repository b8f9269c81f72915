/*
 * Serializable parameters for opening a module page. It adds one URL to the base module
 * parameters, and the setter accepts any value, including null.
 */
package com.iflytek.app.zxcorelib.plugactivator.modle;

import java.io.Serializable;

/**
 * 打开模块页面的参数：模块名与页面地址
 */
public class UrlParamInfo extends BaseModuleParamInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

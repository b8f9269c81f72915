package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

/**
 * What a bridge call answers the page, as JSON: code ("SUCCESS" or "FAIL"), a message and the
 * result.
 */
public class JsApiResult<T> {
    private String code;
    private String msg;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}

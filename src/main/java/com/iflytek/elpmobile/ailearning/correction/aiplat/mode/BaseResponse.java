/*
 * Generic envelope extended by the typed result classes: a payload of type T plus code, desc and
 * traceId, with helpers that classify the code string.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public T data;
    public String code;
    public String desc;
    public String traceId;

    public boolean isSuccess(){
        return TextUtils.equals("000000", code);
    }

    public boolean isNoClearness() {
        return TextUtils.equals("40004", code);
    }

    /**
     * Two distinct codes both count as an authorization check failure; a null code matches none of
     * these helpers.
     */
    public boolean isCheckAuthFail(){
        return TextUtils.equals("700001", code) || TextUtils.equals("700002", code);
    }
}

package com.iflytek.xrtcsdk.basic.util.file;

/**
 * The outcome of a file upload.
 */
public interface IXFileCallBack {

    void onSuccess(String response);

    void onFail(int code, String msg);
}

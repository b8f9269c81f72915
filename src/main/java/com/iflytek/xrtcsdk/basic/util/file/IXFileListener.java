/*
 * Adapts the HTTP layer's HttpCallback to IXFileCallBack. Each error or success is logged and then
 * forwarded; with a null callback it is only logged. onSuccess passes on the response text and
 * drops the extra string.
 */
package com.iflytek.xrtcsdk.basic.util.file;

import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.http.HttpCallback;

public class IXFileListener implements HttpCallback {
    public static final String TAG = "IXFileListener";
    public IXFileCallBack mFileCallBack;
    public IXFileListener(IXFileCallBack fileCallBack){
        mFileCallBack = fileCallBack;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        IXLog.e(TAG, "onError errorCode: " + errorCode + " errorMsg:" + errorMsg);
        if(null != mFileCallBack){
            mFileCallBack.onFail(errorCode,errorMsg);
        }
    }

    @Override
    public void onSuccess(String res, String extra) {
        IXLog.d(TAG, "onSuccess: " + res);
        if (null != mFileCallBack){
            mFileCallBack.onSuccess(res);
        }
    }
}

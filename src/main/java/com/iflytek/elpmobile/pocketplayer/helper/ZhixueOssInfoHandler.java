/*
 * Bridges the Zhixue credential response to OSSUtil's listener: the JSON body is parsed into
 * OSSInfo and passed on, and transport failures are forwarded with their own code and message.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.network.http.ResponseHandler;

class ZhixueOssInfoHandler implements ResponseHandler.CommonHandler {
    final UploadFileHelper helper;
    final OSSUtil.GetOSSInfoListener listener;

    ZhixueOssInfoHandler(UploadFileHelper helper, OSSUtil.GetOSSInfoListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onFailed(int code, String error) {
        listener.onGetOSSInfoFailed(code, error);
    }

    @Override
    public void onSuccess(String obj) {
        // Any exception, whether from parsing or thrown by the listener's success callback, is
        // reported as failure code -1.
        try {
            OSSInfo info = GsonUtils.fromJson(obj, OSSInfo.class);
            listener.onGetOSSInfoSuccess(info);
        } catch (Exception e) {
            onFailed(-1, "get oss info failed");
        }
    }
}

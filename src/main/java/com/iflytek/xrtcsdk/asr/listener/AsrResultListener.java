package com.iflytek.xrtcsdk.asr.listener;

/**
 * ASR 结果监听器
 */
public interface AsrResultListener {

    /**
     * 结果返回
     * @param result 识别结果
     */
    void onSuccess(String result);

    /**
     * 错误返回
     * @param errCode  错误码
     * @param errDesc  错误说明
     */
    void onError(int errCode, String errDesc);

}

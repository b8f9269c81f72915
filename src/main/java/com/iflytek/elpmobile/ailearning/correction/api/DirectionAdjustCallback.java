package com.iflytek.elpmobile.ailearning.correction.api;

import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.DirectionAdjust;

public interface DirectionAdjustCallback {
    /**
     * 图片方向校正结果回调
     *
     * @param directionAdjust 图片方向校正数据
     */
    void onDirectionAdjusted(DirectionAdjust directionAdjust);

    /**
     * 请求异常
     *
     * @param retResp   接口返回状态
     * @param exception 错误信息
     */
    void onDirectionAdjustResult(String retResp, String exception);
}

package com.iflytek.elpmobile.network.http;

import java.util.Map;

import org.json.JSONObject;

public interface ResponseHandler {
    interface CommonHandler {
        /**
         * 请求成功
         * @param result
         */
        void onSuccess(String result);

        /**
         * 请求失败
         * @param errorCode
         * @param errorInfo
         */
        void onFailed(int errorCode, String errorInfo);
    }
    /**
     * isUpdate says whether params should be applied. params holds the name-value pairs to change.
     */
    interface UpdateParamsHandler {
        /**
         * 更新请求参数回调
         * @param isUpdate  是否更新参数
         * @param params    要更新的参数
         */
        void onUpdateParams(boolean isUpdate, Map<String, String> params);
    }
    /**
     * Returning true marks the response as usable. JudgeResponseUtil passes this value straight
     * through.
     */
    interface UpdateParamsListener {
        /**
         * 更新请求参数
         *
         * @param httpClientCallback  对应的请求属性集合
         * @param errorCode           接口返回的错误码
         * @param result              接口返回的结果
         * @param updateParamsHandler 修改参数的回调
         * @return
         */
        boolean onUpdateParams(HttpClientCallback httpClientCallback, int errorCode, JSONObject result, UpdateParamsHandler updateParamsHandler);
    }
}

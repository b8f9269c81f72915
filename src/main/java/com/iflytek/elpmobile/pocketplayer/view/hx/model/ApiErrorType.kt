package com.iflytek.elpmobile.pocketplayer.view.hx.model

/**
 * 网络请求错误类型
 */
enum class ApiErrorType {
    /**
     * 网络请求参数有问题
     */
    REQUEST_PARAMS_INVALID,
    /**
     * 网络错误
     */
    NETWORK_ERROR,
    /**
     * 数据解析错误
     */
    DATA_PARSE_ERROR,
    /**
     * 请求数据为空
     */
    DATA_EMPTY
}

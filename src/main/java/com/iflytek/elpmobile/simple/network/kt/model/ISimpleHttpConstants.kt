/*
 * Holds shared constants for the HTTP module: the log tag, content-type and header names, and
 * numeric error codes, most paired with a user-facing Chinese message.
 */
package com.iflytek.elpmobile.simple.network.kt.model

object ISimpleHttpConstants {
    /**
     * 网络模块的TAG
     */
    const val MODULE_HTTP = "SimpleHTTP"

    internal const val APPLICATION_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded"


    const val APPLICATION_OCTET_STREAM = "application/octet-stream"
    const val HEADER_CONTENT_TYPE = "Content-Type"
    const val HEADER_CONTENT_LENGTH = "Content-Length"
    const val APPLICATION_JSON = "application/json"


    /**
     * These codes carry no messages here, unlike the ones below them.
     */
    const val ERR_SDK_FAILED = 8020
    const val ERR_CONVERT_FAILED = 8021
    const val ERR_UPDATE_PARAMS_FAILED = 8022
    const val ERR_UPDATE_PARAMS_FAILED_MSG = "业务请求更新参数失败"
    const val ERR_HAS_NO_NETWORK_FAILED = 8023
    const val ERR_HAS_NO_NETWORK_FAILED_MSG = "无法连接至网络"

    const val ERR_SOCKET_TIMEOUT_FAILED = 8024
    const val ERR_SOCKET_TIMEOUT_FAILED_MSG = "网络请求超时"

    /**
     * This code and message match the literal defaults ResultParser falls back to when the error
     * keys are missing from a body.
     */
    const val ERR_DATA_ERROR_FAILED = 8025
    const val ERR_DATA_ERROR_FAILED_MSG = "返回数据格式有误"

    const val ERR_UNKNOWN_HOST_FAILED = 400
    const val ERR_UNKNOWN_HOST_FAILED_MSG = "无法访问该网址"
}

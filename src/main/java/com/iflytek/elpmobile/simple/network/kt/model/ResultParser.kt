/*
 * Parses a JSON response body into an error code, a body string and an error message under
 * configurable keys, and judges success by comparing the code with the expected success code.
 * getResponse returns null on failure, the raw body when String is asked for, and otherwise passes
 * the body to the Converter.
 */
package com.iflytek.elpmobile.simple.network.kt.model

import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.utils.HttpUtils
import java.lang.reflect.Type
import org.json.JSONException

/**
 * 自动解析返回结果
 */
open class ResultParser @JvmOverloads @Throws(JSONException::class) constructor(
    val result: String,
    private val successCode: String = "0",     // 请求成功
    private val errorCodeKey: String = "errorCode",    // 在错误中返回errorCode
    private val resultKey: String = "result",       // 成功后返回的正文
    private val errorInfoKey: String = "errorInfo"      // 在错误中返回errorInfo
) {
    /** 错误码 */
    val errorCode: String

    /** 返回正文 */
    val responseStr: String

    /** 错误信息 */
    val errorInfo: String


    init {
        val json = HttpUtils.toJson(result)
        // A missing code falls back to 8025, so a body without this key counts as failed unless
        // successCode is itself 8025.
        errorCode = json.optString(errorCodeKey, "8025")
        responseStr = json.optString(resultKey, "")
        // isSuccessful is read after errorCode is assigned, so with errorCode 8025 and successCode
        // 0 the default message is the data-format one.
        errorInfo = json.optString(errorInfoKey, if (!isSuccessful) "返回数据格式有误" else "")
    }

    /**
     * 判断是否成功
     */
    val isSuccessful: Boolean
        get() = errorCode == successCode

    /**
     * @param converter 返回的数据格式
     * @param type 如果是String获取正文内容，否则返回Converter默认解析
     *
     * @return 根据[type]获取返回正文String格式或实例
     */
    @Throws(JSONException::class)
    fun <T> getResponse(converter: Converter, type: Type): T? =
        if (!isSuccessful) null else if (type == String::class.java) responseStr as T? else converter.fromJson<T>(responseStr, type)
}

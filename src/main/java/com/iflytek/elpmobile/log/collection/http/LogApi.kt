/*
 * Implements HttpClient2 on a SimpleHttpEngine by turning url, params and headers into a
 * SimpleHttpRequest. Results are bridged back to HttpCallback2 through CallbackAdapter. Every
 * response body goes through the engine's converter, which parses it with parseLogConfig and
 * returns it as T. CallbackAdapter supplies the result type, which resolveCallbackType reads from
 * the callback's generic interface.
 */
package com.iflytek.elpmobile.log.collection.http

import com.iflytek.elpmobile.api.http.HttpCallback2
import com.iflytek.elpmobile.api.http.HttpClient2
import com.iflytek.elpmobile.api.log.Logger2
import com.iflytek.elpmobile.log.collection.model.LogConfig
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.callback.ResultSimpleHttpCallback
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LogApi : HttpClient2 {
    private companion object {
        /**
         * Malformed JSON is logged, and a missing users key gives no array; either way the result
         * keeps its default users. Missing userId or deviceId become empty strings and missing
         * days or time become 0, so {"users":[{"userId":"u1","days":3}]} yields one UsersBean with
         * userId u1, days 3, an empty deviceId and time 0.
         */
        fun parseLogConfig(json: String): LogConfig {
            val resultConfig = LogConfig()
            var usersJsonArray: JSONArray? = null
            try {
                usersJsonArray = JSONObject(json).optJSONArray("users")
            } catch (ex: Exception) {
                Logger2.error("LogCollect", "json2LogConfig", ex)
            }

            usersJsonArray?.let {
                val jsonArray: ArrayList<JSONObject> = arrayListOf()
                // getJSONObject throws if an element is not an object; this loop runs outside the
                // try, so that exception reaches the caller.
                for (i in 0 until usersJsonArray.length()) {
                    jsonArray.add(usersJsonArray.getJSONObject(i))
                }

                val users = jsonArray.map {
                    LogConfig.UsersBean().apply {
                        userId = it.optString("userId")
                        days = it.optInt("days", 0)
                        deviceId = it.optString("deviceId")
                        time = it.optLong("time", 0)
                    }
                }
                resultConfig.users = ArrayList(users)
            }
            return resultConfig
        }

        // First type argument of the callback's parameterized interfaces, or null without a callback
        fun <T> resolveCallbackType(httpCallback2: HttpCallback2<T>?): Type? {
            // Only interfaces declared directly by the callback's own class are inspected, not
            // those of its superclasses; an anonymous object implementing HttpCallback2<LogConfig>
            // yields LogConfig.
            val allCallbackClssTypes = httpCallback2?.javaClass?.genericInterfaces ?: return null
            val typeList = allCallbackClssTypes.filter { it is ParameterizedType }
            val parameterizedTypeList = arrayListOf<Type>()
            typeList.forEach {
                parameterizedTypeList.addAll((it as ParameterizedType).actualTypeArguments.asList())
            }
            return parameterizedTypeList.firstOrNull()
        }
    }

    /**
     * Converter used for every request this client sends; parseLogConfig's result is returned as T
     * through an unchecked cast.
     */
    private val engine = SimpleHttpEngine.Builder(object : Converter {
        override fun <T> fromJson(json: String, type: Type): T {
            return parseLogConfig(json) as T
        }
    }).build()

    override fun <T> get(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String>,
        callback: HttpCallback2<T>?
    ) {
        // Params are copied into a mutable map (a null map stays null), headers are always copied,
        // and this path retries up to 2 times.
        engine.post(
            SimpleHttpRequest.Builder(url)
                .params(params?.toMutableMap())
                .setRetryCount(2)
                .headers(headers.toMutableMap())
                .build(),
            CallbackAdapter(callback)
        )
    }

    override fun <T> post(
        url: String,
        params: Map<String, String>?,
        headers: Map<String, String>,
        callback: HttpCallback2<T>?
    ) {
        engine.get(
            SimpleHttpRequest.Builder(url)
                .params(params?.toMutableMap())
                .setRetryCount(3)
                .headers(headers.toMutableMap())
                .build(),
            CallbackAdapter(callback)
        )
    }

    /**
     * Adapts engine callbacks to HttpCallback2; with a null callback the request still runs, but
     * neither success nor error is delivered.
     */
    private class CallbackAdapter<T>(private val callback: HttpCallback2<T>?) :
        ResultSimpleHttpCallback<T>() {
        // Throws NullPointerException when the callback's class declares no parameterized
        // interface; a null callback reads the result as Any.
        override val type: Type
            get() = if (callback == null) Any::class.java else resolveCallbackType(callback)!!

        override fun onError(errCode: String, msg: String?) {
            callback?.onError(errCode, msg)
        }

        override fun onSuccess(data: T) {
            // The callback's parameter is declared non-null; a null result fails here.
            callback?.onSuccess(data!!)
        }
    }
}

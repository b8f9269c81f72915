/*
 * Implements HttpClient2 on top of SimpleHttpEngine. get and post build a SimpleHttpRequest from
 * the url, params and headers, then give the engine a CallbackAdapter wrapping the caller's
 * HttpCallback2. The adapter exposes the result type, which the shared ResponseTypeResolver reads
 * by reflection from the HttpCallback2's class. It forwards success and error to the wrapped
 * callback. A null callback still sends the request, typed as Any, and its outcome is dropped.
 */
package com.iflytek.elpmobile.study.room.home.http

import com.iflytek.elpmobile.api.http.HttpCallback2
import com.iflytek.elpmobile.api.http.HttpClient2
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.callback.ResultSimpleHttpCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class HomeHttpClient(private val engine: SimpleHttpEngine) : HttpClient2 {

    private companion object {
        /**
         * One stateless resolver serves every adapter.
         */
        val resolver = ResponseTypeResolver()
    }

    override fun <T : Any> get(url: String, params: MutableMap<String, String>?, headers: MutableMap<String, String>, callback: HttpCallback2<T>?) {

        var request = SimpleHttpRequest.Builder(url)
                .params(params)
                .headers(headers)
                .build()

        // params may be null, but headers must be given.
        engine.get(request, CallbackAdapter(callback))

    }

    override fun <T : Any> post(url: String, params: MutableMap<String, String>?, headers: MutableMap<String, String>, callback: HttpCallback2<T>?) {

        var request = SimpleHttpRequest.Builder(url)
                .params(params)
                .headers(headers)
                .build()

        // Differs from get only in calling engine.post.
        engine.post(request, CallbackAdapter(callback))

    }

    /**
     * adapter http result
     */
    private class CallbackAdapter<T : Any>(private val callback: HttpCallback2<T>?) : ResultSimpleHttpCallback<T>() {

        override val type: Type
            // Throws when the callback's class implements no parameterized interface, since no
            // type can be resolved; a null callback reads the result as Any.
            get() = if (callback == null) Any::class.java else resolver.resolveType(callback)!!

        override fun onSuccess(data: T) {
            callback?.onSuccess(data)
        }

        override fun onError(errCode: String, errMsg: String?) {
            callback?.onError(errCode, errMsg)
        }

    }

    /**
     * find generic type
     */
    private class ResponseTypeResolver {

        /**
         * For object : HttpCallback2<Foo> this yields Foo. A callback whose class gets its
         * parameterized interface from a parent class yields null, which makes the adapter's type
         * getter throw.
         */
        fun <T> resolveType(callback: HttpCallback2<T>?): Type? {
            callback?.let {
                val types: Array<Type> = it::class.java.genericInterfaces

                // first type argument of the first parameterized interface
                return types.filterIsInstance<ParameterizedType>()
                        .flatMap { itType -> itType.actualTypeArguments.toList() }
                        .firstOrNull()
            }

            return null
        }
    }

}

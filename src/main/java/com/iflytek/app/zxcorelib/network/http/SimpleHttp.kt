/*
 * Process-wide facade over one SimpleHttpEngine that sends requests through OkHttpUrlConnection
 * and decodes JSON with Gson. On first use it may load a BaseUpdateParams implementation named by
 * app metadata, and the engine's update-params listener hands token errors to it so the request
 * can be refreshed. The URL helpers all funnel into getWithMediaType or postWithMediaType, which
 * build a request and pass it to the engine's get or post.
 */
package com.iflytek.app.zxcorelib.network.http

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.iflytek.app.zxcorelib.ext.parseIntOrDefault
import com.iflytek.app.zxcorelib.network.AuthTokenManager
import com.iflytek.app.zxcorelib.network.NetworkErrorMessages
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest
import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.api.IUrlConnection
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsHandler
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsListener
import com.iflytek.elpmobile.simple.network.kt.api.UrlConnectionCreator
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.helper.BaseUpdateParams
import com.iflytek.elpmobile.simple.network.kt.model.ResultParser
import com.iflytek.elpmobile.simple.network.kt.model.SimpleResponse

import java.io.IOException
import java.lang.reflect.Type

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object SimpleHttp {
    private val engine:SimpleHttpEngine
    private val updateParams:BaseUpdateParams?;

    init {
        // Any failure while reading the metadata, loading the class or casting it leaves
        // updateParams null, and that turns off the token-refresh branch in the listener below.
        var params: BaseUpdateParams? = null;
        try {
            val appMetaData = MetaDataUtils.getMetaDataInApp("APP_UPDATE_PARAMS")
            if (appMetaData != null && appMetaData.isNotEmpty()) {
                params = Class.forName(appMetaData).newInstance() as BaseUpdateParams;
            }
        }catch (e:Exception){
        }
        updateParams = params;
        engine = SimpleHttpEngine.Builder(object : Converter {
            override fun <T : Any?> fromJson(json: String, type: Type): T {
                return GsonUtils.fromJson<T>(json, type)
            }
        }).setUrlConnectionCreator(object : UrlConnectionCreator {
            // The two integer arguments are ignored; each request gets a new connection object
            // built on the shared OkHttp client.
            override fun onCreateUrlConnection(req: SimpleHttpRequest, i: Int, i1: Int): IUrlConnection {
                return OkHttpUrlConnection(req)
            }
        }).setUpdateParamsListener(object : UpdateParamsListener {
            override fun onUpdateParams(
                rq: SimpleHttpRequest,
                s: String?,
                s1: String?,
                updateParamsHandler: UpdateParamsHandler
            ): Boolean {
                // s goes through parseIntOrDefault with -10000 as the default. When s is null or
                // no BaseUpdateParams was loaded, the listener returns false and does nothing
                // else.
                var errorCode: Int? = null;
                if (s != null){
                    errorCode = s.parseIntOrDefault(-10000)
                }
                if (errorCode != null && updateParams != null){
                    // Any code that is neither a token error nor 3004, including the -10000
                    // default, reaches return false with no side effect.
                    if (AuthTokenManager.getInstance().isTokenError(errorCode)) {
                        // 由外部业务传入的类来进行token更新,返回true表示进行更新，false表示不进行更新
                        updateParams.startUpdateParams(updateParamsHandler);
                        return true;
                    }else if (errorCode == 3004) {
                        // 服务器返回的3004，直接通知failure
                        AuthTokenManager.getInstance().notifyFailure(errorCode, NetworkErrorMessages.getMessage(errorCode));
                    }
                }
                return false
            }
        }).build()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun execute(request: SimpleHttpRequest):SimpleResponse{
        // Returns the engine's SimpleResponse directly and leaves the declared IOException to the
        // caller, unlike get and post, which report through a callback.
        return engine.execute(request)
    }

    @JvmStatic
    fun <T> get(request: SimpleHttpRequest, callback: SimpleHttpCallback<T>?){
        engine.get(request, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> getWithMediaType(url: String, map: Map<String, String?>? = null, mediaType: String = "application/json", callback: SimpleHttpCallback<T>?){
        get(SimpleHttpRequest.Builder(url).params(map?.let { HashMap(it) as MutableMap<String, String> }).setMediaType(mediaType).build(), callback)
    }

    @JvmStatic
    fun <T> post(request: SimpleHttpRequest, callback: SimpleHttpCallback<T>?) {
        engine.post(request, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> postWithMediaType(url: String, map: Map<String, String?>? = null, mediaType: String = "application/json", callback: SimpleHttpCallback<T>?){
        // Builds the request the same way as getWithMediaType, but sends it through the engine's
        // post.
        post(SimpleHttpRequest.Builder(url).params(map?.let { HashMap(it) as MutableMap<String, String> }).setMediaType(mediaType).build(), callback)
    }

    fun<T> enqueue(request: SimpleHttpRequest, callback: SimpleHttpCallback<T>?) {
        engine.enqueue(request, callback)
    }

    fun getEngine():SimpleHttpEngine{
        return engine;
    }

    /**
     * 直接传递 Url，不带参数进行Get 请求
     * @param url url地址
     * @param callback 回调
     */
    @JvmStatic
    @JvmOverloads
    fun<T> getUrl(url: String, callback: SimpleHttpCallback<T>?) {
        // Passes null params and the default application/json media type.
        SimpleHttp.getWithMediaType (url, callback = callback);
    }

    /**
     * 直接传递 Url，带参数进行Get 请求
     * @param url url地址
     * @param params 参数
     * @param callback 回调
     */
    @JvmStatic
    @JvmOverloads
    fun<T> getUrlWithParams(url: String, params: Map<String, String?>?, callback: SimpleHttpCallback<T>?) {
        SimpleHttp.getWithMediaType (url, params, callback = callback);
    }

    /**
     * 直接传递 Url，不带参数进行Post 请求
     * @param url url地址
     * @param callback 回调
     */
    @JvmStatic
    @JvmOverloads
    fun<T> postUrl(url: String, callback: SimpleHttpCallback<T>?) {
        // Sends a POST with no params and application/json as the media type.
        SimpleHttp.postWithMediaType(url, callback = callback);
    }

    /**
     * 直接传递 Url，带参数进行Post 请求
     * @param url url地址
     * @param params 参数
     * @param callback 回调
     */
    @JvmStatic
    @JvmOverloads
    fun<T> postUrlWithParams(url: String, params: Map<String, String?>?, callback: SimpleHttpCallback<T>?) {
        SimpleHttp.postWithMediaType(url, params, callback = callback);
    }

    /**
     * 解析响应生成对象
     * @param simpleResponse 响应
     * @param type 类型
     * @return 返回解析后的对象
     */
    @JvmStatic
    fun<T> parseResponse(simpleResponse: SimpleResponse, type: Type): T? {
        // Takes the response text from simpleResponse.string() and lets ResultParser decode it
        // into the given type with the same Gson-backed converter the engine was built with.
        return ResultParser(simpleResponse.string()).getResponse(engine.getConverter(), type)
    }
}

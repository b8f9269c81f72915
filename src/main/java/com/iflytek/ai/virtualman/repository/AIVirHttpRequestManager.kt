/*
 * Validates the SDK configuration and obtains an access token for the virtual human service
 * through Retrofit. initAuth runs a fixed chain: a synchronous network check, then checkParams,
 * then a shortcut when the config already holds a token, and only then a signed token request
 * built from the config. The Retrofit client and AuthApi are created lazily from config.authUrl on
 * the first request. A fetched token is saved to shared preferences before the listener is told of
 * success.
 */
package com.iflytek.ai.virtualman.repository

import android.content.Context

import com.iflytek.ai.virtualman.api.AuthApi
import com.iflytek.ai.virtualman.callback.OnAIVirInitSdkListener
import com.iflytek.ai.virtualman.config.AIVirLocalConfig
import com.iflytek.ai.virtualman.exception.AIVirError
import com.iflytek.ai.virtualman.http.AIVirOkhttpClient
import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.model.AuthRequest
import com.iflytek.ai.virtualman.model.AuthResponse
import com.iflytek.ai.virtualman.utils.AIVirCipherUtils
import com.iflytek.ai.virtualman.utils.AIVirGsonUtils
import com.iflytek.ai.virtualman.utils.AIVirNetUtils
import com.iflytek.ai.virtualman.utils.AIVirSharedPreferenceUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val TAG = "AIVirHttpClient"

class AIVirHttpRequestManager(private val config: AIVirLocalConfig) {

    /**
     * Built on first access, which initAuth reaches only after checkParams confirms authUrl is
     * non-empty. A URL that Retrofit rejects then throws out of initAuth instead of reaching the
     * listener.
     */
    private val apiHost: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(config.authUrl)
            .client(AIVirOkhttpClient.getHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val authApi: AuthApi by lazy { apiHost.create(AuthApi::class.java) }

    /**
     * Returns one shared error if any required string is empty, and null otherwise. The error does
     * not name the field, and deviceId, version, df and accessToken are not checked.
     */
    private fun checkParams(config: AIVirLocalConfig): AIVirError? {
        if (
            config.appId.isEmpty()
                    || config.appKey.isEmpty()
                    || config.authUrl.isEmpty()
                    || config.wsBaseUrl.isEmpty()
                    || config.vmsType.isEmpty()
                    || config.voiceName.isEmpty()
                    || config.avatarId.isEmpty()
                    || config.protocolType.isEmpty()
                    || config.interactiveScene.isEmpty()
                    || config.vmsType.isEmpty()
                    || config.individuationResourceId.isEmpty()
                    || config.uid.isEmpty()
        ) {
            return AIVirError("3005", "虚拟人参数缺失")
        }
        return null
    }

    // sign = md5(md5(appKey + timestamp) + json(request))
    private fun getSign(appKey: String, authRq: AuthRequest): String {
        // For example, appKey "k" and timestamp 1700 give sk = md5L("k1700"). The result then
        // hashes sk followed by the whole request JSON, so every field must be final before
        // signing.
        val skBuf = StringBuffer().append(appKey).append(authRq.base.timestamp)
        val sk = AIVirCipherUtils.md5L(skBuf.toString())
        val signBuf = StringBuffer().append(sk).append(AIVirGsonUtils.toJson(authRq))
        return AIVirCipherUtils.md5L(signBuf.toString())
    }

    fun initAuth(
        context: Context, initListener: OnAIVirInitSdkListener?
    ) {
        if (!AIVirNetUtils.isNetAvailableSync(context, "")) {
            initListener?.error(
                AIVirError(
                    "3001", "请检查网络后重试"
                )
            )
            return
        }
        val checkError = checkParams(config)
        if (checkError != null) {
            initListener?.error(checkError)
            return
        }
        //检查access token
        if (config.accessToken.isNotEmpty()) {
            // A token already in the config skips the request; it is neither validated nor
            // refreshed here.
            initListener?.success()
            return
        }
        //拉取token
        AuthRequest().let { request ->
            request.base.appId = config.appId
            request.base.deviceId = config.deviceId
            request.base.uid = config.uid
            request.base.version = config.version
            request.base.df = config.df
            AIVirLogPrinter.d(TAG, "虚拟人参数" + AIVirGsonUtils.toJson(request))
            // enqueue is asynchronous, so initAuth returns before either callback fires.
            authApi.getToken(getSign(config.appKey, request), request)
                .enqueue(object : Callback<AuthResponse> {
                    override fun onResponse(
                        call: Call<AuthResponse>?,
                        retrofitResponse: Response<AuthResponse>?
                    ) {
                        retrofitResponse?.body().let {
                            // An HTTP error status leaves body() null, so it falls into the same
                            // error branch as a rejected retCode or an empty token.
                            if (it != null && "000000" == it.retCode && it.accessToken.isNotEmpty()) {
                                // If getInstance returns null the token is not stored, yet success
                                // is still reported.
                                AIVirSharedPreferenceUtil.getInstance(context)
                                    ?.putString("ai_vir_access_token", it.accessToken)
                                initListener?.success()
                            } else {
                                initListener?.error(
                                    AIVirError(
                                        "3006", "虚拟人鉴权初始化失败"
                                    )
                                )
                            }
                        }
                    }

                    override fun onFailure(call: Call<AuthResponse>?, e: Throwable?) {
                        // Transport failures such as timeouts land here and, unlike the response
                        // branch, keep the cause on the error.
                        initListener?.error(
                            AIVirError(
                                    "3006", "虚拟人鉴权初始化失败", e
                            )
                        )
                    }

                })
        }

    }

    fun unInit() {

    }
}

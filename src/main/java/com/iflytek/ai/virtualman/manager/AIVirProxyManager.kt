/*
 * Acts as the single entry point that hands initialization, sending and teardown to the
 * AIVirAISpokenManager and AIVirHumanManager singletons. initAuthSdk must run first, because it
 * stores the application context and configs that initBusComponent later reads. It also picks an
 * auth path by model type: the AiLib spoken path for TYPE_2D_GPT, an HTTP auth for TYPE_2D_TEXT,
 * and only a log line for any other type. The one shared instance is created lazily through
 * proxyInstance.
 */
package com.iflytek.ai.virtualman.manager

import android.content.Context
import com.iflytek.ai.virtualman.callback.OnAIVirInitSdkListener
import com.iflytek.ai.virtualman.callback.OnAIVirListener
import com.iflytek.ai.virtualman.callback.OnAIVirSpokenSdkListener
import com.iflytek.ai.virtualman.config.AIVirDialogConfig
import com.iflytek.ai.virtualman.config.AIVirLocalConfig
import com.iflytek.ai.virtualman.log.AIVirApmUtils
import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.model.AIVirModelType
import com.iflytek.ai.virtualman.pojo.BaseSendModel
import com.iflytek.ai.virtualman.pojo.BaseSpokenDialogModel
import com.iflytek.ai.virtualman.repository.AIVirHttpRequestManager
import com.iflytek.ai.virtualman.utils.AIVirSharedPreferenceUtil
import com.iflytek.utils.SharedPreferenceUtil

/**
 * @des 综合入口类
 */
class AIVirProxyManager private constructor() {

    companion object {
        val proxyInstance: AIVirProxyManager
            get() = proxyManager

        /**
         * SYNCHRONIZED lets only one instance be built even if several threads reach proxyInstance
         * first at the same moment.
         */
        private val proxyManagerDelegate: Lazy<AIVirProxyManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AIVirProxyManager() }
        private val proxyManager: AIVirProxyManager by proxyManagerDelegate
    }

    private var virConfig: AIVirLocalConfig? = null
    private var alLibConfig: AIVirDialogConfig? = null
    private var context: Context? = null

    fun initAuthSdk(
        context: Context,
        config: AIVirLocalConfig,
        aiLibConfig: AIVirDialogConfig?=null,
        initListener: OnAIVirInitSdkListener?
    ) {
        // Keeping the application context rather than the caller's stops this long-lived singleton
        // from holding an Activity.
        this.context = context.applicationContext
        virConfig = config
        alLibConfig = aiLibConfig
        config.let {
            AIVirApmUtils.initAPM(context.applicationContext, config)
            when (config.modelType) {
                AIVirModelType.TYPE_2D_GPT -> {
                    // TYPE_2D_GPT needs aiLibConfig; when it was passed as null, only an error is
                    // logged and initListener gets no callback.
                    alLibConfig?.let { aiLibConfig->
                        AIVirAISpokenManager.spokenInstance.initAiLib(context, aiLibConfig, {
                            // Copy the app's access token into the SDK's own preferences
                            AIVirSharedPreferenceUtil.getInstance(
                                context
                            )
                                ?.putString(
                                    "ai_vir_access_token",
                                    SharedPreferenceUtil.getInstance(context)?.getString("ACCESS_TOKEN")
                                )
                            // Success is reported only after the access token has been copied, so
                            // later SDK calls can read it.
                            initListener?.success()
                        }, { error ->
                            initListener?.error(error)
                        })
                    }?:AIVirLogPrinter.e("请先初始化AiLib配置")
                }
                AIVirModelType.TYPE_2D_TEXT -> {
                    // A new request manager is built on each call, and its auth result goes
                    // straight to initListener.
                    AIVirHttpRequestManager(config).initAuth(context, initListener)
                }
                else -> {
                    // For an unsupported model type initListener gets no callback at all.
                    AIVirLogPrinter.e("暂不支持的配置${config.modelType}")
                }
            }
        } ?: AIVirLogPrinter.e("请先初始化配置")
    }


    fun initBusComponent(listener: OnAIVirListener) {
        // Before initAuthSdk has set context, this call does nothing and the listener is never
        // used.
        context?.let {
            AIVirHumanManager.humanVirtualInstance.initBusComponent(it, virConfig, listener)
        }
    }


    fun initSpokenDialog(spokenSdkListener: OnAIVirSpokenSdkListener) {
        AIVirAISpokenManager.spokenInstance.apply {
            // The listener is set before initSpoken starts.
            setSpokenListener(spokenSdkListener)
            initSpoken()
        }
    }


    fun sendAudioContent(audioModel: BaseSpokenDialogModel) {
        AIVirAISpokenManager.spokenInstance.sendAudio(audioModel)
    }

    fun sendContent(model: BaseSendModel){
        AIVirHumanManager.humanVirtualInstance.sendContent(model)
    }

    fun unInit() {
        // The human manager is torn down before the spoken manager.
        AIVirHumanManager.humanVirtualInstance.unInit()
        AIVirAISpokenManager.spokenInstance.unInit()
    }


}

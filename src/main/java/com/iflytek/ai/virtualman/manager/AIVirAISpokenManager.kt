/*
 * Wraps a multi-turn spoken dialog SDK behind one lazily created instance, turning business config
 * into auth parameters and dialog requests. The calls must come in order: initAiLib runs the
 * network, class, config and parameter checks and then starts auth. initSpoken then creates a
 * fresh dialog manager and sends a text setup request, and sendAudio sends each audio chunk after
 * that. Every request goes through doRequest, whose listener forwards GPT replies, detection
 * results, session-end flags and failures to the listener set by setSpokenListener. configs,
 * context, manager and that listener are shared mutable state, and unInit clears all of them
 * except configs.
 */
package com.iflytek.ai.virtualman.manager

import android.content.Context

import com.google.protobuf.ByteString
import com.iflytek.ai.virtualman.callback.OnAIVirSpokenSdkListener
import com.iflytek.ai.virtualman.config.AIVirDialogConfig
import com.iflytek.ai.virtualman.exception.AIVirError
import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.pojo.AIVirSpokenSendModel
import com.iflytek.ai.virtualman.pojo.BaseSpokenDialogModel
import com.iflytek.ai.virtualman.utils.AIVirNetUtils
import com.iflytek.api.Ai
import com.iflytek.api.base.EduAIAuthParams
import com.iflytek.api.callback.EduAIInitCallback
import com.iflytek.api.callback.exception.AIException
import com.iflytek.api.callback.exception.EduAIError
import com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogBean
import com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogListener
import com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogManager
import com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogParam
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenGptParam
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenInputAudioParam
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenInputParam
import com.iflytek.api.grpc.multispoken.EduAlMultiSpokenPromptData

import java.util.UUID

private const val TAG = "AIVirAISpokenManager"

/**
 * desc : 口语对话相关能力
 */
class AIVirAISpokenManager private constructor() {

    // 业务层配置
    private var configs: AIVirDialogConfig? = null

    // 上下文
    private var context: Context? = null

    // 口语对话manager
    private var manager: EduAIMultiSpokenDialogManager? = null

    // 口语对话回调
    private var spokenListener: OnAIVirSpokenSdkListener? = null

    /**
     * 初始化ailib模块能力,目的是依赖ailib工程 ---> 初始化完成后可以调用口语对话能力,需要先拿到授权
     */
    fun initAiLib(context: Context, configs: AIVirDialogConfig?, onSuccessCallback: () -> Unit, onErrorCallback: (AIVirError) -> Unit) {
        // Only the application context is kept, so the singleton never holds on to the caller's
        // own context object.
        this.context = context.applicationContext

        // 1. 判断网络是否可用
        if (!AIVirNetUtils.isNetAvailableSync(context, "")) {
            onErrorCallback.invoke(AIVirError("3001", "请检查网络后重试"))
            return
        }
        // 2. 是否依赖ailib工程,先做一层校验,让业务层能更快消化
        if (!checkAILibIsExists()) {
            onErrorCallback.invoke(AIVirError("3002", "缺少ailib依赖报"))
            return
        }
        // 3. 配置是否为空
        if (configs == null) {
            onErrorCallback.invoke(AIVirError("3003", "ailib鉴权初始化失败"))
            return
        }
        // configs is stored before checkParams runs, so it stays set even when the parameter check
        // then returns an error.
        this.configs = configs

        // 4. 检查配置参数是否齐全一可行性
        val errorMsg = checkParams(configs)
        if (errorMsg != null) {
            // 配置参数不全
            onErrorCallback.invoke(errorMsg)
            return
        }

        // 5. 开始鉴权获取ailib能力
        val params = EduAIAuthParams.Builder()
            .setAppId(configs.appId) // 设置appid
            .setAppKey(configs.appKey) // 设置ak
            .setUid(configs.uid) // 设置uid
            .setAuthUrl(configs.authUrl) // 设置授权URL
            .setHttpUrl(configs.httpUrl) // 设置http地址
            .setGrpcUrl(configs.grpcUrl) // 设置grpc地址
            .setBigModelGrpcUrl(configs.bigGrpcUrl) // 设置大模型grpc地址
            .setEncryption(false) // 是否对敏感信息加密，true: 加密 , false : 不加密
            .build()
        // 开始鉴权-----建议在baseApplication中的初始化
        Ai.getInstance().initEduAIAbility(context, params, object : EduAIInitCallback {
            override fun onError(error: AIException?) {
                // A null AIException becomes an AIVirError with an empty code and an empty
                // message.
                onErrorCallback.invoke(AIVirError(error?.code ?: "", error?.message ?: ""))
            }

            override fun onSuccess() {
                onSuccessCallback.invoke()
            }
        })
    }


    /**
     *  检查是否存在ailib模块,如果存在就东西拿来用
     */
    private fun checkAILibIsExists(): Boolean {
        // Any Exception from either lookup gives false, and true needs both classes to be
        // loadable.
        var result = true
        try {
            Class.forName("com.iflytek.api.Ai")
            Class.forName("com.iflytek.api.grpc.multispoken.EduAIMultiSpokenDialogManager")
        } catch (e: Exception) {
            AIVirLogPrinter.e(TAG, "Ai工程没有依赖")
            result = false
        }
        return result
    }

    /**
     *  检查口语ailib核心参数
     */
    private fun checkParams(config: AIVirDialogConfig): AIVirError? {
        // Only appId, appKey, authUrl, bigGrpcUrl and subject are tested, each only for emptiness;
        // an empty subject alone returns 3004, while an empty grade or uid passes.
        val hasEmpty = config.appId.isEmpty() || config.appKey.isEmpty() || config.authUrl.isEmpty()
                || config.bigGrpcUrl.isEmpty()
                || config.subject.isEmpty()
        return if (hasEmpty) {
            AIVirError("3004", "ailib参数缺失")
        } else {
            null
        }
    }

    /**
     * 初始化口语对话模块---在这里创建口语对话的会话
     */
    fun initSpoken() {
        // If initAiLib never stored a config, or unInit has cleared the context, this returns
        // silently and sends no request.
        val config = configs ?: return
        val contextTemp = context ?: return
        // Any earlier manager is released first, so calling initSpoken again starts a new session
        // instead of leaving the old one open.
        manager?.releaseSpoken()
        this.manager = EduAIMultiSpokenDialogManager(contextTemp)
        // The setup request carries the configured subject as its text content.
        val param = makeInit(config.subject)
        doRequest(param)
    }

    /**
     * 添加要发送的消息数据,音频数据
     */
    fun sendAudio(spokeModel: BaseSpokenDialogModel) {
        // Only AIVirSpokenSendModel instances are sent, and any other model is ignored without an
        // error; before initSpoken has created a manager, doRequest sends nothing.
        if (spokeModel is AIVirSpokenSendModel) {
            doRequest(makeAudioParams(spokeModel.audioContent, spokeModel.isDialogLast))
        }
    }

    /**
     * 设置监听
     */
    fun setSpokenListener(spokenCallback: OnAIVirSpokenSdkListener) {
        this.spokenListener = spokenCallback
    }

    /**
     * 具备释放清空所有
     */
    fun unInit() {
        // configs is kept, so after this a new initAiLib call is still needed to restore the
        // context before initSpoken can run.
        manager?.releaseSpoken()
        manager = null
        spokenListener = null
        context = null
    }

    /**
     * 发送请求
     */
    private fun doRequest(param: EduAIMultiSpokenDialogParam) {
        // Each call registers a new listener for that one request. Its callbacks read
        // spokenListener when they fire, so replacing or clearing the listener later changes where
        // pending results go. With a null manager nothing is sent and no callback fires.
        manager?.multiSpoken(param, object : EduAIMultiSpokenDialogListener {
            // Recognition, retrieval, synthesis, evaluation, lip and translation results are
            // received here but not passed to spokenListener.
            override fun onIATResponse(bean: EduAIMultiSpokenDialogBean?) {
                // 语音识别结果
            }

            override fun onVmrResponse(bean: EduAIMultiSpokenDialogBean?) {

            }

            override fun onTTSResponse(bean: EduAIMultiSpokenDialogBean?) {
                // 语音合成的、返回音频、文本 二进制数据
            }

            override fun onISEResponse(bean: EduAIMultiSpokenDialogBean?) {
                // 语音评测结果
            }

            override fun onlipsResponse(bean: EduAIMultiSpokenDialogBean?) {

            }

            override fun onItransReqResponse(bean: EduAIMultiSpokenDialogBean?) {

            }

            override fun onItransRespResponse(bean: EduAIMultiSpokenDialogBean?) {


            }

            override fun onGPTResponse(bean: EduAIMultiSpokenDialogBean?) {
                // 大模型回复结果
                AIVirLogPrinter.d(TAG, "onGPTResponsecontent:${bean?.content}")
                // Missing fields default to an empty string and to isDialogLast true, so a null
                // bean is reported as a final, empty reply.
                spokenListener?.onGptMessage(bean?.content ?: "", bean?.isDialogLast ?: true)

            }

            override fun ondetectResponse(bean: EduAIMultiSpokenDialogBean?) {
                // 内容监察结果
                AIVirLogPrinter.d(TAG, "ondetectResponse:${bean?.content}")
                // Uses the same defaults as onGPTResponse, so a null bean is reported as a final,
                // empty detection result.
                spokenListener?.onDetectMessage(bean?.content ?: "", bean?.isDialogLast ?: true)
            }

            override fun onCurrentSessionLast(sessionIsEnd: Boolean) {
                // 当前请求是否为最后一个请求 true:最后一个请求 false:非最后一个请求
                AIVirLogPrinter.d(TAG, "onCurrentSessionLast:$sessionIsEnd")
                spokenListener?.onSessionLast(sessionIsEnd)
            }

            // Completion is only logged; the caller is told about session end through
            // onSessionLast instead.
            override fun onComplete() {
                AIVirLogPrinter.d(TAG, "onComplete")
            }

            override fun onFailure(error: EduAIError?) {
                AIVirLogPrinter.e(TAG, "onFailure: ${error?.message}")
                // A failure reaches the caller only while a listener is set, and a null error
                // becomes an AIVirError with an empty code and message.
                spokenListener?.onSpokenError(AIVirError(error?.code ?: "", error?.message ?: ""))
            }
        })


    }

    /**
     * 初始化口语模块，发送配置参数
     */
    private fun makeInit(inputContent: String): EduAIMultiSpokenDialogParam {
        // Builds the text opening request, with the subject as its content and the same model name
        // that audio requests use.
        val input = EduAlMultiSpokenInputParam().apply {
            contentType = "text"//输入信息类型 ，audio:音频，text:文本（输入audio或者text二选一
            content = inputContent//对话主题，语文，数学【audioContent  ：音频二进制流数据（输入audio或者text二选一）】
            // 三个模型，统一配置，
            model = "en_spoken_dialog"
            audioContent = audioContent
        }
        // 提示词(核心参数设置)
        val promptData = EduAlMultiSpokenPromptData()
        // The template code and topic/stage parameters are set only when configs is non-null;
        // otherwise the prompt is sent with nothing set.
        configs?.let { config ->
            promptData.templateTypeCode = "spoken_dialog"
            val ext = hashMapOf<String, String>("oral_dialogue_topic" to config.subject, "oral_dialogue_stage" to config.grade)
            promptData.templateParam = ext
        }

        val gpt = EduAlMultiSpokenGptParam()
        val dialog = EduAIMultiSpokenDialogParam().apply {
            type = "gpt" // asr:语言识别，itrans:语音翻译。tts:语音合成，ise:语音评测，vmr:检索，gpt:大模型。lips:唇动，detect:内容检测,建议一次输入就是从什么请求到什么
            prompt = promptData // 提示词
            gptParam = gpt // gpt参数设置
            // Per the field comments, this one setup message closes its own request without
            // marking the end of all requests.
            isDialogLast = true // 是否为当前请求的最后一个数据,1表示每个请求下的最后一个数据，其他输入 0
            isEndFlag = false // 是否为全部请求的最后一个数据，1表示全部请求的最后一个数据，其他输入 0
            // Every request, including each audio chunk built in makeAudioParams, gets a new
            // random dialogId, so the setup call and later audio share no id.
            dialogId = UUID.randomUUID().toString()//	会话ID
            this.input = input
        }
        return dialog
    }

    /**
     * 音频请求类
     */
    private fun makeAudioParams(audioContent: ByteString, isDialogLast: Boolean): EduAIMultiSpokenDialogParam {
        //  语音识别 参数设置
        val audioParam = EduAlMultiSpokenInputAudioParam().apply {
            // Audio is declared as streamed PCM with dynamic correction and VAD on; per its
            // comment, a larger vadTimeout than 5000 waits longer for the end of a sentence.
            format = "pcm" // 音频格式 wav,pcm
            hotWordId = ""//	热词id,只有语音识别支持
            dwa = true // 动态修正
            stream = true //是否流式输入
            vadEnable = true// 全局参数，是否开启VAD，true:开启，false：不开启
            vadTimeout = 5000//VAD检测时间,值越大，说一句话等待的时更大，详细值可调
        }
        // 输入设置(核心设置)
        val input = EduAlMultiSpokenInputParam().apply {
            // Each chunk goes as audio input with English recognition, and the caller's
            // isDialogLast marks whether it ends the current request.
            contentType = "audio" // 输入信息类型 ，audio:音频，text:文本
            this.audioContent = audioContent//音频二进制流数据【语音识别和语音翻译请带上音频数据】
            model = "en_spoken_dialog"//引擎
            this.audioParam = audioParam// 音频参数
            language = "en" // 英文识别，无论语音听成什么语种，都输出英文
        }
        // 提示词(核心参数设置)
        val promptData = EduAlMultiSpokenPromptData()
        // The prompt matches makeInit's, so every audio chunk repeats the topic and stage.
        configs?.let { config ->
            promptData.templateTypeCode = "spoken_dialog"
            val ext = hashMapOf<String, String>(
                "oral_dialogue_topic" to config.subject,
                "oral_dialogue_stage" to config.grade,
            )
            promptData.templateParam = ext
        }
        val gpt = EduAlMultiSpokenGptParam()
        // ext is always sent as an empty map.
        val ext = hashMapOf<String, String>()

        val dialog = EduAIMultiSpokenDialogParam().apply {
            type = "gpt" // asr:语言识别，itrans:语音翻译。tts:语音合成，ise:语音评测，vmr:检索，gpt:大模型。lips:唇动，detect:内容检测,建议一次输入就是从什么请求到什么
            prompt = promptData // 提示词
            gptParam = gpt // gpt参数设置
            this.isDialogLast = isDialogLast // 是否为当前请求的最后一个数据,1表示每个请求下的最后一个数据，其他输入 0
            this.isEndFlag = false // 是否为全部请求的最后一个数据，1表示全部请求的最后一个数据，其他输入 0
            this.dialogId = UUID.randomUUID().toString()//	会话ID
            this.input = input
            this.ext = ext // 扩展字段-根据不同的引擎自己看用法
        }
        return dialog
    }


    /**
     * One process-wide instance is created on first access under a lock; with the private
     * constructor, spokenInstance is the only way to reach it.
     */
    companion object {
        private val instance: AIVirAISpokenManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AIVirAISpokenManager()
        }

        /**
         * 口语能力 -- 具备初始化、释放、所有能力调用
         */
        val spokenInstance: AIVirAISpokenManager
            get() = instance
    }
}

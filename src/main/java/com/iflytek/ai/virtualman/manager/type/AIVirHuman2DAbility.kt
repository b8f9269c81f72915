/*
 * Runs the 2D avatar session as one shared instance, reached through the companion object.
 * initComponent stores the config and start time, then sends an empty start request through
 * AIVirWebsocketManager. Every socket reply goes to onData: a new stream URL starts playback on
 * the main thread, and any other reply passes its dialog-last flag to the listener. sendContent
 * does nothing until initComponent has set the config. unInit shuts the socket, stops playback and
 * clears all state, so initComponent must run again before the next use.
 */
package com.iflytek.ai.virtualman.manager.type

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import api_vms.Vms
import com.iflytek.ai.virtualman.callback.OnAIVir2DTypeListener
import com.iflytek.ai.virtualman.callback.OnAIVirListener
import com.iflytek.ai.virtualman.config.AIVirLocalConfig
import com.iflytek.ai.virtualman.exception.AIVirError
import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.model.IVmsType
import com.iflytek.ai.virtualman.pojo.AIVir2DSendModel
import com.iflytek.ai.virtualman.pojo.BaseSendModel
import com.iflytek.ai.virtualman.repository.AIVirWebsocketManager
import com.iflytek.ai.virtualman.utils.AIVirSharedPreferenceUtil
import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView
import java.util.UUID

private const val TAG = "AIVirHuman2DAbility"

/**
 * The 2D virtual man: a start request over the VMS socket answers with the avatar's video stream,
 * which plays in an [IXCloudVideoView]; each text sent afterwards makes the avatar speak it, and
 * every reply tells whether the turn has ended.
 */
class AIVirHuman2DAbility private constructor() : IAIVirHumanAbility {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var config: AIVirLocalConfig? = null
    private var context: Context? = null
    private var listener: OnAIVirListener? = null
    private var videoView: IXCloudVideoView? = null
    private var streamUrl: String = ""
    /**
     * Read when the first frame shows, to report how long entering the stream took.
     */
    private var startTime = 0L

    override fun initComponent(context: Context, config: AIVirLocalConfig, listener: OnAIVirListener) {
        this.context = context.applicationContext
        this.config = config
        this.listener = listener
        // Cleared so that the URL in the first reply after a restart counts as new and starts
        // playback.
        streamUrl = ""
        startTime = SystemClock.elapsedRealtime()
        // The start request carries empty content, mode "0" and dialog-last true, and its reply
        // should bring the stream URL.
        send(config, buildRequest(config, "", "0", true, false))
    }

    override fun sendContent(model: BaseSendModel) {
        val cfg = config
        if (cfg == null || model !is AIVir2DSendModel) {
            AIVirLogPrinter.e(TAG, "sendContent: 未初始化或不支持的数据")
            return
        }
        send(cfg, buildRequest(cfg, model.content, model.interactiveMode, model.isDialogLast, model.doReset))
    }

    override fun unInit() {
        AIVirWebsocketManager.unInit()
        val view = videoView
        // The view is captured first because videoView is cleared below before the posted stopPlay
        // runs.
        mainHandler.post { view?.stopPlay() }
        (listener as? OnAIVir2DTypeListener)?.onExitRoom(0)
        videoView = null
        listener = null
        config = null
        context = null
        streamUrl = ""
    }

    private fun accessToken(cfg: AIVirLocalConfig): String {
        // A token in the config wins, then the stored one, then an empty string when neither
        // exists or the context is gone.
        if (cfg.accessToken.isNotEmpty()) {
            return cfg.accessToken
        }
        val ctx = context ?: return ""
        return AIVirSharedPreferenceUtil.getInstance(ctx)?.getString("ai_vir_access_token") ?: ""
    }

    private fun buildRequest(
        cfg: AIVirLocalConfig, content: String, interactiveMode: String, dialogLast: Boolean, doReset: Boolean
    ): Vms.VmsRequest {
        val base = Vms.Base.newBuilder()
            .setRequestId(UUID.randomUUID().toString())
            .setAppId(cfg.appId)
            .setUid(cfg.uid)
            .setDeviceId(cfg.deviceId)
            .setVersion(cfg.version)
            .setDf(cfg.df)
            .setAccessToken(accessToken(cfg))
        val vmsParam = Vms.VmsParam.newBuilder()
            .setAvatarId(cfg.avatarId)
            .setIndividuationResourceId(cfg.individuationResourceId)
            .setInteractiveScene(cfg.interactiveScene)
            .setProtocol(cfg.protocolType)
            .setWidth(cfg.width)
            .setHeight(cfg.height)
        return Vms.VmsRequest.newBuilder()
            .setBase(base)
            .setContent(content)
            .setVmsType(IVmsType.TYPE_2D)
            .setVmsParam(vmsParam)
            .setTtsParam(Vms.TtsParam.newBuilder().setVoiceName(cfg.voiceName))
            .setInteractiveMode(interactiveMode)
            .setDialogLast(dialogLast)
            .setDoReset(doReset)
            .build()
    }

    private fun send(cfg: AIVirLocalConfig, request: Vms.VmsRequest) {
        AIVirWebsocketManager.sendRequest(cfg.wsBaseUrl, request, { data -> onData(data) }, { error ->
            listener?.onError(error)
        })
    }

    private fun onData(data: Vms.Data) {
        val l = listener as? OnAIVir2DTypeListener
        val url = data.vmsData.streamUrl
        // Only a URL that is non-empty and differs from the current one starts playback. Such a
        // reply returns early, so its dialogLast flag is not reported. A repeated URL falls
        // through and is reported like any other reply.
        if (url.isNotEmpty() && url != streamUrl) {
            streamUrl = url
            mainHandler.post { play(url) }
            return
        }
        l?.onDialogIsLast(data.dialogLast)
    }

    private fun play(url: String) {
        val ctx = context ?: return
        val view = videoView ?: IXCloudVideoView(ctx).also { videoView = it }
        view.startPlay(url, object : IXCloudVideoView.PlayListener {
            override fun onFirstFrame() {
                val l = listener as? OnAIVir2DTypeListener ?: return
                // Kept at 1 or more because the listener reads 0 or less as failure. For example,
                // a first frame in the same millisecond as the start gives 0, which is raised to
                // 1.
                l.onEnterRoom(maxOf(1L, SystemClock.elapsedRealtime() - startTime).toInt())
                l.onVideoAvailable(true, view)
            }

            override fun onError(what: Int, extra: Int) {
                (listener as? OnAIVir2DTypeListener)?.onVideoAvailable(false, null)
                listener?.onError(AIVirError("3008", "虚拟人视频播放失败:$what,$extra"))
            }
        })
    }

    companion object {
        private val instance: AIVirHuman2DAbility by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AIVirHuman2DAbility()
        }

        val virtualHumanInstance: AIVirHuman2DAbility
            get() = instance
    }
}

package com.iflytek.ai.virtualman.manager.type

import android.content.Context
import com.iflytek.ai.virtualman.callback.OnAIVirListener
import com.iflytek.ai.virtualman.config.AIVirLocalConfig
import com.iflytek.ai.virtualman.pojo.BaseSendModel

/**
 * One kind of virtual man: started with a config, then driven with content, then released.
 */
interface IAIVirHumanAbility {
    fun initComponent(context: Context, config: AIVirLocalConfig, listener: OnAIVirListener)

    fun sendContent(model: BaseSendModel)

    fun unInit()
}

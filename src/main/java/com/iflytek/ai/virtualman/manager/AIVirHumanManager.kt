/*
 * Selects a virtual-human ability by the config's vmsType and forwards init, send and release to
 * it through a lazily created singleton. Each method resolves the ability again from the stored
 * config, so initBusComponent must run first.
 */
package com.iflytek.ai.virtualman.manager

import android.content.Context

import com.iflytek.ai.virtualman.callback.OnAIVirListener
import com.iflytek.ai.virtualman.config.AIVirLocalConfig
import com.iflytek.ai.virtualman.exception.AIVirError
import com.iflytek.ai.virtualman.log.AIVirLogPrinter
import com.iflytek.ai.virtualman.manager.type.AIVirHuman2DAbility
import com.iflytek.ai.virtualman.manager.type.IAIVirHumanAbility
import com.iflytek.ai.virtualman.pojo.BaseSendModel

private const val TAG = "AIVirHumanManager"

class AIVirHumanManager private constructor() {


    // 虚拟人配置
    private var virConfig: AIVirLocalConfig? = null

    private var context: Context? = null


    /**
     * 组件初始化
     * @param context 上下文
     * @param config 虚拟人配置
     */
    fun initBusComponent(context: Context, config: AIVirLocalConfig?, listener: OnAIVirListener) {
        // The config and context are stored even when config is null or its type is unsupported,
        // and later calls resolve from whatever was stored.
        this.virConfig = config
        this.context = context
        config?.let {
            val ability = getAbilityByType(config.vmsType)
            if (ability != null) {
                ability.initComponent(context, config, listener = listener)
            } else {
                listener.onError(AIVirError("3009", "不支持的虚拟人能力类型"))
            }
        } ?: run {
            AIVirLogPrinter.e("初始化业务组件时候，配置为空，请先初始化")
            listener.onError(AIVirError("3010", "配置为空，还没有进行初始化"))
        }
    }

    /**
     * 发送数据,要求业务组件初始化能力前提下的
     *
     */
    fun sendContent(model: BaseSendModel) {
        // With no stored config or an unsupported type, the data is dropped after logging, and no
        // callback fires.
        val type = virConfig?.vmsType
        val ability = type?.let { getAbilityByType(it) }
        if (ability != null) {
            ability.sendContent(model)
        } else {
            AIVirLogPrinter.e("发送数据，配置为空，请先初始化")
        }
    }

    /**
     * 组件释放能力  --- 相较于口语能力,业务组件指的是虚拟人的能力
     */
    fun unInit() {
        // virConfig is kept, so the ability can still be resolved after release.
        val type = virConfig?.vmsType
        val ability = type?.let { getAbilityByType(it) }
        ability?.unInit()
        context = null
    }


    /**
     * 按照类型获取对应的能力
     * @param vmsType 表示虚拟人能力
     */
    private fun getAbilityByType(vmsType: String): IAIVirHumanAbility? {
        // Matching is exact, so "2d" falls to the else branch and returns null.
        return when (vmsType) {
            "2D" -> {
                AIVirHuman2DAbility.virtualHumanInstance
            }

            else -> {
                AIVirLogPrinter.e(TAG, "暂不支持的能力类型$vmsType")
                null
            }
        }
    }

    /**
     * One instance is created on first access under a lock, and humanVirtualInstance is the only
     * way to reach it.
     */
    companion object {
        private val instance: AIVirHumanManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AIVirHumanManager()
        }

        /**
         * 娴熟能力，负责业务组件---创建、初始化、释放
         */
        val humanVirtualInstance: AIVirHumanManager
            get() = instance
    }
}

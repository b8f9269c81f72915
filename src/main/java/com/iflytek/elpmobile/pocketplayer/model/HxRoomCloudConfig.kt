/*
 * Holds room cloud settings as plain mutable values: integer switches, string lists and an
 * optional nested holder for an H5 path, with no logic of its own; @JvmField exposes each property
 * to Java as a public field without getters or setters.
 */
package com.iflytek.elpmobile.pocketplayer.model

import kotlin.jvm.JvmField

/**
 * Every parameter has a default (0, an empty list or null), so Kotlin also emits a no-argument
 * constructor on the JVM.
 */
class HxRoomCloudConfig(

    /**
     * PC端投屏画面撕裂总开关 1/0
     */
    @JvmField
    var videoRenderFixForAll: Int = 0,

    /**
     * 老师端投屏画面撕裂修复，need in videoRenderFixModels
     */
    @JvmField
    var videoRenderFixChannels: List<String> = emptyList(),

    /**
     * 老师端投屏画面撕裂修复，model 需要处理的设备machine型号
     */
    @JvmField
    var videoRenderFixModels: List<String> = emptyList(),

    /**
     * H5链接
     */
    @JvmField
    var h5Url: H5Url? = null,

    @JvmField
    var globalChannelSwitch: Int = 0,

    @JvmField
    var roomChannelSwitch: List<String> = emptyList(),

    @JvmField
    var studentChannelSwitch: List<String> = emptyList()
) {

    /**
     * H5链接
     */
    data class H5Url(
        /**
         * 直播舵舵 屏蔽直播列表 《老师到课人数》 《实时统计》 《老师作业状态》的配置项
         */
        @JvmField
        var livePath: String? = null
    )
}

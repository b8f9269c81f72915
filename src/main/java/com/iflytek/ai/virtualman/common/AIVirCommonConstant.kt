package com.iflytek.ai.virtualman.common

import java.util.concurrent.TimeUnit

object AIVirCommonConstant {
    /**
     * The unit of every timeout the virtual-man HTTP client sets.
     */
    @JvmField
    val TIME_UNITY_TIMEOUT: TimeUnit = TimeUnit.SECONDS
}

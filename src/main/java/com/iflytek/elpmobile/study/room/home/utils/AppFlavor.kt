package com.iflytek.elpmobile.study.room.home.utils

/**
 * The host app's flavor as last read; [reset], which the home view calls on each login change,
 * drops it so the next read takes it afresh.
 */
object AppFlavor {

    @Volatile
    private var flavor: String? = null

    fun reset() {
        flavor = null
    }
}

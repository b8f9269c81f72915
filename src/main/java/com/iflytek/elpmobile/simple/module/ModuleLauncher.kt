/*
 * Starts the module system in two steps: call init first, then start.
 */
package com.iflytek.elpmobile.simple.module

import android.content.Context

object ModuleLauncher {

    @JvmStatic
    fun init(context: Context) {
        ModuleManager.instance.init(context)
    }

    @JvmStatic
    fun start() {
        ModuleManager.instance.create()
    }

}

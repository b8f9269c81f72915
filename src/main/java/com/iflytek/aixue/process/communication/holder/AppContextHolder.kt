package com.iflytek.aixue.process.communication.holder

import android.app.Application
import com.iflytek.aixue.process.communication.util.AppContext

/**
 * Hands the application to the communication module; see [AppContext].
 */
object AppContextHolder {
    fun init(application: Application) {
        AppContext.initialize(application)
    }
}

package com.iflytek.elpmobile.study.room.home.utils

import com.google.gson.Gson
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.api.Converter
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsListener
import com.iflytek.elpmobile.study.room.home.HomeModule
import com.iflytek.elpmobile.study.room.home.modle.ApiUrls
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Server clock and module flavor shared by the home modules ("ZXS" self-study home, "HX").
 */
object ServerTimeUtils {

    /**
     * Server time minus device time, in milliseconds: System.currentTimeMillis() + timeOffset is
     * the server time.
     */
    @Volatile
    var timeOffset: Long = 0L

    /**
     * The flavor set by the module that initialised last.
     */
    @Volatile
    var moduleTag: String = ""

    private val client by lazy { OkHttpClient() }

    fun createHttpEngine(updateParamsListener: UpdateParamsListener): SimpleHttpEngine =
        SimpleHttpEngine.Builder(object : Converter {
            override fun <T> fromJson(json: String, type: java.lang.reflect.Type): T =
                Gson().fromJson(json, type)
        }).setUpdateParamsListener(updateParamsListener).build()

    /**
     * Asks the API host for its clock (the Date header of a HEAD request) and keeps the offset.
     * A failed request leaves the offset as it was.
     */
    fun syncTime() {
        val base = if (HomeModule.mIsTestEnvironment) ApiUrls.API_TEST_BASE_URL else ApiUrls.API_XIAOYING_BASE_URL
        val sentAt = System.currentTimeMillis()
        client.newCall(Request.Builder().url(base).head().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val serverTime = it.headers.getDate("Date") ?: return
                    timeOffset = serverTime.time - (sentAt + System.currentTimeMillis()) / 2
                }
            }
        })
    }
}

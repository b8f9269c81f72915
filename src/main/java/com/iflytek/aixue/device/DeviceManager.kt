/*
 * Gives the device model, system version and serial number through a strategy that is built lazily
 * from the Application. Also checks Build.MODEL against fixed lists. If init ran first, its
 * Application is used; otherwise the first strategy access finds it through ActivityThread
 * reflection and throws NullPointerException if that fails. init does nothing once an Application
 * is set, or when given null.
 */
package com.iflytek.aixue.device

import android.app.Application
import android.content.Context
import android.os.Build
import com.iflytek.aixue.device.strategy.BaseDeviceStrategy
import java.lang.reflect.InvocationTargetException

class DeviceManager private constructor() {
    companion object {
        private const val TAG = "DeviceManager"

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceManager() }
    }

    private var mApplication: Application? = null

    /**
     * Built on the first call to getModel, getSystemVersion or getSn, so the Application must be
     * resolvable by then; after that the strategy is cached.
     */
    private val deviceStrategy by lazy { BaseDeviceStrategy.create(application) }
    private val application: Application
        get() {
            var application = this.mApplication
            if (application == null) {
                application = fetchApplication()
                this.mApplication = application
            }
            return application
        }

    fun getModel(): String = deviceStrategy.model

    fun getSystemVersion(): String = deviceStrategy.systemVersion

    fun getSn(): String = deviceStrategy.serialNumber

    /**
     * 是否为学习型号，防止因软件修修改 model 而导致未知问题
     */
    fun isStudyDevice(): Boolean {
        return Build.MODEL?.let {
            when (it) {
                "iStudy AX T10",
                "SPRD_android14",
                "TB330FU",
                "K200" -> true

                else -> false
            }
        } ?: false

    }

    /**
     * 是否为别的学型号，防止因软件修修改 model 而导致未知问题
     */
    fun isAfterClassDevice(): Boolean {
        // Accepts every model that isStudyDevice accepts plus one more, so a study device is
        // always an after-class device too.
        return Build.MODEL?.let {
            when (it) {
                "iStudy AX T10",
                "SPRD_android14",
                "TB330FU",
                "K200",
                "TYE100-AfterClass" -> true

                else -> false
            }
        } ?: false

    }

    private fun fetchApplication(): Application {
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val at =
                activityThread.getMethod("currentActivityThread").invoke(null)
            // A null Application is treated like a reflection failure and ends in the same
            // NullPointerException.
            val app = activityThread.getMethod("getApplication").invoke(at)
                ?: throw NullPointerException("u should init first")
            return app as Application
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        throw NullPointerException("u should init first")
    }

    @JvmOverloads
    fun init(context: Context?) {
        if (mApplication != null || context == null) return
        // The cast throws ClassCastException if the application context is not an Application.
        mApplication = context.applicationContext as Application
    }

    /**
     * 组装设备相关信息
     */
    fun logDeviceInfo(tag:String){
        val deviceInfo = "device model: ${getModel()}, " +
                " sn: ${getSn()}, " +
                " systemVersion: ${getSystemVersion()}"
    }
}

/*
 * Collects the serial number, ROM version, model and the installed version of a fixed list of
 * packages, turns them into JSON and sends that JSON to a given URL. The work runs on an IO
 * thread. A hash of the JSON is stored in SharedPreferences only after a successful upload. Later
 * calls compare against that hash and skip the request when nothing changed. A failed upload
 * leaves the stored hash as it was, so the next start call tries again.
 */
package com.iflytek.app.zxcorelib.device

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.iflytek.aixue.device.DeviceManager
import com.iflytek.app.zxcorelib.network.http.SimpleHttp
import com.iflytek.elpmobile.apm.udid.EDUDevice
import com.iflytek.elpmobile.jni.RC4Utils
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback

/**
 * 收集设备信息,板子版本，安装APP列表
 */
object CollectDeviceInfo {
    private const val CACHE_KEY = "device_md5_cache_key"
    /**
     * Packages for which AppUtils.getAppInfo gives null are dropped by mapNotNull, so the report
     * lists only the ones it finds.
     */
    private val APPS = arrayOf(
        "com.iflytek.elpmobile.ailearning",
        "com.iflytek.elpmobile.study.room",
        "com.toycloud.launcher",
        "com.iflytek.usercenter",
        "com.iflytek.study.ota",
        "com.iflytek.appshop"
    )

    /**
     * Computed once on first access and kept for the process. On study devices the serial comes
     * from DeviceManager. Elsewhere the DeviceSnHelper serial is used only when isValidSn accepts
     * it, and both an invalid and a null serial fall back to the udid.
     */
    val SN: String by lazy {
        if (DeviceManager.instance.isStudyDevice()) {
            DeviceManager.instance.getSn()
        } else {
            // 读取到的sn无效时改用udid
            DeviceSnHelper().getSn(Utils.getApp())?.let {
                if (DeviceSnHelper.isValidSn(it)) it else EDUDevice.getUdid(Utils.getApp())
            } ?: EDUDevice.getUdid(Utils.getApp())
        }
    }

    /**
     * Study devices report their system version through DeviceManager; all others go through the
     * model-based parsing in DeviceVersions.
     */
    private fun getRomVersion(): String {
        return if (DeviceManager.instance.isStudyDevice()) {
            DeviceManager.instance.getSystemVersion()
        } else {
            DeviceVersions.getDeviceVersion()
        }
    }

    @JvmStatic
    fun start(url: String) {
        // The result is always null and onSuccess does nothing; the task exists only to move
        // synStart off the calling thread.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
            override fun onSuccess(result: Void?) {

            }

            override fun doInBackground(): Void? {
                synStart(url)
                return null
            }
        })
    }

    /**
     * Any change to the package list, serial, ROM version or model changes the JSON and therefore
     * its hash, which triggers a new upload.
     */
    private fun synStart(url: String) {
        val deviceInfo = DeviceInfo()
        deviceInfo.appInfos =
            APPS.mapNotNull { AppUtils.getAppInfo(it) }.map { AppInfo(it.packageName, it.name, it.versionName, it.versionCode) }
        deviceInfo.sn = SN
        deviceInfo.romVersion = getRomVersion()
        deviceInfo.model = DeviceUtils.getModel()
        val deviceJson = GsonUtils.toJson(deviceInfo)
        val md5JsonStr = RC4Utils.jniMd5(deviceJson)
        // An unchanged hash skips the network call entirely.
        if (SPUtils.getInstance().getString(CACHE_KEY, "") != md5JsonStr) {
            upload(url, deviceJson, md5JsonStr)
        }
    }

    private fun upload(url: String, deviceJson: String, deviceMd5: String) {
        // The whole JSON goes as the single "appInfo" parameter.
        SimpleHttp.getWithMediaType(url, map = mutableMapOf("appInfo" to deviceJson), callback = object : SimpleHttpCallback<String> {
            // Errors are ignored and the cached hash is untouched, so the same data is retried on
            // the next start.
            override fun onError(errCode: String, errMsg: String?) {
            }

            override fun onSuccess(data: String) {
                // The true flag makes SPUtils commit synchronously, so the hash is on disk once
                // this returns.
                SPUtils.getInstance().put(CACHE_KEY, deviceMd5, true)
            }
        })
    }
}

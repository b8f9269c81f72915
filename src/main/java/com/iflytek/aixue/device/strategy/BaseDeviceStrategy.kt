/*
 * Reads device identity values (serial number, system version, model) through a strategy that the
 * factory picks by exact match on Build.MODEL. Each value is computed on first access through open
 * read methods, and the subclasses override readSystemVersion to reshape the raw display id. The
 * serial number comes from a chain of sources, and an empty or "unknown" result counts as missing.
 */
package com.iflytek.aixue.device.strategy

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.iflytek.aixue.device.properties.CommonOperationDialog
import com.iflytek.aixue.device.properties.PropertiesUtils
import com.iflytek.aixue.device.strategy.ModelConstants.JXW_K200
import com.iflytek.aixue.device.strategy.ModelConstants.LENOVO_TB330FU
import com.iflytek.aixue.device.strategy.ModelConstants.LENOVO_TB352FC
import com.iflytek.aixue.device.strategy.ModelConstants.MODEL_STUDY_AXT10
import com.iflytek.aixue.device.strategy.ModelConstants.MODEL_X1_PRO

open class BaseDeviceStrategy(context: Context) {
    val context = context
    @SuppressLint("PrivateApi")
    protected val propertyUtils = PropertiesUtils()

    companion object Factory {
        private const val TAG = "BaseDeviceStrategy"
        // Any model that matches no constant gets the base strategy, which reports the raw display
        // id as its version.
        fun create(context: Context): BaseDeviceStrategy {
            return when (Build.MODEL) {
                JXW_K200 -> K200DeviceStrategy(context)
                LENOVO_TB330FU -> TB330FUDeviceStrategy(context)
                LENOVO_TB352FC -> TB352FCDeviceStrategy(context)
                MODEL_STUDY_AXT10 -> StudyAXT10Strategy(context)
                MODEL_X1_PRO->TYE100DeviceStrategy(context)
                else -> BaseDeviceStrategy(context)
            }
        }
    }
    /**
     * Lazy, so each reader runs at most once per instance and only when the value is first read,
     * which lets subclass overrides take effect.
     */
    val serialNumber: String by lazy {
        readSerialNumber(context) ?: "unknown"
    }
    val systemVersion: String by lazy {
        readSystemVersion(context)
    }
    val model: String by lazy {
        readModel()
    }

    protected fun isValidValue(content: String?): Boolean {
        return !TextUtils.isEmpty(content) && "unknown" != content
    }

    /**
     * Only MODEL_X1_PRO reads the Settings.System key first. A null, empty or "unknown" value
     * there, or any other model, falls through to resolveSerialNumber, and an invalid end result
     * collapses to "unknown".
     */
    @Synchronized
    protected open fun readSerialNumber(context: Context): String? {
        val sn =
            if (readModel() == MODEL_X1_PRO) {
                try {
                    Settings.System.getString(context.contentResolver, "settings_system_ssn")
                } catch (ignored: Throwable) {
                    "unknown"
                }

            } else "unknown"
        val serial = if (isValidValue(sn)) sn else resolveSerialNumber()
        return if (isValidValue(serial)) serial else "unknown"
    }
    protected open fun readModel():String{
        val md = Build.MODEL
        return  md
    }
    /**
     * Yields a value only when READ_PHONE_STATE is granted and the API level is at least O. It
     * returns "unknown" when getSerial throws or gives an empty value.
     */
    @SuppressLint("MissingPermission")
    private fun readBuildSerial(): String {
        val serial = if (CommonOperationDialog.hasPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                var value: String? = null
                try {
                    value = Build.getSerial()
                } catch (ignored: Exception) {
                }
                value
            } else {
                null
            }
        } else {
            null
        }
        return if (serial.isNullOrEmpty()) {
            "unknown"
        } else {
            serial
        }
    }
    /**
     * Tries ro.serialno, then ro.boot.serialno, then the Build serial, moving on only when the
     * previous result is empty or "unknown".
     */
    private fun resolveSerialNumber(): String {
        val ro = "ro.serialno"
        var serial = propertyUtils.getProperty(ro)
        if ("unknown" == serial || TextUtils.isEmpty(serial)) {
            serial = propertyUtils.getProperty("ro.boot.serialno")
        }
        if ("unknown" == serial || TextUtils.isEmpty(serial)) {
            serial = readBuildSerial()
        }
        return serial ?: "unknown"
    }
    /**
     * Returns the raw ro.build.display.id, or "unknown" if it is unreadable.
     */
    @Synchronized
    protected open fun readSystemVersion(context: Context): String {
        val rok = "ro.build.display.id"
        val versionName = propertyUtils.getProperty(rok)
        return versionName
    }


}

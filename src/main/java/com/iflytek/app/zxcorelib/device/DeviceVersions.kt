/*
 * Reads the device's system version string and shortens it in a way that depends on the hardware
 * model. Each nested object recognises one model by comparing Build.MODEL to a constant (one
 * family also checks a system property) and parses its own version format. The parsing strips
 * prefixes, keeps trailing dot-separated parts, or picks one underscore-separated field.
 * getDeviceVersion sends the call to the object whose check matches, or to GenericDevice when none
 * does. System properties are read by reflection on android.os.SystemProperties and give back the
 * default on any exception.
 */
package com.iflytek.app.zxcorelib.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import app.device.identifier.DeviceIdentifier
import com.iflytek.app.zxcorelib.device.support.shared.SharedInstance

/**
 * 根据设备型号读取系统版本号
 */
object DeviceVersions {
    @JvmStatic
    fun getDeviceVersion(): String {
        // Every check compares Build.MODEL to a different constant, so at most one branch can
        // match and the order does not change the result.
        return when {
            IflyDevice.isIflyDevice() -> IflyDevice.getVersionName()
            AiNoteDevice.isAiNote() -> AiNoteDevice.getVersionName()
            Zc100jDevice.isZc100j() -> Zc100jDevice.getVersionName()
            X10ProDevice.isX10Pro() -> X10ProDevice.getVersionName()
            G90bDevice.isG90b() -> G90bDevice.getVersionName()
            StudyAxDevice.isStudyAx() -> StudyAxDevice.getVersionName()
            else -> GenericDevice.getVersionName()
        }
    }

    @JvmStatic
    fun isIflyDevice(): Boolean {
        return IflyDevice.isIflyDevice()
    }

    object IflyDevice {
        const val MODEL_PROP = "ro.product.ifly.model"
        const val BRAND_IFP = "IFP"
        private const val VERSION_PREFIX = "iFlyTVOS_"
        private const val MODEL_B86 = "B86-1"
        private const val MODEL_E86 = "E86-1"

        @JvmStatic
        fun isIflyDevice(): Boolean {
            // Both conditions are needed: the model must equal BRAND_IFP and the model property
            // must be one of the two known values.
            return Build.MODEL == BRAND_IFP && getSystemProperty(MODEL_PROP, "") in listOf(MODEL_B86, MODEL_E86)
        }

        @JvmStatic
        fun isB86(): Boolean {
            return isIflyDevice() && getSystemProperty(MODEL_PROP, "") == MODEL_B86
        }

        @JvmStatic
        fun isE86(): Boolean {
            return isIflyDevice() && getSystemProperty(MODEL_PROP, "") == MODEL_E86
        }

        @JvmStatic
        fun getRawVersion(): String {
            // The regex replaces the literal prefix with a new one, e.g. "TYE100.1.2" becomes
            // "iFLY_V1.2".
            return getSystemProperty("ro.product.version", "").replace("TYE100\\.".toRegex(), "iFLY_V")
        }

        @JvmStatic
        fun getVersionName(): String {
            // Removes VERSION_PREFIX wherever it occurs, e.g. "iFlyTVOS_3.1" becomes "3.1"; other
            // strings, including the prefix added by getRawVersion, pass through unchanged.
            return getRawVersion()?.run {
                when {
                    contains(VERSION_PREFIX) -> replace(VERSION_PREFIX.toRegex(), "")
                    else -> this
                }
            } ?: ""
        }

        @JvmStatic
        fun getSystemProperty(key: String?, defaultValue: String): String {
            return try {
                // Reflection is used to reach SystemProperties.get(key, default); a missing class
                // or method, or a failed call, returns defaultValue instead.
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java, String::class.java)
                get.invoke(c, key, defaultValue) as String
            } catch (e: Exception) {
                defaultValue
            }
        }
    }

    object AiNoteDevice {
        const val MODEL_PROP = "ro.product.model"
        const val MODEL_NAME = "AI.Note M10"
        const val VERSION_PREFIX = "iFLY_V"
        const val DISPLAY_ID_PROP = "ro.build.ifly_display.id"

        @JvmStatic
        fun isAiNote(): Boolean {
            return Build.MODEL == MODEL_NAME
        }

        @JvmStatic
        fun getVersionName(): String {
            // Splits on "V" and keeps the last piece without dots, e.g. "X_V1.2.3" gives "123".
            // With no "V" the split has one piece and the whole id is returned.
            return getDisplayId()?.run {
                val splits = split("V")
                when (splits.size) {
                    in 2..Int.MAX_VALUE -> splits[splits.size - 1].replace(".", "")
                    else -> this
                }
            } ?: ""
        }

        @JvmStatic
        fun getDisplayId(): String? {
            return getSystemProperty(DISPLAY_ID_PROP, "")
        }

        @JvmStatic
        fun getSystemProperty(key: String?, defaultValue: String): String {
            return try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java, String::class.java)
                get.invoke(c, key, defaultValue) as String
            } catch (e: Exception) {
                defaultValue
            }
        }
    }

    private object GenericDevice {
        @JvmStatic
        fun getVersionName(): String {
            // An empty ROM version gives "0". On e-ink devices the last underscore-separated field
            // is returned. Otherwise the known prefixes and "-userdebug" are removed from the
            // lowercased text and only the leading run of digits and dots is kept.
            var version = DeviceIdentifier.getRomVersion(Utils.getApp())
            return when {
                TextUtils.isEmpty(version) -> "0"
                DeviceIdentifier.isEink(Utils.getApp()) -> version.split("_").run { get(size - 1) }
                else -> {
                    version = version.lowercase()
                        .replace("ifly_v".toRegex(), "")
                        .replace("tye100".toRegex(), "")
                        .replace("cx1pro_v".toRegex(), "")
                        .replace("cx1_v".toRegex(), "")
                        .replace("cx2_v".toRegex(), "")
                        .replace("cx1s_v".toRegex(), "")
                        .replace("-userdebug".toRegex(), "")
                    val builder = StringBuilder()
                    // Stops at the first character that is neither a digit nor a dot, e.g.
                    // "2.3.4-beta" keeps "2.3.4".
                    for (c in version.toCharArray()) {
                        if ((c in '0'..'9') || c == '.') {
                            builder.append(c)
                        } else {
                            break;
                        }
                    }
                    version = builder.toString()
                    try {
                        // Removing a prefix can leave a leading dot, e.g. "TYE100.5.0" becomes
                        // ".5.0", and this strips it to "5.0".
                        if (!TextUtils.isEmpty(version) && version.startsWith(".")) {
                            version = version.subSequence(1, version.length).toString()
                        }
                    } catch (ignore: Throwable) {
                        ignore.printStackTrace()
                    }
                    version
                }
            }
        }

    }


    object Zc100jDevice {
        private const val MODEL_NAME = "ZC-100J"

        @JvmStatic
        fun isZc100j(): Boolean {
            return Build.MODEL == MODEL_NAME
        }

        @JvmStatic
        fun getVersionName(): String {
            // Keeps the last three dot-separated parts, e.g. "A.B.1.2.3" gives "1.2.3". A version
            // with three or fewer parts comes back whole.
            var version = DeviceIdentifier.getRomVersion(Utils.getApp())
            // 取后三段
            val versionShortName = version.split(".").takeLast(3).joinToString(".")
            return if (versionShortName.isNotEmpty()) {
                versionShortName
            } else {
                version
            }
        }
    }

    object X10ProDevice {
        private const val MODEL_NAME = "x10pro"

        @JvmStatic
        fun isX10Pro(): Boolean {
            return Build.MODEL == MODEL_NAME
        }

        @JvmStatic
        fun getModelName(): String {
            return MODEL_NAME
        }

        @JvmStatic
        fun getVersionName(): String {
            // Uses the same three-part shortening as Zc100jDevice.
            return Zc100jDevice.getVersionName()
        }

        @SuppressLint("MissingPermission")
        fun getSerialNumber(context: Context): String {
            // On API 26 and later the serial comes from Build.getSerial; earlier versions ask
            // DeviceIdentifier.
            var serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                DeviceIdentifier.getSerialNumber(context)
            }
            //如果系统sn不是以JZC开头，就判断SharedInstance提供的sn是否以JZC开头
            val x10ProSN = if (serial?.startsWith("JZC") == true) {
                null
            } else {
                SharedInstance.getInstance().value
            }
            if (x10ProSN?.startsWith("JZC") == true) {
                serial = x10ProSN
            } else if (serial == null) {
                serial = ""
            }
            return serial
        }
    }

    object G90bDevice {
        private const val MODEL_NAME = "G90B"

        @JvmStatic
        fun isG90b(): Boolean {
            return Build.MODEL == MODEL_NAME
        }

        @JvmStatic
        fun getModelName(): String {
            return MODEL_NAME
        }

        @JvmStatic
        fun getVersionName(): String {
            // An empty ROM version falls back to the display id property.
            var version = DeviceIdentifier.getRomVersion(Utils.getApp())
            if (version?.isEmpty() == true) {
                version = AiNoteDevice.getSystemProperty("ro.build.display.id", "")
            }
            // 取第五段
            val versionStringArray = version?.split("_")
            // Takes the fifth underscore field without its first character, e.g. "A_B_C_D_V1.2"
            // gives "1.2". With fewer than five fields the result is null and the full version
            // string is returned.
            var versionShortName = versionStringArray?.run {
                if (size > 4) {
                    get(4)
                } else {
                    null
                }
            }?.run {
                substring(1)
            }
            if (versionShortName?.isEmpty() == true) {
                // Only when the fifth field held a single character does this search for the first
                // field starting with "V" in either case.
                versionShortName = versionStringArray?.firstOrNull { it.startsWith("V", true) }?.substring(1)
            }
            return versionShortName ?: (version ?: "")
        }
    }

    object StudyAxDevice {
        private const val MODEL_NAME = "iStudy AX T10"

        @JvmStatic
        fun isStudyAx(): Boolean {
            return Build.MODEL == MODEL_NAME
        }

        @JvmStatic
        fun getModelName(): String {
            return MODEL_NAME
        }

        @JvmStatic
        fun getVersionName(): String {
            // An empty ROM version falls back to the display id property. More than four
            // underscore fields are required, but the fourth one is used.
            var version = DeviceIdentifier.getRomVersion(Utils.getApp())
            if (version?.isEmpty() == true) {
                version = AiNoteDevice.getSystemProperty("ro.build.display.id", "")
            }
            // 取第四段
            val versionStringArray = version?.split("_")
            // Example: "XYXX_A_B_V1.2_34" has five fields, so the fourth field "V1.2" gives "1.2".
            // Because the first field starts with "XYXX", the fifth is appended, giving "1.2.34".
            var versionShortName = versionStringArray?.run {
                if (size > 4) {
                    get(3)
                } else {
                    null
                }
            }?.run {
                substring(1)
            }
            if (versionShortName?.isEmpty() == true) {
                versionShortName = versionStringArray?.firstOrNull { it.startsWith("V", true) }?.substring(1)
            } else if (versionShortName != null && versionStringArray?.get(0)?.startsWith("XYXX", true) == true) {
                versionShortName = "$versionShortName." + versionStringArray?.get(4)
            }
            return versionShortName ?: (version ?: "")
        }
    }

}

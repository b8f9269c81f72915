/*
 * Reads the model from DeviceInfo, falling back to the base strategy, and shortens the system
 * version to the digits after an S.
 */
package com.iflytek.aixue.device.strategy

import android.content.Context
import com.iflytek.aixue.device.info.DeviceInfo

class TB352FCDeviceStrategy(context: Context) : BaseDeviceStrategy(context) {
    override fun readModel(): String {
        return DeviceInfo.getModel(context) ?: super.readModel()
    }

    override fun readSystemVersion(context: Context): String {
        val fullVersion = super.readSystemVersion(context)

        if (fullVersion.isEmpty()) return "unknown"

        // For example, "AB_S123_C" splits into AB, S123 and C, and S123 matches, giving "123".
        // When no part matches, the full version is returned.
        val sections = fullVersion.split("_")
        val versionSection = sections.find { part ->
            part.startsWith("S") && part.substring(1).all { it.isDigit() }
        }

        return versionSection?.substring(1) ?: fullVersion
    }
}

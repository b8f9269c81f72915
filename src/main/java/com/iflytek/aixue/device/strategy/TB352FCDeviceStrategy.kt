package com.iflytek.aixue.device.strategy

import android.content.Context
import com.iflytek.aixue.device.info.DeviceInfo

class TB352FCDeviceStrategy(context: Context) : BaseDeviceStrategy(context) {
    override fun getDeviceModel(context: Context): String? {
        return DeviceInfo.getModel(context) ?: super.getDeviceModel(context)
    }

    override fun parseVersion(context: Context): String {
        val fullVersion = super.parseVersion(context)

        if (fullVersion.isEmpty()) return "unknown"

        val sections = fullVersion.split("_")
        val versionSection = sections.find { part ->
            part.startsWith("S") && part.substring(1).all { it.isDigit() }
        }

        return versionSection?.substring(1) ?: fullVersion
    }
}

/*
 * Reports the first underscore segment that starts with "V", minus that letter: "A_V1.2_B" gives
 * "1.2", and an id with no such segment is returned whole.
 */
package com.iflytek.aixue.device.strategy

import android.content.Context

class K200DeviceStrategy(context: Context): BaseDeviceStrategy(context)  {
    override fun readSystemVersion(context: Context): String {
        val sv = super.readSystemVersion(context)
        if (sv.isEmpty()) {
            return "unknown"
        }
        // 取以 "V" 开头的分段，去掉前缀
        return sv.split("_").find { it.startsWith("V") }?.substring(1) ?: sv
    }
}

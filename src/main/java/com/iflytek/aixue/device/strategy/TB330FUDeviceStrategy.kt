/*
 * Reports the second underscore segment minus its first character: "X_V2.0" gives "2.0". An id
 * without underscores, including "unknown", is returned whole, and an empty id gives "unknown".
 */
package com.iflytek.aixue.device.strategy

import android.content.Context

class TB330FUDeviceStrategy(context: Context) : BaseDeviceStrategy(context) {
    override fun readSystemVersion(context: Context): String {
        val sv = super.readSystemVersion(context)
        if (sv.isEmpty()) {
            return "unknown"
        }
        // 取第二段并去掉首字符
        val split = sv.split("_")
        val thirdPartVersion = if (split.size >= 2) {
            split[1].substring(1)
        } else {
            sv
        }
        return thirdPartVersion
    }
}

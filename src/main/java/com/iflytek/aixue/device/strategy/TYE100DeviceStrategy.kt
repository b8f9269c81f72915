/*
 * Extracts a version from a display id that is either underscore-separated or dot-separated, and
 * returns the raw id when no part can be taken.
 */
package com.iflytek.aixue.device.strategy

import android.content.Context

class TYE100DeviceStrategy(context: Context) : BaseDeviceStrategy(context) {
    override fun readSystemVersion(context: Context): String {
            var sv = super.readSystemVersion(context)
        var version: String
            if (sv.contains("_")) {
                // 取第二段并去掉 "V" 前缀
                version = sv.split("_").getOrNull(1)?.removePrefix("V") ?: return sv
            } else {
                // 取以 "." 分隔的第 2 到第 4 段
                val split = sv.split(".")
                // Needs at least four dot parts: "a.1.2.3.4" keeps parts 1 to 3 and gives "1.2.3",
                // while "a.1.2" is returned unchanged.
                version = if (split.size > 3) {
                     split.subList(1, 4).joinToString(".")
                } else sv
            }
        return version

    }



}

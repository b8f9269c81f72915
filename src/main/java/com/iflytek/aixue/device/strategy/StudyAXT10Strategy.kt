/*
 * Shortens this model's display id to a version string and returns the raw id whenever no
 * candidate results.
 */
package com.iflytek.aixue.device.strategy

import android.content.Context

class StudyAXT10Strategy(context: Context) : BaseDeviceStrategy(context) {
    override fun readSystemVersion(context: Context): String {
        val sv = super.readSystemVersion(context)
        if (isValidValue(sv).not()) {
            return sv
        }
        // 多于 4 段时取第 4 段并去掉首字符
        val split = sv.split("_")
        // Example: "XYXX_a_b_c1.2_3" has five segments. Its fourth, "c1.2", becomes "1.2", and the
        // XYXX prefix appends the fifth, giving "1.2.3". A one-character fourth segment falls back
        // to the first segment that starts with V or v.
        val targetIndex = if (split.size > 4) 3 else null
        val subStr = targetIndex?.let { split[it] }?.substring(1)
        val version = if (subStr?.isEmpty() == true) {
            sv.split("_").find { it.startsWith("V", true) }?.substring(1)
        } else {
            //通过截取后续拼接
            if (subStr != null && split[0].startsWith("XYXX", true)) {
                "$subStr.${split[4]}"
            } else {
                subStr
            }
        }
        return version ?: sv
    }
}

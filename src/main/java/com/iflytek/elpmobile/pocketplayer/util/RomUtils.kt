/*
 * Answers device checks: whether a decoder exists for a media type, and whether the device model
 * matches fixed model names.
 */
package com.iflytek.elpmobile.pocketplayer.util

import android.media.MediaCodecList
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils

object RomUtils {

    private const val ROM_ISTUDY_AX_T10 = "iStudyAXT10"

    fun isHardwareSupported(mimeType: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only decoders count, matched case-insensitively against each codec's supported
            // types; below API 21, or with a null type, the answer is false.
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            val codecInfos = codecList.codecInfos
            for (codecInfo in codecInfos) {
                if (codecInfo.isEncoder) continue
                val supportedTypes = codecInfo.supportedTypes
                for (supportedType in supportedTypes) {
                    if (supportedType.equals(mimeType, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun isX2ProOrX2(): Boolean {
        // Exact, case-sensitive match of Build.MODEL against two model names.
        return TextUtils.equals(
            "CB-X2-AfterClass",
            Build.MODEL
        ) || TextUtils.equals("CB-Q1-AfterClass", Build.MODEL)
    }

    fun useVideoCacheServer(): Boolean {
        return AppInfo.isHXChannel()
    }

    @JvmStatic
    fun isIStudyAXT10(model: String): Boolean {
        // Empty input returns false before the exact comparison.
        if (TextUtils.isEmpty(model)) {
            return false
        }
        return model == ROM_ISTUDY_AX_T10
    }

    @JvmStatic
    fun isIStudyAXT10(): Boolean {
        // Compares against the model reported by DeviceUtils rather than a passed value.
        return ROM_ISTUDY_AX_T10 == DeviceUtils.getModel()
    }
}

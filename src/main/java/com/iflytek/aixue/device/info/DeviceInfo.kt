package com.iflytek.aixue.device.info

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Device facts the device-management service publishes through its content provider, as KEY/VALUE
 * rows; the newest row of a key wins.
 */
object DeviceInfo {
    private val DEVICE_URI: Uri = Uri.parse("content://com.iflytek.mdmservice.provider.DeviceInfoProvider/device")
    private const val READ_PERMISSION = "com.iflytek.mdmservice.provider.readonly"

    /**
     * The model the service reports, or null without the service, its permission or a model row.
     */
    @JvmStatic
    fun getModel(context: Context): String? = read(context, "model")

    private fun read(context: Context, key: String): String? {
        if (context.checkSelfPermission(READ_PERMISSION) == PackageManager.PERMISSION_DENIED) {
            return null
        }
        return try {
            context.contentResolver.query(DEVICE_URI, null, null, null, "_id desc")?.use { cursor ->
                val keyColumn = cursor.getColumnIndex("KEY")
                val valueColumn = cursor.getColumnIndex("VALUE")
                if (keyColumn < 0 || valueColumn < 0) return null
                while (cursor.moveToNext()) {
                    if (key == cursor.getString(keyColumn)) {
                        return cursor.getString(valueColumn)
                    }
                }
                null
            }
        } catch (e: RuntimeException) {
            null
        }
    }
}

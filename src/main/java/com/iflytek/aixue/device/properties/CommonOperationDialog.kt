/*
 * Tells whether the app holds a permission; any result other than granted counts as not granted.
 */
package com.iflytek.aixue.device.properties

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 权限判断
 */
object CommonOperationDialog {

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/*
 * Hides an activity's status bar through the window insets controller on API 30 and later, or
 * through the fullscreen window flag on older versions.
 */
package com.iflytek.app.zxcorelib.utils

import android.app.Activity
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

object StatusBarUtils {

    // 隐藏状态栏
    fun hideStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            // The flag is passed as both value and mask, so only that bit changes.
            @Suppress("DEPRECATION")
            activity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }
}

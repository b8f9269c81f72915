package com.iflytek.elpmobile.jxw

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Opens a launch route: a component written "package/class" (ComponentName's flattened form),
 * started in a new task. A route that is no component, or whose activity is missing, opens nothing.
 */
class ModuleRouter {
    companion object {
        fun navigate(context: Context?, route: String?) {
            val component = route?.let { ComponentName.unflattenFromString(it) } ?: return
            try {
                context?.startActivity(Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

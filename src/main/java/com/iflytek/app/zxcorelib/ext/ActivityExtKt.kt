/*
 * Android extensions: a view lookup that runs on first access, and an activity launcher that
 * returns the same Context so calls can be chained.
 */
package com.iflytek.app.zxcorelib.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

fun <T : View> Activity.lazyFindView(id: Int): Lazy<T> = lazy { findViewById<T>(id) as T }

fun <T : Activity> Context.startActivityOf(clazz: Class<T>): Context {
    Intent(this, clazz).also {
        this.startActivity(it)
    }
    return this
}

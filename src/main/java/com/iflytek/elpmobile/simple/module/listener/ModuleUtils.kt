/*
 * Gives ModuleLifecycle a canonicalName property and three lifecycle extension hooks with empty
 * bodies.
 */
package com.iflytek.elpmobile.simple.module.listener

import android.content.Context
import android.os.Message
import com.iflytek.elpmobile.simple.module.modle.ModuleParams

/**
 * This throws when the class has no canonical name, such as an anonymous or local class.
 */
val ModuleLifecycle.canonicalName: String get() = javaClass.canonicalName!!

fun ModuleLifecycle.initModule(context: Context, moduleParams: ModuleParams, onCreateViewCallback: ResultListener<*>) {}

fun ModuleLifecycle.onModuleCreated(context: Context, moduleParams: ModuleParams) {}

fun ModuleLifecycle.onModuleMessage(context: Context, message: Message) {}

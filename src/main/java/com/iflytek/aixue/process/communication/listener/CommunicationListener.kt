package com.iflytek.aixue.process.communication.listener

import android.content.Context
import android.os.Bundle
import com.iflytek.aixue.process.communication.CommunicationManager
import com.iflytek.aixue.process.communication.callback.BundleCallback
import com.iflytek.aixue.process.communication.callback.RemoteBridge
import com.iflytek.aixue.process.communication.callback.ResultCallback

/**
 * One listener for what other processes send this one: data queries and pushed data (as a
 * [RemoteBridge]), broadcast events (as a [BundleCallback]) and product switches (as a
 * [CommunicationManager.ProductListener]). Asynchronous queries are not taken.
 */
interface CommunicationListener : RemoteBridge, BundleCallback, CommunicationManager.ProductListener {

    /** The data of dataType, or null when there is none. */
    fun queryData(dataType: String): String?

    fun onReceiveData(dataStr: String)

    fun onReceiveEvent(eventStr: String, dataBundle: Bundle?)

    fun onProductEntry(context: Context, action: String)

    override fun query2(dataType: String): String? = queryData(dataType)

    override fun onDataReceived(data: String) = onReceiveData(data)

    override fun dispatch(action: String, bundle: Bundle?) = onReceiveEvent(action, bundle)

    override fun onProductEvent(context: Context, product: String) = onProductEntry(context, product)

    override fun register(dataType: String, callback: ResultCallback): Boolean = false
}

/*
 * Implementing classes get register and query2 for free and override only the remaining parent
 * members.
 */
package com.iflytek.aixue.process.communication.callback

import com.iflytek.aixue.process.communication.CommunicationManager

/**
 * 组合 [BundleCallback]、[RemoteBridge] 与 [CommunicationManager.ProductListener]
 * 的便捷接口，为 [register] 与 [query2] 提供默认实现。
 */
interface DataHandler :
    BundleCallback,
    RemoteBridge,
    CommunicationManager.ProductListener {

    /**
     * Ignores the callback and reports false for every data type.
     */
    override fun register(dataType: String, callback: ResultCallback): Boolean = false

    override fun query2(dataType: String): String? = null
}

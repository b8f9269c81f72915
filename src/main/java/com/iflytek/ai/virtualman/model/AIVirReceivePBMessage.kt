/*
 * Holds a received reply: code, description, trace id and optional data.
 */
package com.iflytek.ai.virtualman.model

data class AIVirReceivePBMessage(
    val code: String,
    val data: ReceiveData?,
    val desc: String,
    val traceId: String,
)

/*
 * Groups one received message: two nullable flags, a vmsType string and optional vms, tts and lips
 * payloads.
 */
package com.iflytek.ai.virtualman.model

data class ReceiveData(
    val dialogLast : Boolean?,
    val endFlag :Boolean?,
    val vmsType: String?,
    val vmsData : ReceiveVmsData?,
    val ttsData : ReceiveTtsData?,
    val lipsData : ReceiveLipsData?
)

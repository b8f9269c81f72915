/*
 * Holds nullable text, py, curStart and curEnd strings together as one value object.
 */
package com.iflytek.ai.virtualman.model

data class ReceiveAudioContentInfo(val text:String?,val py: String?, val curStart:String?, val curEnd:String?)

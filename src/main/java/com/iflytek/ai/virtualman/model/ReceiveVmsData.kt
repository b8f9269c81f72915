/*
 * Holds a nullable streamUrl string and a nullable string-to-string vmrInfo map.
 */
package com.iflytek.ai.virtualman.model

data class ReceiveVmsData(val streamUrl:String?,val vmrInfo:Map<String,String>?)

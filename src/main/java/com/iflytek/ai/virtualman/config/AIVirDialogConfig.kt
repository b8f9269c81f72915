/*
 * Holds ten required string settings for a dialog connection, with no defaults.
 */
package com.iflytek.ai.virtualman.config

data class AIVirDialogConfig(val appId: String, val appKey: String, val uid: String,val authUrl: String, val httpUrl: String, val grpcUrl: String, val bigGrpcUrl: String,
val channelNo: String, val subject: String, val grade: String)

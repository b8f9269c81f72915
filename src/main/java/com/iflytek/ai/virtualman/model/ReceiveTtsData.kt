/*
 * Pairs optional raw audio bytes with their ReceiveAudioContentInfo; either may be null.
 */
package com.iflytek.ai.virtualman.model

import okio.ByteString

data class ReceiveTtsData(val audioContent:ByteString?,val audioContentInfo: ReceiveAudioContentInfo?)

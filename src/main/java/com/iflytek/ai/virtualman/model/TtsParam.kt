/*
 * Requires only voiceName; speed, volume, pitch and the string sampleRate default to null.
 */
package com.iflytek.ai.virtualman.model

data class TtsParam(val voiceName: String, val speed: Int? = null, val volume: Int? = null, val pitch: Int? = null, val sampleRate: String? = null)

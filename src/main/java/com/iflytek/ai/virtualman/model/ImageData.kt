/*
 * Pairs an optional image URL with an optional encoding string.
 */
package com.iflytek.ai.virtualman.model

data class ImageData(
    val imageUrl: String?,
    val encoding: String?
)

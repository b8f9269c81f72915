/*
 * Carries the optional anchorId and coeffDim values sent as lips parameters.
 */
package com.iflytek.ai.virtualman.model

data class LipsParam(
    val anchorId: String?,
    val coeffDim: String?,
)

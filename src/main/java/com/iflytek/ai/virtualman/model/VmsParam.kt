/*
 * Bundles avatar, scene, stream, video and image settings into one immutable value with data-class
 * equality and copy.
 */
package com.iflytek.ai.virtualman.model

/**
 * Every field is nullable and has no default, so callers must pass each one and use null to omit
 * it.
 */
data class VmsParam(val avatarId: String?,
                    val individuationResourceId: String?,
                    val interactiveScene: String?,
                    val protocol: String?,
                    val height: Int?,
                    val width: Int?,
                    val fps: Int?,
                    val bitrate: Int?,
                    val controlCommand: Int?,
                    val record: String?,
                    val doRest: Boolean?,
                    val avatarImage: ImageData?,
                    val backgroundImage: ImageData?)

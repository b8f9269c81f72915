/*
 * Glide memory option for APNG loop limit, default -1, excluded from disk cache keys.
 */
package com.iflytek.elpmobile.pocketplayer.glide

import com.bumptech.glide.load.Option

object APNGOptions {

    private const val LOOP_LIMIT_KEY = "com.iflytek.elpmobile.pocketplayer.glide.apng"

    @JvmStatic
    @get:JvmName("LOOP_LIMIT")
    val LOOP_LIMIT: Option<Int> = Option.memory(
        LOOP_LIMIT_KEY,
        -1
    )
}

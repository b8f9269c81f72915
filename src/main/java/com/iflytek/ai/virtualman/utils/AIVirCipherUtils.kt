package com.iflytek.ai.virtualman.utils

import java.security.MessageDigest

object AIVirCipherUtils {
    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    fun md5L(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}

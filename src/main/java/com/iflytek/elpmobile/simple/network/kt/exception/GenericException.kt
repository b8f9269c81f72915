/*
 * Plain Exception subtype built only from a message string.
 */
package com.iflytek.elpmobile.simple.network.kt.exception

class GenericException(message: String) : Exception(message)

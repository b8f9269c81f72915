/*
 * Receives whether a parameter refresh succeeded, plus any refreshed parameters.
 */
package com.iflytek.elpmobile.simple.network.kt.api

interface UpdateParamsHandler {
    fun onUpdateParams(result: Boolean, updateParams: Map<String, String>?)
}

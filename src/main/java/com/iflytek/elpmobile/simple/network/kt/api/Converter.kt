/*
 * Contract for turning a JSON string into an object of a given reflective Type.
 */
package com.iflytek.elpmobile.simple.network.kt.api

import java.lang.reflect.Type
import org.json.JSONException

interface Converter {
    @Throws(JSONException::class)
    fun <T> fromJson(json: String, type: Type): T
}

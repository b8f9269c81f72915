/*
 * Holds the parameters a module is opened with and can build them from a JSON string.
 */
package com.iflytek.elpmobile.simple.module.modle

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * 模块参数
 */
open class ModuleParams @JvmOverloads constructor(
    val productId: String,
    var internalLink: String? = null,
    var externalLink: String? = null,
    var extraData: String? = null
) : Serializable {

    /**
     * Subclasses may override this; by default the module id is the product id.
     */
    open val moduleId: String
        get() = productId

    companion object {

        @Throws(JSONException::class)
        @JvmStatic
        fun json2ModuleParams(json: String): ModuleParams {
            val jsonObj = JSONObject(json)

            // optString yields an empty string for a missing key, so absent fields come back as
            // empty strings rather than null.
            val productId = jsonObj.optString("productId")
            val internalLink = jsonObj.optString("internalLink")
            val externalLink = jsonObj.optString("externalLink")
            val extraData = jsonObj.optString("extraData")

            return ModuleParams(productId, internalLink, externalLink, extraData)
        }
    }
}

/*
 * Holds an authentication reply's code, access token and expiry as strings.
 */
package com.iflytek.ai.virtualman.model

class AuthResponse {
    /**
     * 返回码
     */
    var retCode: String = ""
        get() {
            // A null backing value is replaced by an empty string before it is returned.
            if (field == null) field = ""
            return field
        }
    var accessToken: String = ""
        get() {
            if (field == null) field = ""
            return field
        }
    var expiresIn: String = ""
        get() {
            if (field == null) field = ""
            return field
        }
}

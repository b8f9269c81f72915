/*
 * Callback pair for automatic login: success gives token and user id, failure gives a code and an
 * optional message.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces

interface OnAutoLoginListener {
    fun onAutoLoginSuccess(token: String, userId: String)

    fun onAutoLoginFail(errorCode: Int, errorMsg: String?)
}

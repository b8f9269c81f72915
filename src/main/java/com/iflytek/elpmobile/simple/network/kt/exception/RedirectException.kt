/*
 * Message-only exception listed in Interceptor.intercept's @Throws clause.
 */
package com.iflytek.elpmobile.simple.network.kt.exception

class RedirectException(message: String) : java.lang.Exception(message)

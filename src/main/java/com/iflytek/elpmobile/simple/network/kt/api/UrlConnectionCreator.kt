/*
 * Factory hook that builds an IUrlConnection for a request with given timeouts.
 */
package com.iflytek.elpmobile.simple.network.kt.api

import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest

interface UrlConnectionCreator {
    fun onCreateUrlConnection(req: SimpleHttpRequest, connectTimeout: Int, readTimeout: Int): IUrlConnection
}

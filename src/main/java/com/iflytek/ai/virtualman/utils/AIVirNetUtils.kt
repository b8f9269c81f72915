/*
 * Reports whether the network is available by passing the context to IXNetworkUtil.
 */
package com.iflytek.ai.virtualman.utils

import android.content.Context
import com.iflytek.xrtcsdk.basic.util.IXNetworkUtil

object AIVirNetUtils {
    // 是否可访问网络
    fun isNetAvailableSync(appContext: Context?, url: String): Boolean {
        return IXNetworkUtil.isNetworkAvailable(appContext)

    }
}

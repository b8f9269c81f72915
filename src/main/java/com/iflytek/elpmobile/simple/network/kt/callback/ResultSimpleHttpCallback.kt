/*
 * Callback base that holds the envelope keys and success code, and exposes the expected result
 * Type to parsing code.
 */
package com.iflytek.elpmobile.simple.network.kt.callback

import com.iflytek.elpmobile.simple.network.kt.utils.CallbackTypeResolver
import java.lang.reflect.Type

abstract class ResultSimpleHttpCallback<T>(
    val successCode: String = "0",
    val errorInfoKey: String = "errorInfo",
    val errorCodeKey: String = "errorCode",
    val resultKey: String = "result"
) : SimpleHttpCallback<T> {

    val typeArgument: Type
        get() = type

    /**
     * By default the Type is resolved by reflection from the concrete subclass, and the !! throws
     * NullPointerException if resolution returns null.
     */
    protected open val type: Type
        get() = CallbackTypeResolver.resolveResultType(this)!!
}

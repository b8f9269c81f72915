/*
 * Reads a callback's generic type argument from its runtime class through reflection, so the
 * result type survives erasure. A type is found only when the callback's class names T concretely,
 * as in an anonymous subclass. If T is left as a type variable, a TypeVariable comes back instead.
 */
package com.iflytek.elpmobile.simple.network.kt.utils

import com.iflytek.elpmobile.simple.network.kt.callback.ResultSimpleHttpCallback
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * @description Get the generic type in callback
 *
 */

internal object CallbackTypeResolver {

    fun <T> resolveResultType(result: ResultSimpleHttpCallback<T>): Type? {
        // Only the direct superclass is checked, so a subclass of ResultSimpleHttpCallback<User>
        // yields User, while a deeper subclass yields null.
        val superClass: Type? = result::class.java.genericSuperclass
        if (superClass is ParameterizedType) {
            val typeArguments: Array<Type>? = superClass.actualTypeArguments
            if (typeArguments?.size ?: 0 > 0) {
                return typeArguments?.get(0)
            }
        }
        return null
    }

    fun <T> resolveCallbackType(callback: SimpleHttpCallback<T>?): Type? {
        callback?.let {
            // genericInterfaces lists only interfaces the class declares itself, so a class
            // inheriting SimpleHttpCallback<String> through a parent yields null.
            val types: Array<Type> = it::class.java.genericInterfaces

            // first type argument of the first parameterized interface
            return types.filterIsInstance<ParameterizedType>()
                    .flatMap { itType -> itType.actualTypeArguments.toList() }
                    .firstOrNull()
        }

        return null
    }

}

/*
 * Lazily builds a single T from the argument of the first getInstance call, using double-checked
 * locking on a volatile field, and then drops the creator.
 */
package com.iflytek.ai.virtualman.utils

open class SingletonHolder<T:Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}

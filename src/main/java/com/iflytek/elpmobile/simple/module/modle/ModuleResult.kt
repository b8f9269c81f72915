/*
 * Wraps a result code, message and data for callbacks.
 */
package com.iflytek.elpmobile.simple.module.modle

/**
 * 回调结果
 */
class ModuleResult<T> @JvmOverloads constructor(
    val code: Int = SUCCESS,
    var message: String? = null,
    var data: T? = null
) {

    companion object {
        const val SUCCESS = 0
        const val FAILURE = -1
    }

    /**
     * A SUCCESS code with null data still counts as a failure.
     */
    fun isSuccess(): Boolean {
        return code == SUCCESS && data != null
    }
}

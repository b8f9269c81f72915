/*
 * Logging contract with four levels plus stack-trace output. All arguments are nullable, so
 * implementations must handle null.
 */
package com.iflytek.ai.virtualman.log

interface ILog {
    fun d(tag: String?, content: String?)
    fun e(tag: String?, content: String?)
    fun i(tag: String?, content: String?)
    fun printStackTrace(tag: String?, throwable: Throwable?)
    fun w(tag: String?, content: String?)
}

/*
 * Coalesces concurrent parameter updates: the first caller runs update(), later callers queue and
 * wait on the lock, and completion hands one result to every queued handler, then empties the
 * queue.
 */
package com.iflytek.elpmobile.simple.network.kt.helper

import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsHandler

abstract class BaseUpdateParams(private val timeOut: Long = 20000L) {

    private val handlers: MutableList<UpdateParamsHandler> = mutableListOf()

    private val lock = Object()

    fun startUpdateParams(updateParamsHandler: UpdateParamsHandler) {
        try {
            val isOwner = synchronized(lock) {
                if (handlers.isEmpty()) {
                    handlers.add(updateParamsHandler)
                    true
                } else {
                    handlers.add(updateParamsHandler)
                    // Releases the lock for onComplete; returns after timeOut milliseconds even
                    // without notify.
                    lock.wait(timeOut)
                    false
                }
            }

            when {
                isOwner -> update(OwnerUpdateHandler(this))
                // Several entries after waking mean nothing cleared the list, as on timeout, so
                // every queued handler gets false.
                handlers.size > 1 -> {
                    onComplete(false, null)
                }
            }

        } catch (e: Exception) {
            onComplete(false, null)
        }
    }

    private fun onComplete(result: Boolean, map: Map<String, String>?) {
        synchronized(lock) {
            try {
                lock.notifyAll()

                // Every handler, the owner's included, gets the same result; handler exceptions
                // are swallowed.
                handlers.iterator().forEach {
                    try {
                        it.onUpdateParams(result, map)
                    } catch (e: Exception) {
                    }
                }
                // An empty list makes the next caller the owner.
                handlers.clear()
            } catch (e: Exception) {

            }
        }
    }

    protected abstract fun update(updateParamsHandler: UpdateParamsHandler)

    private class OwnerUpdateHandler(private val owner: BaseUpdateParams) : UpdateParamsHandler {
        override fun onUpdateParams(result: Boolean, map: Map<String, String>?) {
            owner.onComplete(result, map)
        }
    }


}

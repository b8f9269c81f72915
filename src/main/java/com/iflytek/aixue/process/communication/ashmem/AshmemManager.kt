/*
 * Loads the native ashmem library when the object is first accessed, then exposes its functions,
 * which pass a Long handle between calls.
 */
package com.iflytek.aixue.process.communication.ashmem

object AshmemManager {
    
    init {
        System.loadLibrary("ashmem")
    }

    external fun createAshmem(size: Int): Long
    external fun writeToAshmem(ashmemFd: Long, data: ByteArray?)
    external fun readFromAshmem(ashmemFd: Long, size: Int): ByteArray?
    external fun closeAshmem(ashmemFd: Long)
}

/*
 * Keeps a store of RuntimeLog records in a database through RuntimeLogDbHelper, wrapping each
 * database call in one shared ReentrantLock so that only one call runs at a time. The private
 * methods hold the lock and forward to the helper. Each public Async method launches that private
 * call on the IO scope, then switches to the main dispatcher to hand the result to the callback.
 * updateRuntimeLog is the one public call that runs on the caller's thread and returns its result
 * directly.
 */
package com.iflytek.aixue.runtime.log.hepler

import com.iflytek.aixue.runtime.log.db.RuntimeLogDbHelper
import com.iflytek.aixue.runtime.log.model.RuntimeLog
import com.iflytek.aixue.runtime.log.utils.Utils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 运行日志 数据库操作类
 */
class RuntimeLogHelper {
    /**
     * Built on first use, which is inside a locked call, so Utils.context must be set before the
     * first operation runs.
     */
    private val runtimeLogDbHelper by lazy { RuntimeLogDbHelper(Utils.context) }
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later Async calls still
     * run after an earlier one throws.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Shared by every database call, so calls made from several IO threads or from the caller's
     * thread run one at a time.
     */
    private val lock = ReentrantLock()

    // 私有方法，提供独立的数据库操作
    private fun insertRuntimeLog(runtimeLog: RuntimeLog): Long {
        // withLock releases the lock in a finally block, so the lock is freed even when the insert
        // throws.
        lock.withLock {
            return runtimeLogDbHelper.insertRuntimeLog(runtimeLog)
        }
    }

    private fun updateRuntimeLogs(runtimeLogs: List<RuntimeLog>): Int {
        lock.withLock {
            return runtimeLogDbHelper.updateRuntimeLogs(runtimeLogs)
        }
    }

    private fun deleteRuntimeLog(runtimeLog: RuntimeLog): Int {
        lock.withLock {
            return runtimeLogDbHelper.deleteRuntimeLog(runtimeLog)
        }
    }

    private fun deleteRuntimeLogsBefore(time: Long): Int {
        lock.withLock {
            return runtimeLogDbHelper.deleteRuntimeLogsBefore(time)
        }
    }

    private fun deleteRuntimeLogsByIds(ids: List<Long>): Int {
        lock.withLock {
            return runtimeLogDbHelper.deleteRuntimeLogsByIds(ids)
        }
    }

    private fun deleteRuntimeLogs(runtimeLogs: List<RuntimeLog>): Int {
        lock.withLock {
            // Maps to ids and uses the same call as deleteRuntimeLogsByIds, so an empty list
            // reaches deleteRuntimeLogsByIds as an empty id list.
            return runtimeLogDbHelper.deleteRuntimeLogsByIds(runtimeLogs.map { it.id })
        }
    }

    private fun getAllRuntimeLogs(): List<RuntimeLog> {
        lock.withLock {
            return runtimeLogDbHelper.getAllRuntimeLogs()
        }
    }

    private fun getLimitedRuntimeLogs(uploadStatus: Int, limit: Int): List<RuntimeLog> {
        lock.withLock {
            return runtimeLogDbHelper.getLimitedRuntimeLogs(uploadStatus, limit)
        }
    }

    private fun getRuntimeLogById(id: Int): RuntimeLog? {
        lock.withLock {
            // The Int id is widened to Long for the helper, so an id such as 7 is looked up as 7L.
            return runtimeLogDbHelper.getRuntimeLogById(id.toLong())
        }
    }

    private fun getRuntimeLogCount(): Int {
        lock.withLock {
            return runtimeLogDbHelper.getRuntimeLogCount()
        }
    }

    /**
     * 异步添加一条日志到数据库
     *
     * @param runtimeLog 要添加的日志对象
     * @param callback 添加结果回调，返回插入的 ID
     */
    fun insertRuntimeLogAsync(runtimeLog: RuntimeLog, callback: (Long) -> Unit) {
        // If the insert throws, the code never reaches the main-thread step and the callback is
        // never called.
        scope.launch {
            val id = insertRuntimeLog(runtimeLog)
            // The callback runs on the main thread, after the database work has finished and the
            // lock has been released.
            withContext(Dispatchers.Main) {
                callback(id)
            }
        }
    }

    /**
     * 更新数据库中的日志对象
     *
     * @param runtimeLog 要更新的日志对象
     * @return 更新的行数
     */
    fun updateRuntimeLog(runtimeLog: RuntimeLog): Int {
        // Blocks the calling thread while another call holds the lock, so calling it from the main
        // thread can stall that thread.
        lock.withLock {
            return runtimeLogDbHelper.updateRuntimeLog(runtimeLog)
        }
    }

    /**
     * 异步更新数据库中的日志列表
     *
     * @param runtimeLogs 要更新的日志列表
     * @param callback 更新结果回调，返回更新的行数
     */
    fun updateRuntimeLogsAsync(runtimeLogs: List<RuntimeLog>, callback: (Int) -> Unit) {
        // Separate Async calls run on separate IO coroutines, so their callbacks can arrive in a
        // different order from the calls.
        scope.launch {
            val count = updateRuntimeLogs(runtimeLogs)
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }

    /**
     * 异步删除数据库中的一条日志
     *
     * @param runtimeLog 要删除的日志对象
     * @param callback 删除结果回调，返回删除的行数
     */
    fun deleteRuntimeLogAsync(runtimeLog: RuntimeLog, callback: (Int) -> Unit) {
        scope.launch {
            val count = deleteRuntimeLog(runtimeLog)
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }

    /**
     * 异步删除数据库中的日志列表
     *
     * @param runtimeLogs 要删除的日志列表
     * @param callback 删除结果回调，返回删除的行数
     */
    fun deleteRuntimeLogsAsync(runtimeLogs: List<RuntimeLog>, callback: (Int) -> Unit) {
        scope.launch {
            // The result is the count the helper returns for the mapped ids; the list itself is
            // not changed here.
            val count = deleteRuntimeLogs(runtimeLogs)
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }

    /**
     * 异步删除早于指定时间的日志
     *
     * @param timestamp 指定的时间
     * @param callback 删除结果回调，返回删除的行数
     */
    fun deleteRuntimeLogsBeforeAsync(timestamp: Long, callback: (Int) -> Unit) {
        scope.launch {
            // The timestamp is passed to the helper unchanged, so it must be in whatever unit the
            // stored log times use.
            val count = deleteRuntimeLogsBefore(timestamp)
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }

    /**
     * 异步删除指定 ID 列表的日志
     *
     * @param ids 要删除的日志 ID 列表
     * @param callback 删除结果回调，返回删除的行数
     */
    fun deleteRuntimeLogsByIdsAsync(ids: List<Long>, callback: (Int) -> Unit) {
        scope.launch {
            val count = deleteRuntimeLogsByIds(ids)
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }

    /**
     * 异步获取数据库中的所有日志
     *
     * @param callback 获取结果回调，返回日志列表
     */
    fun getAllRuntimeLogsAsync(callback: (List<RuntimeLog>) -> Unit) {
        scope.launch {
            val logs = getAllRuntimeLogs()
            withContext(Dispatchers.Main) {
                callback(logs)
            }
        }
    }

    /**
     * 根据上传状态和限制条数找到对应的日志
     *
     * @param uploadStatus 上传状态
     * @param limit 限制的条数
     * @param callback 获取结果回调，返回限制条件下的日志列表
     */
    fun getLimitedRuntimeLogsAsync(uploadStatus: Int, limit: Int, callback: (List<RuntimeLog>) -> Unit) {
        scope.launch {
            // uploadStatus and limit reach the helper as they are; this class does not check that
            // limit is positive.
            val logs = getLimitedRuntimeLogs(uploadStatus, limit)
            withContext(Dispatchers.Main) {
                callback(logs)
            }
        }
    }

    /**
     * 根据传入的id查找到对应的日志
     *
     * @param id 日志 ID
     * @param callback 获取结果回调，返回特定日志或 null
     */
    fun getRuntimeLogByIdAsync(id: Int, callback: (RuntimeLog?) -> Unit) {
        scope.launch {
            // A missing id gives null, which is passed on to the callback unchanged.
            val log = getRuntimeLogById(id)
            withContext(Dispatchers.Main) {
                callback(log)
            }
        }
    }

    /**
     * 获取当前数据库中的日志条数
     *
     * @param callback 获取结果回调，返回日志条数
     */
    fun getRuntimeLogCountAsync(callback: (Int) -> Unit) {
        scope.launch {
            // The count reflects the table at the moment the lock is held, so it can already be
            // stale by the time the callback runs on the main thread.
            val count = getRuntimeLogCount()
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }
}

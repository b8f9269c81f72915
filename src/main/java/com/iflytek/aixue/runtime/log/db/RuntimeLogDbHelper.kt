/*
 * Stores runtime log records in one SQLite table and reads, updates and deletes them.
 * SQLiteOpenHelper calls onCreate to build the table from CREATE_TABLE_V4 and onUpgrade to drop
 * and rebuild it. Writers turn a RuntimeLog into ContentValues, and readers query a fixed column
 * list and map each row back through readRuntimeLog. Every public method catches its own
 * exceptions, reports them through Utils.loge and returns a fallback: -1 for writes, null or an
 * empty or partial list for reads, and 0 for the count. The upload_status column lets
 * getLimitedRuntimeLogs select rows by status, and create_time, written as epoch milliseconds on
 * insert, lets deleteRuntimeLogsBefore purge rows by age.
 */
package com.iflytek.aixue.runtime.log.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.iflytek.aixue.runtime.log.model.RuntimeLog
import com.iflytek.aixue.runtime.log.utils.Utils

/**
 * The context is only handed to SQLiteOpenHelper, which opens the database file lazily the first
 * time a method below reads writableDatabase or readableDatabase.
 */
class RuntimeLogDbHelper(context: Context) : SQLiteOpenHelper(context,
    DATABASE_NAME, null,
    DATABASE_VERSION
) {

    companion object {

        private const val DATABASE_NAME = "runtime_logs.db"
        /**
         * SQLiteOpenHelper runs onUpgrade only when this number is raised above the version
         * already recorded in the database on the device.
         */
        private const val DATABASE_VERSION = 1

        private const val TABLE_NAME = "runtime_logs"
        /**
         * These names are shared by the table SQL, every query projection and readRuntimeLog's
         * lookups by name, so renaming one changes all of them together.
         */
        private const val COLUMN_ID = "_id"
        private const val COLUMN_APP_NAME = "app_name"
        private const val COLUMN_APP_VERSION = "app_version"
        private const val COLUMN_USER_ID = "user_id"
        private const val COLUMN_CLIENT_TIME = "client_time"
        private const val COLUMN_TAG = "tag"
        private const val COLUMN_MESSAGE = "message"
        private const val COLUMN_LEVEL = "level"
        private const val COLUMN_OTHER_INFO = "otherInfo"
        private const val COLUMN_UPLOAD_STATUS = "upload_status"
        private const val COLUMN_CREATE_TIME = "create_time"
        private const val CREATE_TABLE_V1 = "CREATE TABLE $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_APP_NAME TEXT NOT NULL, $COLUMN_APP_VERSION TEXT NOT NULL, $COLUMN_USER_ID TEXT NOT NULL, $COLUMN_CLIENT_TIME TEXT NOT NULL, $COLUMN_TAG TEXT NOT NULL, $COLUMN_MESSAGE TEXT NOT NULL, $COLUMN_LEVEL TEXT NOT NULL)"
        
        private const val CREATE_TABLE_V2 = "CREATE TABLE $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_APP_NAME TEXT NOT NULL, $COLUMN_APP_VERSION TEXT NOT NULL, $COLUMN_USER_ID TEXT NOT NULL, $COLUMN_CLIENT_TIME TEXT NOT NULL, $COLUMN_TAG TEXT NOT NULL, $COLUMN_MESSAGE TEXT NOT NULL, $COLUMN_LEVEL TEXT NOT NULL, $COLUMN_UPLOAD_STATUS INTEGER NOT NULL DEFAULT 0)"
        
        private const val CREATE_TABLE_V3 = "CREATE TABLE $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_APP_NAME TEXT NOT NULL, $COLUMN_APP_VERSION TEXT NOT NULL, $COLUMN_USER_ID TEXT NOT NULL, $COLUMN_CLIENT_TIME TEXT NOT NULL, $COLUMN_TAG TEXT NOT NULL, $COLUMN_MESSAGE TEXT NOT NULL, $COLUMN_LEVEL TEXT NOT NULL, $COLUMN_UPLOAD_STATUS INTEGER NOT NULL DEFAULT 0, $COLUMN_OTHER_INFO TEXT)"
        
        /**
         * This is the only schema onCreate executes; insertRuntimeLog always supplies create_time
         * itself, so inserts made here never rely on the column default.
         */
        private const val CREATE_TABLE_V4 = "CREATE TABLE $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_APP_NAME TEXT NOT NULL, $COLUMN_APP_VERSION TEXT NOT NULL, $COLUMN_USER_ID TEXT NOT NULL, $COLUMN_CLIENT_TIME TEXT NOT NULL, $COLUMN_TAG TEXT NOT NULL, $COLUMN_MESSAGE TEXT NOT NULL, $COLUMN_LEVEL TEXT NOT NULL, $COLUMN_UPLOAD_STATUS INTEGER NOT NULL DEFAULT 0, $COLUMN_OTHER_INFO TEXT, $COLUMN_CREATE_TIME INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP)"
        
        private const val ADD_UPLOAD_STATUS_SQL = "ALTER TABLE $TABLE_NAME ADD COLUMN $COLUMN_UPLOAD_STATUS INTEGER NOT NULL DEFAULT 0"
        
        private const val ADD_OTHER_INFO_SQL = "ALTER TABLE $TABLE_NAME ADD COLUMN $COLUMN_OTHER_INFO TEXT"
        
        private const val ADD_CREATE_TIME_SQL = "ALTER TABLE $TABLE_NAME ADD COLUMN $COLUMN_CREATE_TIME INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP"
        
        /**
         * Uses the same -1 that SQLiteDatabase.insert returns when a row cannot be inserted, so
         * callers check for a single failure value.
         */
        private const val INVALID_ID = -1L
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file has no schema yet, and builds the latest table layout
        // in one step.
        db.execSQL(CREATE_TABLE_V4)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    // 简单处理：删除旧表，重新创建
    db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
    onCreate(db)
}
    

    // 插入RuntimeLog实体
    fun insertRuntimeLog(runtimeLog: RuntimeLog): Long {
        return try {
            val db = writableDatabase
            val values = ContentValues().apply {
                put(COLUMN_APP_NAME, runtimeLog.appName)
                put(COLUMN_APP_VERSION, runtimeLog.appVersion)
                put(COLUMN_USER_ID, runtimeLog.userId)
                put(COLUMN_CLIENT_TIME, runtimeLog.clientTime)
                put(COLUMN_TAG, runtimeLog.tag)
                put(COLUMN_MESSAGE, runtimeLog.message)
                put(COLUMN_LEVEL, runtimeLog.level)
                put(COLUMN_OTHER_INFO, runtimeLog.otherInfo)
                put(COLUMN_UPLOAD_STATUS, runtimeLog.uploadStatus)
                // Stored as epoch milliseconds, which is the unit deleteRuntimeLogsBefore compares
                // against.
                put(COLUMN_CREATE_TIME, System.currentTimeMillis())
            }
            // The result is the new row's _id, or -1 when SQLite rejects the row, for example a
            // null value in a NOT NULL column.
            db.insert(TABLE_NAME, null, values)
        } catch (e: Exception) {
            Utils.loge("insertRuntimeLog error: $e")
            INVALID_ID
        }
    }

    // 根据ID查询RuntimeLog实体
    // @param id RuntimeLog实体ID
    // @return 查询到的RuntimeLog实体，未找到则返回null
    fun getRuntimeLogById(id: Long): RuntimeLog? {
        var cursor: Cursor? = null
        return try {
            val db = readableDatabase
            // Because _id is the primary key, this matches at most one row, so only the first row
            // is read.
            cursor = db.query(
                TABLE_NAME,
                arrayOf(COLUMN_ID, COLUMN_APP_NAME, COLUMN_APP_VERSION, COLUMN_USER_ID, COLUMN_CLIENT_TIME,
                    COLUMN_TAG, COLUMN_MESSAGE, COLUMN_LEVEL, COLUMN_OTHER_INFO, COLUMN_UPLOAD_STATUS),
                "$COLUMN_ID = ?",
                arrayOf(id.toString()),
                null,
                null,
                null
            )
            if (cursor.moveToFirst()) {
                readRuntimeLog(cursor)
            } else {
                null
            }
        } catch (e: Exception) {
            Utils.loge("getRuntimeLogById error: $e")
            null
        } finally {
            // Runs on every exit path, including when the query threw before cursor was assigned
            // and it is still null.
            Utils.end_log(cursor)
        }
    }

    // 查询所有RuntimeLog实体
    // @return 所有RuntimeLog实体列表
    fun getAllRuntimeLogs(): MutableList<RuntimeLog> {
        val runtimeLogs = mutableListOf<RuntimeLog>()
        var cursor: Cursor? = null
        try {
            val db = readableDatabase
            cursor = db.query(
                TABLE_NAME,
                arrayOf(COLUMN_ID, COLUMN_APP_NAME, COLUMN_APP_VERSION, COLUMN_USER_ID, COLUMN_CLIENT_TIME,
                    COLUMN_TAG, COLUMN_MESSAGE, COLUMN_LEVEL, COLUMN_OTHER_INFO, COLUMN_UPLOAD_STATUS),
                null,
                null,
                null,
                null,
                null
            )
            // If readRuntimeLog throws partway through, the catch keeps the rows already added, so
            // the caller gets a partial list rather than an empty one.
            while (cursor.moveToNext()) {
                runtimeLogs.add(readRuntimeLog(cursor))
            }
        } catch (e: Exception) {
            Utils.loge("getAllRuntimeLogs error: $e")
        } finally {
            Utils.end_log(cursor)
        }
        return runtimeLogs
    }

    // 限制查询RuntimeLog实体
    // @param uploadStatus 对应的记录状态
    // @param limit 最多返回的条数
    // @return 指定数量的RuntimeLog实体列表
    fun getLimitedRuntimeLogs(uploadStatus: Int, limit: Int): MutableList<RuntimeLog> {
        val runtimeLogs = mutableListOf<RuntimeLog>()
        var cursor: Cursor? = null
    
        try {
            val db = readableDatabase
            // The status is bound as text, and the INTEGER affinity of upload_status makes "0"
            // match a stored 0; with no ORDER BY, SQLite decides which matching rows fall inside
            // the limit.
            cursor = db.query(
                TABLE_NAME,
                arrayOf(COLUMN_ID, COLUMN_APP_NAME, COLUMN_APP_VERSION, COLUMN_USER_ID, COLUMN_CLIENT_TIME,
                    COLUMN_TAG, COLUMN_MESSAGE, COLUMN_LEVEL, COLUMN_OTHER_INFO, COLUMN_UPLOAD_STATUS),
                "$COLUMN_UPLOAD_STATUS = ?",
                arrayOf(uploadStatus.toString()),
                null,
                null,
                null,
                limit.toString() // 添加LIMIT
            )
    
            while (cursor.moveToNext()) {
                runtimeLogs.add(readRuntimeLog(cursor))
            }
        } catch (e: Exception) {
            Utils.loge("getLimitedRuntimeLogs error: $e")
        } finally {
            Utils.end_log(cursor)
        }
        return runtimeLogs
    }
    

    // 更新RuntimeLog实体
    // @param runtimeLog RuntimeLog实体
    // @return 更新的记录行数
    fun updateRuntimeLog(runtimeLog: RuntimeLog): Int {
        return try {
            val db = writableDatabase
            val values = ContentValues().apply {
                put(COLUMN_APP_NAME, runtimeLog.appName)
                put(COLUMN_APP_VERSION, runtimeLog.appVersion)
                put(COLUMN_USER_ID, runtimeLog.userId)
                put(COLUMN_CLIENT_TIME, runtimeLog.clientTime)
                put(COLUMN_TAG, runtimeLog.tag)
                put(COLUMN_MESSAGE, runtimeLog.message)
                put(COLUMN_LEVEL, runtimeLog.level)
                put(COLUMN_OTHER_INFO, runtimeLog.otherInfo)
                put(COLUMN_UPLOAD_STATUS, runtimeLog.uploadStatus)
            }
            // Returns the number of rows changed: 1 when the id exists, 0 when no row has that id.
            db.update(
                TABLE_NAME,
                values,
                "$COLUMN_ID = ?",
                arrayOf(runtimeLog.id.toString())
            )
        } catch (e: Exception) {
            Utils.loge("updateRuntimeLog error: $e")
            -1
        }
    }

    // 批量更新RuntimeLog实体
    // @param runtimeLogs 待更新的RuntimeLog实体列表
    // @return 更新的记录行数
    fun updateRuntimeLogs(runtimeLogs: List<RuntimeLog>): Int {
        var db: SQLiteDatabase? = null
        var count = 0
        try {
            db = writableDatabase
            // All updates share one transaction, so they are either all committed or all rolled
            // back.
            db.beginTransaction()
            for (runtimeLog in runtimeLogs) {
                val values = ContentValues().apply {
                    put(COLUMN_APP_NAME, runtimeLog.appName)
                    put(COLUMN_APP_VERSION, runtimeLog.appVersion)
                    put(COLUMN_USER_ID, runtimeLog.userId)
                    put(COLUMN_CLIENT_TIME, runtimeLog.clientTime)
                    put(COLUMN_TAG, runtimeLog.tag)
                    put(COLUMN_MESSAGE, runtimeLog.message)
                    put(COLUMN_LEVEL, runtimeLog.level)
                    put(COLUMN_OTHER_INFO, runtimeLog.otherInfo)
                    put(COLUMN_UPLOAD_STATUS, runtimeLog.uploadStatus)
                }
                count += db.update(
                    TABLE_NAME,
                    values,
                    "$COLUMN_ID = ?",
                    arrayOf(runtimeLog.id.toString())
                )
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Utils.loge("updateRuntimeLogs error: $e")
            // For example, if the third of three updates throws, the two counted updates are
            // discarded along with the rollback and the caller sees -1 rather than 2.
            count = -1
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls it back;
            // db stays null only when opening the database threw, and then there is no transaction
            // to end.
            db?.endTransaction()
        }
        return count
    }

    // 删除RuntimeLog实体
    // @param runtimeLog RuntimeLog实体
    // @return 删除的记录行数
    fun deleteRuntimeLog(runtimeLog: RuntimeLog): Int {
        return try {
            val db = writableDatabase
            // Returns the number of rows removed, 0 if the id is absent.
            db.delete(
                TABLE_NAME,
                "$COLUMN_ID = ?",
                arrayOf(runtimeLog.id.toString())
            )
        } catch (e: Exception) {
            Utils.loge("deleteRuntimeLog error: $e")
            -1
        }
    }

    // 批量删除RuntimeLog实体
    // @param runtimeLogs 待删除的RuntimeLog实体列表
    // @return 删除的记录行数
    fun deleteRuntimeLogs(runtimeLogs: List<RuntimeLog>): Int {
        return try {
            val db = writableDatabase
            // Each id is a Long written as decimal digits, so the IN list built below contains
            // only numbers and commas, for example "3,7,9".
            val ids = runtimeLogs.map { it.id.toString() }.toTypedArray()
            db.delete(
                TABLE_NAME,
                "$COLUMN_ID IN (${ids.joinToString(",")})",
                null
            )
        } catch (e: Exception) {
            Utils.loge("deleteRuntimeLogs error: $e")
            -1
        }
    }

    //根据时间删除RuntimeLog实体
    fun deleteRuntimeLogsBefore(createTime: Long): Int {
        return try {
            val db = writableDatabase
            // The threshold must be in epoch milliseconds; to drop rows older than seven days,
            // pass System.currentTimeMillis() minus 604800000.
            db.delete(
                TABLE_NAME,
                "$COLUMN_CREATE_TIME < ?",
                arrayOf(createTime.toString())
            )
        } catch (e: Exception) {
            Utils.loge("deleteRuntimeLogsBefore error: $e")
            -1
        }
    }

    //根据id删除RuntimeLog实体
    fun deleteRuntimeLogsByIds(ids: List<Long>): Int {
        return try {
            val db = writableDatabase
            // Builds the same numeric IN list as deleteRuntimeLogs, but from raw ids rather than
            // entities.
            db.delete(
                TABLE_NAME,
                "$COLUMN_ID IN (${ids.joinToString(",")})",
                null
            )
        } catch (e: Exception) {
            Utils.loge("deleteRuntimeLogsByIds error: $e")
            -1
        }
    }

    // 获取RuntimeLog表记录总数
    // @return RuntimeLog表记录总数
    fun getRuntimeLogCount(): Int {
        var count = 0
        var cursor: Cursor? = null

        try {
            val db = readableDatabase
            cursor = db.rawQuery(
                "SELECT COUNT(*) FROM $TABLE_NAME",
                null
            )
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds; on an error the
            // count stays 0, which cannot be told apart from an empty table.
            cursor.moveToFirst()
            count = cursor.getInt(0)
        } catch (e: Exception) {
            Utils.loge("getRuntimeLogCount error: $e")
        } finally {
            Utils.end_log(cursor)
        }

        return count
    }

    // 解析数据库记录为RuntimeLog实体
    // @param cursor Cursor对象
    // @return RuntimeLog实体
    private fun readRuntimeLog(cursor: Cursor): RuntimeLog {
        // Columns are found by name, so the order of the query projection does not matter, but a
        // column missing from it throws here and is caught by the calling method.
        val idIndex = cursor.getColumnIndexOrThrow(COLUMN_ID)
        val id = cursor.getLong(idIndex)

        val appNameIndex = cursor.getColumnIndexOrThrow(COLUMN_APP_NAME)
        val appName = cursor.getString(appNameIndex)

        val appVersionIndex = cursor.getColumnIndexOrThrow(COLUMN_APP_VERSION)
        val appVersion = cursor.getString(appVersionIndex)

        val userIdIndex = cursor.getColumnIndexOrThrow(COLUMN_USER_ID)
        val userId = cursor.getString(userIdIndex)

        val clientTimeIndex = cursor.getColumnIndexOrThrow(COLUMN_CLIENT_TIME)
        val clientTime = cursor.getString(clientTimeIndex)

        val tagIndex = cursor.getColumnIndexOrThrow(COLUMN_TAG)
        val tag = cursor.getString(tagIndex)

        val messageIndex = cursor.getColumnIndexOrThrow(COLUMN_MESSAGE)
        val message = cursor.getString(messageIndex)

        val levelIndex = cursor.getColumnIndexOrThrow(COLUMN_LEVEL)
        val level = cursor.getString(levelIndex)

        val otherInfoIndex = cursor.getColumnIndexOrThrow(COLUMN_OTHER_INFO)
        // other_info is the only nullable column in the schema, so this value may be null.
        val otherInfo = cursor.getString(otherInfoIndex)

        val uploadStatusIndex = cursor.getColumnIndexOrThrow(COLUMN_UPLOAD_STATUS)
        val uploadStatus = cursor.getInt(uploadStatusIndex)

        // create_time is neither queried nor read, so entities returned here do not carry the
        // stored insert time.
        return RuntimeLog(id, appName, appVersion, userId, clientTime, tag, message, level,otherInfo,uploadStatus)
    }
}

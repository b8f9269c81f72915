/*
 * Exposes a cross-process channel as a ContentProvider whose authority is the host package name
 * plus ".process.communication", with three paths matched to integer codes. Writes on the send and
 * callback paths are handed to CommunicationManager as one-way messages or callback results. An
 * update on the get path starts an asynchronous request that answers through a CallbackResponder,
 * while a query on the same path returns a synchronous answer. Every operation depends on onCreate
 * having registered the paths first.
 */
package com.iflytek.aixue.process.communication.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.iflytek.aixue.process.communication.CommunicationManager
import com.iflytek.aixue.process.communication.callback.CallbackResponder
import com.iflytek.aixue.process.communication.util.AppContext
import com.iflytek.aixue.process.communication.util.Logger2

internal class CommunicationProvider: ContentProvider() {
    /**
     * Holds no routes until onCreate adds the three paths, so before then every uri returns
     * NO_MATCH and falls to the default branches.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun getType(uri: Uri): String? {
        return when(uriMatcher.match(uri)) {
            CODE_GET -> MIME_GET
            CODE_SEND -> MIME_SEND
            CODE_CALLBACK -> MIME_CALLBACK
            else -> null
        }
    }

    /**
     * The returned Uri comes from AppContext for the matched path and is null for null values or
     * an unmatched uri.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (values == null) return null
        var notifyUri: Uri? = null
        when(uriMatcher.match(uri)) {
            CODE_SEND -> {
                val key = values.getAsString(KEY_SEND)
                key?.let {
                    // The message is forwarded only when the KEY_SEND value is present, but the
                    // debug log and the returned Uri happen either way.
                    CommunicationManager.getInstance().postDataToHandlers(it)
                }
                Logger2.debug("insert: $key")
                notifyUri = AppContext.buildSendUri(AppContext.application.packageName)
            }

            CODE_CALLBACK -> {
                val key = values.getAsString(KEY_SEND)
                // A missing hash code or data value becomes an empty string instead of null, while
                // a missing key is passed on as null.
                val hashCode = values.getAsString(KEY_HASH_CODE) ?: ""
                val data = values.getAsString(KEY_CALLBACK_CODE) ?: ""
                CommunicationManager.getInstance().postCallbackResult(key, hashCode, data)
                notifyUri = AppContext.buildCallbackUri(AppContext.application.packageName)
            }

            else -> Logger2.error("unknown uri: $uri")
        }
        return notifyUri
    }

    override fun onCreate(): Boolean {
        // A provider's onCreate runs before Application.onCreate, so AppContext is set here early
        // enough for the receiver and service classes that read AppContext.application.
        AppContext.initialize(context?.applicationContext as Application)
        val authority = "${AppContext.application.packageName}.process.communication"
        uriMatcher.addURI(authority, GET_PATH, CODE_GET)
        uriMatcher.addURI(authority, SEND_PATH, CODE_SEND)
        uriMatcher.addURI(authority, CALLBACK_PATH, CODE_CALLBACK)
        return true
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        if (uriMatcher.match(uri) != CODE_GET) return 0
        // The selection string is used as the request key, not as an SQL clause; a request without
        // it, or without the hash code and pky values below, is rejected with 0.
        if (values == null || selection == null) return 0
        val hashCode = values.getAsString(KEY_HASH_CODE) ?: return 0
        val pky = values.getAsString(KEY_PKY) ?: return 0
        val manager = CommunicationManager.getInstance()
        // The CallbackResponder keeps the hash code and pky so that the answer can be routed back
        // to the caller later.
        manager.requestFromDispatchers(selection, CallbackResponder(hashCode, pky))
        // The 1 only means the request was handed off; the actual result arrives later through the
        // callback.
        return 1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // A null selection, a non-get uri or a null result from the handlers all end in a null
        // cursor. Otherwise the single value comes back as one row in the KEY_GET column.
        if (uriMatcher.match(uri) == CODE_GET && selection != null) {
            val result = CommunicationManager.getInstance().getDataFromHandlers(selection)
            result?.let {
                val columns = arrayOf(KEY_GET)
                return MatrixCursor(columns).apply {
                    addRow(arrayOf(it))
                }
            }
        }
        return null
    }

    companion object {
        private const val TAG = "CommunicationProvider"
        const val FAILURE_CODE = "-500"
        const val GET_PATH = "communication_get"
        const val SEND_PATH = "communication_send"
        const val CALLBACK_PATH = "communication_callback"
        private const val CODE_GET = 200
        private const val CODE_SEND = 201
        const val CODE_CALLBACK = 202
        const val KEY_GET = "communication_get_key"
        const val KEY_SEND = "communication_send_key"
        const val KEY_HASH_CODE = "communication_hash_code_key"
        const val KEY_CALLBACK_CODE = "communication_call_back_code_key"
        const val KEY_PKY = "communication_pky_key"
        private const val MIME_GET = "vnd.android.cursor.dir/vnd.org.communication.get"
        private const val MIME_SEND = "vnd.android.cursor.item/vnd.org.communication.send"
        const val MIME_CALLBACK = "vnd.android.cursor.item/vnd.org.communication.callback"
    }
}

/*
 * Wraps one private SharedPreferences file behind a process-wide instance with typed getters and
 * setters. Getters without a default fall back to false, 0, 0L or an empty string. Setters write
 * through one shared editor and commit synchronously on every call.
 */
package com.iflytek.ai.virtualman.utils

import android.content.Context
import android.content.SharedPreferences

class AIVirSharedPreferenceUtil private constructor(context: Context) {
    private val sharedPreferences: SharedPreferences
    /**
     * The editor is created once in init and reused by every put and remove, so each commit also
     * flushes anything else staged on it.
     */
    private val mEditor: SharedPreferences.Editor

    fun contains(key: String?): Boolean {
        return sharedPreferences.contains(key)
    }

    fun getBoolean(key: String?): Boolean {
        return getBoolean(key, false)
    }

    fun getFloat(key: String?): Float {
        return getFloat(key, 0f)
    }

    fun getInt(key: String?): Int {
        return getInt(key, 0)
    }

    fun getLong(key: String?): Long {
        return getLong(key, 0L)
    }

    fun getString(key: String?): String? {
        return getString(key, "")
    }

    fun has(key: String?): Boolean {
        return sharedPreferences.contains(key)
    }

    fun putBoolean(key: String?, value: Boolean) {
        mEditor.putBoolean(key, value)
        // commit blocks until the write is done, and its success flag is not passed back to the
        // caller.
        val isSuccess = mEditor.commit()
    }

    fun putFloat(key: String?, value: Float) {
        mEditor.putFloat(key, value)
        val isSuccess = mEditor.commit()
    }

    fun putInt(key: String?, value: Int) {
        mEditor.putInt(key, value)
        val isSuccess = mEditor.commit()
    }

    fun putLong(key: String?, value: Long) {
        mEditor.putLong(key, value)
        val isSuccess = mEditor.commit()
    }

    fun putString(key: String?, value: String?) {
        mEditor.putString(key, value)
        val isSuccess = mEditor.commit()
    }

    fun remove(key: String?): Boolean {
        // Unlike the put methods, remove returns commit's result, which is true when the removal
        // was stored.
        return mEditor.remove(key).commit()
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun getFloat(key: String?, defaultValue: Float?): Float {
        // The boxed default is unwrapped with !!, so passing null throws NullPointerException.
        return sharedPreferences.getFloat(key, defaultValue!!)
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun getLong(key: String?, defaultValue: Long?): Long {
        return sharedPreferences.getLong(key, defaultValue!!)
    }

    fun getString(key: String?, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    companion object {
        private const val TAG = "VIR_SPUtil"
        private var sharedPreferenceUtil: AIVirSharedPreferenceUtil? = null
        /**
         * The first call creates the instance from that call's context. Later calls return the
         * same instance and ignore their context argument.
         */
        fun getInstance(context: Context): AIVirSharedPreferenceUtil? {
            if (sharedPreferenceUtil == null) {
                sharedPreferenceUtil = AIVirSharedPreferenceUtil(context)
            }
            return sharedPreferenceUtil
        }
    }

    /*
     * Edu AI Shareference Operator
     */
    init {
        sharedPreferences = context.getSharedPreferences("edu_ai_vir_sharepreferences", Context.MODE_PRIVATE)
        mEditor = sharedPreferences.edit()
    }
}

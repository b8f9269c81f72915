/*
 * Keeps one LiveData value across state loss. Only a marker goes into the Bundle; the value itself
 * goes to the disk cache as JSON. onSaveInstanceState writes the marker and starts an IO write.
 * onRestoreInstanceState checks for the marker, then reads the cache and parses it back into
 * liveData.
 */
package com.iflytek.elpmobile.pocketplayer.viewmodel

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.GsonUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SavedStateViewModel<T> : StateViewModel() {
    companion object {
        private const val TAG = "SavedStateViewModel"

        /**
         * Reads the first type argument of the direct superclass. It returns null unless the
         * subclass extends SavedStateViewModel directly with a concrete type.
         */
        private fun <T> getGenericDataType(obj: SavedStateViewModel<T>): Type? {
            val pType = obj.javaClass.genericSuperclass as? ParameterizedType
            return pType?.actualTypeArguments?.firstOrNull()
        }
    }

    val liveData = MutableLiveData<T>()

    /**
     * By default this yields "SavedStateViewModel_SavedStateViewModel". Subclasses that keep the
     * default share one cache entry.
     */
    open fun saveDataKey(): String {
        return "${TAG}_${SavedStateViewModel::class.java.simpleName}"
    }

    open fun saveDataTime(): Int {
        // 24 * 60 * 60 = 86400, which is passed to the cache as the entry's save time.
        return 24 * 60 * 60
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        try {
            if (savedInstanceState != null) {
                // Without the marker, restore reads nothing, even if a cache entry from an earlier
                // save still exists.
                if (savedInstanceState.getString(saveDataKey()) != null) {
                    CacheDiskStaticUtils.getString(saveDataKey())?.let {
                        // This sets the value directly, so restore must run on the main thread. If
                        // the type cannot be resolved, the !! throws, and the catch below only
                        // logs it.
                        liveData.value = GsonUtils.fromJson(it, getGenericDataType(this)!!)
                    }
                }
            }
        } catch (e: Exception) {
            val message = "onRestoreInstanceState error: $e"
            Log.w(TAG, message, e)
        }

    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // The value is read once here, so the IO write stores this value even if liveData changes
        // before the coroutine runs.
        val value = liveData.value
        if (value != null) {
            bundle.putString(saveDataKey(), saveDataKey())
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Locking on the view model keeps writes started by repeated saves from running at the
            // same time.
            synchronized(this@SavedStateViewModel) {
                if (value != null) {
                    CacheDiskStaticUtils.put(saveDataKey(), GsonUtils.toJson(value), saveDataTime())
                }
            }
        }
    }

    val data: T?
        get() = liveData.value

    fun setData(data: T) {
        liveData.value = data
    }

    fun postValue(data: T) {
        liveData.postValue(data)
    }
}

/*
 * Base view model that gets its Application from Utils.getApp() and offers empty save and restore
 * hooks that subclasses such as SavedStateViewModel override. create builds instances through a
 * factory that calls the class's no-argument constructor.
 */
package com.iflytek.elpmobile.pocketplayer.viewmodel

import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils

open class StateViewModel : AndroidViewModel(Utils.getApp()) {

    companion object {
        @JvmStatic
        fun <T : StateViewModel> create(storeOwner: ViewModelStoreOwner, clazz: Class<T>): T {
            val viewModelProvider = ViewModelProvider(storeOwner, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Every class passed in needs a public no-argument constructor, or newInstance
                    // throws.
                    return modelClass.newInstance()
                }
            })

            // For the same owner and class, the provider returns the instance it already stores
            // instead of calling the factory.
            return viewModelProvider[clazz]
        }
    }

    open fun onRestoreInstanceState(savedInstanceState: Bundle?) {

    }

    open fun onSaveInstanceState(bundle: Bundle) {

    }
}

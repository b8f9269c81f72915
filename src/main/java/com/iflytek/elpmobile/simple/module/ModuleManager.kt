/*
 * Singleton registry of ModuleLifecycle plug-ins. init loads the class names from a string array
 * resource, instantiates them and attaches the context. create then calls onCreate on each module.
 * Modules registered later catch up to the current state. Lookup, view creation and broadcasts
 * walk the list in registration order.
 */
package com.iflytek.elpmobile.simple.module

import android.content.Context
import android.os.Message
import com.iflytek.elpmobile.simple.module.R
import com.iflytek.elpmobile.simple.module.listener.ModuleLifecycle
import com.iflytek.elpmobile.simple.module.listener.ResultListener
import com.iflytek.elpmobile.simple.module.modle.ModuleParams
import com.iflytek.elpmobile.simple.module.modle.ModuleResult
import kotlin.LazyThreadSafetyMode

class ModuleManager private constructor(){
    companion object{
        private const val TAG="ModuleManager"

        private const val STATE_NONE = 0
        private const val STATE_ATTACHED = 1
        private const val STATE_CREATED = 2

        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            ModuleManager()
        }

        @JvmStatic
        fun <R,T:ModuleParams>openModule(
            context: Context,
            moduleParams: T,
            onCreateViewCallback: (ModuleResult<R>) -> Unit
        ) {
            // Adapts the lambda to a ResultListener for createView.
            instance.createView(context,moduleParams,object :ResultListener<R>{
                override fun onResult(createViewResult: ModuleResult<R>) {
                    onCreateViewCallback.invoke(createViewResult)
                }
            })
        }

        /**
         * The Class<in T> bound lets any supertype's Class be passed, but only an exact class
         * match is found.
         */
        fun <T : ModuleLifecycle> findModule(clazz: Class<in T>): ModuleLifecycle? {
            return instance.findModule(clazz)
        }

        @JvmStatic
        fun preload(){

        }
    }

    private val modules = ArrayList<ModuleLifecycle>()

    /**
     * Moves from NONE to ATTACHED in init and to CREATED in create. registerModule compares
     * against it.
     */
    private var state = STATE_NONE

    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context
        state = STATE_ATTACHED

        val moduleArrays = context.resources.getStringArray(R.array.lib_module_arrays)
        val hashSet = hashSetOf<Int>()
        // Deduplicates by hash code of the untrimmed name. Among names with equal hash codes only
        // the first is kept, and names that differ only in spaces are both kept.
        var moduleClassList = moduleArrays.filter {
            hashSet.add(it.hashCode())
        }

        for (moduleName in moduleClassList) {
            try {
                val moduleInstance =
                    Class.forName(moduleName.trim()).newInstance() as ModuleLifecycle
                modules.add(moduleInstance)
            } catch (e: Exception) {
            }
        }

        //onBaseContextAttached
        modules.forEach {
            it.attachBaseContext(context)
        }
    }

    fun <T : ModuleLifecycle> findModule(clazz: Class<in T>): ModuleLifecycle? {
        return modules.firstOrNull { module ->
            module.javaClass === clazz
        }
    }

    fun findModuleByName(className: String): ModuleLifecycle? {
        // This compares the Kotlin qualified name, so for example "a.b.C" matches an instance of
        // class C in package a.b.
        return modules.firstOrNull { it::class.qualifiedName == className }
    }


    fun  <R,T:ModuleParams>createView(context: Context,moduleParams:T,onCreateViewCallback:ResultListener<R>){
        modules.firstOrNull {
            // The first module whose moduleName equals moduleId handles the request.
            it.moduleName==moduleParams.moduleId
        }?.run {
            getView<R,T>(context,moduleParams,onCreateViewCallback)
        }?:run {
            // When no module matches, the listener receives a result built with code -1.
            onCreateViewCallback.onResult(ModuleResult(-1))
        }
    }

    fun create() {
        state = STATE_CREATED
        modules.forEach {
            it.onCreate()
        }
    }

    fun registerModule(iModule: ModuleLifecycle) {
        // contains uses equals, so an equal module counts as a duplicate as well.
        if (modules.contains(iModule)) {
            throw IllegalStateException("$iModule has already register")
        }
        modules.add(iModule)

        // A module registered after init is attached at once with the stored appContext. The state
        // check makes sure that context has been set.
        if (state > STATE_NONE) {
            iModule.attachBaseContext(appContext)
        }
        // A module registered after create also gets onCreate, matching the earlier modules.
        if (state > STATE_ATTACHED) {
            iModule.onCreate()
        }
    }

    fun unregisterModule(iModule: ModuleLifecycle) {
        // onDestroy runs only for a module that was actually in the list.
        if (modules.remove(iModule)) {
            iModule.onDestroy()
        }
    }



    fun dispatchMessage(context: Context, message: Message) {
        // Every module receives the message in registration order, and none can stop the others
        // from getting it.
        modules.forEach {
            it.handleMessage(context, message)
        }
    }

    fun <T:ModuleParams> dispatchProductEntry(context: Context, moduleParams: T) {
        modules.forEach {
            it.onProductEntry(context, moduleParams)
        }
    }
}

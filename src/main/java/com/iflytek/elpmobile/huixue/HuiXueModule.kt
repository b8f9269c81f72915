/*
 * Module entry point for HuiXue, backed by a process-wide singleton that callers configure through
 * chained setters and init. init must run before anything reads mHttpClient, and setHXUserCallback
 * must run before userCallback is read, because both are lateinit and throw if they are read while
 * unset. init sets the test-environment flag by comparing the environment string with
 * ServerAddress.ALITEST, builds the HTTP client and sets up toasts. getView builds a
 * HuiXueHomeView and returns it through the callback, while most lifecycle hooks do nothing.
 */
package com.iflytek.elpmobile.huixue

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.Gravity

import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.iflytek.elpmobile.simple.module.listener.ModuleLifecycle
import com.iflytek.elpmobile.simple.module.listener.ResultListener
import com.iflytek.elpmobile.simple.module.listener.canonicalName
import com.iflytek.elpmobile.simple.module.listener.onModuleMessage
import com.iflytek.elpmobile.simple.module.modle.ModuleParams
import com.iflytek.elpmobile.simple.module.modle.ModuleResult
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpEngine
import com.iflytek.elpmobile.simple.network.kt.api.UpdateParamsListener
import com.iflytek.elpmobile.study.room.home.HomeModule
import com.iflytek.elpmobile.study.room.home.R
import com.iflytek.elpmobile.study.room.home.callback.IUserCallback
import com.iflytek.elpmobile.study.room.home.http.HomeHttpClient
import com.iflytek.elpmobile.study.room.home.image.ImageLoader2
import com.iflytek.elpmobile.study.room.home.modle.ServerAddress
import com.iflytek.elpmobile.study.room.home.utils.ServerTimeUtils

import org.json.JSONObject

class HuiXueModule: ModuleLifecycle {

    lateinit var mHttpClient: HomeHttpClient
    var mImageLoader: ImageLoader2? = null
    lateinit var userCallback: IUserCallback

    companion object{
        @JvmStatic
        val instance: HuiXueModule by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HuiXueModule() }
    }

    override fun getModuleName(): String {
        return canonicalName
    }

    override fun attachBaseContext(context: Context) {

    }

    override fun onCreate() {

    }

    /**
     * Returns this so the setters can be chained on the singleton.
     */
    fun setHXUserCallback(iUserCallback: IUserCallback):HuiXueModule {
        userCallback = iUserCallback
        return this
    }

    fun setImageLoader(imageLoader:ImageLoader2): HuiXueModule {
        mImageLoader = imageLoader
        return this
    }

    override fun <R,T:ModuleParams>getView(context: Context, moduleParams: T, onCreateViewCallback: ResultListener<R>) {
        val view = HuiXueHomeView(context)
        //解析moduleParams里面的extraData，获取标签里面的homeViewBackground字段
        try {
            // Malformed extraData throws here, and the catch swallows it, so the view is still
            // delivered.
            val jsonObject = JSONObject(moduleParams.extraData)

            val homeViewBackground = jsonObject.optString("homeViewBackground")
            val defType = jsonObject.optString("defType")
            if (!TextUtils.isEmpty(homeViewBackground)) {
                TextUtils.isEmpty(defType)
            }
        } catch (ignored: Exception) {
        }
        // The result, with code 0, is delivered synchronously before getView returns, whether or
        // not parsing succeeded.
        onCreateViewCallback.onResult(ModuleResult(0, null, view as R))

    }

    override fun handleMessage(context: Context, msg: Message) {
        onModuleMessage(context, msg)
    }

    override fun <T : ModuleParams> onProductEntry(context: Context, params: T) {
    }

    override fun onDestroy() {

    }

    /**
     * Called on each init, so calling init again re-runs the toast setup with the same layout,
     * bottom gravity and black style.
     */
    private fun initToaster() {
        //Toast
        Toaster.init(Utils.getApp())
        Toaster.setView(R.layout.zxs_home_ui_common_toast)
        Toaster.setGravity(Gravity.BOTTOM)
        Toaster.setStyle(BlackToastStyle())
    }
    fun init(environment: String?, updateParamsListener: UpdateParamsListener?) {
        // The !! throws NullPointerException when updateParamsListener is null, before any module
        // state is changed.
        init(environment, ServerTimeUtils.createHttpEngine(updateParamsListener!!))
    }

    fun init(environment: String?, simpleHttpEngine: SimpleHttpEngine) {
        // Set before the client is built, so ServerTimeUtils carries the HX tag for this module.
        ServerTimeUtils.moduleTag = "HX"
        // Any environment that does not equal ALITEST's string, including null, leaves the test
        // flag false.
        HomeModule.mIsTestEnvironment = TextUtils.equals(ServerAddress.ALITEST.toString(), environment)

        // Reassigned on every init, so a later init replaces the client used by earlier callers.
        mHttpClient = HomeHttpClient(simpleHttpEngine)
        initToaster()
    }
}

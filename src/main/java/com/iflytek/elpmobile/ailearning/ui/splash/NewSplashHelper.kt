/*
 * Runs the splash screen's update check and auto login at the same time on a main-thread coroutine
 * scope, then hands the login outcome to a listener whenever one asks for it. checkUpdate starts
 * one job with two async children: it handles the update response first, then logs the login
 * outcome. The login child stores its outcome in loginResult as soon as it finishes.
 * startAutoLogin either reads that stored value at once or waits on loginDeferred first.
 * awaitLoginResult turns the callback-based AutoLoginHelper into a suspend call through
 * ContinuationLoginListener, and destroy ends all work by cancelling the scope.
 */
package com.iflytek.elpmobile.ailearning.ui.splash

import android.app.Activity
import android.util.Log
import com.iflytek.app.zxcorelib.ext.parseIntOrDefault
import com.iflytek.app.zxcorelib.network.http.SimpleHttp
import com.iflytek.elpmobile.ailearning.model.LoginAiXueBean
import com.iflytek.elpmobile.api.log.Logger2
import com.iflytek.elpmobile.framework.network.ApiUrls
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback
import com.iflytek.elpmobile.framework.ui.update.UpdateHelper
import com.iflytek.elpmobile.framework.utils.AppInfoUtils
import com.iflytek.elpmobile.simple.network.kt.coroutines.CoroutineHttpClient
import com.iflytek.elpmobile.simple.network.kt.coroutines.exception.FailureException
import com.iflytek.elpmobile.simple.network.kt.coroutines.result.Result2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class NewSplashHelper(private val activity: Activity) {

    companion object {
        private const val TAG = "NewSplashHelper"
    }

    /**
     * 异常处理器 + 打印异常堆栈
     */
    class CoroutineExceptionLogger(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * The instance is built with CoroutineExceptionHandler as its key, so it fills the handler
         * slot of the scope's context and receives exceptions that reach the top of a launched
         * job, logging the full stack trace.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(
                TAG,
                "CoroutineExceptionHandler:" + Log.getStackTraceString(exception)
            )
        }

    }

    private val networkClient: CoroutineHttpClient = CoroutineHttpClient(SimpleHttp.getEngine())

    /**
     * Dispatchers.Main.immediate runs the launch bodies on the main thread, without a re-dispatch
     * when already there, so UpdateHelper and the listeners are called on the main thread. The
     * SupervisorJob keeps a failed top-level job from cancelling the scope's other jobs.
     */
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Main.immediate + SupervisorJob() + CoroutineExceptionLogger(
            CoroutineExceptionHandler
        )
    )

    private var checkUpdateJob: Job? = null

    /**
     * Stays null until checkUpdate runs, which is why cancelUpdate, cancelAutoLogin and
     * startAutoLogin all use safe calls on it and on loginDeferred.
     */
    private var updateDeferred: Deferred<Result2<String>>? = null


    /**
     * Set by the login child with exactly one side filled: data on success, error on failure.
     */
    private class LoginResult<T>(val data: T?, val error: FailureException?)

    private var loginDeferred: Deferred<Result2<LoginAiXueBean>>? = null
    // 登录结果
    private var loginResult: LoginResult<LoginAiXueBean>? = null

    /**
     * 检查更新
     * 该方法执行时，会立刻启动自动登录检测
     *
     * updateDeferred 检测是否存在更新
     * loginDeferred 检测是否自动登录
     */
    fun checkUpdate(updateListener: UpdateCallback) {
        // Each call replaces checkUpdateJob and both deferred fields, while a job started earlier
        // keeps running.
        checkUpdateJob = scope.launch {
            updateDeferred = async(CoroutineName("updateDeferred")) {
                // The query sends bit as "64" or "32" according to AppInfoUtils.isBuild64, and
                // always sends preLogin as "true".
                networkClient.getParams(
                    ApiUrls.checkUpdateForAndroidUrl,
                    mapOf(
                        "bit" to if (AppInfoUtils.isBuild64()) 64.toString() else 32.toString(),
                        "preLogin" to true.toString()
                    ),
                    type = String::class.java,
                )
            }
            loginDeferred = async(CoroutineName("loginDeferred")) {
                Logger2.debug(TAG, "start innerAutoLogin")
                // also stores the outcome and still returns the same Result2, so the later await
                // in this job can log it.
                return@async awaitLoginResult<LoginAiXueBean>().also { r ->
                    r.onSuccess {
                        this@NewSplashHelper.loginResult = LoginResult(it, null)
                    }.onFailure { errorCode, errorInfo ->
                        this@NewSplashHelper.loginResult =
                            LoginResult(null, FailureException(errorCode, errorInfo))
                    }
                }
            }
            try {
                // If cancelUpdate cancelled this child, await throws a CancellationException. The
                // catch below logs it and updateListener gets no callback.
                updateDeferred?.await()?.let { result ->
                    result.onSuccess {
                        Logger2.debug(TAG, "checkUpdate result:$it")
                        val updateHelper = UpdateHelper(
                            activity,
                            true,
                            updateListener,
                            true,
                            true,
                        )
                        updateHelper.handleUpdateResponse(it, true)
                    }.onFailure { errorCode, errorInfo ->
                        Logger2.error(
                            TAG,
                            "checkUpdate,errorCode:" + errorCode +
                                    ",errorMsg:" + errorInfo
                        )
                        val errCode2 = errorCode.parseIntOrDefault()
                        updateListener.onError(errCode2, errorInfo)
                    }
                }

            } catch (e: Exception) {
                Logger2.error(TAG, "updateDeferred", e)
            }
            // The login task stores its result as soon as it finishes; this await only logs it,
            // after the update response has been handled, because the two awaits run one after
            // the other.
            try {
                loginDeferred?.await()?.let { result ->
                    result.onSuccess {
                        Logger2.debug(TAG, "loginDeferred onLoginSuccess")
                    }.onFailure { errorCode, errorInfo ->
                        Logger2.error(
                            TAG,
                            "loginDeferred onLoginFail:" + "errorCode:" + errorCode +
                                    ",errorInfo:" + errorInfo
                        )
                    }
                }
            } catch (e: Exception) {
                Logger2.error(TAG, "loginDeferred", e)
            }
        }

    }

    /**
     * 自动登录
     */
    val autoLoginHelper: AutoLoginHelper = AutoLoginHelper()

    /**
     * 取消自动登录
     */
    fun cancelAutoLogin() {
        Logger2.debug(TAG, "cancelAutoLogin")
        // 取消异步登录任务
        autoLoginHelper.loginHelper.setLoginLocked(true)
        // 取消协程登录
        loginDeferred?.cancel()
    }

    fun startAutoLogin(
        autoLoginHelperListener: AutoLoginHelper.AutoLoginListener,
    ) {
        Logger2.debug(
            TAG, "startAutoLogin loginResult is null: " +
                    (loginResult == null) + "，loginDeferred is Completed:" +
                    loginDeferred?.isCompleted
        )
        // Fast path: the login child has already finished, so the listener is called at once
        // without launching a coroutine.
        if (loginResult != null) {
            notifyLoginListener(autoLoginHelperListener)
        } else {
            scope.launch {
                Logger2.debug(TAG, "loginDeferred join")
                // If checkUpdate never ran, loginDeferred is null, so there is nothing to join,
                // loginResult stays null and the listener is not called.
                loginDeferred?.join()
                Logger2.debug(
                    TAG, "loginDeferred join finish, loginDeferred is Completed:" +
                            loginDeferred?.isCompleted
                )
                notifyLoginListener(autoLoginHelperListener)
            }
        }
    }

    private fun notifyLoginListener(
        autoLoginHelperListener: AutoLoginHelper.AutoLoginListener
    ) {
        Logger2.debug(TAG, "callLoginListener loginResult is null: " + (loginResult == null))
        // A null loginResult, from cancellation or because no login ran, ends here silently.
        loginResult?.let {
            if (it.data != null) {
                autoLoginHelperListener.onAutoLoginSuccess(it.data)
            } else {
                // Covers a result holding neither data nor error by reporting code "-1".
                val error = it.error
                    ?: FailureException(
                        "-1",
                        "未知错误"
                    )
                autoLoginHelperListener.onLoginFail(
                    error.errCode.parseIntOrDefault(-1),
                    error.errMsg
                )
            }
        }
    }


    fun cancelUpdate() {
        updateDeferred?.let {
            Logger2.debug(TAG, "updateDeferred is Completed:${it.isCompleted}")
            // The await in checkUpdate then throws and is caught there, so the update listener is
            // not told of the cancellation.
            it.cancel()
        }
    }

    fun destroy() {
        // Cancels every job, the requests in flight included; the scope cannot launch new work
        // afterwards.
        scope.cancel()
    }

    /**
     * 使用挂起函数将回调转为异步受限的同步调用来使用
     */
    private class ContinuationLoginListener<T : Any>(
        private val cancellableContinuation: CancellableContinuation<Result2<T>>
    ) : AutoLoginHelper.AutoLoginListener {

        @Suppress("UNCHECKED_CAST")
        override fun onAutoLoginSuccess(result: Any) {
            try {
                // A continuation can be resumed only once. A second callback, or one that arrives
                // after cancellation, makes resume throw, and the catch drops it so only the first
                // outcome counts.
                cancellableContinuation.resume(Result2.Success(result as T))
            } catch (e: Exception) {
                //ignore
            }
        }

        override fun onLoginFail(code: Int, errorMessage: String?) {
            try {
                cancellableContinuation.resume(
                    Result2.Failure(
                        code.toString(),
                        errorMessage
                    )
                )
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    private suspend fun <T : Any> awaitLoginResult(): Result2<T> {
        return suspendCancellableCoroutine {
            val result = runCatching {
                // AutoLoginHelper calls the listener later, which resumes this suspended call. If
                // start itself throws, no callback comes, so the failure branch below resumes with
                // a Failure instead.
                autoLoginHelper.start(ContinuationLoginListener<T>(it))
            }
            result.onFailure { throwable ->
                if (throwable is FailureException) {
                    // A FailureException keeps its own code and message; any other throwable
                    // becomes code "-1" with its stack trace as the message.
                    it.resume(Result2.Failure(throwable.errCode, throwable.errMsg))
                } else {
                    it.resume(Result2.Failure("-1", Log.getStackTraceString(throwable)))
                }
            }
        }
    }


}

/*
 * Routes messages between this app and other packages over several channels: content-provider
 * insert, query and update calls addressed by package, broadcasts through CommunicationReceiver,
 * explicit binding or starting of CommunicationService, and an ashmem file descriptor for raw
 * bytes. One lazily created instance holds all listener lists, so registrations made anywhere in
 * the process are seen by the notify, dispatch and query methods. Asynchronous reads park a
 * ResultCallback in pendingCallbacks under its hash code and send that code with the request. They
 * complete when postCallbackResult is called with the same code. Each add method has a matching
 * remove that stops delivery.
 */
package com.iflytek.aixue.process.communication

import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.iflytek.aixue.process.communication.ashmem.AshmemManager
import com.iflytek.aixue.process.communication.callback.BundleCallback
import com.iflytek.aixue.process.communication.callback.BundleReceiver
import com.iflytek.aixue.process.communication.callback.DataSink
import com.iflytek.aixue.process.communication.callback.RemoteBridge
import com.iflytek.aixue.process.communication.listener.CommunicationListener
import com.iflytek.aixue.process.communication.callback.ResultCallback
import com.iflytek.aixue.process.communication.util.AppContext
import com.iflytek.aixue.process.communication.util.Logger2
import com.iflytek.aixue.process.communication.receiver.CommunicationReceiver
import com.iflytek.aixue.process.communication.service.CommunicationService
import com.iflytek.aixue.process.communication.service.ICommunicationService
import com.iflytek.aixue.process.communication.service.IServiceDataCallback
import com.iflytek.aixue.process.communication.transition.TransitionActivity
import java.util.HashMap

/**
 * 跨进程通信管理器
 * 职责:
 * 1. 管理ContentProvider方式的数据通信（sendData/getData）
 * 2. 管理广播方式的消息通信（registerReceiver/sendAction）
 * 3. 管理Service方式的跨进程调用（sendActionToService）
 * 4. 管理中转界面的启动（startTransition）
 *
 */
class CommunicationManager private constructor() {

    companion object {
        const val TAG = "CommunicationManager"

        /**
         * 懒加载单例(线程安全)
         */
        private val lazyInstance: Lazy<CommunicationManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {  //使用同步线程安全
            CommunicationManager()
        }

        /**
         * 获取CommunicationManager的单例对象
         */
        @JvmStatic
        fun getInstance(): CommunicationManager {
            // The first call builds the instance under a lock; later calls return the same object.
            return lazyInstance.value
        }

    }

    /**
     * Bridges that serve local data: requestFromDispatchers offers each one a callback,
     * getDataFromHandlers takes the first non-null query2 answer, and postDataToHandlers pushes
     * incoming data to all of them.
     */
    private val callbacks = mutableListOf<RemoteBridge>()

    /**
     * 产品切换监听器列表
     */
    private val productListeners = mutableListOf<ProductListener>()

    /**
     * Callbacks waiting for a reply from another package, keyed by the decimal string of the
     * callback's hashCode; getData adds an entry, and postCallbackResult or getData's error path
     * removes it.
     */
    private val pendingCallbacks: HashMap<String, ResultCallback> = HashMap()

    /**
     * Holds the broadcast listeners and performs the actual broadcast sends.
     */
    private val receiverManager = CommunicationReceiver()
    private val serviceEvents = mutableListOf<BundleReceiver>()
    /**
     * Sinks for the service path: asked for data by notifyDataDispatchers and getServiceData, and
     * fed the bytes read in receiveAshmemData.
     */
    private val serviceDataDispatchers = mutableListOf<DataSink>()

    /**
     * 注册广播接收器
     */
    fun registerReceiver(receiver: BundleCallback) {
        receiverManager.addListener(receiver)
    }

    /**
     * Dispatchers are kept in the order added; the same one added twice is called twice.
     */
    fun addServiceDataDispatcher(iServiceDataDispatcher: DataSink) {
        this.serviceDataDispatchers.add(iServiceDataDispatcher)
    }

    /**
     * 添加Service事件监听器
     */
    fun addServiceEventListener(serviceEvent: BundleReceiver) {
        this.serviceEvents.add(serviceEvent)
    }

    /**
     * 发送Intent通信
     */
    fun sendAction(context: Context, action: String, bundle: Bundle? = null) {
        receiverManager.sendCommon(context, action, bundle)
    }

    /**
     * 发送Intent到指定包名
     */
    fun sendActionToPackageWithBundle(context: Context, pkg: String, action: String, bundle: Bundle? = null) {
        receiverManager.sendToPackage(context, pkg, action, bundle)
    }


    /**
     * 发送Intent到指定包名（不带Bundle）
     */
    fun sendActionToPackage(context: Context, pkg: String, action: String) {
        // Sends with a null bundle, the default of sendActionToPackageWithBundle.
        this.sendActionToPackageWithBundle(context, pkg, action)
    }

    /**
     * 发送数据消息
     */
    fun sendData(
        data: String,
        pkg: String
    ): Boolean {
        // The URI is derived from the target package, so the insert reaches that package's
        // provider.
        val uri = AppContext.buildSendUri(pkg)
        try {
            val contentResolver: ContentResolver = AppContext.application.contentResolver
            val values = ContentValues().apply {
                Logger2.debug("sendData:$data")
                put("communication_send_key", data)
            }
            // A null URI from insert counts as failure; any exception is logged and also returns
            // false.
            return contentResolver.insert(uri, values) != null
        } catch (e: Exception) {
            Logger2.error("sendData: $e")
            return false
        }
    }

    /**
     * 发送字节数组IPC通信
     */
    fun sendBytesViaAshmem(
        communicationService: ICommunicationService,
        data: ByteArray
    ) {
        // The region is sized exactly to the payload, and the same size goes to transferFile so
        // the reader knows how many bytes to read.
        val size = data.size

        // 创建匿名共享内存
        val ashmemFd = AshmemManager.createAshmem(size)

        // 写入数据到共享内存
        AshmemManager.writeToAshmem(ashmemFd, data)

        // 通过ParcelFileDescriptor传输文件描述符
        val parcelFd = ParcelFileDescriptor.fromFd(ashmemFd.toInt())
        // fromFd duplicates the descriptor, so the original can be closed here while the duplicate
        // crosses the Binder call; use closes the duplicate afterwards, even if transferFile
        // throws.
        parcelFd.use {
            communicationService.transferFile(it, size)

            // 关闭本地文件描述符
            AshmemManager.closeAshmem(ashmemFd)

        }
    }

    /**
     * 发送消息到服务
     */
    fun sendActionToService(context: Context, pkg: String, action: String, bundle: Bundle? = null): Boolean {
        // 使用 CommunicationService 的逻辑发送到服务
        return CommunicationService.start(context, pkg, action, bundle)
    }

    /**
     * Same as sendActionToService with no bundle; returns what CommunicationService.start returns.
     */
    fun sendActionToServiceNoBundle(context: Context, pkg: String, action: String): Boolean {
        return sendActionToService(context, pkg, action)
    }


    /**
     * 设置日志开关
     */
    fun setLogEnabled(enabled: Boolean) {
        Logger2.setDebugEnabled(enabled)
    }

    /**
     * 解绑服务
     */
    fun unbindService(context: Context, serviceConnection: ServiceConnection) {
        // Pass the same ServiceConnection used in bindService; the platform throws
        // IllegalArgumentException for one that is not bound.
        context.unbindService(serviceConnection)

    }

    /**
     * 移除回调
     */
    fun removeCallback(callback: RemoteBridge) {
        this.callbacks.remove(callback)
    }

    /**
     * 移除产品切换监听器
     */
    fun removeProductListener(listener: ProductListener) {
        productListeners.remove(listener)
    }

    /**
     * 移除接收器
     */
    fun unregisterReceiver(receiver: BundleCallback) {
        receiverManager.removeListener(receiver)
    }
    fun removeServiceDataDispatcher(iServiceDataDispatcher: DataSink) {
        this.serviceDataDispatchers.remove(iServiceDataDispatcher)
    }

    /**
     * 移除Service事件监听器
     */
    fun removeServiceEventListener(serviceEvent: BundleReceiver) {
        this.serviceEvents.remove(serviceEvent)
    }

    /**
     * Every dispatcher receives the request, even after another has handled it; a null callback is
     * passed on as is.
     */
    fun notifyDataDispatchers(dataType: String, callback: IServiceDataCallback?) {
        for (dispatcher in this.serviceDataDispatchers) {
            dispatcher.sendRequest(dataType, callback)
        }
    }

    /**
     * 绑定服务到service
     * 根据给定的包名创建指向CommunicationService的Intent实例
     * 并尝试绑定到相应的服务
     */
    fun bindService(
        context: Context,
        pgk: String,
        serviceConnection: ServiceConnection
    ): Boolean {
        // The Intent is explicit, naming CommunicationService inside package pgk, and
        // BIND_AUTO_CREATE creates that service if it is not running; the result is bindService's
        // own.
        return context.bindService(Intent().apply {
            this.component = ComponentName(pgk, CommunicationService::class.java.name)
        }, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Dispatchers are asked in registration order and the first non-null answer wins; null means
     * none had data for dataType.
     */
    fun getServiceData(dataType: String): String? {
        for (dispatcher in this.serviceDataDispatchers) {
            val data = dispatcher.readData(dataType)
            if (data != null) {
                return data
            }
        }
        return null
    }

    /**
     * 同步获取数据
     * 这里是基于 query 调用的实现
     */
    fun getDataFromProvider(dataType: String, pkg: String): String? {
        var cursor: Cursor? = null
        val uri = AppContext.buildGetUri(pkg)
        var result: String? = null
        try {
            // dataType travels as the selection string for the provider of pkg to interpret.
            cursor = AppContext.application.contentResolver.query(uri, null, dataType, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; if the column is missing, getColumnIndex gives -1,
                // getString throws, and the catch leaves the result null.
                result = cursor.getString(cursor.getColumnIndex("communication_get_key"))
            }

        } catch (e: Exception) {
            Logger2.error("getData: $e")
        } finally {
            // The cursor is closed on every path, including when query returned null or threw.
            AppContext.closeQuietly(cursor)
        }
        return result
    }

    /**
     * 异步获取数据
     * 本包内直接向已注册的回调请求，其他包通过 update 发起请求
     */
    fun getData(
        dataType: String,
        pkg: String,
        callback: ResultCallback
    ) {
        // A request aimed at this app's own package skips the provider and goes straight to the
        // local bridges.
        val currentPkg = AppContext.application.packageName
        if (pkg == currentPkg) {
            this.requestFromDispatchers(dataType, callback)
            return
        }

        val uri = AppContext.buildGetUri(pkg)
        // This string is the only link between the request and its later reply, so it is both
        // stored locally and sent in the ContentValues.
        val hashcodeTag = callback.hashCode().toString()

        // Reports null with code -500 and drops the pending entry; used for both the zero-row and
        // the exception case below.
        val callbackError = {
            callback.onResult(null, "-500")
            this.pendingCallbacks.remove(hashcodeTag)
        }

        try {
            // The callback is stored before update so that a reply arriving during or right after
            // the call can find it.
            this.pendingCallbacks.put(hashcodeTag, callback)
            val contentValues = ContentValues().apply {
                put("communication_hash_code_key", hashcodeTag)
                // The own package name goes with the request; sendCallbackResult addresses replies
                // by package name.
                put("communication_pky_key", AppContext.application.packageName)
            }
            val result = AppContext.application.contentResolver.update(uri, contentValues, dataType, null)
            // Zero updated rows is treated as a refusal and fails the callback at once.
            if (result == 0) {
                callbackError()
            }
        } catch (e: Exception) {
            Logger2.error("sendData: $e")
            callbackError()
        }
    }

    /**
     * 回调结果给请求方
     */
    fun sendCallbackResult(
        result: String?,
        callbackCode: String,
        hashCode: String,
        pkg: String
    ) {
        try {
            val uri: Uri = AppContext.buildCallbackUri(pkg)

            // Writes into the requester's callback URI; hash code and callback code go back
            // unchanged so the requester can match them to its pending entry. Failures are only
            // logged.
            AppContext.application.contentResolver.insert(uri, ContentValues().apply {
                put("communication_send_key", result)
                put("communication_hash_code_key", hashCode)
                put("communication_call_back_code_key", callbackCode)
            })
        } catch (e: Exception) {
            Logger2.error("notifyDataReceived: $e")
        }
    }

    /**
     * 通知所有产品监听器
     */
    fun notifyProductListeners(context: Context, product: String) {
        // Listeners run on the caller's thread in registration order.
        for (listener in this.productListeners) {
            listener.onProductEvent(context, product)
        }
    }

    /**
     * 通知所有Service事件监听器
     */
    fun notifyServiceEvents(action: String, bundle: Bundle?) {
        for (listener in this.serviceEvents) {
            listener.receive(action, bundle)
        }
    }

    /**
     * 在主线程通知等待数据的接收方
     */
    fun postCallbackResult(result: String?, hashCode: String, callbackCode: String) {
        // Lookup and call run on the main thread; a hash code with no pending entry, such as one
        // already answered, is ignored.
        AppContext.postToMain {
            val callback = this.pendingCallbacks.remove(hashCode)
            callback?.onResult(result, callbackCode)
        }
    }

    fun requestFromDispatchers(
        dataType: String,
        callback: ResultCallback
    ) {
        // With no bridges at all the request fails immediately with -500.
        if (this.callbacks.isEmpty()) {
            callback.onResult(null, "-500")
            return
        }


        var registered = false
        // Every bridge is offered the request, so several may accept, and later answer, the same
        // callback.
        for (dispatcher in this.callbacks) {
            if (dispatcher.register(dataType, callback)) {
                registered = true
            }
        }
        // -500 is reported only when no bridge's register returned true.
        if (!registered) {
            callback.onResult(null, "-500")
        }
    }

    /**
     * Synchronous counterpart of requestFromDispatchers: the first non-null query2 result in
     * registration order, or null.
     */
    fun getDataFromHandlers(dataType: String): String? {
        for (dispatcher in this.callbacks) {
            val data = dispatcher.query2(dataType)
            if (data != null) {
                return data
            }
        }
        return null
    }

    /**
     * Delivery is posted to the main thread, so handlers run there later rather than on the
     * calling thread.
     */
    fun postDataToHandlers(data: String) {
        AppContext.postToMain {
            for (dispatcher in this.callbacks) {
                dispatcher.onDataReceived(data)
            }

        }
    }

    /**
     * 启动中转界面
     */
    fun startTransition(context: Context, product: String) {
        // Uses launchTransitionActivity's defaults: this app's package and portrait orientation.
        this.launchTransitionActivity(context, product)
    }

    /**
     * 启动指定包名的中转界面
     *
     */
    fun startTransitionForPackage(context: Context, product: String, pkg: String) {
        // Same as startTransition but with an explicit target package; orientation stays portrait.
        this.launchTransitionActivity(context, product, pkg)
    }

    /**
     * 启动中转界面内部实现
     */
    fun launchTransitionActivity(
        context: Context,
        product: String,
        pkg: String = context.packageName,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    ) {
        TransitionActivity.launch(context, product, pkg, orientation)
    }

    /**
     * 接收Service传输的ashmem数据并回调各数据分发器
     */
    fun receiveAshmemData(fd: Long, size: Int) {
        val data = AshmemManager.readFromAshmem(fd, size)
        // The descriptor is closed right after reading, so each fd is consumed only once.
        AshmemManager.closeAshmem(fd)

        for (dispatcher in this.serviceDataDispatchers) {
            // A null read is passed on as an empty array, so every dispatcher still gets
            // writeData.
            dispatcher.writeData(data ?: byteArrayOf())
        }
    }

    /**
     * 添加回调
     */
    fun addCallback(callback: RemoteBridge) {
        // No duplicate check here; registerQueryListener is the path that adds a listener only
        // once.
        this.callbacks.add(callback)
    }

    /**
     * Answers other processes' data queries through the listener.
     */
    fun registerQueryListener(listener: CommunicationListener) {
        // The membership check keeps a listener from being registered twice and so from answering
        // each request twice.
        if (listener !in callbacks) {
            addCallback(listener)
        }
    }

    /**
     * Hands data other processes push to the listener; one registration serves queries and data.
     */
    fun registerDataListener(listener: CommunicationListener) {
        // Delegates to registerQueryListener, so registering for both queries and data adds a
        // single entry.
        registerQueryListener(listener)
    }

    /**
     * Hands broadcast events and product switches to the listener.
     */
    fun registerEventListener(listener: CommunicationListener) {
        registerReceiver(listener)
        // Duplicates are checked for the product list only; registerReceiver is called on every
        // registration.
        if (listener !in productListeners) {
            addProductListener(listener)
        }
    }

    /**
     * 添加产品切换监听器
     */
    fun addProductListener(listener: ProductListener) {
        // No duplicate check: the same listener added twice is notified twice.
        this.productListeners.add(listener)
    }

    /**
     * 产品切换通知接口
     */
    interface ProductListener {
        fun onProductEvent(context: Context, product: String)
    }

}

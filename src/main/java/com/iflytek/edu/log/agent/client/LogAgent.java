/*
 * Client side of an AIDL link to a separate log collection service. While started, items are
 * cached through EDULogMMapManager, which is given this object as its IConsume; consume wraps the
 * data in a Bundle and sends it with onLogV2, and the reply returns through EDULogServiceCallback.
 * Binding is lazy: when the static interface is null, most calls ask for a bind, and
 * LogServiceConnection sets or clears the interface. On each connect, the cached user id, global
 * fields and business fields are sent again on an IO thread, and the registered listener is
 * notified. init must come before start, because binding refuses to proceed while the app context
 * is null.
 */
package com.iflytek.edu.log.agent.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.IEDURemoteServiceProxy;
import com.iflytek.edu.apm.base.IEDUServiceListener;
import com.iflytek.edu.apm.base.cache.EDULogMMapManager;
import com.iflytek.edu.apm.base.cache.listener.IConsume;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.log.agent.cache.EDULogServiceCallback;
import com.iflytek.edu.log.agent.utils.PackageUtil;
import com.iflytek.edu.statistics.log.ILogCollectAidlInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import thread.dispatch.ThreadPoolManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 目前通过aidl和上报模块交互
 */
public class LogAgent implements IConsume {
    private static final String TAG = "LogAgent";
    /**
     * Set by init and cleared by unInit; bindLogService does nothing while it is null.
     */
    private static Application sAppContext;

    /**
     * Non-null only between onServiceConnected and a disconnect, binder death or stop; callers
     * copy it to a local first because other threads can null it.
     */
    private static ILogCollectAidlInterface sLogCollectAidlInterface;
    /**
     * A single shared instance, so the object later passed to unbindService is the same one that
     * was passed to bindService.
     */
    private static final LogServiceConnection sLogServiceConnection = new LogServiceConnection();

    private static LogAgent instance;
    /**
     * Checked by the add methods, consume and uploadHistoryLogs; only start, stop and setStart
     * change it.
     */
    private boolean mIsStart = false;

    /**
     * Last id given with isCacheInfo false; connect sends it again after every (re)bind.
     */
    private volatile String mUserId;
    private final ConcurrentHashMap<String, String> mGExtInfo
            = new ConcurrentHashMap<>();
    private IEDURemoteServiceProxy mRemoteServiceProxy;
    private final ConcurrentHashMap<String, String> mBizInfo
            = new ConcurrentHashMap<>();
    /**
     * service回调接口
     */
    private IEDUServiceListener mServiceCallback;

    private LogAgent() {

    }

    /**
     * Returns false without binding if init has not run or the service is already bound. The
     * result only says whether bindService accepted the request; the interface arrives later in
     * onServiceConnected.
     */
    private static boolean bindLogService(Context context) {
        if (sAppContext != null && sLogCollectAidlInterface == null) {
            Intent service = new Intent();
            service.setAction("com.iflytek.edu.apm.hd.service.LogService");
            service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            //将隐式Intent转为显式Intent
            Intent intent = PackageUtil.createExplicitFromImplicitIntent(context, service);
            // null means no installed service matched the action, so nothing is bound.
            if (intent == null) {
                EDULog.e(TAG, "service app invalid");
                return false;
            }
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            boolean success = context.bindService(intent, sLogServiceConnection, Context.BIND_AUTO_CREATE);
            EDULog.d(TAG, "connect service result :" + success);
            return success;
        } else {
            EDULog.e(TAG, "service app not installed or invalid state ");
            return false;
        }
    }

    /**
     * 拷贝保存业务字段
     */
    private void cacheBizInfo(Map<String, String> fields) {

        // Cleared first, so a null or empty map wipes earlier fields instead of keeping them.
        mBizInfo.clear();

        if (fields == null || fields.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> info : fields.entrySet()) {
            // Null entries and empty keys are skipped, and null or empty values become "" because
            // ConcurrentHashMap rejects null values; e.g. {"a": null, "": "x", "b": "1"} is cached
            // as {"a": "", "b": "1"}.
            if (info != null && !TextUtils.isEmpty(info.getKey())) {
                if (TextUtils.isEmpty(info.getValue())) {
                    mBizInfo.put(info.getKey(), "");
                } else {
                    mBizInfo.put(info.getKey(), info.getValue());
                }
            }
        }

    }

    /**
     * 拷贝保存全局字段
     */
    private void cacheGlobalExt(Map<String, String> fields) {

        // Same copy rules as cacheBizInfo, applied to the global fields.
        mGExtInfo.clear();

        if (fields == null || fields.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> info : fields.entrySet()) {
            if (info != null && !TextUtils.isEmpty(info.getKey())) {
                if (TextUtils.isEmpty(info.getValue())) {
                    mGExtInfo.put(info.getKey(), "");
                } else {
                    mGExtInfo.put(info.getKey(), info.getValue());
                }
            }
        }

    }

    /**
     * Runs after onServiceConnected. The cached values are sent with isCacheInfo true because
     * cacheBizInfo(mBizInfo) would clear the very map it is about to copy from.
     */
    private void connect() {
        // null safe
        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {
            //同步用户id
            setUserId(mUserId, true);
            //同步全局字段
            setGlobalExtendLogInfo(mGExtInfo, true);
            //同步业务字段
            setBusinessInfo(mBizInfo, true);
            if (mServiceCallback != null) {
                mServiceCallback.onServiceConnected();
            }
        });
    }

    /**
     * The listener is cleared in an IO task instead of directly, after stop has already queued its
     * disconnect task.
     */
    private void delayClearCallback() {
        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> mServiceCallback = null);
    }

    private void disconnect() {
        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {
            if (mServiceCallback != null) {
                mServiceCallback.onServiceDisconnected();
            }
        });
    }

    /**
     * Lazily created under the class lock; the nested proxy and connection classes use this same
     * instance.
     */
    public synchronized static LogAgent getInstance() {
        if (instance == null) {
            instance = new LogAgent();
        }
        return instance;
    }

    private void register(IEDUServiceListener callback) {
        mServiceCallback = callback;
    }

    private void unRegister() {
        mServiceCallback = null;
    }

    /**
     * When unbound, this only asks for a bind; nothing is uploaded on that call.
     */
    private void uploadLogs() {
        // The IO task uses this snapshot even if the field is nulled before the task runs.
        final ILogCollectAidlInterface logCollect = sLogCollectAidlInterface;
        if (logCollect == null) {
            EDULog.d(TAG, "service not bound,retry bind");
            bindLogService(sAppContext);
        } else {
            ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {
                // null safe
                try {
                    logCollect.uploadLog();
                } catch (Throwable throwable) {
                    EDULog.printStackTrace(throwable);
                }
            });
        }
    }

    /**
     * 添加上报日志，可能存入文件  <p>
     *
     */
    public void addHighLevelItemWithoutThread(String logType, JSONObject logItem) {

        if (!mIsStart) {
            EDULog.d(TAG, "上报模块关闭，数据丢弃");
            return;
        }

        if (TextUtils.isEmpty(logType) || logItem == null) {
            EDULog.e(TAG, "invalid params when addLogItem");
            return;
        }

        // logType is only validated, not stored; the item goes to the mmap cache, which later
        // hands it back through consume.
        EDULogMMapManager.getInstance().cacheItem(logItem);

    }

    /**
     * 添加上报日志，可能存入文件  <p>
     *
     */
    public void addLogItem(String logType, JSONObject logItem) {

        if (!mIsStart) {
            EDULog.d(TAG, "上报模块关闭，数据丢弃");
            return;
        }

        if (TextUtils.isEmpty(logType) || logItem == null) {
            EDULog.e(TAG, "invalid params when addLogItem");
            return;
        }

        // Same checks and behaviour as addHighLevelItemWithoutThread.
        EDULogMMapManager.getInstance().cacheItem(logItem);

    }

    /**
     * 在后台线程消费
     */
    @Override
    public void consume(Message message, final IEDUOut<Boolean> callback) {

        // With no callback there is nowhere to report a result, so the message is left untouched.
        if (callback == null) {
            return;
        }

        // Error -1 means the send was cancelled (not started, null message or no service); -2
        // means empty data or an exception.
        if (!mIsStart || message == null) {
            callback.onError(-1, "consume cancel");
            return;
        }

        try {
            final ILogCollectAidlInterface logCollect = sLogCollectAidlInterface;
            // The consumer gets a failure for this message and a rebind is requested; shouldFlush
            // reports false until the bind completes.
            if (logCollect == null) {
                callback.onError(-1, "consume cancel");
                bindLogService(sAppContext);
                return;
            }

            // Registered before sending, so the service's reply through the shared stub reaches
            // this caller's callback.
            EDULogServiceCallback.getInstance().setConsumeCallback(callback);

            int versionCode = logCollect.getAIDLVersionCode();

            EDULog.d(TAG, "consume | versionCode:" + versionCode);

            Bundle bundle = new Bundle();
            JSONObject jsons = new JSONObject();

            // The service's AIDL version selects the format. Above 2052, message.obj is sent as an
            // unparsed string under code 1002. Otherwise it is parsed into a JSONArray under code
            // 1001. For example, obj "[]" with version 2052 gives error -2, while version 2053
            // sends "[]" as is.
            if (versionCode > 2052) {
                //传递原始数据,通知服务端使用原始数据上报
                jsons.put("code", 1002);
                String str = String.valueOf(message.obj);
                jsons.put("data", str);
            } else {

                String jsonArray = String.valueOf(message.obj);
                // A string that is not a JSON array throws here and is reported as -2 by the catch
                // below.
                JSONArray array = new JSONArray(jsonArray);

                if (array.length() == 0) {
                    callback.onError(-2, "consume error,data is empty");
                    return;
                }

                jsons.put("code", 1001);
                jsons.put("data", array);
            }

            // The whole code/data envelope is serialised into one string under this key.
            bundle.putString("EDU_BUNDLE_LOG_SET", jsons.toString());

            EDULog.d(TAG, "consume | send message start ");
            logCollect.onLogV2(bundle, EDULogServiceCallback.getInstance());

        } catch (Throwable throwable) {
            // Remote, JSON and any other failures are all reported as -2 with the exception
            // message.
            callback.onError(-2, "consume exception:" + throwable.getMessage());
        }
    }

    public IEDURemoteServiceProxy getRemoteService() {
        return mRemoteServiceProxy;
    }

    /**
     * 初始化 context
     */
    public void init(@NotNull Context context) {

        // The annotation is not enforced at runtime, so null is checked here.
        if (context == null) {
            return;
        }

        sAppContext = (Application) context.getApplicationContext();

        // The mmap cache is initialised here; start later hands it this object as its consumer.
        EDULogMMapManager.getInstance().init();

        // A new proxy is made on each init, and unInit sets it to null, so getRemoteService
        // returns null outside init and unInit.
        mRemoteServiceProxy = new RemoteServiceProxy();
    }

    public boolean isStart() {
        return mIsStart;
    }

    /**
     * isCacheInfo false stores the map so connect can resend it. Unlike the other setters, this
     * one returns without queueing a send when unbound and relies on that resend.
     */
    public void setBusinessInfo(final Map<String, String> map, boolean isCacheInfo) {

        if (!isCacheInfo) {
            cacheBizInfo(map);
        }

        // The AtomicReference acts as an effectively final holder, so the lambda can re-read the
        // static field and keep the fresh value.
        final AtomicReference<ILogCollectAidlInterface> logCollect = new AtomicReference<>(sLogCollectAidlInterface);

        if (logCollect.get() == null) {
            EDULog.d(TAG, "setBusinessInfo | service not bound,retry bind");
            bindLogService(sAppContext);
            return;
        }

        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {

            // null safe
            try {

                Bundle fields = new Bundle();

                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        fields.putString(entry.getKey(), entry.getValue());
                    }
                }

                // Placed after the caller's entries, so the app package name replaces any caller
                // value under this key.
                if (sAppContext != null) {
                    fields.putString("com.iflytek.edu.apm.hd.service.global.ext",
                            sAppContext.getPackageName());
                }

                // The field is re-read on the IO thread because the binding may have come up or
                // dropped since the task was queued.
                logCollect.set(sLogCollectAidlInterface);

                if (logCollect.get() != null) {
                    EDULog.d(TAG, "setBusinessInfo | send bizInfo");
                    logCollect.get().setBusinessInfo(fields);
                }
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            }
        });
    }

    public void setGlobalExtendLogInfo(final Map<String, String> map, boolean isCacheInfo) {

        if (!isCacheInfo) {
            cacheGlobalExt(map);
        }

        // When unbound, a bind is requested but the task is still queued; it sends only if the
        // service is connected by the time it runs.
        final AtomicReference<ILogCollectAidlInterface> logCollectAtomicReference = new AtomicReference<>(sLogCollectAidlInterface);

        if (logCollectAtomicReference.get() == null) {
            EDULog.d(TAG, "setGlobalExtendLogInfo | service not bound,retry bind");
            bindLogService(sAppContext);
        }

        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {

            // null safe
            try {
                Bundle bundle = new Bundle();

                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }

                if (sAppContext != null) {
                    bundle.putString("com.iflytek.edu.apm.hd.service.global.ext",
                            sAppContext.getPackageName());
                }

                logCollectAtomicReference.set(sLogCollectAidlInterface);

                if (logCollectAtomicReference.get() != null) {
                    EDULog.d(TAG, "setGlobalExtendLogInfo | send globalFieldsForAllApps");
                    logCollectAtomicReference.get().setGlobalExtendLogInfo(bundle);
                }
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            }
        });
    }

    /**
     * Changes only the flag, without starting or stopping the mmap cache or the binding.
     */
    public void setStart(boolean start) {
        this.mIsStart = start;
    }

    public void setUserId(final String userId, boolean isCacheInfo) {

        // On a replay (true), mUserId is left unchanged and only resent.
        if (!isCacheInfo) {
            mUserId = userId;
        }

        final AtomicReference<ILogCollectAidlInterface> logCollectAidlInterface = new AtomicReference<>(sLogCollectAidlInterface);

        if (logCollectAidlInterface.get() == null) {
            EDULog.d(TAG, "setUserId | service not bound,retry bind");
            bindLogService(sAppContext);
        }

        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {

            // null safe
            try {
                logCollectAidlInterface.set(sLogCollectAidlInterface);
                if (logCollectAidlInterface.get() != null) {
                    EDULog.d(TAG, "send userId:" + userId);
                    logCollectAidlInterface.get().setUserId(userId);
                }
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            }
        });
    }

    /**
     * 重试前需要先校验是否已可用
     */
    @Override
    public boolean shouldFlush(Message message) {
        // True only while bound; mIsStart is not checked.
        return sLogCollectAidlInterface != null;
    }

    /**
     * Does nothing if already started. The flag is set first because the add methods and consume
     * reject work while it is false. The bind still needs the app context from init.
     */
    public void start(@NotNull Context context) {
        if (mIsStart) {
            EDULog.d(TAG, "already start");
            return;
        }
        EDULog.d(TAG, "start");
        mIsStart = true;
        EDULogMMapManager.getInstance().start(this);
        bindLogService(context);
    }

    /**
     * Scenes are not cached, so a scene whose task finds no service is not sent on the next
     * connect.
     */
    public void startScene(final String scene) {

        final AtomicReference<ILogCollectAidlInterface> reference = new AtomicReference<>(sLogCollectAidlInterface);

        if (reference.get() == null) {
            EDULog.d(TAG, "startScene | service not bound,retry bind");
            bindLogService(sAppContext);
        }

        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {

            // null safe
            try {

                reference.set(sLogCollectAidlInterface);

                if (reference.get() != null) {
                    reference.get().startScene(scene);
                }
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            }
        });
    }

    public void stop() {

        if (!mIsStart) {
            EDULog.d(TAG, "already stop");
            return;
        }

        EDULog.d(TAG, "stop");

        mIsStart = false;

        EDULogMMapManager.getInstance().stop();

        // Android's unbindService throws if the connection is not bound; that case is caught and
        // printed.
        if (sAppContext != null) {
            try {
                EDULog.d(TAG, "unbindService");
                sAppContext.unbindService(sLogServiceConnection);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Android does not call onServiceDisconnected on an explicit unbind, so the interface is
        // cleared and the listener notified here.
        if (sLogCollectAidlInterface != null) {
            sLogCollectAidlInterface = null;
            LogAgent.getInstance().disconnect();
        }
    }

    public void stopScene(final String scene) {

        final AtomicReference<ILogCollectAidlInterface> reference = new AtomicReference<>(sLogCollectAidlInterface);

        if (reference.get() == null) {
            EDULog.d(TAG, "stopScene | service not bound,retry bind");
            bindLogService(sAppContext);
        }

        ThreadPoolManager.getInstance().runOnNamedIoThread(TAG, () -> {

            // null safe
            try {
                reference.set(sLogCollectAidlInterface);
                if (reference.get() != null) {
                    reference.get().stopScene(scene);
                }
            } catch (Throwable throwable) {
                EDULog.printStackTrace(throwable);
            }
        });
    }

    /**
     * After this, bindLogService refuses until init runs again, because sAppContext is null.
     */
    public void unInit() {

        EDULog.d(TAG, "unInit");

        stop();

        // Queued after stop, so the listener is cleared in an IO task after stop's disconnect task
        // has been queued.
        LogAgent.getInstance().delayClearCallback();
        mRemoteServiceProxy = null;
        sAppContext = null;
    }

    public void uploadHistoryLogs() {

        if (!mIsStart) {
            return;
        }

        uploadLogs();
    }

    /**
     * Aidl 服务代理
     */
    static class RemoteServiceProxy implements IEDURemoteServiceProxy {

        @Override
        public void removeServiceConnectionListener() {
            LogAgent.getInstance().unRegister();
        }

        /**
         * 设置业务字段
         */
        @Override
        public void setBusinessInfo(@Nullable Map<String, String> fields) {
            LogAgent.getInstance().setBusinessInfo(fields, false);
        }

        @Override
        public void setGlobalExtendLogInfo(Map<String, String> fields) {
            LogAgent.getInstance().setGlobalExtendLogInfo(fields, false);
        }

        /**
         * 设置服务连接监听器
         */
        @Override
        public void setServiceConnectionListener(IEDUServiceListener callback) {
            LogAgent.getInstance().register(callback);
        }

        /**
         * 设置用户唯一id
         */
        @Override
        public void setUserId(String id) {
            LogAgent.getInstance().setUserId(id, false);
        }

        /**
         * 开启场景
         */
        @Override
        public void startScene(String scene) {
            EDULog.d(TAG, "LogAgent#startScene scene= " + scene);
            LogAgent.getInstance().startScene(scene);
        }

        /**
         * 结束场景
         */
        @Override
        public void stopScene(String scene) {
            EDULog.d(TAG, "LogAgent#stopScene scene= " + scene);
            LogAgent.getInstance().stopScene(scene);
        }
    }

    /**
     * Aidl 服务回调
     */
    static class LogServiceConnection implements ServiceConnection {

        /**
         * When the service process dies, the interface is cleared and the listener told, the same
         * as a normal disconnect.
         */
        IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

            @Override
            public void binderDied() {
                EDULog.d(TAG, "onBindingDied:");
                sLogCollectAidlInterface = null;
                LogAgent.getInstance().disconnect();
            }
        };

        private LogServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            EDULog.d(TAG, "onServiceConnected:" + name);
            try {
                // linkToDeath runs before the interface is stored; if it throws, for example
                // because the binder is already dead, the interface stays null and connect is not
                // run.
                service.linkToDeath(deathRecipient, 0);
                sLogCollectAidlInterface = ILogCollectAidlInterface.Stub.asInterface(service);
                LogAgent.getInstance().connect();
            } catch (Throwable t) {
                EDULog.printStackTrace(t);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EDULog.d(TAG, "onServiceDisconnected:" + name);
            try {
                sLogCollectAidlInterface = null;
                LogAgent.getInstance().disconnect();
            } catch (Throwable t) {
                EDULog.printStackTrace(t);
            }
        }

    }


}

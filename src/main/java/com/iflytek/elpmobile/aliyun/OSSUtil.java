/*
 * Uploads local files or byte arrays to an OSS bucket and reports the object's relative key and
 * absolute URL. Instance methods fetch an OSSInfo (endpoint, bucket, path, temporary credentials)
 * through OSSInfoServer and cache it, with a client built from it, in mOSSInfo and mOSSClient.
 * Static methods get the OSSInfo from a caller-supplied GetOSSInfoCallback and pass the new client
 * and info along as arguments. Asynchronous outcomes are packed into a Message and delivered to
 * the caller's OSSHandler on the main thread by sUiHandler; synchronous methods return an
 * OSSUploadResult directly. RequestConfig holds the Application, path type and app id shared by
 * every instance.
 */
package com.iflytek.elpmobile.aliyun;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.iflytek.elpmobile.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.aliyun.helper.OSSInfoServer;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSErrorCode;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Description: OSS工具库
 */

@SuppressWarnings("unused")
public class OSSUtil {
    /**
     * Bundle keys written by getSuccessMessage/getFailureMessage and read back by sUiHandler; both
     * sides must use the same constants.
     */
    private static final String KEY_RELATIVE_URL = "relativeUrl";
    private static final String KEY_ABSOLUTE_URL = "absoluteUrl";
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_ERROR_INFO = "errorInfo";
    /**
     * Message.what values that sUiHandler switches on to decide which bundle fields to copy into
     * the result.
     */
    private static final int UP_SUCCESS = 1001;
    private static final int UP_FAILURE = 1002;
    /**
     * Instance for getInstance(Application); volatile so the unlocked first check sees a fully
     * constructed object.
     */
    private static volatile OSSUtil sInstance;
    /**
     * Keyed instances; the synchronized map guards each single get or put, while the class lock
     * makes check-then-create atomic for a key.
     */
    private static final Map<String, OSSUtil> sInstanceMap = Collections.synchronizedMap(new HashMap<String, OSSUtil>());
    /**
     * Client and info used by the instance upload paths; isInit requires both to be non-null, and
     * a change of type or app id clears both.
     */
    private OSS mOSSClient = null;
    private OSSInfo mOSSInfo = null;
    /**
     * 令牌（OSS信息）更新时间
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static long mUpdateOSSInfoTimeMs = 0L;

    /**
     * Set and read back only through its getter and setter in the methods shown.
     */
    private OSSConfigRequestHandler mOSSConfigRequestHandler;
    private SynGetOSSInfoListener mSynGetOSSInfoListener;

    /**
     * The static uploads call onGetOSSInfo once and continue only when the implementation invokes
     * the given listener; if it never does, the OSSHandler never receives a result.
     */
    public interface GetOSSInfoCallback {
        void onGetOSSInfo(GetOSSInfoListener getOSSInfoListener);
    }

    public interface GetOSSInfoListener {
        /**
         * Success leads to building a client from the given info; on failure initOSS replaces
         * errorCode with -5 and keeps only errorMsg.
         */
        void onGetOSSInfoSuccess(@NonNull OSSInfo ossInfo);
        void onGetOSSInfoFailed(int errorCode, String errorMsg);
    }

    public interface SynGetOSSInfoListener {
        OSSInfo synOSSConfig();
    }

    public interface OSSConfigRequestHandler {
        OSSInfo getOSSConfig();
    }

    /**
     * OSS客户端初始化回调
     */
    private interface OSSInitClientListener {
        /**
         * Called by initOSSClient(OSSInitClientListener) right after mOSSClient has been built
         * from mOSSInfo.
         */
        void onInitSuccess();

        /**
         * Called when no Application is registered or mOSSInfo is null; the deprecated uploads
         * turn this into a -2 failure message.
         */
        void onInitFailure();
    }

    private interface OSSInitClientListener2 {
        /**
         * Carries the new client and info as arguments, so the static upload path needs no
         * instance fields.
         */
        void onInitSuccess(OSSClient ossClient, OSSInfo ossInfo);
        /**
         * errorCode comes from initOSS (-5) or initOSSClient (-6 or -2); errorInfoOnGet is the
         * text that getFailureMessage prefers.
         */
        void onInitFailure(int errorCode, String errorInfoOnGet);
    }

    /**
     * OSS上传回调
     */
    public interface OSSHandler {
        /**
         * Always invoked on the main thread, because results arrive through sUiHandler.
         */
        void onResult(OSSUploadResult result);
    }

    /**
     * Bound to the main looper, so OSSHandler.onResult runs on the main thread whichever SDK
     * thread finished the upload.
     */
    @SuppressLint("HandlerLeak")
    protected static final Handler sUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // A fresh result per message; for a what value other than the two constants, it is
            // delivered with no fields set.
            OSSUploadResult result = new OSSUploadResult();
            switch (msg.what) {
                case UP_SUCCESS:
                    result.setRelativeUrl(bundle.getString(KEY_RELATIVE_URL));
                    result.setAbsoluteUrl(bundle.getString(KEY_ABSOLUTE_URL));
                    break;
                case UP_FAILURE:
                    result.setErrorCode(bundle.getInt(KEY_ERROR_CODE));
                    result.setErrorInfo(bundle.getString(KEY_ERROR_INFO));
                    break;
            }
            // When the caller passed a null handler, obj is null and the message is dropped
            // without any callback.
            if (msg.obj instanceof OSSHandler) {
                OSSHandler handler = (OSSHandler) msg.obj;
                handler.onResult(result);
            }
        }
    };

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static OSSUtil getInstance(Application application) {
        // Double-checked creation; the inner synchronized block re-enters the class monitor that
        // the outer block already holds.
        if (sInstance == null) {
            synchronized (OSSUtil.class) {
                if (sInstance == null) {
                    synchronized (OSSUtil.class) {
                        sInstance = newInstance(application);
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * 带有标识的单例
     *
     * @param key 唯一标识
     * @return 返回的实例对象
     */
    public static OSSUtil getInstance(Application application, String key) {
        // Unlocked fast path; a null key is accepted by the underlying HashMap and maps to its own
        // instance.
        OSSUtil instance = sInstanceMap.get(key);
        if (instance == null) {
            synchronized (OSSUtil.class) {
                // Re-read under the lock so two threads asking for the same new key do not both
                // create an instance.
                instance = sInstanceMap.get(key);
                if (instance == null) {
                    synchronized (OSSUtil.class) {
                        instance = newInstance(application);
                        sInstanceMap.put(key, instance);
                    }
                }
            }
        }
        return instance;
    }

    private static OSSUtil newInstance(Application application) {
        OSSUtil object = new OSSUtil();
        // Registers the Application in RequestConfig only when it is non-null and differs from the
        // stored one; a later call with another Application replaces it for every instance.
        if (application != null && RequestConfig.getApplication() != application) {
            RequestConfig.setApplication(application);
        }
        return object;
    }

    private OSSUtil() {

    }

    // region 非静态方法

    /**
     * 完成数据接口请求 和 相关变量初始化操作
     */
    public void init() {
        // Starts an asynchronous info fetch and client build with no listener, so the outcome is
        // not reported to the caller.
        initOSS(null);
    }

    /**
     * 图片上传
     *
     * @param fileName 名称
     * @param filePath 文件路径
     * @param handler  回调接口
     */
    @Deprecated
    public void asyncPutObjectFromLocalFile(final OSSAppId appId, final OSSPathType type,
                                            final String fileName, final String filePath, final OSSHandler handler) {
        // isInitOSSClient resets cached state if type or app id changed and starts a fresh fetch;
        // the upload then runs from onInitSuccess, once the fetched info has built a client.
        if (isInitOSSClient(appId, type, new OSSInitClientListener() {
            @Override
            public void onInitSuccess() {
                // getObjectKey reads the just-fetched mOSSInfo; if that is null the key is null,
                // and isInit then rejects the upload with -2.
                executeAsyncPutObjectFromLocalFile(getObjectKey(fileName), filePath, handler);
            }

            @Override
            public void onInitFailure() {
                sUiHandler.sendMessage(getFailureMessage(-2, OSSErrorCode.getMessage(-2), handler));
            }
        })) {
            executeAsyncPutObjectFromLocalFile(getObjectKey(fileName), filePath, handler);
        }
    }

    /**
     * 将byte[]上传到OSS
     *
     * @param fileName 名称
     * @param fileByte 文件byte[]
     * @param handler  回调接口
     */
    @Deprecated
    public void asyncPutObjectFromByteArray(final OSSAppId appId, final OSSPathType type,
                                            final String fileName, final byte[] fileByte, final OSSHandler handler) {
        // Same flow as the file variant, but uploads the given bytes.
        if (isInitOSSClient(appId, type, new OSSInitClientListener() {
            @Override
            public void onInitSuccess() {
                executeAsyncPutObjectFromByteArray(getObjectKey(fileName), fileByte, handler);
            }

            @Override
            public void onInitFailure() {
                sUiHandler.sendMessage(getFailureMessage(-2, OSSErrorCode.getMessage(-2), handler));
            }
        })) {
            executeAsyncPutObjectFromByteArray(getObjectKey(fileName), fileByte, handler);
        }
    }

    /**
     * 同步接口获取OSS上传结果信息
     *
     * @param fileName 文件名
     * @param filePath 文件路径
     * @return 上传结果
     */
    public OSSUploadResult synchPutObjectFromLocalFile(OSSAppId appId, OSSPathType type,
                                                       final String fileName, final String filePath) {
        // Blocks the calling thread for both the info query and the upload.
        OSSUploadResult result = new OSSUploadResult();
        if (isInitOSSClient(appId, type)) {
            result = executePutObjectFromLocalFile(getObjectKey(fileName), filePath);
        } else {
            // Failure code -2 is used when either the queried info or the client is missing after
            // the synchronous init.
            result.setErrorCode(-2);
            result.setErrorInfo(OSSErrorCode.getMessage(-2));
        }
        return result;
    }

    /**
     * 同步接口获取OSS上传结果信息
     *
     * @param fileName 文件名
     * @param fileByte 文件byte[]
     * @return 上传结果
     */
    public OSSUploadResult synchPutObjectFromByteArray(OSSAppId appId, OSSPathType type,
                                                       final String fileName, final byte[] fileByte) {
        OSSUploadResult result = new OSSUploadResult();
        // Reuses the same synchronous init as the file variant, then uploads the bytes in memory.
        if (isInitOSSClient(appId, type)) {
            result = executePutObjectFromByteArray(getObjectKey(fileName), fileByte);
        } else {
            result.setErrorCode(-2);
            result.setErrorInfo(OSSErrorCode.getMessage(-2));
        }
        return result;
    }

    /**
     * 获取随机标识名
     *
     * @param suffixes 后辍名（不含“.”）
     * @return 文件唯一的名字
     */
    public String createFileName(String suffixes) {
        // Uses the configured file head as prefix, e.g. head "img_" and suffix "jpg" give "img_" +
        // random UUID + ".jpg".
        return createFileName(RequestConfig.getFileHead(), suffixes);
    }

    // region 设置或获取技术方配置参数

    public OSSConfigRequestHandler getOSSConfigRequestHandler() {
        return mOSSConfigRequestHandler;
    }

    public void setOSSConfigRequestHandler(OSSConfigRequestHandler ossConfigRequestHandler) {
        mOSSConfigRequestHandler = ossConfigRequestHandler;
    }

    public SynGetOSSInfoListener getSynGetOSSInfoListener() {
        return mSynGetOSSInfoListener;
    }

    public void setSynGetOSSInfoListener(SynGetOSSInfoListener synGetOSSInfoListener) {
        mSynGetOSSInfoListener = synGetOSSInfoListener;
    }

    // endregion

    /**
     * 设置OSS信息
     *
     * @param ossInfo OSS信息
     */
    public void setOSSInfo(OSSInfo ossInfo) {
        // Replaces the info without rebuilding mOSSClient: the existing client keeps the endpoint
        // it was built with, but its credential provider reads mOSSInfo at each token request, and
        // key and URL building use the new path, bucket and endpoint.
        this.mOSSInfo = ossInfo;
    }

    /**
     * 设置sdk日志开关
     *
     * @param isEnable 日志开关
     */
    public static void setEnableDebug(boolean isEnable) {
        // Toggles the SDK's global log switch only when its current state differs from the
        // requested one.
        if (isEnable) {
            if (!OSSLog.isEnableLog()) {
                OSSLog.enableLog();
            }
        } else {
            if (OSSLog.isEnableLog()) {
                OSSLog.disableLog();
            }
        }
    }
    // endregion


    // region 静态方法

    /**
     * 将本地文件上传到OSS
     *
     * @param fileName            名称
     * @param filePath            文件路径
     * @param oSSMetaInfoListener 阿里OSS 元数据的异步回调
     * @param handler             回调接口
     */
    public static void asyncPutObjectFromLocalFile(final String fileName,
                                                   final String filePath,
                                                   @NonNull GetOSSInfoCallback oSSMetaInfoListener, final OSSHandler handler) {
        // Uses no instance state; every call asks the callback for info and builds a new
        // OSSClient.
        initOSS(oSSMetaInfoListener, new OSSInitClientListener2() {
            @Override
            public void onInitSuccess(OSSClient ossClient, OSSInfo ossInfo) {
                String objectKey = getObjectKey(fileName, ossInfo);
                executeAsyncPutObjectFromLocalFile(ossClient, ossInfo, objectKey,
                        filePath, handler);
            }

            @Override
            public void onInitFailure(int errorCode, String errorInfoOnGet) {
                // getFailureMessage prefers errorInfoOnGet over the code's standard message when
                // it is not empty.
                sUiHandler.sendMessage(getFailureMessage(errorCode, OSSErrorCode.getMessage(errorCode), errorInfoOnGet, handler));
            }
        });
    }

    /**
     * 将byte[]上传到OSS
     *
     * @param fileName              名称
     * @param fileByte              文件byte[]
     * @param oSSServerInfoCallback 阿里OSS 元数据的异步回调
     * @param handler               回调接口
     */
    public static void asyncPutObjectFromByteArray(final String fileName, final byte[] fileByte,
                                                   @NonNull GetOSSInfoCallback oSSServerInfoCallback,
                                                   final OSSHandler handler) {
        // Same flow as the static file upload, with the bytes kept in memory until the upload
        // runs.
        initOSS(oSSServerInfoCallback, new OSSInitClientListener2() {
            @Override
            public void onInitSuccess(final OSSClient ossClient, final OSSInfo ossInfo) {
                String objectKey = getObjectKey(fileName, ossInfo);
                executeAsyncPutObjectFromByteArray(ossClient, ossInfo, objectKey, fileByte, handler);
            }

            @Override
            public void onInitFailure(int errorCode, String errorInfoOnGet) {
                sUiHandler.sendMessage(getFailureMessage(errorCode, OSSErrorCode.getMessage(errorCode),
                        errorInfoOnGet, handler));
            }
        });
    }

    /**
     * Example: prefix "img_" and suffix "png" give "img_" + UUID + ".png", where the UUID string
     * is 36 characters with hyphens.
     */
    public static String createFileName(@NonNull String prefix, @NonNull String suffix) {
        return prefix + UUID.randomUUID() + "." + suffix;
    }
    // endregion


    //region 私有方法

    /**
     * 获取OSS上传成功后的文件在OSS的地址
     *
     * @param fileName 文件名
     * @return 文件在OSS的地址
     */
    private String getObjectKey(String fileName) {
        // Builds the key from the currently cached mOSSInfo, which may be null.
        return getObjectKey(fileName, this.mOSSInfo);
    }

    /**
     * Example: path "a/b" and fileName "x.png" give "a/b/x.png"; an empty or null path gives
     * "x.png"; a null ossInfo gives null, which isInit rejects.
     */
    private static String getObjectKey(String fileName, OSSInfo ossInfo) {
        String objectKey = null;
        if (ossInfo != null) {
            objectKey = fileName;
            String msgPath = ossInfo.getPath();
            if (!TextUtils.isEmpty(msgPath)) {
                objectKey = msgPath + "/" + fileName;
            }
        }
        return objectKey;
    }

    /**
     * 获取OSS文件存储的绝对路径
     *
     * @param ossSuffix OSS文件存在的相对路径
     * @return 绝对路径
     */
    private String getAbsoluteUrl(String ossSuffix) {
        return getAbsoluteUrl(ossSuffix, this.mOSSInfo);
    }

    /**
     * Returns null unless the info, suffix, endpoint and bucket are all present.
     */
    private static String getAbsoluteUrl(String ossSuffix, OSSInfo ossInfo) {
        String url = null;
        if (ossInfo != null && ossSuffix != null) {
            String endPoint = ossInfo.getEndPoint();
            String bucket = ossInfo.getBucket();
            if (!TextUtils.isEmpty(endPoint)
                    && !TextUtils.isEmpty(bucket)) {
                String protocol = "http://";
                if (!endPoint.startsWith(protocol)) {
                    protocol = "https://";
                }
                endPoint = endPoint.replaceFirst(protocol, protocol + bucket + ".");
                url = endPoint + "/" + ossSuffix;
            }
        }
        return url;
    }

    /**
     * 获取消息
     *
     * @param errorInfo 错误信息
     * @param handler   回调接口
     * @return 消息实体
     */
    private static Message getFailureMessage(int errorCode, String errorInfo, final OSSHandler handler) {
        // No original error text, so the standard message for errorCode is always used.
        return getFailureMessage(errorCode, errorInfo, null, handler);
    }

    private static Message getFailureMessage(int errorCode, String errorInfo, String errorInfoOnGet, final OSSHandler handler) {
        // Message.obtain takes a pooled message; what, obj and data are all set here, so no stale
        // values from earlier use remain.
        Message msg = Message.obtain();
        msg.what = UP_FAILURE;
        msg.obj = handler;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        // 优先使用获取时返回的原始错误信息
        errorInfo = !TextUtils.isEmpty(errorInfoOnGet ) ? errorInfoOnGet : errorInfo;
        // The error code is sent in the bundle even when the text has been replaced.
        bundle.putString(KEY_ERROR_INFO, errorInfo);
        msg.setData(bundle);
        return msg;
    }

    /**
     * 获取消息
     *
     * @param relativeUrl 相对url
     * @param absoluteUrl 绝对url
     * @param handler     成功回调接口
     * @return 消息实体
     */
    private static Message getSuccessMessage(String relativeUrl, String absoluteUrl, OSSHandler handler) {
        // Both URLs travel as strings; a null absoluteUrl reaches the handler as null.
        Message msg = Message.obtain();
        msg.what = UP_SUCCESS;
        msg.obj = handler;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RELATIVE_URL, relativeUrl);
        bundle.putString(KEY_ABSOLUTE_URL, absoluteUrl);
        msg.setData(bundle);
        return msg;
    }

    /**
     * 是否初始化
     */
    private boolean isInit(String fileUrl) {
        // Also requires a non-empty key, so a null key from getObjectKey fails here rather than
        // inside the SDK.
        return RequestConfig.getApplication() != null
                && this.mOSSInfo != null
                && this.mOSSClient != null
                && !TextUtils.isEmpty(fileUrl);
    }

    /**
     * 初始化OSS配置客户端
     */
    private void initOSSClient(OSSInitClientListener listener) {
        // Builds a client only when an Application is registered and mOSSInfo is present;
        // otherwise it reports failure to a non-null listener.
        if (RequestConfig.getApplication() != null && this.mOSSInfo != null) {
            // 使用自己的获取STSToken的类
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    OSSFederationToken oossFederationToken = null;
                    // Reads the mOSSInfo field when the SDK asks for a token, not when the client
                    // is built, so info set later by setOSSInfo or a new fetch supplies the
                    // credentials; a null field yields a null token.
                    OSSInfo ossInfo = mOSSInfo;
                    if (ossInfo != null) {
                        // Records the time of each token hand-out in the shared static timestamp.
                        mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                        oossFederationToken = new OSSFederationToken(ossInfo.getAccessKeyId(),
                                ossInfo.getAccessKeySecret(), ossInfo.getSecurityToken(), ossInfo.getExpiration());
                    }
                    return oossFederationToken;
                }
            };

            // Connection and socket timeouts of 15 000 ms, up to 5 concurrent requests and 3
            // retries; the static initOSSClient uses the same values.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时 15秒
            conf.setSocketTimeout(15 * 1000); // socket超时 15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数 5个
            conf.setMaxErrorRetry(3); // 失败后最大重试次数 3次
            // The endpoint is fixed when the client is built; later info changes do not move an
            // existing client.
            this.mOSSClient = new OSSClient(RequestConfig.getApplication().getApplicationContext(),
                    this.mOSSInfo.getEndPoint(), credentialProvider, conf);
            if (listener != null) {
                listener.onInitSuccess();
            }
        } else {
            if (listener != null) {
                listener.onInitFailure();
            }
        }
    }

    /**
     * 初始化OSS并提供阿里OSS元数据
     *
     * @param oSSMetaInfoListener 阿里OSS 元数据的异步回调
     * @param listener            客户端初始化回调
     */
    private static void initOSS(GetOSSInfoCallback oSSMetaInfoListener,
                                final OSSInitClientListener2 listener) {
        // The callback runs on the caller's thread; the listener methods run on whatever thread
        // the implementation uses, and the client build and upload start there.
        oSSMetaInfoListener.onGetOSSInfo(new GetOSSInfoListener() {
            @Override
            public void onGetOSSInfoSuccess(@NonNull OSSInfo ossInfo) {
                // Updates the static timestamp shared with instance fetches.
                mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                initOSSClient(listener, ossInfo);
            }

            @Override
            public void onGetOSSInfoFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    // Drops the callback's own errorCode and reports -5, passing errorMsg through
                    // as the preferred error text.
                    listener.onInitFailure(-5, errorMsg);
                }
            }
        });
    }

    /**
     * 使用给定的OSS信息创建客户端
     *
     * @param listener 客户端初始化回调
     * @param ossInfo  OSS信息
     */
    private static void initOSSClient(final OSSInitClientListener2 listener, final OSSInfo ossInfo) {
        // Checks the Application first, so with both missing the failure is -6, not -2.
        if (RequestConfig.getApplication() == null) {
            if (listener != null) {
                listener.onInitFailure(-6, "application can not be null");
            }
            return;
        }

        if (ossInfo == null) {
            if (listener != null) {
                listener.onInitFailure(-2, "ossInfo can not be null");
            }
            return;
        }

        // 使用自己的获取STSToken的类
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The provider captures this exact ossInfo object, so every token for this client
                // comes from the info fetched for this call.
                mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                return new OSSFederationToken(ossInfo.getAccessKeyId(), ossInfo.getAccessKeySecret(),
                        ossInfo.getSecurityToken(), ossInfo.getExpiration());
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时 15秒
        conf.setSocketTimeout(15 * 1000); // socket超时 15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数 5个
        conf.setMaxErrorRetry(3); // 失败后最大重试次数 3次

        // A new client per call; nothing is cached between static uploads.
        OSSClient ossClient = new OSSClient(RequestConfig.getApplication().getApplicationContext(),
                ossInfo.getEndPoint(), credentialProvider, conf);
        if (listener != null) {
            listener.onInitSuccess(ossClient, ossInfo);
        }
    }

    /**
     * 是否初始化OSS配置
     *
     * @param type     路径类型
     * @param listener 完成功能回调
     * @return 始终为 false，结果通过回调返回
     */
    private boolean isInitOSSClient(OSSAppId appId, OSSPathType type,
                                    final OSSInitClientListener listener) {
        // Compared with !=; a change of either value clears this instance's cache and stores the
        // new values in RequestConfig, which every instance reads.
        if (RequestConfig.getType() != type || appId != RequestConfig.getAppId()) {
            this.mOSSInfo = null;
            this.mOSSClient = null;
            RequestConfig.setType(type);
            RequestConfig.setAppId(appId);
        }

        // Always fetches fresh info, even if valid info is already cached; the result arrives only
        // through listener.
        initOSS(listener);
        return false;
    }

    /**
     * 同步获取OSS信息并初始化客户端
     *
     * @param type 路径类型
     * @return 是否初始化成功
     */
    private boolean isInitOSSClient(OSSAppId appId, OSSPathType type) {
        // Same reset rule as the asynchronous overload.
        if (RequestConfig.getType() != type || appId != RequestConfig.getAppId()) {
            this.mOSSInfo = null;
            this.mOSSClient = null;
            RequestConfig.setType(type);
            RequestConfig.setAppId(appId);
        }
        // Queries on every call; a null result leaves initOSSClient doing nothing, so this returns
        // false even if an older mOSSClient still exists.
        this.mOSSInfo = OSSInfoServer.synchQueryOSSInfo(this);
        initOSSClient(null);
        return this.mOSSInfo != null && this.mOSSClient != null;
    }

    /**
     * OSS信息是否在当天更新过
     */
    private boolean isUpdateOSSInfoSameDay() {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; both times are
        // formatted as yyyyMMdd in the device's default time zone and compared as strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        date.setTime(mUpdateOSSInfoTimeMs);
        String updateDay = format.format(date);
        date.setTime(System.currentTimeMillis());
        return updateDay.equals(format.format(date));
    }

    private void initOSS(final OSSInitClientListener listener) {
        // This instance is passed to OSSInfoServer along with the listener.
        OSSInfoServer.asyncQueryOSSInfo(new OSSInfoServer.OSSServerListener() {

            @Override
            public void onResponse(OSSInfo result) {
                // The result may be null; initOSSClient then reports failure to listener.
                mOSSInfo = result;
                // 记录令牌更新时间
                mUpdateOSSInfoTimeMs = System.currentTimeMillis();
                initOSSClient(listener);
            }
        }, this);
    }

    /**
     * 图片上传
     *
     * @param fileName 名称
     * @param filePath 文件路径
     * @param handler  回调接口
     */
    private void executeAsyncPutObjectFromLocalFile(final String fileName,
                                                    final String filePath, final OSSHandler handler) {
        // Rejects with -2 when the Application, info or client is missing, or when the key is
        // empty.
        if (this.isInit(fileName)) {
            PutObjectRequest put = new PutObjectRequest(this.mOSSInfo.getBucket(),
                    fileName, filePath);
            this.mOSSClient.asyncPutObject(put,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // Runs on an SDK thread and hands the result to the main thread;
                            // getAbsoluteUrl reads mOSSInfo at completion time, which may have
                            // changed since the upload started.
                            sUiHandler.sendMessage(getSuccessMessage(fileName,
                                    getAbsoluteUrl(fileName), handler));
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                              ServiceException serviceException) {
                            asyncUpFileFailure(handler, clientExcepion, serviceException);
                        }
                    });
        } else {
            sUiHandler.sendMessage(getFailureMessage(-2, OSSErrorCode.getMessage(-2), handler));
        }
    }

    /**
     * With a null handler nothing is logged or sent.
     */
    private static void asyncUpFileFailure(OSSHandler handler, ClientException clientExcepion, ServiceException serviceException) {
        if (handler != null) {
            // 请求异常
            int errorCode = -1001;
            // If both exceptions are null, the result is code -1001 with an empty log entry.
            String errorInfo = "";

            String errorInfoOnGet = null;
            if (clientExcepion != null) {
                // Checked in order: a FileNotFoundException cause gives -4, cancellation -1002, an
                // IllegalArgumentException cause -2, and anything else keeps -1001.
                if (clientExcepion.getCause() instanceof FileNotFoundException) {
                    errorCode = -4;
                } else if (clientExcepion.isCanceledException()) {
                    errorCode = -1002;
                } else if (clientExcepion.getCause() instanceof IllegalArgumentException) {
                    errorCode = -2;
                }
                errorInfo = Log.getStackTraceString(clientExcepion);
            } else if (serviceException != null) {
                // Server-side failures use -3 and pass the server's error code string as the
                // preferred error text.
                errorCode = -3;
                errorInfo = Log.getStackTraceString(serviceException);
                // 服务端返回的错误码
                errorInfoOnGet = serviceException.getErrorCode();
            }
            // The full stack trace goes only to the SDK log; the handler gets the code's message
            // or the server error code.
            OSSLog.logError(errorInfo);
            sUiHandler.sendMessage(getFailureMessage(errorCode, OSSErrorCode.getMessage(errorCode),
                    errorInfoOnGet, handler));
        }
    }

    /**
     * 将byte[]上传到OSS
     *
     * @param fileName 名称
     * @param fileByte 文件byte[]
     * @param handler  回调接口
     */
    private void executeAsyncPutObjectFromByteArray(final String fileName, final byte[] fileByte, final OSSHandler handler) {
        // Same checks and callbacks as the instance file upload, but sends bytes.
        if (this.isInit(fileName)) {
            PutObjectRequest put = new PutObjectRequest(this.mOSSInfo.getBucket(),
                    fileName, fileByte);
            this.mOSSClient.asyncPutObject(put,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            sUiHandler.sendMessage(getSuccessMessage(fileName,
                                    getAbsoluteUrl(fileName), handler));
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                              ServiceException serviceException) {
                            asyncUpFileFailure(handler, clientExcepion, serviceException);
                        }
                    });
        } else {
            sUiHandler.sendMessage(getFailureMessage(-2, OSSErrorCode.getMessage(-2), handler));
        }
    }

    /**
     * No null checks: callers reach this only from onInitSuccess, where the client and info were
     * just built.
     */
    private static void executeAsyncPutObjectFromByteArray(final OSSClient ossClient, final OSSInfo ossInfo,
                                                           final String objectKey, final byte[] fileByte, final OSSHandler handler) {
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket(),
                objectKey, fileByte);
        ossClient.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The URL is computed from the info captured at init, so it matches the
                        // client that did the upload.
                        sUiHandler.sendMessage(getSuccessMessage(objectKey,
                                getAbsoluteUrl(objectKey, ossInfo), handler));
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        asyncUpFileFailure(handler, clientExcepion, serviceException);
                    }
                });
    }

    private static void executeAsyncPutObjectFromLocalFile(final OSSClient ossClient,
                                                           final OSSInfo ossInfo,
                                                           final String objectKey,
                                                           final String filePath,
                                                           final OSSHandler handler) {
        // Same as the byte-array variant, but the SDK reads the file from filePath.
        PutObjectRequest put = new PutObjectRequest(ossInfo.getBucket(),
                objectKey, filePath);
        ossClient.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        sUiHandler.sendMessage(getSuccessMessage(objectKey,
                                getAbsoluteUrl(objectKey, ossInfo), handler));
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        asyncUpFileFailure(handler, clientExcepion, serviceException);
                    }
                });
    }


    /**
     * 同步方式上传
     *
     * @param fileName 文件名
     * @param filePath 文件路径
     * @return 上传结果
     */
    private OSSUploadResult executePutObjectFromLocalFile(final String fileName, final String filePath) {
        // errorCode starts at -2, so a failed isInit reports -2; a non-null result whose status is
        // not 200 also stays at -2.
        OSSResult oSSResult = null;
        int errorCode = -2;
        if (this.isInit(fileName)) {
            PutObjectRequest put = new PutObjectRequest(this.mOSSInfo.getBucket(),
                    fileName, filePath);
            try {
                oSSResult = this.mOSSClient.putObject(put);
            } catch (ClientException e) {
                // ClientException gives -1002 when canceled, else -1001; ServiceException gives
                // -3.
                errorCode = e.isCanceledException() ? -1002 : -1001;
            } catch (ServiceException e) {
                errorCode = -3;
            }
            // Only HTTP status 200 counts as success, giving code 0.
            if (oSSResult != null && oSSResult.getStatusCode() == 200) {
                errorCode = 0;
            }
        }
        // Relative and absolute URLs are filled in even on failure, so callers must check the
        // error code before using them.
        OSSUploadResult result = new OSSUploadResult();
        result.setErrorCode(errorCode);
        result.setErrorInfo(OSSErrorCode.getMessage(errorCode));
        result.setRelativeUrl(fileName);
        result.setAbsoluteUrl(getAbsoluteUrl(fileName));
        return result;
    }

    /**
     * 同步方式上传数据
     *
     * @param fileName 文件名
     * @param fileByte 数据
     * @return 上传结果
     */
    private OSSUploadResult executePutObjectFromByteArray(final String fileName, final byte[] fileByte) {
        // Same code mapping as executePutObjectFromLocalFile: -2 by default, -1001, -1002 or -3 on
        // exceptions, and 0 only for status 200.
        OSSResult oSSResult = null;
        int errorCode = -2;
        if (this.isInit(fileName)) {
            PutObjectRequest put = new PutObjectRequest(this.mOSSInfo.getBucket(),
                    fileName, fileByte);
            try {
                oSSResult = this.mOSSClient.putObject(put);
            } catch (ClientException e) {
                errorCode = e.isCanceledException() ? -1002 : -1001;
            } catch (ServiceException e) {
                errorCode = -3;
            }
            if (oSSResult != null && oSSResult.getStatusCode() == 200) {
                errorCode = 0;
            }
        }
        // As in the file variant, the URLs are set whatever the outcome.
        OSSUploadResult result = new OSSUploadResult();
        result.setErrorCode(errorCode);
        result.setErrorInfo(OSSErrorCode.getMessage(errorCode));
        result.setRelativeUrl(fileName);
        result.setAbsoluteUrl(getAbsoluteUrl(fileName));
        return result;
    }

    //endregion
}

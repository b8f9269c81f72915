/*
 * Shared base for the network services. Static fields hold the app credentials and server
 * addresses, and each instance owns at most one gRPC channel in a volatile field. getChannel
 * builds that channel lazily and returns the same one until channelShutDown drops it. Both methods
 * are synchronized on the instance, so a teardown and a rebuild cannot interleave. createBase
 * turns the request header saved in shared preferences into a fresh Base for each request. getSign
 * derives an auth signature by nested MD5. init must supply the Context before a channel is built
 * or a header is read.
 */
package com.iflytek.serivces.base;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAICipherUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAISystemUtils;
import com.iflytek.utils.SharedPreferenceUtil;

import io.grpc.ManagedChannel;
import io.grpc.android.AndroidChannelBuilder;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class BaseService extends EduAIBaseLogService {
    protected static final String SPECIAL_REASON = "UNAVAILABLE: Channel shutdownNow invoked";
    protected static final String SPECIAL_REASON_INTERNAL = "INTERNAL";
    protected static final String SUCCESS_CODE = "000000";
    protected static final String DETECT_CODE = "20020";
    protected static final String OUTPUT_DETECT_CODE = "20021";
    protected static final byte[] DEFAULT_END_VOICE_DATA = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static String appId;//授权分配的appId
    public static String appKey;//授权分配的appkey
    public static String AUTHURL;
    public static String BASEAIURL;
    public static String BASEAIGRPCURL;
    public static String BIGMODELGRPCURL;
    public static int BASEAIPORT;
    public static String BASEDOMAINURL = "http://platform.example/";
    public static String BASEURL;
    public static String df;
    public static String uid;
    public static boolean IS_OPENTLS = false;
    public static final String BASE_AI_GRPC_URL = "grpc-test.example:9097";
    public static final String BASE_HTTP_URL = "http://http-test.example";
    /**
     * Milliseconds to wait for a stream reply; 60 * 1000 is one minute, and setStreamTimeout
     * clamps negative values to 0.
     */
    protected long streamTimeout = 60 * 1000;
    protected Context mContext;
    /**
     * Volatile so that a read outside the synchronized methods sees either the latest channel or
     * the null left by a shutdown.
     */
    protected volatile ManagedChannel channel;

    public synchronized void channelShutDown() {
        if (channel == null) {
            return;
        }
        // The field is cleared before the shutdown call, so the next getChannel builds a new
        // channel even if shutdown throws; the old channel is kept in a local so it can still be
        // closed.
        ManagedChannel channel1 = channel;
        try {
            channel = null;
            if (channel1 != null && !channel1.isTerminated()) {
                if (!channel1.isShutdown()) {
                    // shutdown is graceful: calls already running on the old channel may finish,
                    // while new calls are refused.
                    channel1.shutdown();
                    Logcat.i("mChannel channelShutDown");
                }
            }
        } catch (Exception e) {
            Logcat.e("channelShutDown:" + e.getMessage());
        }
    }


    /**
     * Returns a Base parsed from the JSON saved under EDU_AI_INIT_BASE_JSON, stamped with a new
     * request id, device info and the saved ACCESS_TOKEN. If nothing is saved, the JSON does not
     * parse or anything throws, it returns an empty Base with none of these set.
     */
    protected Base createBase(Context context) {
        Base base;
        try {
            base = EduAIGsonUtils.fromJson(BaseUtils.getString(SharedPreferenceUtil.getInstance(context).getString("EDU_AI_INIT_BASE_JSON")), new TypeToken<Base>() {
            }.getType());
            if (base != null) {
                // A random UUID with its four dashes removed leaves 32 hex characters; the same id
                // also ends the aiInfo string.
                String requestId = UUID.randomUUID().toString().replaceAll("-","");
                base.setRequestId(requestId);
                base.setAiInfo("sysVer = " + EduAISystemUtils.getSystemVersion()+ " | sysType = " +"Android" + " | modelName = " + EduAISystemUtils.getSystemModel() + " | " + requestId);
                base.setAccessToken(SharedPreferenceUtil.getInstance(context).getString("ACCESS_TOKEN"));
            } else {
                Logcat.e(AIConfig.TAG, "createBase: is null");
                base = new Base();
            }
        } catch (Exception e) {
            Logcat.e(AIConfig.TAG, "createBase e = " + e.getMessage());
            base = new Base();
        }
        return base;
    }

    public synchronized ManagedChannel getChannel() {
        return getChannel(BASEAIGRPCURL);
    }

    /**
     * Falls back to BASEAIGRPCURL when BIGMODELGRPCURL is empty.
     */
    public synchronized ManagedChannel getChannelOfBigModel() {
        return getChannel(BaseUtils.isEmptyStr(BIGMODELGRPCURL) ? BASEAIGRPCURL : BIGMODELGRPCURL);
    }

    /**
     * The URL only matters when a new channel is built. A live channel is returned as is, whatever
     * URL is passed, so the first target used stays in place until channelShutDown.
     */
    protected synchronized ManagedChannel getChannel(String baseUrl) {
        Logcat.i(AIConfig.TAG, "getChannel channel is" + (channel == null));
        if (channel == null || channel.isShutdown() || channel.isTerminated()) {
            // Keepalive pings run even with no active calls, at one-day intervals, and failed
            // calls may be retried for up to 5 attempts.
            OkHttpChannelBuilder okHttpChannelBuilder = OkHttpChannelBuilder.forTarget(baseUrl).usePlaintext().keepAliveWithoutCalls(true).keepAliveTime(1L, TimeUnit.DAYS).enableRetry().maxRetryAttempts(5);
            // With IS_OPENTLS set, the default SSL socket factory is handed to the builder for the
            // connection.
            if (IS_OPENTLS) {
                okHttpChannelBuilder.sslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            }
            // AndroidChannelBuilder uses the Context to follow device network changes; mContext
            // comes from init.
            channel = AndroidChannelBuilder.usingBuilder(okHttpChannelBuilder).context(mContext).build();
        }
        return channel;
    }

    /**
     * The signature is md5L(md5L(appKey + appSecret) + JSON of authRequest), with the key before
     * the secret in the inner hash even though the parameters list the secret first. For example,
     * key "k" and secret "s" hash "ks", then that digest followed by the JSON is hashed again.
     */
    protected String getSign(String appSecret, String appKey, AuthRequest authRequest) {
        String t = EduAICipherUtils.md5L(appKey + appSecret);
        String paramJson = EduAIGsonUtils.toJson(authRequest);
        return EduAICipherUtils.md5L(t + paramJson);
    }

    /**
     * A null context is logged and ignored, and any earlier context stays in place.
     */
    public void init(Context context) {
        if (context != null) {
            mContext = context;
        } else {
            Logcat.e(AIConfig.TAG, "init: context is null");
        }
    }

    public boolean isInit() {
        return mContext != null;
    }

    /**
     * Negative values are stored as 0; for example, -5 becomes 0.
     */
    public void setStreamTimeout(long streamTimeout) {
        if (streamTimeout < 0) {
            streamTimeout = 0;
        }
        this.streamTimeout = streamTimeout;
    }
}

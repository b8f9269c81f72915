/*
 * Holds the gRPC and logging settings taken from a server SDK configuration and serves them to
 * callers through one eager singleton. requestSDKConfig fills the shared fields, getGrpcConfig and
 * getLogConfig read them, and clearAllConfig resets both to null. A gRPC entry is returned for an
 * ability only if its audio type is one of mAudioFormats.
 */
package com.iflytek.api;

import android.text.TextUtils;

import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.setting.GrpcConfig;
import com.iflytek.mode.response.setting.LogConfig;
import com.iflytek.mode.response.setting.SDKConfig;
import com.iflytek.serivces.base.ISDkConfigManager;

import java.util.List;

/**
 * desp 用来管理sdk引擎的配置
 */

public class AISDKConfigManager implements ISDkConfigManager {

    private static AISDKConfigManager mSdkConfigManager = new AISDKConfigManager();

    private List<GrpcConfig> mGrpc;

    /**
     * Audio types accepted by isGrpcConfigLegal, and getGrpcAudioFormat returns this same array
     * instance.
     */
    public String [] mAudioFormats = new String[]{"pcm", "speex"};

    private LogConfig mLogConfig;

    private AISDKConfigManager() {

    }

    public static AISDKConfigManager get() {
        return mSdkConfigManager;
    }

    /**
     * 判断grpc配置参数是否合法
     *
     * @param grpcConfig grpc配置参数
     * @return 相关参数是否合法
     */
    private boolean isGrpcConfigLegal(GrpcConfig grpcConfig) {
        // A null config or an empty audio type skips the loop and fails. Matching is exact and
        // case-sensitive, so "PCM" is rejected while "pcm" passes.
        if (grpcConfig != null && !TextUtils.isEmpty(grpcConfig.getAudioType())) {
            String audioType = grpcConfig.getAudioType();
            for (String type : mAudioFormats) {
                if (TextUtils.equals(audioType, type)) {
                    return true;
                }
            }
        }
        Logcat.w(AIConfig.TAG, "audio type illegal");
        return false;
    }


    @Override
    public void clearAllConfig() {
        Logcat.d(AIConfig.TAG, "AISDKConfigManager clearAllConfig");
        mGrpc = null;
        mLogConfig = null;
    }

    /**
     * 目前支持的音频格式
     *
     * @return 音频格式
     */
    public String[] getGrpcAudioFormat() {
        return mAudioFormats;
    }

    @Override
    public GrpcConfig getGrpcConfig(String ability) {
        Logcat.d(AIConfig.TAG, ability);
        // The list is null before requestSDKConfig supplies a gRPC section and again after
        // clearAllConfig, so lookups return null then.
        if (mGrpc == null || mGrpc.size() == 0) {
            return null;
        }
        for (GrpcConfig grpcConfig : mGrpc) {
            if (grpcConfig != null) {
                List<String> abilityNames = grpcConfig.getAbilityName();
                if (abilityNames != null && abilityNames.size() > 0) {
                    // The first config that lists the ability decides the result. If its audio
                    // type is illegal, null is returned without checking any later entry that
                    // names the same ability.
                    for (String name : abilityNames) {
                        if (TextUtils.equals(name, ability)) {
                            Logcat.d(AIConfig.TAG, "t=" + grpcConfig.getAudioType() + ",s=" + grpcConfig.getAudioBuf());
                            if (isGrpcConfigLegal(grpcConfig)) {
                                return grpcConfig;
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public LogConfig getLogConfig() {
        Logcat.d(AIConfig.TAG, "AISDKConfigManager getLogConfig");
        return mLogConfig;
    }

    @Override
    public void requestSDKConfig(SDKConfig.DataBean.SdkConfigBean config) {
        if (config != null) {
            // A missing gRPC section leaves the previous mGrpc in place instead of clearing it.
            if (config.getGrpc() != null) {
                mGrpc = config.getGrpc().getAndroidConf();
                Logcat.d(AIConfig.TAG, "grpc config success");
            }
            // The log settings are read independently, so a response may update the gRPC config,
            // the log config, both or neither.
            SDKConfig.DataBean.SdkConfigBean.CommonBean other = config.getOther();
            if (other != null) {
                mLogConfig = other.getLog();
                Logcat.d(AIConfig.TAG, "log config success");
            }
        }
    }

}

// Stand-in for Tencent SOE's TAIConfig (com.tencent.cloud.soe.entity): the evaluation's keys, voice
// detection settings, audio source and request parameters.
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;

import java.util.Map;

public class TAIConfig {

    public final boolean enableVAD;
    public final long vadInterval;
    public final int vadDBThreshold;
    public final boolean stopOnVadDetected;
    public final TAIPcmDataSource dataSource;
    public final Map<String, Object> apiParams;

    private TAIConfig(Builder b) {
        enableVAD = b.enableVAD;
        vadInterval = b.vadInterval;
        vadDBThreshold = b.vadDBThreshold;
        stopOnVadDetected = b.stopOnVadDetected;
        dataSource = b.dataSource;
        apiParams = b.apiParams;
    }

    public static class Builder {
        private boolean enableVAD;
        private long vadInterval = 5000;
        private int vadDBThreshold = -40;
        private boolean stopOnVadDetected;
        private TAIPcmDataSource dataSource;
        private Map<String, Object> apiParams;

        /**
         * Ignored here, as are the other key setters and connectTimeout, since no request is
         * signed or sent; the real config keeps them.
         */
        public Builder appID(String appId) {
            return this;
        }

        public Builder secretID(String secretId) {
            return this;
        }

        public Builder secretKey(String secretKey) {
            return this;
        }

        public Builder token(String token) {
            return this;
        }

        public Builder enableVAD(boolean enable) {
            enableVAD = enable;
            return this;
        }

        public Builder vadInterval(long interval) {
            vadInterval = interval;
            return this;
        }

        public Builder vadDBThreshold(int threshold) {
            vadDBThreshold = threshold;
            return this;
        }

        public Builder stopOnVadDetected(boolean stop) {
            stopOnVadDetected = stop;
            return this;
        }

        public Builder connectTimeout(int timeoutMs) {
            return this;
        }

        public Builder dataSource(TAIPcmDataSource source) {
            dataSource = source;
            return this;
        }

        public Builder apiParams(Map<String, Object> params) {
            apiParams = params;
            return this;
        }

        public TAIConfig build() {
            return new TAIConfig(this);
        }
    }
}

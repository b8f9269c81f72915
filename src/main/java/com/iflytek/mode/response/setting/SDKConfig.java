/*
 * Models the remote SDK configuration reply as a chain of nested beans. The top level wraps a
 * DataBean with code, desc and traceId. DataBean leads to an SdkConfigBean, which splits into a
 * GrpcBean holding a list of GrpcConfig entries and a CommonBean holding a LogConfig. A reader
 * walks getData, getSdkConfig, then getGrpc or getOther. Any step returns null when that part was
 * never set, so each level needs its own null check.
 */
package com.iflytek.mode.response.setting;

import java.util.List;

/**
 * The type Sdk config.
 * 远端配置类
 */
public class SDKConfig {
    private String code;
    private String desc;
    private DataBean data;
    private String traceId;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null until setData runs, so check it before calling getSdkConfig.
     */
    public DataBean getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * The type Data bean.
     */
    public static class DataBean {
        /**
         * app id
         */
        private String appId;
        /**
         * 时间戳
         */
        private long timestamp;
        /**
         * Sdk config bean.
         */
        private SdkConfigBean sdkConfig;

        public String getAppId() {
            return appId;
        }

        public SdkConfigBean getSdkConfig() {
            return sdkConfig;
        }

        /**
         * The timestamp is a long and reads 0 when it was never set.
         */
        public long getTimestamp() {
            return timestamp;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setSdkConfig(SdkConfigBean sdkConfig) {
            this.sdkConfig = sdkConfig;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * The type Sdk config bean.
         */
        public static class SdkConfigBean {
            private int version;
            private GrpcBean grpc;
            private CommonBean common;

            public GrpcBean getGrpc() {
                return grpc;
            }

            /**
             * Reads the common field even though the accessor is named Other; setOther writes the
             * same field, so code that goes through accessors knows this part by the name Other.
             */
            public CommonBean getOther() {
                return common;
            }

            public int getVersion() {
                return version;
            }

            public void setGrpc(GrpcBean grpc) {
                this.grpc = grpc;
            }

            public void setOther(CommonBean common) {
                this.common = common;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            /**
             * The type Grpc bean.
             */
            public static class GrpcBean {
                /**
                 * This timeout is separate from the one in CommonBean; each bean keeps its own
                 * value and nothing here links the two.
                 */
                private int timeout;
                private int recordTime;
                private List<GrpcConfig> androidConf;

                public int getRecordTime() {
                    return recordTime;
                }

                public int getTimeout() {
                    return timeout;
                }

                /**
                 * Returns the stored list as is, or null if setAndroidConf never ran; each entry
                 * is one GrpcConfig.
                 */
                public List<GrpcConfig> getAndroidConf() {
                    return androidConf;
                }

                public void setAndroidConf(List<GrpcConfig> androidConf) {
                    this.androidConf = androidConf;
                }

                public void setRecordTime(int recordTime) {
                    this.recordTime = recordTime;
                }

                public void setTimeout(int timeout) {
                    this.timeout = timeout;
                }
            }

            /**
             * The type Common bean.
             */
            public static class CommonBean {
                private int timeout;
                private LogConfig log;

                public LogConfig getLog() {
                    return log;
                }

                public int getTimeout() {
                    return timeout;
                }

                public void setLog(LogConfig log) {
                    this.log = log;
                }

                public void setTimeout(int timeout) {
                    this.timeout = timeout;
                }
            }
        }
    }
}

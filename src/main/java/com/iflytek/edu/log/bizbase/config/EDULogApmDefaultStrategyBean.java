/*
 * Plain data holder for the APM strategy: a tree of nested beans whose leaves are Strings or
 * lists, read and written only through getters and setters. getApmStrategyBean fills part of it as
 * the default, and getApmStrategy passes the tree to EDUJsonUtil.toJsonString. Switch values are
 * held as text such as "1", which EDUBaseConfigManager.validBool reads as true, and numeric limits
 * as text that validInt or validLong can parse. No method checks or copies values; setters store
 * the references they are given.
 */
package com.iflytek.edu.log.bizbase.config;

import java.util.List;

public class EDULogApmDefaultStrategyBean {

    /**
     * getApmStrategyBean sets addr, allCollect and upload on every call; grayConfig is left null
     * in the default tree.
     */
    private AddrBean addr;
    private AllCollectBean allCollect;

    private GrayConfigBean grayConfig;

    private UploadBean upload;

    /**
     * Getters return the stored reference, null until the matching setter runs.
     */
    public AddrBean getAddr() {
        return addr;
    }

    public AllCollectBean getAllCollect() {
        return allCollect;
    }

    public GrayConfigBean getGrayConfig() {
        return grayConfig;
    }

    public UploadBean getUpload() {
        return upload;
    }

    public void setAddr(AddrBean addr) {
        this.addr = addr;
    }

    public void setAllCollect(AllCollectBean allCollect) {
        this.allCollect = allCollect;
    }

    public void setGrayConfig(GrayConfigBean grayConfig) {
        this.grayConfig = grayConfig;
    }

    public void setUpload(UploadBean upload) {
        this.upload = upload;
    }

    /**
     * Not filled by the default strategy, so getGrayConfig returns null unless a caller sets one.
     */
    public static class GrayConfigBean {

        /**
         * Held as text; passed through validBool, "1" or "true" read as enabled and any other text
         * as disabled.
         */
        private String workEnable;

        public String getWorkEnable() {
            return workEnable;
        }

        public void setWorkEnable(String workEnable) {
            this.workEnable = workEnable;
        }
    }
    public static class AddrBean {

        /**
         * Set from BIGDATA_RELEASE_HOST or BIGDATA_TEST_HOST, both of which already end in "/", so
         * completeHost leaves them unchanged.
         */
        private String bigDataHost;

        public String getBigDataHost() {
            return bigDataHost;
        }

        public void setBigDataHost(String bigDataHost) {
            this.bigDataHost = bigDataHost;
        }
    }

    public static class AllCollectBean {

        /**
         * The default strategy sets only allSwitch, to ALL_SWITCH_COLLECT's "1"; every sub-bean
         * and both lists stay null.
         */
        private String allSwitch;
        private CrashBean crash;
        private DeviceInfoBean deviceInfo;
        private DiagBean diag;
        private NativeCrashBean nativeCrash;
        private PrefMethodBean prefMethod;
        private TrackBean track;
        /**
         * Lists are stored by reference, so later changes to the caller's list show through the
         * getters.
         */
        private List<ServiceExpireTime> serviceExpireTimes;
        private List<Scene> scenes;

        /**
         * Returns "1" in the default tree; validBool maps that to true.
         */
        public String getAllSwitch() {
            return allSwitch;
        }

        public CrashBean getCrash() {
            return crash;
        }

        public DeviceInfoBean getDeviceInfo() {
            return deviceInfo;
        }

        public DiagBean getDiag() {
            return diag;
        }

        public NativeCrashBean getNativeCrash() {
            return nativeCrash;
        }

        public PrefMethodBean getPrefMethod() {
            return prefMethod;
        }

        public List<Scene> getScenes() {
            return scenes;
        }

        public List<ServiceExpireTime> getServiceExpireTimes() {
            return serviceExpireTimes;
        }

        public TrackBean getTrack() {
            return track;
        }

        public void setAllSwitch(String allSwitch) {
            this.allSwitch = allSwitch;
        }

        public void setCrash(CrashBean crash) {
            this.crash = crash;
        }

        public void setDeviceInfo(DeviceInfoBean deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public void setDiag(DiagBean diag) {
            this.diag = diag;
        }

        public void setNativeCrash(NativeCrashBean nativeCrash) {
            this.nativeCrash = nativeCrash;
        }

        public void setPrefMethod(PrefMethodBean prefMethod) {
            this.prefMethod = prefMethod;
        }

        public void setScenes(List<Scene> scenes) {
            this.scenes = scenes;
        }

        public void setServiceExpireTimes(List<ServiceExpireTime> serviceExpireTimes) {
            this.serviceExpireTimes = serviceExpireTimes;
        }

        public void setTrack(TrackBean track) {
            this.track = track;
        }

        /**
         * CrashBean, DeviceInfoBean, DiagBean and NativeCrashBean each hold a single logSwitch
         * String and nothing else.
         */
        public static class CrashBean {

            private String logSwitch;

            public String getLogSwitch() {
                return logSwitch;
            }

            public void setLogSwitch(String logSwitch) {
                this.logSwitch = logSwitch;
            }
        }

        public static class DeviceInfoBean {

            private String logSwitch;

            public String getLogSwitch() {
                return logSwitch;
            }

            public void setLogSwitch(String logSwitch) {
                this.logSwitch = logSwitch;
            }
        }

        public static class DiagBean {

            private String logSwitch;

            public String getLogSwitch() {
                return logSwitch;
            }

            public void setLogSwitch(String logSwitch) {
                this.logSwitch = logSwitch;
            }
        }

        public static class NativeCrashBean {

            private String logSwitch;

            public String getLogSwitch() {
                return logSwitch;
            }

            public void setLogSwitch(String logSwitch) {
                this.logSwitch = logSwitch;
            }
        }

        /**
         * Adds limit and whiteList to logSwitch, all three as unparsed Strings.
         */
        public static class PrefMethodBean {

            private String logSwitch;
            private String limit;
            private String whiteList;

            public String getLimit() {
                return limit;
            }

            public String getLogSwitch() {
                return logSwitch;
            }

            public String getWhiteList() {
                return whiteList;
            }

            public void setLimit(String limit) {
                this.limit = limit;
            }

            public void setLogSwitch(String logSwitch) {
                this.logSwitch = logSwitch;
            }

            public void setWhiteList(String whiteList) {
                this.whiteList = whiteList;
            }
        }

        /**
         * Nests a LevelBean, which holds one login String, next to logSwitch.
         */
        public static class TrackBean {

            private String logSwitch;
            private LevelBean level;

            /**
             * Null unless setLevel was called; the default strategy never creates a TrackBean at
             * all.
             */
            public LevelBean getLevel() {
                return level;
            }

            public String getLogSwitch() {
                return logSwitch;
            }

            public void setLevel(LevelBean level) {
                this.level = level;
            }

            public void setLogSwitch(String logSwitch) {
                this.logSwitch = logSwitch;
            }

            public static class LevelBean {

                private String login;

                public String getLogin() {
                    return login;
                }

                public void setLogin(String login) {
                    this.login = login;
                }
            }
        }
        /**
         * Pairs a serviceId with an expireTime, both kept as Strings; no format is checked here.
         */
        public static class ServiceExpireTime {

            private String serviceId;
            private String expireTime;

            public String getExpireTime() {
                return expireTime;
            }

            public String getServiceId() {
                return serviceId;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }
        }
        /**
         * Holds a sceneId, an acquisition String and a list of ServiceList entries.
         */
        public static class Scene {

            private String sceneId;
            private String acquisition;
            private List<ServiceList> serviceList;

            public String getAcquisition() {
                return acquisition;
            }

            public String getSceneId() {
                return sceneId;
            }

            /**
             * Returns the stored list itself, not a copy, or null if none was set.
             */
            public List<ServiceList> getServiceList() {
                return serviceList;
            }

            public void setAcquisition(String acquisition) {
                this.acquisition = acquisition;
            }

            public void setSceneId(String sceneId) {
                this.sceneId = sceneId;
            }

            public void setServiceList(List<ServiceList> serviceList) {
                this.serviceList = serviceList;
            }

            /**
             * Carries only a serviceId, the same field name ServiceExpireTime uses; nothing in
             * these beans links the two.
             */
            public static class ServiceList {

                private String serviceId;

                public String getServiceId() {
                    return serviceId;
                }

                public void setServiceId(String serviceId) {
                    this.serviceId = serviceId;
                }
            }
        }
    }

    /**
     * getApmStrategyBean fills all six fields from ApmEnum String values: allSwitch "1",
     * checkInterval "600000", maxCacheCount "30", dbFileSize "1024", maxStagnantTime "3000" and
     * dbCount "100".
     */
    public static class UploadBean {

        private String allSwitch;
        /**
         * Numbers are kept as text; for example validInt("30", d) returns 30, while
         * validLong("abc", d) returns d.
         */
        private String checkInterval;
        private String maxCacheCount;
        private String dbFileSize;
        private String maxStagnantTime;
        private String dbCount;

        public String getAllSwitch() {
            return allSwitch;
        }

        public String getCheckInterval() {
            return checkInterval;
        }

        public String getDbCount() {
            return dbCount;
        }

        public String getDbFileSize() {
            return dbFileSize;
        }

        public String getMaxCacheCount() {
            return maxCacheCount;
        }

        /**
         * The only upload field this bean has that the big-data UploadBean lacks.
         */
        public String getMaxStagnantTime() {
            return maxStagnantTime;
        }

        /**
         * Setters store their argument without checking, so a non-numeric or null value is kept as
         * is.
         */
        public void setAllSwitch(String allSwitch) {
            this.allSwitch = allSwitch;
        }

        public void setCheckInterval(String checkInterval) {
            this.checkInterval = checkInterval;
        }

        public void setDbCount(String dbCount) {
            this.dbCount = dbCount;
        }

        public void setDbFileSize(String dbFileSize) {
            this.dbFileSize = dbFileSize;
        }

        public void setMaxCacheCount(String maxCacheCount) {
            this.maxCacheCount = maxCacheCount;
        }

        public void setMaxStagnantTime(String maxStagnantTime) {
            this.maxStagnantTime = maxStagnantTime;
        }
    }
}

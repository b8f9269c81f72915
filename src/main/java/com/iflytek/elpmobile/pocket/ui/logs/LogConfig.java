/*
 * Serializable settings tree made of a login section, a strategy section and a list of per-user
 * entries, each held as a plain bean with getters and setters.
 */
package com.iflytek.elpmobile.pocket.ui.logs;

import java.io.Serializable;
import java.util.List;

/**
 * All three nested classes are static and Serializable, so the whole tree can be serialized
 * together. This only works if any List that is set is itself a serializable implementation, such
 * as ArrayList.
 */
public class LogConfig implements Serializable {

    public LoginBean getLogin() {
        return login;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    public List<UsersBean> getUsers() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return users;
    }

    public void setLogin(LoginBean login) {
        this.login = login;
    }

    public void setStrategy(StrategyBean strategy) {
        this.strategy = strategy;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Each section field stays null until its setter is called.
     */
    private LoginBean login;
    private StrategyBean strategy;
    private List<UsersBean> users;

    /**
     * Timing and caching values for login. Unset int fields read as 0 and boolean fields as false.
     */
    public static class LoginBean implements Serializable{

        public int getBootTime() {
            return bootTime;
        }

        public int getCacheTime() {
            return cacheTime;
        }

        /**
         * Returns null if setErrorCode was never called.
         */
        public List<Integer> getErrorCode() {
            return errorCode;
        }

        /**
         * Uses a get prefix rather than is, like the other boolean getters in this class.
         */
        public boolean getUseCache() {
            return useCache;
        }

        public void setBootTime(int bootTime) {
            this.bootTime = bootTime;
        }

        public void setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
        }

        public void setErrorCode(List<Integer> errorCode) {
            this.errorCode = errorCode;
        }

        public void setUseCache(boolean useCache) {
            this.useCache = useCache;
        }

        /**
         * The explicit 0 is the same as the int default, so leaving it out changes nothing.
         */
        private int bootTime = 0;
        private int cacheTime;
        private List<Integer> errorCode;
        private boolean useCache;

    }

    /**
     * Upload limits and switches. The uploadNetworkError value here is kept apart from the one in
     * each UsersBean.
     */
    public static class StrategyBean implements Serializable{

        public int getLogsNumber() {
            return logsNumber;
        }

        public int getTimeInterval() {
            return timeInterval;
        }

        public boolean getTurnOff() {
            return turnOff;
        }

        public boolean getUploadNetworkError() {
            return uploadNetworkError;
        }

        public void setLogsNumber(int logsNumber) {
            this.logsNumber = logsNumber;
        }

        public void setTimeInterval(int timeInterval) {
            this.timeInterval = timeInterval;
        }

        public void setTurnOff(boolean turnOff) {
            this.turnOff = turnOff;
        }

        public void setUploadNetworkError(boolean uploadNetworkError) {
            this.uploadNetworkError = uploadNetworkError;
        }

        /**
         * Plain ints with no range checks, so negative values are stored as given.
         */
        private int logsNumber;
        private int timeInterval;
        private boolean turnOff;
        private boolean uploadNetworkError;

    }

    /**
     * One entry for a user and device pair. The string fields are null until set.
     */
    public static class UsersBean implements Serializable{

        public int getDays() {
            return days;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public boolean getUploadNetworkError() {
            return uploadNetworkError;
        }

        public String getUserId() {
            return userId;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setUploadNetworkError(boolean uploadNetworkError) {
            this.uploadNetworkError = uploadNetworkError;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private int days;
        private String deviceId;
        private String deviceType;
        private boolean uploadNetworkError;
        private String userId;

    }
}

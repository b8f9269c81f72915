/*
 * Holds the parsed reply of an auth validity check: a status code, a description, a trace id and a
 * nested payload with one integer expiry value. All are plain getters and setters with no checks.
 */
package com.iflytek.mode.response.auth;

public class AuthValidResponse {
    private String code;
    private AuthValidData data;
    private String desc;
    private String traceId;

    public String getCode() {
        return this.code;
    }

    public AuthValidData getData() {
        return this.data;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(AuthValidData data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing AuthValidResponse instance;
     * expiredTime reads 0 until set.
     */
    public class AuthValidData {
        private int expiredTime;

        public int getExpiredTime() {
            return this.expiredTime;
        }

        public void setExpiredTime(int expiredTime) {
            this.expiredTime = expiredTime;
        }
    }
}

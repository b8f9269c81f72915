/*
 * Request body for the smart correction call, wrapping a BaseBean of user, version, timestamp, app
 * and device fields. getEscapedJsonValue turns the object into Gson JSON bytes, and getHead
 * derives a signature from the correction app key, the base timestamp and the same JSON. Base,
 * with its timestamp, must therefore be set before either is used.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.JsonValueInterface;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;

import java.io.Serializable;

/**
 * 智能改错请求参数
 */
public class CorrectRequestParams implements Serializable, JsonValueInterface {

    /**
     * Must be set before getHead, which reads its timestamp without a null check.
     */
    private BaseBean base;

    public static class BaseBean implements Serializable, JsonValueInterface{
        /**
         * uid : 用户uid
         * version : v1.0
         * timestamp : 如：1523868612
         * appId :
         * deviceId : 终端设备号
         * df : 设备型号
         */
        private String uid;
        private String version;
        private String timestamp;
        /**
         * Filled from SdkConstants when the bean is constructed, and setAppId can replace it.
         */
        private String appId = SdkConstants.getCorrectAppId();
        private String deviceId;
        private String df;

        public String getAppId() {
            return appId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDf() {
            return df;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getUid() {
            return uid;
        }

        public String getVersion() {
            return version;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDf(String df) {
            this.df = df;
        }

        /**
         * Stores the number as decimal text, e.g. 1523868612 becomes "1523868612", which getHead
         * concatenates unchanged.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp + "";
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public byte[] getEscapedJsonValue() {
            // Converts the JSON string with the default charset of String.getBytes.
            return new Gson().toJson(this).getBytes();
        }
    }

    /**
     * Two-stage MD5: authorization is MD5 of appKey plus timestamp, then the result is MD5 of the
     * lower-cased authorization plus the JSON body. A null timestamp is concatenated as the text
     * "null".
     */
    public static String getHead(CorrectRequestParams params) {
        String correctAppKey = SdkConstants.getCorrectAppKey();
        String timestamp = params.getBase().getTimestamp();
        String authorization = EncryptUtils.encryptMD5ToString(correctAppKey + timestamp);
        // Serializes the whole request, base included, so changing any field after signing yields
        // a different body hash.
        String body = new Gson().toJson(params);
        String bodyString = EncryptUtils.encryptMD5ToString(authorization.toLowerCase() + body);
        // Lower-cased so the returned hex digest has one fixed letter case.
        return bodyString.toLowerCase();
    }

    public BaseBean getBase() {
        return base;
    }

    public void setBase(BaseBean base) {
        this.base = base;
    }

    @Override
    public byte[] getEscapedJsonValue() {
        return new Gson().toJson(this).getBytes();
    }
}

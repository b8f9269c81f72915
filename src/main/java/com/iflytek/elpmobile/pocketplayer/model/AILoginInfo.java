/*
 * Bundles the login response: play and web modes, middleware credentials, room identifiers, and
 * nested resource, config, init and room-detail objects. Its methods read correction status and
 * flags through initInfo, and each one tolerates a null initInfo. The revision-status helpers
 * compare the string revisedStatus against "0" to "3" with TextUtils.equals, so a null status
 * matches none of them. updateCorrectStatus writes that same field, which changes what every
 * status check reports afterward.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AILoginInfo implements Serializable {

    /**
     * 播放模式：
     * 0：拉取本地视频之后，先播放视频，播放完成之后，调用动画预制接口，然后播放动画
     * 1：拉取本地视频之后，调用动画预制接口，播放动画，动画播放完成之后，继续播放视频，视频播放完成之后，展示图谱
     */
    public int mode;

    /**
     * 远程资源网页模式：
     * -1:轮询所有资源
     * 0：如果有动画就呈现动画网页，没有就呈现视频网页
     * 1：一直呈现视频网页
     * 2：拉取到预制完成的资源之后呈现动画，一直呈现一个网页
     */
    public int webMode;

    /**
     * 中间件时间戳
     */
    public String time;

    /**
     * 中间件token
     */
    public String token;

    /**
     * 填写资源的rt
     */
    public String rt;

    /**
     * 房间类型: 0,1,2: L1,L2,L3, 3: 巩固点状图, 4: 资源评测, 5: 错题集
     */
    public int roomType;

    /**
     * true小黑板，false展示视频加载条
     */
    public int roomPlayerType;

    /**
     * 访问公共库资源的group_id
     */
    public String groupId;

    /**
     * 房间id
     */
    public String roomId;

    /**
     * 资源详细配置信息
     */
    public AIResource aiResource;

    /**
     * 房间配置信息
     */
    public ConfigInfo configInfo;

    /**
     * 初始化详细信息
     */
    public AIInitInfo initInfo;


    /**
     * 房间详细信息
     */
    public RoomInfo roomInfo;

    /**
     * 配置信息
     */
    public static class ConfigInfo implements Serializable {
        /**
         * 腾讯云sdkAppId
         */
        public String sdkAppId;

        /**
         * 腾讯云用户userSig
         */
        public String userSig;

        /**
         * 角色加密签名
         */
        public String privMapEncrypt;

        /**
         * tx身份
         */
        public String imRole;

        /**
         * 账号
         */
        public String accountType;

        /**
         * 强制 CheckMsg 签名
         */
        public int forceCheckMsg;

        /**
         * CheckMsg第四个参数
         */
        public String checkMsgSalt;

        /**
         * 多视频学习间隔时间
         */
        public int recordHeartBeatInterval = 30;
    }

    /**
     * 房间详细信息
     */
    public static class RoomInfo implements Serializable {
        /**
         * 1-开课，2-下课，3-休息
         */
        public int status;

        /**
         * 老师id
         */
        public String teacherId;

        /**
         * 房间号（课程号）
         */
        public String lessonId;

        /**
         * 课程名字
         */
        public String lessonName;

        /**
         * tx签名
         */
        public String userSig;

        /**
         * 强制 CheckMsg 签名
         */
        public int forceCheckMsg;

        /**
         * CheckMsg第四个参数
         */
        public String checkMsgSalt;

    }

    /**
     * 获取修正状态
     *
     * @return 修正状态
     */
    public String getCorrectStatus() {
        // Returns an empty string rather than null when initInfo is absent, but it can still
        // return null if initInfo exists and its revisedStatus was never set.
        return initInfo != null ? initInfo.revisedStatus : "";
    }

    /**
     * 是否需要初始化修正资源
     *
     * @return 是否需要初始化修正资源
     */
    public boolean needInitCorrectResource() {
        // Requires the AI course to be finished and the status to be "2" or "3". Example:
        // aiFinished=1 with status "1" gives false; aiFinished=1 with status "3" gives true.
        return isAIFinished() && (hasStartCorrect() || hasFinishCorrect());
    }

    /**
     * 是否完成AI课程
     */
    public boolean isAIFinished() {
        // Only aiFinished == 1 counts as finished.
        return initInfo != null && initInfo.aiFinished == 1;
    }

    /**
     * 是否完成修正
     */
    public boolean hasFinishCorrect() {
        // TextUtils.equals is null-safe, so a missing status yields false instead of throwing.
        return initInfo != null && TextUtils.equals(initInfo.revisedStatus, "3");
    }

    /**
     * 是否开始修正
     */
    public boolean hasStartCorrect() {
        return initInfo != null && TextUtils.equals(initInfo.revisedStatus, "2");
    }

    /**
     * 更新修正状态
     *
     * @param status 修正状态
     */
    public void updateCorrectStatus(String status) {
        // Without initInfo there is nowhere to store the status, so the update is silently dropped
        // and getCorrectStatus keeps returning "".
        if (initInfo == null) {
            return;
        }
        initInfo.revisedStatus = status;
    }

    /**
     * 是否需要修正
     */
    public boolean needCorrect() {
        // Matches status "1" only; "2" and "3" are checked by hasStartCorrect and
        // hasFinishCorrect.
        return initInfo != null && TextUtils.equals(initInfo.revisedStatus, "1");
    }

    /**
     * Both noNeedCorrect and needCorrect return false when initInfo or its status is missing, so a
     * caller cannot treat one as the negation of the other.
     */
    public boolean noNeedCorrect() {
        return initInfo != null && TextUtils.equals(initInfo.revisedStatus, "0");
    }

    /**
     * AI诊断是否为文研院配置的图谱
     *
     * @return true-文研院配置，false-讯飞配置
     */
    public boolean isConfigCorrectResource() {
        // Tests for hasAtlas == 2 specifically; the values 0 and 1 both give false.
        return initInfo != null && initInfo.hasAtlas == 2;
    }

    /**
     * 是否pk
     */
    public boolean isPKBegin() {
        // Delegates to AIInitInfo.isPKBegin after a null check, so a missing initInfo means no PK.
        return initInfo != null && initInfo.isPKBegin();
    }
}

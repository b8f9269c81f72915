/*
 * Serializable snapshot of a signed-in user's account. It holds the outer ids, login name and
 * several token strings. It also holds five inner types: grade-upgrade status, upgrade account
 * details, server time, personal profile and a second account's credentials. All five are
 * non-static inner classes, so each instance is tied to the HuiXueUserInfo that created it. The
 * outer object only stores and returns these values. It never copies between its own fields and
 * the nested objects, so id, loginName and the tokens can differ from their namesakes inside
 * UserInfo or ZxInfo. getUserId and setUserId are aliases for the id accessors.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

public class HuiXueUserInfo implements Serializable {
    /**
     * Backs both getId/setId and getUserId/setUserId. Writing through either pair changes this
     * same value.
     */
    private String id;
    private String loginName;
    private String liveUserId;
    /**
     * One of three separate token strings, alongside zxLiveToken and the token inside zxInfo.
     * Nothing here copies one into another.
     */
    private String token;
    /**
     * These four fields use inner classes declared below. A value for any of them can only be
     * built with an enclosing HuiXueUserInfo instance, for example outer.new UpGradeStatus().
     */
    private UpGradeStatus upGradeStatus;
    private UserInfo userInfo;
    private ZxInfo zxInfo;
    private UpgradeAccountInfo upgradeInfo;
    private boolean isEnvironmentGreen;
    private String channelId;
    private String zxLiveToken;
    private VirtualTagInfo virtualTagInfo;
    private String currentloginType; //当前使用登录方式
    /**
     * Resolves to the nested ServerInfo below, which shadows the package-level ServerInfo
     * used by ChildInfo. Code outside HuiXueUserInfo names this type as HuiXueUserInfo.ServerInfo.
     */
    private ServerInfo serverInfo;
    /**
     * Kept apart from liveUserId and from zxInfo's uid. Each is set only through its own setter.
     */
    private String zxLiveUserId;

    public String getChannelId() {
        return channelId;
    }

    public String getCurrentloginType() {
        return currentloginType;
    }

    public String getId() {
        return id;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public String getLoginName() {
        return loginName;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public String getToken() {
        return token;
    }

    public UpGradeStatus getUpGradeStatus() {
        return upGradeStatus;
    }

    public UpgradeAccountInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * Returns the id field, exactly as getId does.
     */
    public String getUserId() {
        return getId();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public VirtualTagInfo getVirtualTagInfo() {
        return virtualTagInfo;
    }

    public ZxInfo getZxInfo() {
        return zxInfo;
    }

    public String getZxLiveToken() {
        return zxLiveToken;
    }

    public String getZxLiveUserId() {
        return zxLiveUserId;
    }

    public boolean isEnvironmentGreen() {
        return isEnvironmentGreen;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurrentloginType(String currentloginType) {
        this.currentloginType = currentloginType;
    }

    public void setEnvironmentGreen(boolean environmentGreen) {
        isEnvironmentGreen = environmentGreen;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpGradeStatus(UpGradeStatus upGradeStatus) {
        this.upGradeStatus = upGradeStatus;
    }

    public void setUpgradeInfo(UpgradeAccountInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    /**
     * Writes the same field as setId, so whichever of the two is called last wins.
     */
    public void setUserId(String id) {
        this.id = id;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVirtualTagInfo(VirtualTagInfo virtualTagInfo) {
        this.virtualTagInfo = virtualTagInfo;
    }

    public void setZxInfo(ZxInfo zxInfo) {
        this.zxInfo = zxInfo;
    }

    public void setZxLiveToken(String zxLiveToken) {
        this.zxLiveToken = zxLiveToken;
    }

    public void setZxLiveUserId(String zxLiveUserId) {
        this.zxLiveUserId = zxLiveUserId;
    }

    /**
     * Each instance keeps a hidden reference to the HuiXueUserInfo it was created from. Because
     * the outer class is Serializable too, serializing this object also writes that enclosing
     * object.
     */
    public class UpGradeStatus implements Serializable {
        private String gradeCode;
        private String gradeName;
        private boolean needRemind;

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public boolean isNeedRemind() {
            return needRemind;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setNeedRemind(boolean needRemind) {
            this.needRemind = needRemind;
        }
    }

    /**
     * Groups another account's login name, password and user id with its class, grade, phase and
     * school ids as plain strings. Like the other inner types, it needs an enclosing
     * HuiXueUserInfo to be created.
     */
    public class UpgradeAccountInfo implements Serializable {
        private String classId;
        private String gradeCode;
        private String loginName;
        private String loginPass;
        private String loginUserId;
        private String phaseCode;
        private String schoolId;

        public String getClassId() {
            return classId;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getLoginPass() {
            return loginPass;
        }

        public String getLoginUserId() {
            return loginUserId;
        }

        public String getPhaseCode() {
            return phaseCode;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setLoginPass(String loginPass) {
            this.loginPass = loginPass;
        }

        public void setLoginUserId(String loginUserId) {
            this.loginUserId = loginUserId;
        }

        public void setPhaseCode(String phaseCode) {
            this.phaseCode = phaseCode;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }
    }

    /**
     * Public, so getCurServerTime is reachable outside this class through the public
     * getServerInfo.
     */
    public class ServerInfo implements Serializable {
        /**
         * Defaults to 0 until setCurServerTime is called.
         */
        private long curServerTime;

        public long getCurServerTime() {
            return curServerTime;
        }

        public void setCurServerTime(long curServerTime) {
            this.curServerTime = curServerTime;
        }
    }


    /**
     * Its id and loginName are separate from HuiXueUserInfo's own id and loginName. Setting one
     * pair never updates the other.
     */
    public class UserInfo implements Serializable {
        private String avatar;
        /**
         * Defaults to 0 when never set.
         */
        private long birthday;
        private String code;
        /**
         * Held as a free string. Nothing here checks it against a fixed set of codes.
         */
        private String gender;
        private String id;
        private String loginName;
        private String mobile;
        private String name;
        private String pendantUrl;
        private String phase;
        private String studentNo; // 学号

        public String getAvatar() {
            return avatar;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getCode() {
            return code;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPendantUrl() {
            return pendantUrl;
        }

        public String getPhase() {
            return phase;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPendantUrl(String pendantUrl) {
            this.pendantUrl = pendantUrl;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }
    }

    /**
     * A distinct type from the ZXInfo that ChildInfo uses. Java names are case-sensitive, so
     * ZxInfo and ZXInfo are separate classes.
     */
    public class ZxInfo implements Serializable {
        private String account; // 账户名
        private String nickName; // 昵称
        private String token;
        private String uid;

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}

/*
 * Holds one child account's login session: ids, tokens, role, server info, class info and account
 * flags. It is Serializable, so every object it references must be Serializable too for
 * serialization to succeed; ClassInfo and CustomInfo are. Most members plainly read or write a
 * field. A few derived accessors reach into nested objects: getGradeCode, getZXNickName,
 * getZXToken, getZXUserId, isGraduateGrade and isTianjin. These guard against missing nested
 * objects and return an empty string or false instead. getClassName and setClassName have no such
 * guard.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

public class ChildInfo implements Serializable {

    private String id;
    private String name;
    private long preLoginDate;
    /**
     * isTianjin reads this object's school to get the province id.
     */
    private StuUserInfo userInfo;

    private String thirdZxId;
    private String thirdZxToken;

    private String token;
    private String role;

    private ServerInfo serverInfo;
    /**
     * May be null. The getZX* accessors turn a null zxInfo into an empty string instead of
     * returning null.
     */
    private ZXInfo zxInfo;
    private ClassInfo clazzInfo;

    private boolean isPrimaryAccout = false;
    private boolean isChange = false;
    private boolean isAdmin;
    private boolean hasOrg;

    private CustomInfo customInfo;
    private boolean isInitialPwd;
    private boolean hasSignedToday;
    private VipInfo vipInfo;
    private boolean isFirstLogin;//是否是第一次登录

    public ClassInfo getClassInfo() {
        return clazzInfo;
    }

    /**
     * Requires a non-null ClassInfo set through setClassInfo first, because the class info is
     * dereferenced without the null check that getGradeCode makes.
     */
    public String getClassName() {
        return getClassInfo().getName();
    }

    /**
     * Writes into the ClassInfo object itself, so any other holder of that same ClassInfo instance
     * sees the new name.
     */
    public void setClassName(String className) {
        getClassInfo().setName(className);
    }

    /**
     * Returns an empty string only when no ClassInfo is set. A ClassInfo whose grade code was
     * never set still returns null.
     */
    public String getGradeCode() {
        if (getClassInfo() != null) {
            return getClassInfo().getGradeCode();
        }

        return "";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getPreLoginDate() {
        return preLoginDate;
    }

    public String getRole() {
        return role;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public String getThirdZxId() {
        return thirdZxId;
    }

    public String getThirdZxToken() {
        return thirdZxToken;
    }

    public String getToken() {
        return token;
    }

    public StuUserInfo getUserInfo() {
        return userInfo;
    }

    public String getZXNickName() {
        return zxInfo != null ? zxInfo.getNickName() : "";
    }

    public String getZXToken() {
        return zxInfo != null ? zxInfo.getToken() : "";
    }

    public String getZXUserId() {
        return zxInfo != null ? zxInfo.getUid() : "";
    }

    public ZXInfo getZxInfo() {
        return zxInfo;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isChange() {
        return isChange;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    /**
     * True only when the grade code is exactly "09" or "12". Any other code, a null code or a
     * missing ClassInfo gives false. The match is on the exact string, so "9" returns false.
     */
    public boolean isGraduateGrade() {
        ClassInfo classInfo = getClassInfo();
        if (classInfo != null) {
            String gradeCode = getClassInfo().getGradeCode();
            return "09".equals(gradeCode) || "12".equals(gradeCode);
        } else {
            return false;
        }
    }

    public boolean isHasOrg() {
        return hasOrg;
    }

    public boolean isHasSignedToday() {
        return hasSignedToday;
    }

    public boolean isInitialPwd() {
        return isInitialPwd;
    }

    public boolean isIsPrimaryAccout() {
        return isPrimaryAccout;
    }

    /**
     * Walks userInfo, then its school, and returns false at the first null. It returns true only
     * when the school's province id equals "21" exactly.
     */
    public boolean isTianjin() {
        if (getUserInfo() != null && getUserInfo().getSchool() != null
                && "21".equals(getUserInfo().getSchool().getProvinceId())) {
            return true;
        }
        return false;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setClassInfo(ClassInfo clazzInfo) {
        this.clazzInfo = clazzInfo;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public void setHasOrg(boolean hasOrg) {
        this.hasOrg = hasOrg;
    }

    public void setHasSignedToday(boolean hasSignedToday) {
        this.hasSignedToday = hasSignedToday;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitialPwd(boolean initialPwd) {
        isInitialPwd = initialPwd;
    }

    public void setIsPrimaryAccout(boolean isPrimaryAccout) {
        this.isPrimaryAccout = isPrimaryAccout;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreLoginDate(long preLoginDate) {
        this.preLoginDate = preLoginDate;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void setThirdZxId(String thirdZxId) {
        this.thirdZxId = thirdZxId;
    }

    public void setThirdZxToken(String thirdZxToken) {
        this.thirdZxToken = thirdZxToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(StuUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setZxInfo(ZXInfo zxInfo) {
        this.zxInfo = zxInfo;
    }

    /**
     * Pairs each constant with a fixed string code returned by getValue: FEMALE gives "0" and MALE
     * gives "1". The code is stored explicitly rather than taken from ordinal(), so reordering the
     * constants would not change it.
     */
    public enum Gender {
        FEMALE("0"),
        MALE("1");

        private String value;

        Gender(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

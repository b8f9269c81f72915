/*
 * Reads the signed-in user's identity, school, grade and VIP details from the UserManager and
 * UserConfig singletons and returns them as plain values. The instance methods wrap each lookup in
 * a try block and turn any exception into the checked UserInfoException, so callers handle one
 * type. Most static methods use null checks or let runtime exceptions pass through. Where the code
 * branches on role, a student reads their own data and a parent reads the currently selected
 * child's data, except for the user id, role and avatar.
 */
package com.iflytek.elpmobile.utils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class CommonUserInfo {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final CommonUserInfo sInstance = new CommonUserInfo();

    private CommonUserInfo() {
    }

    public static CommonUserInfo getInstance() {
        return sInstance;
    }

    /**
     * Only thrown exceptions are converted; a null token from UserManager is returned as null.
     */
    public String getToken() throws UserInfoException {
        String token = null;
        try {
            token = UserManager.getInstance().getToken();
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting token.");
        }
        return token;
    }

    public String getUserId() throws UserInfoException {
        String userId = null;
        try {
            // Roles other than student or parent give an empty string, not an exception. A role
            // match with missing student or parent info throws a NullPointerException, which the
            // catch below converts.
            if (UserManager.RoleType.STUDENT == (UserManager.getInstance().getRole())) {
                userId = UserManager.getInstance().getStudentInfo().getId();
            } else if (UserManager.RoleType.PARENT == (UserManager.getInstance().getRole())) {
                userId = UserManager.getInstance().getParentInfo().getId();
            } else {
                userId = "";
            }
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting userId.");
        }
        return userId;
    }

    public String getChildId() throws UserInfoException {
        String childId = null;
        try {
            if (UserManager.RoleType.STUDENT == (UserManager.getInstance().getRole())) {
                childId = UserManager.getInstance().getStudentInfo().getId();
            } else if (UserManager.RoleType.PARENT == (UserManager.getInstance().getRole())) {
                // For a parent this is the current child's id, while getUserId returns the
                // parent's own id. For a student both methods return the same id.
                childId = UserManager.getInstance().getParentInfo().getCurrChildId();
            } else {
                childId = "";
            }
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting childId.");
        }
        return childId;
    }

    public String getProvinceId() throws UserInfoException {
        String provinceId = null;
        try {
            // The branch uses isStudent instead of getRole. The null checks only cover the
            // top-level info object: a null user info, school or current child further down the
            // chain throws and becomes UserInfoException.
            if ((UserManager.getInstance().isStudent()) && (null != UserManager.getInstance().getStudentInfo())) {
                provinceId = UserManager.getInstance().getStudentInfo().getUserInfo().getSchool().getProvinceId();
            } else if ((!UserManager.getInstance().isStudent()) && (null != UserManager.getInstance().getParentInfo())) {
                provinceId = UserManager.getInstance().getParentInfo().getCurrChild().getUserInfo().getSchool()
                        .getProvinceId();
            } else {
                provinceId = "";
            }
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting provinceId.");
        }
        return provinceId;
    }

    public String getChildName() throws UserInfoException {
        String childName = null;
        try {
            // Any non-parent, including an unrecognised role, falls through to the student info.
            if (UserManager.getInstance().isParent()) {
                childName = UserManager.getInstance().getParentInfo().getCurrChildName();
            } else {
                childName = UserManager.getInstance().getStudentInfo().getName();
            }
            // A null name counts as failure. This throw is caught by the catch below and replaced
            // with an exception carrying the same message.
            if (childName == null) {
                throw new UserInfoException("Exception occurred when getting childName.");
            }
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting childName.");
        }
        return childName;
    }

    public String getSchoolName() throws UserInfoException {
        String schoolName = null;
        try {
            if ((UserManager.getInstance().isStudent()) && (null != UserManager.getInstance().getStudentInfo())) {
                // Same structure as getProvinceId: an empty string only when the top-level info
                // object is absent.
                schoolName = UserManager.getInstance().getStudentInfo().getUserInfo().getSchool().getSchoolName();
            } else if ((!UserManager.getInstance().isStudent()) && (null != UserManager.getInstance().getParentInfo())) {
                schoolName = UserManager.getInstance().getParentInfo().getCurrChild().getUserInfo().getSchool()
                        .getSchoolName();
            } else {
                schoolName = "";
            }
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting schoolName.");
        }
        return schoolName;
    }

    public String getClassName() throws UserInfoException {
        String className = null;
        try {
            if ((UserManager.getInstance().isStudent()) && (null != UserManager.getInstance().getStudentInfo())) {
                className = UserManager.getInstance().getStudentInfo().getClassName();

            } else if ((!UserManager.getInstance().isStudent()) && (null != UserManager.getInstance().getParentInfo())) {
                // The class name comes straight from the child object rather than through its user
                // info and school, unlike the province and school lookups.
                className = UserManager.getInstance().getParentInfo().getCurrChild().getClassName();
            } else {
                className = "";
            }
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting className.");
        }
        return className;
    }

    public String getRoleValue() throws UserInfoException {
        String roleValue = null;
        try {
            // A null role makes getValue throw, which is reported as UserInfoException.
            roleValue = UserManager.getInstance().getRole().getValue();
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting role.");
        }
        return roleValue;
    }

    /**
     * 学生本人或家长当前孩子的年级代码
     */
    public static String getGradeCode() {
        // Starts as an empty string, so a missing student, parent or current child returns ""
        // instead of throwing. A stored grade code that is null is still returned as null.
        String grade_id = "";
        if (UserManager.getInstance().isStudent()) {
            if (UserManager.getInstance().getStudentInfo() != null) {
                grade_id = UserManager.getInstance().getStudentInfo().getGradeCode();
            }
        } else {
            if (UserManager.getInstance().getParentInfo() != null) {
                if (UserManager.getInstance().getParentInfo().getCurrChild() != null) {
                    grade_id = UserManager.getInstance().getParentInfo().getCurrChild().getGradeCode();
                }
            }
        }
        return grade_id;
    }

    public static String getVipLevel() {
        // String concatenation converts the level to text. There is no try block, so a failure
        // reading the VIP info reaches the caller.
        return "" + UserConfig.getInstance().getVipInfo().getVipLevel();
    }

    public static long getVipEndTime() {
        try {
            return UserConfig.getInstance().getVipInfo().getVipEndTime();
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isVip() throws UserInfoException {
        try {
            // Unlike the static VIP checks below, this one reports failures as the checked
            // exception.
            return UserConfig.getInstance().getVipInfo().isVIP();
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting userId.");
        }
    }

    public static boolean isGoldVip() {
        // This and the following flag checks are static and unguarded, so a null VipInfo throws a
        // NullPointerException to the caller.
        return UserConfig.getInstance().getVipInfo().isGoldVip();
    }

    public static boolean isExperienceVip() {
        return UserConfig.getInstance().getVipInfo().isExperienceVip();
    }

    public static boolean isCoexist() {
        return UserConfig.getInstance().getVipInfo().isCoexist();
    }

    public static boolean isFormalVip() {
        return UserConfig.getInstance().getVipInfo().isFormalVip();
    }

    public static boolean isSilverVip() {
        return UserConfig.getInstance().getVipInfo().isSilverVip();
    }

    public static boolean isGoldSchool() {
        return UserConfig.getInstance().getVipInfo().isGoldSchool();
    }

    public static boolean isSilverSchool() {
        return UserConfig.getInstance().getVipInfo().isSilverSchool();
    }

    public static String getUserAvatar() {
        // Returns null, not an empty string, when the info or its user info is missing.
        if (UserManager.getInstance().isStudent()) {
            if (UserManager.getInstance().getStudentInfo() != null
                    && UserManager.getInstance().getStudentInfo().getUserInfo() != null) {
                return UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
            }
        } else {
            if (UserManager.getInstance().getParentInfo() != null
                    && UserManager.getInstance().getParentInfo().getUserInfo() != null) {
                return UserManager.getInstance().getParentInfo().getUserInfo().getAvatar();
            }
        }
        return null;
    }

    /**
     * 查询当前年级是否为毕业年级
     */
    public static boolean isGraduateGrade() {
        boolean isGraduate = false;
        if (UserManager.getInstance().isStudent()) {
            // Short-circuit && stops before dereferencing a missing object, so absent data gives
            // false.
            isGraduate = (UserManager.getInstance().getStudentInfo() != null
                    && UserManager.getInstance().getStudentInfo().isGraduateGrade());
        } else {
            isGraduate = (UserManager.getInstance().getParentInfo() != null
                    && UserManager.getInstance().getParentInfo().getCurrChild() != null
                    && UserManager.getInstance().getParentInfo().getCurrChild().isGraduateGrade());
        }
        return isGraduate;
    }

    /**
     * Declared as a non-static inner class, so creating one needs an enclosing CommonUserInfo. The
     * instance methods supply this implicitly, and callers refer to it as
     * CommonUserInfo.UserInfoException.
     */
    public class UserInfoException extends Exception {
        public UserInfoException(String message) {
            super(message);
        }
    }
}

package com.iflytek.elpmobile.framework.cache.model;

import java.io.Serializable;
import java.util.List;

/**
 * The grades a learning module offers, with the grade the user chose: the module's own choice
 * (userBusinessExtra) first, else the one in the user's profile (user.extra).
 */
public class LearnGradeInfo implements Serializable {
    private List<SubjectGroupInfo> gradeList;
    private User user;
    private UserBusinessExtra userBusinessExtra;

    public List<SubjectGroupInfo> getGradeList() {
        return gradeList;
    }

    public User getUser() {
        return user;
    }

    public UserBusinessExtra getUserBusinessExtra() {
        return userBusinessExtra;
    }

    public void setUserBusinessExtra(UserBusinessExtra userBusinessExtra) {
        this.userBusinessExtra = userBusinessExtra;
    }

    public class User implements Serializable {
        private UserBusinessExtra extra;

        public UserBusinessExtra getExtra() {
            return extra;
        }
    }

    public class UserBusinessExtra implements Serializable {
        private String gradeCode;

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }
    }
}

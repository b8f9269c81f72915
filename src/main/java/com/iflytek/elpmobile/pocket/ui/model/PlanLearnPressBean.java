/*
 * Models the textbook-press reply for a user: location and school identifiers, the grade code, and
 * for each subject the chosen press plus the presses on offer. PlanLearningModel.getPressList
 * builds it from the response JSON with Gson and reads only subjectList and each entry's
 * subjectCode, matching them against the requested subject. Gson fills the private fields
 * directly, so JSON keys must match the field names, and a missing key leaves its field null.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class PlanLearnPressBean {

    private String cityId;
    private String cityName;
    private String gradeCode;
    private String provinceId;
    private String provinceName;
    private String schoolId;
    private String schoolName;
    private String userId;
    /**
     * May be null or empty when the reply has no subjects; getPressList treats both cases as
     * having no press list and reports false.
     */
    private List<SubjectListBean> subjectList;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<SubjectListBean> getSubjectList() {
        return subjectList;
    }

    public String getUserId() {
        return userId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSubjectList(List<SubjectListBean> subjectList) {
        this.subjectList = subjectList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One subject's entry: pressCode, pressName and pressPicture describe one press at subject
     * level, while pressList holds the presses that can be chosen for that subject.
     */
    public static class SubjectListBean {

        private String pressCode;
        private String pressName;
        private String pressPicture;
        /**
         * getPressList compares this with equals against the requested subject code, so the match
         * is exact and case-sensitive; a null here makes that call throw, and its catch turns that
         * into a false result.
         */
        private String subjectCode;
        private List<PressListBean> pressList;

        public String getPressCode() {
            return pressCode;
        }

        public List<PressListBean> getPressList() {
            return pressList;
        }

        public String getPressName() {
            return pressName;
        }

        public String getPressPicture() {
            return pressPicture;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setPressCode(String pressCode) {
            this.pressCode = pressCode;
        }

        public void setPressList(List<PressListBean> pressList) {
            this.pressList = pressList;
        }

        public void setPressName(String pressName) {
            this.pressName = pressName;
        }

        public void setPressPicture(String pressPicture) {
            this.pressPicture = pressPicture;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        /**
         * One selectable press within a subject, with its code, name, picture and a selection
         * flag.
         */
        public static class PressListBean {

            /**
             * A boxed Boolean, so it stays null when the key is absent, and unboxing it to boolean
             * then throws NullPointerException; callers must check for null first.
             */
            private Boolean chooseStatus;
            private String pressCode;
            private String pressName;
            private String pressPicture;

            public Boolean getChooseStatus() {
                return chooseStatus;
            }

            public String getPressCode() {
                return pressCode;
            }

            public String getPressName() {
                return pressName;
            }

            public String getPressPicture() {
                return pressPicture;
            }

            public void setChooseStatus(Boolean chooseStatus) {
                this.chooseStatus = chooseStatus;
            }

            public void setPressCode(String pressCode) {
                this.pressCode = pressCode;
            }

            public void setPressName(String pressName) {
                this.pressName = pressName;
            }

            public void setPressPicture(String pressPicture) {
                this.pressPicture = pressPicture;
            }
        }
    }
}

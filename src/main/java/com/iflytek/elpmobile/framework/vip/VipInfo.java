/*
 * Serializable model of VIP data nested three levels deep: grades hold subjects, subjects hold
 * detail records, and a separate template list sits beside the grades. Each class is plain fields
 * with getters and setters and no logic. Every list stays null until it is set, and no value is
 * checked.
 */
package com.iflytek.elpmobile.framework.vip;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: VipInfo
 * @Description: vip信息model
 */
public class VipInfo implements Serializable {



    /**
     * One entry per grade, each identified by its grade code.
     */
    private List<GradeVip> vipGrades;


    /**
     * Kept apart from vipGrades; nothing in this model links a template to a grade or a subject.
     */
    private List<VipTemplate> vipTemplates;

    public List<GradeVip> getVipGrades() {
        return vipGrades;
    }

    public List<VipTemplate> getVipTemplates() {
        return vipTemplates;
    }

    public void setVipGrades(List<GradeVip> vipGrades) {
        this.vipGrades = vipGrades;
    }

    public void setVipTemplates(List<VipTemplate> vipTemplates) {
        this.vipTemplates = vipTemplates;
    }

    /**
     * Describes one template by name, type and id, all held as strings.
     */
    public static class VipTemplate implements Serializable{
        private String tempName;
        private String tempType;
        private String vipTempId;

        public String getTempName() {
            return tempName;
        }

        public String getTempType() {
            return tempType;
        }

        public String getVipTempId() {
            return vipTempId;
        }

        public void setTempName(String tempName) {
            this.tempName = tempName;
        }

        public void setTempType(String tempType) {
            this.tempType = tempType;
        }

        public void setVipTempId(String vipTempId) {
            this.vipTempId = vipTempId;
        }
    }

    /**
     * Groups the subject entries that fall under one grade code.
     */
    public static class GradeVip implements Serializable {

        private String gradeCode;
        /**
         * Subject entries that belong to this grade.
         */
        private List<SubjectVip> projects;


        public String getGradeCode() {
            return gradeCode;
        }

        public List<SubjectVip> getProjects() {
            return projects;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public void setProjects(List<SubjectVip> projects) {
            this.projects = projects;
        }
    }

    public static class SubjectVip implements Serializable {

        private String subjectCode;
        /**
         * Detail records for this subject; being a list, one subject can carry several.
         */
        private List<SubjectVipDetail> vipDetails;

        public String getSubjectCode() {
            return subjectCode;
        }

        public List<SubjectVipDetail> getVipDetails() {
            return vipDetails;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public void setVipDetails(List<SubjectVipDetail> vipDetails) {
            this.vipDetails = vipDetails;
        }
    }

    /**
     * One VIP control record under a subject. totalCount is held as a String while useCount is an
     * int, so comparing the two means a caller must parse totalCount first.
     */
    public static class SubjectVipDetail implements Serializable {

        private String vipCode;
        private String ctrlType;
        private String totalCount;
        private int useCount;
        /**
         * Defaults to 0 when never set, as useCount does; status likewise defaults to false.
         */
        private long endTime;
        private boolean status;

        public String getCtrlType() {
            return ctrlType;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public int getUseCount() {
            return useCount;
        }

        public String getVipCode() {
            return vipCode;
        }

        public boolean isStatus() {
            return status;
        }

        public void setCtrlType(String ctrlType) {
            this.ctrlType = ctrlType;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public void setVipCode(String vipCode) {
            this.vipCode = vipCode;
        }
    }

}

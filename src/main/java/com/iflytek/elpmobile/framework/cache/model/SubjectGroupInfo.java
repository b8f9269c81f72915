/*
 * Describes one grade and the subjects offered under it, as Serializable value objects. Equality
 * differs between the two levels. A group compares only its grade name and code and ignores its
 * subject list, while a subject compares all five of its fields. Code that puts groups in a
 * HashSet or searches a list with contains or indexOf therefore matches them by grade alone.
 */
package com.iflytek.elpmobile.framework.cache.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SubjectGroupInfo  implements Serializable {

    /**
     * Excluded from equals and hashCode, so the list can be replaced without changing how this
     * group hashes.
     */
    private List<SubjectInfo> subjectInfo;

    private String gradeName;

    private String gradeCode;

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public List<SubjectInfo> getSubjectInfo() {
        return subjectInfo;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSubjectInfo(List<SubjectInfo> subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public static class SubjectInfo implements Serializable {
        private String subjectCode;
        private String subjectName;
        /**
         * Public, unlike the other fields, yet it still takes part in equals and hashCode, so
         * writing to it directly changes equality.
         */
        public boolean isPhase;
        private String phaseCode;
        private String phaseName;

        public String getPhaseCode() {
            return phaseCode;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setPhaseCode(String phaseCode) {
            this.phaseCode = phaseCode;
        }

        public void setPhaseName(String phaseName) {
            this.phaseName = phaseName;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass rather than instanceof, so an instance of a subclass is never equal to a
            // plain SubjectInfo.
            if (o == null || SubjectInfo.class != o.getClass()) return false;
            SubjectInfo that = (SubjectInfo) o;
            return isPhase == that.isPhase &&
                    Objects.equals(subjectCode, that.subjectCode) &&
                    Objects.equals(subjectName, that.subjectName) &&
                    Objects.equals(phaseCode, that.phaseCode) &&
                    Objects.equals(phaseName, that.phaseName);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, keeping equal subjects in the same
            // hash bucket.
            return Objects.hash(isPhase, subjectCode, subjectName, phaseCode, phaseName);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SubjectGroupInfo.class != o.getClass()) return false;
        SubjectGroupInfo that = (SubjectGroupInfo) o;
        // For example, two groups with gradeCode "G1" and gradeName "Grade 1" but different
        // subject lists are equal and hash alike.
        return Objects.equals(gradeName, that.gradeName) &&
                Objects.equals(gradeCode, that.gradeCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gradeName, gradeCode);
    }
}

/*
 * Holds one textbook press, identified by code and name, together with the list of stage records
 * available under it. Both classes are mutable Serializable holders whose state is set only
 * through setters, with no constructor logic. Equality differs between the two: PressStageInfo
 * compares only its press code and name, while StageInfo compares twelve of its fourteen fields,
 * so each can be deduplicated in hash-based collections on those keys. All key fields are mutable,
 * so changing one after the object is placed in a HashSet or used as a HashMap key makes that
 * entry unreachable by lookup.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 教材版本+学段 相关信息
 */
public class PressStageInfo implements Serializable{

    private String pressCode;
    private String pressName;
    /**
     * Nested stage records for this press. They are left out of equals and hashCode, so two
     * objects with the same press but different lists compare equal. Every element must be
     * Serializable for the whole object to serialize, and StageInfo is.
     */
    private List<StageInfo> storageList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a PressStageInfo even when the press fields match.
        if (o == null || PressStageInfo.class != o.getClass()) return false;
        PressStageInfo that = (PressStageInfo) o;
        // Objects.equals treats two nulls as equal, so two instances with null code and null name
        // are equal. For example, ("A","X",listOne) equals ("A","X",null).
        return Objects.equals(pressCode, that.pressCode) &&
                Objects.equals(pressName, that.pressName);
    }

    public String getPressCode() {
        return pressCode;
    }

    public String getPressName() {
        return pressName;
    }

    public List<StageInfo> getStorageList() {
        return storageList;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(pressCode, pressName);
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
    }

    public void setStorageList(List<StageInfo> storageList) {
        this.storageList = storageList;
    }

    /**
     * Static nested class, so it serializes without a reference to an enclosing PressStageInfo.
     */
    public static class StageInfo implements Serializable{

        private String id;
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String gradeCode;
        private String stageCode;
        private String subjectCode;
        private String pressCode;
        private String phaseCode;
        private String provinceCode;
        private String cityCode;
        private String pressName;
        /**
         * pressName and pressPicture are left out of equals and hashCode, so two records that
         * differ only in these count as the same.
         */
        private String pressPicture;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || StageInfo.class != o.getClass()) return false;
            StageInfo stageInfo = (StageInfo) o;
            return Objects.equals(id, stageInfo.id) &&
                    Objects.equals(provinceId, stageInfo.provinceId) &&
                    Objects.equals(provinceName, stageInfo.provinceName) &&
                    Objects.equals(cityId, stageInfo.cityId) &&
                    Objects.equals(cityName, stageInfo.cityName) &&
                    Objects.equals(gradeCode, stageInfo.gradeCode) &&
                    Objects.equals(stageCode, stageInfo.stageCode) &&
                    Objects.equals(subjectCode, stageInfo.subjectCode) &&
                    Objects.equals(pressCode, stageInfo.pressCode) &&
                    Objects.equals(phaseCode, stageInfo.phaseCode) &&
                    Objects.equals(provinceCode, stageInfo.provinceCode) &&
                    Objects.equals(cityCode, stageInfo.cityCode);

        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getId() {
            return id;
        }

        public String getPhaseCode() {
            return phaseCode;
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

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getStageCode() {
            return stageCode;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        @Override
        public int hashCode() {
            // Must list exactly the fields compared in equals. Adding a field to one without the
            // other breaks the hash contract that HashSet and HashMap rely on.
            return Objects.hash(id, provinceId, provinceName, cityId, cityName, gradeCode, stageCode, subjectCode,
                    pressCode, phaseCode, provinceCode, cityCode);
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setPhaseCode(String phaseCode) {
            this.phaseCode = phaseCode;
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

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setStageCode(String stageCode) {
            this.stageCode = stageCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }
    }
}

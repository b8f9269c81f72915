/*
 * Holds a list of type strings and a container of school, province, city, district and grade, and
 * exposes JSON bytes through EscapedJsonValue. UserAreaList is a separate value that carries only
 * a list of type strings.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.model;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.EscapedJsonValue;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户基础信息
 */
public class UserBasicInfo implements Serializable, EscapedJsonValue {
    public List<String> type = new ArrayList<>();
    public AreaAndGradeInfo data = new AreaAndGradeInfo();

    @Override
    public byte[] getEscapedJsonValue() {
        // Only data is serialized; type is left out. getBytes uses the platform default charset.
        return GsonUtils.toJson(data).getBytes();
    }

    /**
     * Non-static inner class, so each instance is created from and holds a UserBasicInfo. Java
     * serialization of it alone also writes that enclosing object.
     */
    public class AreaAndGradeInfo implements Serializable {
        private SchoolInfo school;
        private Province province;
        private City city;
        private District district;
        private GradeInfo grade;

        public City getCity() {
            return city;
        }

        public District getDistrict() {
            return district;
        }

        public GradeInfo getGrade() {
            return grade;
        }

        public Province getProvince() {
            return province;
        }

        public void setCity(City city) {
            this.city = city;
        }

        public void setDistrict(District district) {
            this.district = district;
        }

        public void setGrade(GradeInfo grade) {
            this.grade = grade;
        }

        public void setProvince(Province province) {
            this.province = province;
        }

        public SchoolInfo getSchool() {
            return school;
        }

        public void setSchool(SchoolInfo school) {
            this.school = school;
        }
    }

    public static class UserAreaList implements Serializable, EscapedJsonValue {
        private List<String> type = new ArrayList<>();

        public void add(String type) {
            this.type.add(type);
        }

        public void addAll(List<String> list) {
            this.type.addAll(list);
        }

        @Override
        public byte[] getEscapedJsonValue() {
            // Serializes the bare list as a JSON array: add("a") then add("b") gives ["a","b"].
            return GsonUtils.toJson(type).getBytes();
        }
    }
}

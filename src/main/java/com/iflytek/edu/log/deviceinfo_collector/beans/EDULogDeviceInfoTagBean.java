/*
 * Holds area, class, school and user ids plus a string map of extra tags. String getters pass
 * through EDULogBaseUtils.getString, and getExtMap never returns null.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.HashMap;
import java.util.Map;

public class EDULogDeviceInfoTagBean  {
    private String areaId;
    private String classId;
    private Map<String, String> extMap;
    private String schoolId;
    private String userId;

    public String getAreaId() {
        return EDULogBaseUtils.getString(areaId);
    }
    public String getClassId() {
        return EDULogBaseUtils.getString(classId);
    }
    public Map<String, String> getExtMap() {
        // When no map was set, it hands back a new empty HashMap on each call, so entries put into
        // that result are lost. Only after setExtMap does the getter return the stored map, which
        // callers can then modify in place.
        return extMap==null?new HashMap<>():extMap;
    }
    public String getSchoolId() {
        return EDULogBaseUtils.getString(schoolId);
    }
    public String getUserId() {
        return EDULogBaseUtils.getString(userId);
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    public void setClassId(String classId) {
        this.classId = classId;
    }
    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * A plain mutable holder for the ids the package-pay screen hands to
 * PocketPackageClassPayPresenter when starting or submitting an order. buildPayParams copies the
 * package, authority user, route, school, school source, province, city and district fields into a
 * PackageOrderBuilder. The class does no validation, so any field may be null and is passed along
 * as it is.
 */
package com.iflytek.elpmobile.pocket.ui.pay.model;

public class EnterPackagePayInfo {

    private String source;
    private String authorityUserId;
    private String routeId;
    private String schoolId;
    private String schoolSource;
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Held as a single string and given unchanged to withPackageIds, so any joining of several
     * package ids happens before this setter is called.
     */
    private String packageIds;

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getPackageIds() {
        return packageIds;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolSource() {
        return schoolSource;
    }

    public String getSource() {
        return source;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setPackageIds(String packageIds) {
        this.packageIds = packageIds;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolSource(String schoolSource) {
        this.schoolSource = schoolSource;
    }

    public void setSource(String source) {
        this.source = source;
    }

}

/*
 * Each constant carries a fixed province id string, set in its constructor and read back through
 * getProvinceId.
 */
package com.iflytek.elpmobile.study.room.home.modle;

/**
 * 首页默认标签所区分的省份：浙江用自己的学科标签，其余省份用全国的。
 */
public enum ProvinceIdType {

    NATIONWIDE(""),
    ZJ("330000");

    private final String provinceId;

    ProvinceIdType(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceId() {
        return provinceId;
    }
}

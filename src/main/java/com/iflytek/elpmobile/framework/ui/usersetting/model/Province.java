/*
 * Serializable province record. Equality and hash both cover id and name, so changing either
 * public field after storing it in a hash set or map changes its hash.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 省份信息
 */
public class Province implements Serializable {
    public String provinceId;
    public String provinceName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so subclass instances are only equal to themselves.
        if (o == null || Province.class != o.getClass()) return false;
        Province province = (Province) o;
        return Objects.equals(provinceId, province.provinceId) && Objects.equals(provinceName, province.provinceName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(provinceId, provinceName);
    }
}

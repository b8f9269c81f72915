/*
 * A mutable, serializable subject whose equality and hash depend on the code alone.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 学科：编码与名称。两个学科编码相同即相等（列表 indexOf 与 Map 的键依赖于此）。
 */
public class SubjectBean implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubjectBean)) {
            return false;
        }
        // Only the code is compared and the name is ignored; TextUtils.equals treats two null
        // codes as equal.
        return TextUtils.equals(code, ((SubjectBean) o).code);
    }

    @Override
    public int hashCode() {
        // This matches equals, with a null code hashing to 0. Calling setCode on a bean already
        // used as a map key strands it under its old hash.
        return code == null ? 0 : code.hashCode();
    }
}

/*
 * Extends TypeBean with a simpleName and makes equality depend on the code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

public class PaperType extends TypeBean {
    private String simpleName;

    /**
     * Two PaperType objects are equal when TextUtils.equals finds their codes equal, which also
     * counts two null codes as equal. Names and simpleName do not change the result, and a null or
     * non-PaperType argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PaperType) {
            PaperType type = (PaperType) obj;
            if (TextUtils.equals(type.getCode(), getCode())) {
                return true;
            } else if (TextUtils.equals(type.getCode(), getCode())) {
                if (TextUtils.equals(type.getName(), getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}

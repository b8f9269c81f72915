/*
 * Year option for the resource filter, whose equality compares code and name null-safely through
 * TextUtils.equals.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

public class YearBean extends TypeBean {
    @Override
    public boolean equals(Object o) {
        if (null == o)return false;
        // A plain TypeBean with the same code and name is not equal, because only YearBean
        // instances get past this check.
        if (o instanceof YearBean){
            YearBean typeBean = (YearBean) o;
            return TextUtils.equals(typeBean.getCode(),getCode()) && TextUtils.equals(typeBean.getName(),getName());
        }
        return false;
    }
}

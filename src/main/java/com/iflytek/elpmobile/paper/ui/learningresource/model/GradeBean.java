/*
 * Gives a grade type equality that requires both code and name to match.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

public class GradeBean extends TypeBean {
	
	/**
	 * TextUtils.equals treats two nulls as equal, so two grades with no code and no name match.
	 */
	public boolean equals(Object object) {
		if (object != null && object instanceof GradeBean) {
			GradeBean gradeBean = (GradeBean) object;
			
			boolean one = TextUtils.equals(gradeBean.getCode(), getCode());
			
			boolean two = TextUtils.equals(gradeBean.getName(), getName());
			
			return one && two;
		}
		
		return false;
	}

}

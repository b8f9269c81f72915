package com.iflytek.elpmobile.framework.ui.usersetting.view.grade;

/**
 * 年级选择接口
 *
 */

public interface GradeSelectListener {
    /**
     * 选择了某个年级
     */
    void onSelectGrade(GradeInfo data);

}

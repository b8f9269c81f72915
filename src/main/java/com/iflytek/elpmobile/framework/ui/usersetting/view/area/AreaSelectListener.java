package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;

/**
 * 学校选择接口
 *
 */

public interface AreaSelectListener {

    void onSelectArea(AreaInfo data);

    /**
     * isAdd takes the same flag as notifySchoolSelected.
     */
    void onSelectSchool(SchoolInfo data, boolean isAdd);

    void onAllAreaSelected(AreaInfo provinces, AreaInfo cities, SchoolInfo schoolInfo);
}

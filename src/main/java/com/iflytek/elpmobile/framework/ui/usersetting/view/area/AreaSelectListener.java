/*
 * Callback for area and school picks. Every method has an empty default, so an implementer
 * overrides only the events it needs.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;

/**
 * 学校选择接口
 *
 */

public interface AreaSelectListener {

    default void onSelectArea(AreaInfo data) {
    }

    default void onSelectSchool(SchoolInfo data, boolean isAdd) {
    }

    default void onAllAreaSelected(AreaInfo provinces, AreaInfo cities, SchoolInfo schoolInfo) {
    }
}

/*
 * Static helpers, one per AreaSelectListener callback, each taking the listener and that
 * callback's data: an area, a school with isAdd, or province, city and school.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;

/**
 * 学校选择类
 *
 */

public final class AreaSelectionNotifier {

    public static void notifyAreaSelected(AreaSelectListener listener , AreaInfo areaInfo) {
    }

    public static void notifySchoolSelected(AreaSelectListener listener, SchoolInfo schoolInfo, boolean isAdd) {
    }

    public static void notifyAllAreaSelected(AreaSelectListener listener, AreaInfo province, AreaInfo city, SchoolInfo schoolInfo) {
    }
}

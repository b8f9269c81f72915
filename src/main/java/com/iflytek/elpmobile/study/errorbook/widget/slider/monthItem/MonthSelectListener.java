/*
 * Callback from MonthListAdapter to MonthItemView carrying the tapped month item.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.monthItem;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;

interface MonthSelectListener {
    void onMonthSelected(ErrorBookMonthFilterInfo info);
}

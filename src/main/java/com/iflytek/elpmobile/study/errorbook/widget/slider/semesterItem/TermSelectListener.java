/*
 * Callback through which SemeListAdapter hands the tapped term row to SemeItemView.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

interface TermSelectListener {
    void onTermSelected(ErrorBookTermFilterInfo errorBookTermFilterInfo);
}

/*
 * Callback through which PaperListAdapter hands the tapped paper row to PaperItemView.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

interface PaperSelectListener {
    void onPaperSelected(ErrorBookPaperFilterInfo errorBookPaperFilterInfo);
}

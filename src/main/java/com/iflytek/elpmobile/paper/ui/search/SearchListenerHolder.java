/*
 * Implemented by views that take a keyword-selection callback to report picks to.
 */
package com.iflytek.elpmobile.paper.ui.search;

public interface SearchListenerHolder {
    /**
     * 设置关键字选中的监听
     */
    boolean setSearchListener(SearchKeywordListener listener);

}

/*
 * Callback for a keyword picked outside the search box.
 */
package com.iflytek.elpmobile.paper.ui.search;

public interface SearchKeywordListener {
    /**
     * 选中某个关键字的操作
     *
     * @param keyword
     */
    void onKeywordSelected(String keyword);

}

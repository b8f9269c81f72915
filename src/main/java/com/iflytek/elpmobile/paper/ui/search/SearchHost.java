/*
 * Hooks a search subclass supplies: CommonSearchActivity asks for the adapter, hint, default drop
 * mode and extension view at setup, then calls performSearch and stopLoading as searches run.
 */
package com.iflytek.elpmobile.paper.ui.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public interface SearchHost {
    /**
     * 获取默认的dropmode
     */
    DropdownFreshView.DropMode getDefaultDropMode();

    void performSearch(DropdownFreshView.DropMode dropMode, String keyword);

    String getHint();

    RecyclerView.Adapter initAdapter();

    View getExtendView();

    void stopLoading();

}

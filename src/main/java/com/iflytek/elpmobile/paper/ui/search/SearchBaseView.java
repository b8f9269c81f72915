/*
 * Base LinearLayout for extension views that report keyword picks; it stores the listener the
 * activity passes in so subclasses can call onKeywordSelected.
 */
package com.iflytek.elpmobile.paper.ui.search;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class SearchBaseView extends LinearLayout implements SearchListenerHolder {
    protected SearchKeywordListener listener = null;

    public SearchBaseView(Context context) {
        super(context);
    }

    @Override
    public boolean setSearchListener(SearchKeywordListener listener) {
        this.listener = listener;
        return true;
    }
}

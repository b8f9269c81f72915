/*
 * Groups the MVP roles for the paper-search tag screen. The model loads popular and history tags
 * and saves history. The view shows both lists, reports load failures and reacts to a chosen tag.
 * The abstract presenter, bound to that view, clears history, searches a tag and starts each
 * list's load.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.search.SearchListenerHolder;

import java.util.List;

public class PaperSearchTagMvpContract {

    interface PaperSearchTagMvpModel {
        void requestHistoryCategories(Context context);

        void requestPopularCategories(Context context);

        void saveHistoryCategories(Context context, List<String> tagList);
    }

    interface PaperSearchTagMvpView extends SearchListenerHolder , MvpView {
        void onTagSelected(String tag);

        void showTags(List<String> mHotTagList, List<String> mHistoryTagList);

        void showLoadTagsFail(Boolean isFromNetwork, String msg);
    }

    abstract static class PaperSearchTagPresenter extends MvpBasePresenter<PaperSearchTagMvpView>{
        public abstract void clearHistory();

        public abstract boolean searchTag(String tag);

        public abstract void loadPopularTags();

        public abstract void loadHistoryTags();
    }
}

/*
 * Declares the MVP contract for search tag history: the presenter loads, saves and clears tags,
 * and the view gets each result through a matching callback while also serving as a search
 * listener holder.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.search.SearchListenerHolder;

import java.util.List;

public class SearchTagContract
{
    public abstract static class SearchTagPresenter extends BasePresenter<SearchTagView>
    {

        public abstract void loadTags();

        public abstract void saveTag(String tag);

        public abstract void clearTags();

    }

    public interface SearchTagView extends SearchListenerHolder, MvpView
    {

        void onTagsCleared();

        void saveKeyword(String tag);

        void onTagsSaved(List<String> tags);

        void onTagsLoaded(List<String> tags);
    }
}

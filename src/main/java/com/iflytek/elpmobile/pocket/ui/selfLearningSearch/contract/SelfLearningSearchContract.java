/*
 * Declares the MVP contract for searching learning resources. The presenter takes a key and a drop
 * mode and hands the matching list back to the view, which shows it under that same drop mode.
 * updateResources replaces the list that later searches filter.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;

import java.util.List;

public class SelfLearningSearchContract
{

    public interface SearchResultView extends MvpView
    {
        void showSearchResults(DropdownFreshView.DropMode drop, List<LmsResourcesModel> datas);
    }

    public abstract static class SearchResultPresenter extends BasePresenter<SearchResultView>
    {

        public abstract void searchResources(String key, DropdownFreshView.DropMode drop);

        public abstract void updateResources(List<LmsResourcesModel> datas);
    }


}

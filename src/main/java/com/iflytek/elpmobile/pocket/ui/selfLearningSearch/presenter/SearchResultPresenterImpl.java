/*
 * Filters an in-memory list of learning resources by name and pushes the matches to the attached
 * view. The list comes from the constructor and can be replaced through updateResources, and each
 * searchResources call filters whichever list is current at that moment.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.contract.SelfLearningSearchContract;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenterImpl extends SelfLearningSearchContract.SearchResultPresenter
{

    private Context context;

    private List<LmsResourcesModel> resources;  // 全部的资源

    public SearchResultPresenterImpl(Context context, List<LmsResourcesModel> resources)
    {
        this.resources = resources;
        this.context = context;
    }


    /**
     * Builds a new list, in source order, of the resources whose name contains key. A null or
     * empty source list gives an empty result, and resources with an empty name are skipped.
     */
    private List<LmsResourcesModel> filterResources(String key)
    {
        List<LmsResourcesModel> targets = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(resources))
        {
            for (LmsResourcesModel resource : resources)
            {
                if (TextUtils.isEmpty(resource.getName()))
                {
                    continue;
                }
                else
                {
                    // This is a case-sensitive substring match, so an empty key matches every
                    // named resource.
                    if (resource.getName().contains(key))
                    {
                        targets.add(resource);
                    }
                }
            }
        }
        return targets;
    }

    @Override
    public void updateResources(List<LmsResourcesModel> datas)
    {
        resources = datas;
    }

    @Override
    public void searchResources(String key, DropdownFreshView.DropMode drop)
    {
        // When no view is attached, nothing is filtered and nothing is shown.
        if (getView() == null || !isViewAttached())
            return;
        List<LmsResourcesModel> targets = filterResources(key);
        getView().showSearchResults(drop, targets);
    }

}

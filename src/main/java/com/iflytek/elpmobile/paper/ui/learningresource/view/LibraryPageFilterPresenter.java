/*
 * Presenter for the filter menu that asks its model for the cities under an area and passes the
 * result to the attached view. Before forwarding, it puts a "不限" entry at the head of the list and
 * links every entry to its parent area. An empty result becomes a list holding only that entry.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;

public class LibraryPageFilterPresenter extends LibraryPageFilterMvpContract.LibraryPageFilterPresenterBase implements LibraryPageFilterMvpContract.AreaListCallback {

    /**
     * Built with this presenter as its callback, so results come back through onCitiesLoaded or
     * onCitiesEmpty.
     */
    private final LibraryPageFilterModel model = new LibraryPageFilterModel(this);

    /**
     * 初始化筛选菜单，拉取所选地区下的城市列表
     * @param context 上下文用作请求接口的tag
     */
    @Override
    public void initFilter(Context context, AreaInfo areaInfo) {
        // Without a context there is no request tag, so no request is made and no callback
        // follows.
        if (context == null) {
            return;
        }
        model.getCityList(areaInfo,String.valueOf(context.hashCode()));
    }

    @Override
    public void onCitiesLoaded(AreaInfo parent, ArrayList<AreaInfo> areaInfoList) {
        LibraryPageFilterMvpContract.AreaListCallback view = getView();
        if (isViewAttached() && view != null) {
            // The received list is changed in place; a null list is forwarded as null without the
            // extra entry.
            if (areaInfoList != null) {
                AreaInfo area = new AreaInfo();
                area.setAreaId("");
                area.setAreaName("不限");
                areaInfoList.add(0, area);
                for (AreaInfo areaInfo : areaInfoList) {
                    areaInfo.setAreaParent(parent);
                }
            }
            view.onCitiesLoaded(parent, areaInfoList);
        }
    }

    @Override
    public void onCitiesEmpty(AreaInfo parent,ArrayList<AreaInfo> areaInfoList) {
        LibraryPageFilterMvpContract.AreaListCallback view = getView();
        if (isViewAttached() && view != null) {
            // The incoming list is ignored; the view always gets a fresh one-element list.
            ArrayList<AreaInfo> data = new ArrayList<>();
            AreaInfo area = new AreaInfo();
            area.setAreaId("");
            area.setAreaName("不限");
            area.setAreaParent(parent);
            data.add(area);
            view.onCitiesEmpty(parent,data);
        }
    }

}

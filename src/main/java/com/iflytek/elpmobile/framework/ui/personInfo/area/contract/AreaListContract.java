/*
 * Defines the MVP contract for choosing a province, city and county. The view interface receives
 * grouped area lists, loading, empty and error states, and save results. The abstract presenter
 * base is bound to that view through BasePresenter; it loads lists, marks a selection and saves
 * the three chosen levels. The model interface performs the list request. A presenter's
 * requestAreaList2 result comes back through the view's show methods, and saveAreaInfo ends in
 * onSaveSuccess or showSaveError.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaEnum;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaListContract {
    public interface AreaListView extends MvpView {
        void showSubAreaGroups(ArrayList<GroupAreaInfo> mSubAreaGroups);

        void onShowLoading(String loadingInfo);

        void onDismissLoading();

        void showEmptyAreaTip();

        void showNetworkError();

        void showLoadError();

        void showAreaGroups(ArrayList<GroupAreaInfo> mAreaGroups);

        void dismissLoadingView();

        void onSaveSuccess();

        void showSaveError(String errorMessage);

        void showEmptyView();
    }

    public static abstract class AreaListPresenterBase extends BasePresenter<AreaListView> {
        public abstract void setAreaGroups(ArrayList<GroupAreaInfo> mAreaGroups);

        /**
         * Implementations return the entry at the given group and child index after making it the
         * only selected one.
         */
        public abstract AreaInfo selectArea(int groupPosition, int childPosition);

        public abstract void requestAreaList2(Context context, boolean isSubArea, AreaEnum areaType, String areaId, boolean isRetry);

        public abstract void saveAreaInfo(Context context, AreaInfo provinceAreaInfo, AreaInfo cityAreaInfo, AreaInfo countyAreaInfo);

        public abstract List<GroupAreaInfo> getSubAreaGroups();
    }

    public interface IAreaListModel {
        /* 请求地区列表*/
        void requestAreaList(Context context, boolean isSubArea, AreaEnum areaType, String filterCode, boolean isOldApi);
    }
}

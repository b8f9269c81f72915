/*
 * Declares the MVP pieces of the library filter: a model that loads filter data, a callback for
 * city lists, a view that also acts as that callback, and an abstract presenter base.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;

public class LibraryPageFilterMvpContract {

    public interface ILibraryPageFilterModel {
        void getFilterConditions(String tag);

        void getCityList(AreaInfo areaInfo, String tag);
    }

    /**
     * onCitiesEmpty also reports failures. In the model shown, it always receives null as its
     * list.
     */
    public interface AreaListCallback {
        void onCitiesLoaded(AreaInfo areaInfo, ArrayList<AreaInfo> areaList);

        void onCitiesEmpty(AreaInfo areaInfo, ArrayList<AreaInfo> areaList);
    }

    public interface LibraryPageFilterContractView extends MvpView, AreaListCallback {
        void showLoading();

        void hideLoading();
    }

    public static abstract class LibraryPageFilterPresenterBase extends MvpBasePresenter<LibraryPageFilterContractView> {
        public abstract void initFilter(Context context, AreaInfo areaInfo);
    }
}

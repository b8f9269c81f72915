/*
 * Holds the interfaces of the library tab's model, view and presenter. The model runs the
 * requests, and results come back through NewTabLibraryListener. The presenter and the view both
 * implement that listener, so the presenter hands each callback on with the same signature. The
 * base presenter adds the two load entry points, which take a Context and, for papers, a
 * ResourceFilter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ResourceFilter;

public class NewTabLibraryMvpContract {

    public interface INewTabLibraryModel {

        public void getFilterConditions(String tag);

        /**
         * A FOOTER type loads the next page and any other type starts again at page 1. The tag
         * groups requests for cancellation.
         */
        public void getQualityPaperList(DropdownFreshView.DropMode type, String subjectCode, String grade, String provice, String city, String country, String year, String tag);
    }

    /**
     * The view receives exactly the listener callbacks that the presenter relays.
     */
    public interface NewTabLibraryView extends MvpView, NewTabLibraryListener {

    }

    public interface NewTabLibraryListener {

        public void onError(int resultCode, String msg);

        public void onPaperListLoaded(DropdownFreshView.DropMode type, PaperInfos paperInfos);

        public void onPaperListFailed(DropdownFreshView.DropMode type, int resultCode, String msg);

        public void onFilterConditionsLoaded(LibraryFilterConditions filterConditions);
    }

    public static abstract class NewTabLibraryBasePresenter extends BasePresenter<NewTabLibraryView> implements NewTabLibraryListener {

        public abstract void loadFilterConditions(Context context);

        public abstract void loadQualityPaperList(Context context, DropdownFreshView.DropMode type, ResourceFilter resourceFilter);

    }
}

/*
 * Pairs the grade update screen with its presenter: the presenter supplies the grade list and
 * sends the chosen grade, then answers through one of the view's two callbacks. The view also
 * extends IPageLoading, which the presenter uses for its loading indicator.
 */
package com.iflytek.elpmobile.ailearning.ui.updategrade;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class UpdateGradeContract {

    public interface UpdateGradeView extends MvpView, IPageLoading {
        void onGradeUpdateSuccess();

        void onGradeUpdateFailed(int code, String message);
    }

    public static abstract class UpdateGradePresenter extends BasePresenter<UpdateGradeView> {

        public abstract void updateGrade(Context context, GradeInfo gradeInfo);

        public abstract List<GradeInfo> getGradeList();

    }
}

/*
 * Groups the model, view and presenter types for applying to change a course. The presenter's
 * loadOldCourse and submitChangeCourse take the same arguments as the model's getOldCourse and
 * requestApplyChangeCourse. The view extends the model's callback interface, so a view can be
 * passed straight to the ApplyChangeCourseModel constructor to receive its results.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MultiViewPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ApplyChangeCourseModel;

public class ApplyChangeCourseContract {


    public interface IApplyChangeCourseModel {
        void getOldCourse(Context context,String orderNo);

        void requestApplyChangeCourse(Context context, String orderNo, String specialCourseId, String reasonId, String reasonContent);
    }


    public interface ApplyChangeCourseView extends MvpView, ApplyChangeCourseModel.OnApplyChangeCourseCallback {


    }


    public static abstract class ApplyChangeCoursePresenter extends MultiViewPresenter<ApplyChangeCourseView> {


        public abstract void loadOldCourse(Context context,String orderNo);

        public abstract void submitChangeCourse(Context context, String orderNo, String specialCourseId, String reasonId, String reasonContent);
    }
}

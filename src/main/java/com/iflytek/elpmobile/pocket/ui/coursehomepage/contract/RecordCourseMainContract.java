/*
 * Declares the MVP pieces for the recorded-course home page. The presenter's requestCourseDetail2
 * starts a detail request for a course id. The view receives the course info together with a
 * course list, a failure text, or an empty state.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Course;

import java.util.List;

public class RecordCourseMainContract {

    public interface RecordCourseMainView extends MvpView
    {

        void showEmptyView();

        void showCourseDetail(SpecialRecordCourseInfo course, List<Course> courses);

        void showCourseDetailFail(String data);
    }

    public interface IRecordCourseHomePageModel{

        /**
         * RecordCourseMainModel implements this and reports the result through its own callback
         * instead of returning it.
         */
        void requestCourseDetail(Context context, String courseId);
    }


    public static abstract class RecordCourseMainPresenter extends BasePresenter<RecordCourseMainView>
    {
        public abstract void requestCourseDetail2(Context context, String courseId);
    }
}

/*
 * Groups the three roles of the course homepage screen. A model interface requests course detail
 * by id, and an abstract presenter bound to View2 exposes requestCourseDetail2. The view callbacks
 * receive the course header with the flat row list, a refresh notice, or an error message.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Course;

import java.util.List;

public class RecordCourseMainContract {

    public interface IRecordCourseHomePageModel {

        void requestCourseDetail(Context context, String courseId);

    }

    public static abstract class Presenter extends BasePresenter<View2> {
        public abstract void requestCourseDetail2(Context context, String courseId);
    }

    public interface View2 extends MvpView {

        /**
         * Receives the parsed course and the row list that begins with it.
         */
        void showCourseDetail(SpecialRecordCourseInfo type,List<Course> courses);

        void onDataRefreshed();

        void showError(String vgErrorMsg);
    }
}

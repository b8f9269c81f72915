/*
 * Links the course homepage view to RecordCourseMainModel: requestCourseDetail2 starts the fetch,
 * and the model reports back through the callback this presenter implements. On success it
 * rebuilds one reusable list with the course first and its packages after, then gives both the
 * course and the list to the view. Failures and null data show an error message instead. Each
 * callback returns early when no view is attached.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.presenter;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.pocket.ui.coursehomepage.contract.RecordCourseMainContract;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.RecordCourseMainModel;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecordCourseMainPresenter extends RecordCourseMainContract.RecordCourseMainPresenter implements RecordCourseMainModel.OnRecordCourseHomepageCallback {

    private final RecordCourseMainModel model;
    /**
     * Reused across responses: it is cleared and refilled on each success, and the same object is
     * passed to the view each time.
     */
    private List<Course> courseList = new ArrayList<Course>();

    public RecordCourseMainPresenter() {
        model = new RecordCourseMainModel(this);
    }

    @Override
    public void OnRequestCourseDetailFail(String msg) {
        if (!isViewAttached()) return;
        getView().showCourseDetailFail(msg);
    }


    @Override
    public void OnRequestCourseDetailSuccess(SpecialRecordCourseInfo data) {
        if (!isViewAttached()) return;
        if (data != null) {
            // Example: a course with two packages yields [course, package1, package2]. With no
            // packages it yields [course], to which the list adapter adds an empty placeholder.
            courseList.clear();
            courseList.add(data);
            if (!ListUtils2.isEmpty(data.getLessonPackages())) {
                courseList.addAll(data.getLessonPackages());
            }
            getView().showCourseDetail(data,this.courseList);
        } else {
            getView().showCourseDetailFail("数据解析失败");
        }

    }

    @Override
    public void onMessage(Message msg) {
        if (!isViewAttached()) return;
        switch (msg.what) {
            // Only this message code is handled, by showing the empty view; all other codes are
            // ignored.
            case 20034:
                getView().showEmptyView();
                break;
        }
    }

    @Override
    public void requestCourseDetail2(Context context, String courseId) {
        model.requestCourseDetail(context, courseId);
    }
}

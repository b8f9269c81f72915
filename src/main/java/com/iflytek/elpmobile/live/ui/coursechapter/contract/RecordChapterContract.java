/*
 * Groups the three roles of the chapter-detail screen. The view receives either a parsed
 * RecordChapterInfo or a failure message. The model starts the request for a course id. The
 * abstract presenter is bound to that view and also issues a request for a course id.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;

public class RecordChapterContract {

    public interface RecordChapterView extends MvpView {
        void showChapterDetail(RecordChapterInfo assistants);

        void OnRequestCourseDetailFail(String msg);
    }

    public interface IRecordChapterModel {
        void requestChapterDetail(Context context, String courseId);
    }

    public static abstract class RecordChapterPresenter extends BasePresenter<RecordChapterView> {
        public abstract void requestChapterDetail2(Context context, String courseId);
    }
}

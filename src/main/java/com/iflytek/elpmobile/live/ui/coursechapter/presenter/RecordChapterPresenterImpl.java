/*
 * Presenter that passes chapter-detail requests to RecordChapterModel and relays the model's
 * callbacks to the view. Each callback is checked against isViewAttached, so results that arrive
 * after the view has gone are dropped.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.presenter;

import android.content.Context;

import com.iflytek.elpmobile.live.ui.coursechapter.contract.RecordChapterContract;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterModel;
import com.iflytek.elpmobile.pocket.ui.model.Course;

import java.util.ArrayList;
import java.util.List;

public class RecordChapterPresenterImpl extends RecordChapterContract.RecordChapterPresenter
        implements RecordChapterModel.OnRecordChapterCallback{
    //课程列表
    private List<Course> courses = new ArrayList<Course>();
    //录播章节Model
    private final RecordChapterModel chapterModel = new RecordChapterModel(this);

    @Override
    public void OnRequestRecordChapterFail(String errorMsg) {
        //请求录播章失败分发
        if (isViewAttached()) {
            getView().OnRequestCourseDetailFail(errorMsg);
        }
    }

    @Override
    public void OnRequestRecordChapterSuccess(RecordChapterInfo info) {
        //请求录播章成功分发
        if (isViewAttached()) {
            // A null payload counts as a failure and reaches the view through the same fail
            // method, carrying a parse-error message.
            if(info != null){
                getView().showChapterDetail(info);
            }else{
                getView().OnRequestCourseDetailFail("数据解析失败");
            }
        }
    }

    @Override
    public void requestChapterDetail2(Context context, String chapterid) {
        //请求录播章详情
        chapterModel.requestChapterDetail(context, chapterid);
    }
}

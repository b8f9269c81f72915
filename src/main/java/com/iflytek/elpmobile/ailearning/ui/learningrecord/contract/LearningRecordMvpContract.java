/*
 * Declares the learning-record screen's three roles as nested types. A model interface issues
 * calendar and record-list requests. A view interface, which is also a page-loading view, shows
 * titles, errors, toasts, record lists, calendar marks and subject-tab state. An abstract
 * presenter is bound to that view and turns date parts and a checked id with paging into those
 * requests. It also converts CalendarInfo into the calendar library's Calendar for marking.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.contract;

import android.content.Context;

import com.haibin.calendarview.Calendar;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.model.CalendarInfo;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;
import java.util.Map;

public class LearningRecordMvpContract {

    /**
     * 定义model层
     * 1、学习记录相关数据接口
     */
    public interface ILearningRecordMvpModel {

        /**
         * The start and end range bounds are passed as strings, so the caller formats the dates.
         */
        void requestCalendarData(Context context, String start, String end);

        /**
         * 获取学习记录列表数据
         */
        void requestRecordData(Context context,String subjectCode,boolean loadNew, int pageNo,int pageSize);
    }

    /**
     * 定义view层
     * 1、日历数据
     * 2、学习记录列表
     */
    public interface LearningRecordView extends MvpView, IPageLoading {

        void showTitle(String monthInfo);

        void showRequestError(String msg);

        void showToast(String msg);

        void showEmptyView();

        void disableLoadMore();

        void finishRefresh();

        void setLoadMoreEnabled(boolean isLoadMore);

        void showRecordList(boolean loadNew,List<StudyRouteInfo> routeInfos,boolean showEmpty);

        void showCalendarMarks(Map<String,com.haibin.calendarview.Calendar> hasRecord);

        void updateSubjectTab(String subjectCode, boolean isChecked);
    }

    /**
     * 定义presenter层
     */
    public static abstract class LearningRecordPresenter extends BasePresenter<LearningRecordView> {

        public abstract void loadCalendarData(Context context,int year,int month,int day);

        /**
         * Takes an int checked id, while the model takes a subject code string, so implementations
         * map one to the other.
         */
        public abstract void loadRecordList(Context context,int checkedId,int pageNo,int pageSize, boolean isNew);

        /**
         * 打开路线详情
         * @param routeInfo
         */
        public abstract void openRouteDetail(StudyRouteInfo routeInfo);

        public abstract Calendar toCalendar(CalendarInfo calendarInfo);
    }
}

/*
 * Drives the learning-record screen in two flows. The first requests calendar marks for a range
 * starting on day 1 of the previous month, merges them into calendarMarks and hands the whole map
 * to the view. The second loads the record list in pages of PAGE_SIZE. pageIndex is advanced
 * before each request and rolled back on failure or an empty page, and records keeps every loaded
 * item so that load-more pages drop ones already shown. openRouteDetail() fetches a route's detail
 * and passes its JSON on with isReport set to false. Model results come back through the callback
 * methods, which do nothing once the view is detached.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.AIRecordInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteLoader;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.contract.LearningRecordMvpContract;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.model.CalendarInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.model.LearningRecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LearningRecordPresenterImpl extends LearningRecordMvpContract.LearningRecordPresenter
        implements LearningRecordModel.OnLearningRecordCallback {

    /**
     * Keys come from Calendar.toString(). Entries are only ever added, so marks from every loaded
     * range accumulate, and the full map is sent to the view each time.
     */
    Map<String,Calendar> calendarMarks = new HashMap<>();

    private LearningRecordModel model;
    private static final int PAGE_SIZE = 10;
    private int lastYear = 0;
    private int lastMonth = 0;
    /**
     * year and month hold the start of the last requested mark range. lastYear and lastMonth copy
     * them only when that request succeeds.
     */
    private int year = 0;
    private int month = 0;
    /**
     * This is the 1-based page number for the record list.
     */
    private int pageIndex = 1;

    /**
     * Holds every record shown so far in the current list. filterNewRecords() uses it to drop
     * items already loaded.
     */
    private List<StudyRouteInfo> records = new ArrayList<>();

    public LearningRecordPresenterImpl() {
        // The model reports its results back to this presenter through OnLearningRecordCallback.
        model = new LearningRecordModel(this);
    }

    /**
     * 加载日历数据
     * @param context
     * @param year
     * @param month
     * @param day
     */
    @Override
    public void loadCalendarData(Context context, int year, int month, int day) {
        if (!isViewAttached())return;
        // The range starts at day 1 of the previous month. Month 1 of year Y becomes month 12 of Y
        // - 1, and month 5 becomes month 4 of the same year.
        if(month <= 1){
            this.year = year -1;
            this.month = month+ 12 -1;
        } else {
            this.year = year;
            this.month = month-1;
        }
        String startDate = formatDate(this.year,this.month,1);
        startDate += " 00:00:00";
        // The end date uses the parameters rather than the fields, so the range ends on the given
        // day at 23:59:59.
        String endDate = formatDate(year,month,day);
        endDate += " 23:59:59";
        model.requestCalendarData(context,startDate,endDate);
    }

    /**
     * 日期标记数据加载失败回调
     * @param message
     */
    @Override
    public void OnRequestCalendarDataFail(String message) {
        if (!isViewAttached()) return;
        getView().showToast(message);
    }
    /**
     * 日期标记数据加载成功回调
     * @param data
     */
    @Override
    public void OnRequestCalendarDataSuccess(List<CalendarInfo> data) {
        if (!isViewAttached()) return;
        lastYear = year;
        lastMonth = month;
        if(!AppFlavor.isEmpty(data)){
            for(CalendarInfo info : data){
                // paresDate() runs before toCalendar(), which reads the year, month and day from
                // the info.
                info.paresDate();
                Calendar ca = toCalendar(info);
                if(ca == null) continue;
                // A day already in the map keeps its first Calendar, and later duplicates are
                // skipped.
                if(calendarMarks!=null && calendarMarks.containsKey(ca.toString())) continue;
               calendarMarks.put(ca.toString(),ca);
            }
        }
        getView().showCalendarMarks(calendarMarks);
    }

    /**
     * 加载指定日期的学习记录列表，日期格式：yyyy-MM-dd
     */
    @Override
    public void loadRecordList(Context context , int year, int month, int day, final boolean refresh) {
        if(!isViewAttached()) return;
        // A refresh clears the loaded records and restarts at page 1. A load-more advances
        // pageIndex before the request is sent.
        if(refresh){
            records.clear();
            pageIndex = 1;
        }else{
            pageIndex++;
        }
        getView().showLocalLoading("正在加载");
        String time = formatDate(year,month,day);
        model.requestRecordData(context,time,refresh,pageIndex,PAGE_SIZE);
    }

    @Override
    public void OnRequestRecordListFail(final boolean refresh , String message) {
        if(isViewAttached()){
            getView().stopLocalLoading();
            // This rolls back the advance made in loadRecordList(). A failed load-more of page 3
            // returns to 2, and a failed refresh goes from 1 to 0 and is clamped back to 1.
            pageIndex--;
            if(pageIndex<1) pageIndex = 1;
            // Load-more is enabled only when the failed request was a refresh.
            getView().setLoadMoreEnabled(refresh);
        }
    }

    @Override
    public void OnRequestRecordListSuccess(final boolean refresh, List<StudyRouteInfo> data) {
        if(isViewAttached()){
            // pageCount is counted before duplicates are filtered, so a full page of 10
            // already-seen items does not by itself mark the end of the list.
            int pageCount = AppFlavor.isEmpty(data) ? 0 : data.size();
            if(!AppFlavor.isEmpty(data) && !refresh) data = filterNewRecords(data);
            getView().stopLocalLoading();
            boolean noMore = false;
            // An empty page, or one emptied by filtering, undoes the page advance. An empty
            // refresh shows the empty view and returns without touching records.
            if(AppFlavor.isEmpty(data)){
                pageIndex--;
                if(refresh){
                    getView().showEmptyView();
                    return;
                }
            }
            // Fewer than PAGE_SIZE items means there is no further page, so 7 items sets noMore
            // and disables load-more.
            if(AppFlavor.isEmpty(data)||pageCount<PAGE_SIZE){
                noMore = true;
                getView().disableLoadMore();
            }
            getView().showRecordList(refresh,data,noMore);
            // Records are appended after the view gets them, so the next load-more filters against
            // this page too.
            records.addAll(data);
        }
    }



    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Message 20038 finishes the view's pull-to-refresh. Other messages go only to the base
        // class.
        if(message.what == 20038 && isViewAttached()){
            getView().finishRefresh();
        }
    }

    /**
     * 把日期转成日历对象
     * @param info
     * @return
     */
    @Override
    public Calendar toCalendar(CalendarInfo info){
        // Only year, month and day are copied onto a new Calendar.
        Calendar calendar = new Calendar();
        calendar.setYear(info.getYear());
        calendar.setMonth(info.getMonth());
        calendar.setDay(info.getDay());
        return  calendar;
    }

    /**
     * 根据列表返回的数据，把重叠的记录过滤掉
     * @param data
     * @return
     */
    private List<StudyRouteInfo> filterNewRecords(List<StudyRouteInfo> data){
        // Each incoming record whose id equals that of a record in records is removed in place
        // through the iterator. Null entries on either side never match, and the same list that
        // was passed in is returned.
        for(Iterator<StudyRouteInfo> it = data.iterator(); it.hasNext();){
            StudyRouteInfo remoteInfo = it.next();
            boolean remove = false;
            for(StudyRouteInfo local : records){
                if(local == null ||remoteInfo == null) continue;
                if(TextUtils.equals(local.getId(),remoteInfo.getId())){
                    remove = true;
                    break;
                }
            }
            if(remove) it.remove();
        }
        return data;
    }

    private String formatDate(int year, int month , int day){
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        // Month and day are zero-padded to two digits, so month 3 and day 7 give 03 and 07. The
        // year is written as is.
        sb.append( (month<10)? ("0"+month):month);
        sb.append("-");
        sb.append((day<10)? ("0"+day):day);
        return sb.toString();
    }

    @Override
    public void openRouteDetail(StudyRouteInfo info) {
        getView().showLocalLoading("");
        new StudyRouteLoader().planLearn(info.getChapterId(), info.getId(), info.getSubjectCode(), info.getGradeCode()
                , info.getSourceId(), info.getStageCode(), new StudyRouteLoader.ResultCallback() {
                    @Override
                    public void onSuccess3(String json, boolean isRemote) {
                        if (!isViewAttached()) return;
                        try {
                            getView().stopLocalLoading();
                            if(json != null){
                                // The detail JSON is parsed, isReport is set to false, and the
                                // object is serialised again before the view receives it.
                                AIRecordInfo aiRecordInfo = new Gson().fromJson(json, AIRecordInfo.class);
                                aiRecordInfo.isReport = false;
                                json = new Gson().toJson(aiRecordInfo);
                                getView().updateSubjectTab(json,isRemote);
                                return;
                            }
                        } catch (Exception e) {
                            // A null json or a parse failure falls through to showTitle with an
                            // empty string instead of updating the tab.
                            e.printStackTrace();
                        }
                        if(!isViewAttached()) return;
                        getView().showTitle("");
                    }

                    @Override
                    public void onError(String error) {
                        if (!isViewAttached()) return;
                        getView().stopLocalLoading();
                        getView().showTitle(error);
                    }

                    @Override
                    public void onVipRequired(String message) {
                        if (!isViewAttached()) return;
                        // A VIP-required result goes to showRequestError, not showTitle.
                        getView().stopLocalLoading();
                        getView().showRequestError(message);
                    }
                });
    }
}

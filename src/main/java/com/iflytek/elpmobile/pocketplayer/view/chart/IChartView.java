/*
 * Defines the view side that chart presenters push updates into, with T as the message type.
 * Implementers must supply the three updateChartMessage overloads. The default methods pass this
 * and their arguments to static helpers in ChartViewDefaults. ChartPresenter calls
 * updateClassStudentInfo after it replaces its roster.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import com.iflytek.elpmobile.pocketplayer.model.ClassStudentInfo;

import java.util.List;

/**
 * 内容ui
 */
public interface IChartView<T> {

    default void updateClassStudentInfo(ClassStudentInfo classStudentInfo) {
        ChartViewDefaults.$default$updateClassStudentInfo(this, classStudentInfo);
    }

    void updateChartMessage();

    void updateChartMessage(T obj);

    void updateChartMessage(List<T> obj);

    default void updateReplayChart(int newChartNum, int newTeacherChartNum) {
        ChartViewDefaults.$default$updateReplayChart(this, newChartNum, newTeacherChartNum);
    }

    default void updateReplayChart(List<T> curChartList, List<T> curTeacherChartList, int newChartNum, int newTeacherChartNum) {
        ChartViewDefaults.$default$updateReplayChart(this, curChartList, curTeacherChartList, newChartNum, newTeacherChartNum);
    }

    default void initLiveHistoryMessage(List<T> obj) {
        ChartViewDefaults.$default$initLiveHistoryMessage(this, obj);
    }
}

package com.iflytek.elpmobile.pocketplayer.view.chart;

import com.iflytek.elpmobile.pocketplayer.model.ClassStudentInfo;

import java.util.List;

/**
 * 内容ui
 */
public interface IChartView<T> {

    void updateClassStudentInfo(ClassStudentInfo classStudentInfo);

    void updateChartMessage();

    void updateChartMessage(T obj);

    void updateChartMessage(List<T> obj);

    void updateReplayChart(int newChartNum, int newTeacherChartNum);

    /**
     * Replay update that carries the current lists along with the count of new messages in each.
     */
    void updateReplayChart(List<T> curChartList, List<T> curTeacherChartList, int newChartNum, int newTeacherChartNum);

    void initLiveHistoryMessage(List<T> obj);
}

/*
 * Each of the four static methods has an empty body and takes an IChartView as its first argument,
 * so calling one ignores the chat list, class info, seek and time values it receives.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import com.iflytek.elpmobile.pocketplayer.model.ClassStudentInfo;

import java.util.List;

// Default method bodies of IChartView.
public final class ChartViewDefaults {
    public static void $default$initLiveHistoryMessage(IChartView ifcParam, List chatList) {
    }

    public static void $default$updateClassStudentInfo(IChartView ifcParam, ClassStudentInfo newClassInfo) {
    }

    public static void $default$updateReplayChart(IChartView ifcParam, int seek, int toTime) {
    }

    public static void $default$updateReplayChart(IChartView ifcParam, List deleteList, List addList, int seek, int toTime) {
    }
}

/*
 * Declares no-op message filtering and replay update hooks shared by chart presenters. A hook a
 * subclass does not override leaves the passed lists and message untouched.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 基础presenter
 */
public abstract class BaseChartPresenter {

    public void filterMessageById(List<Chart> data, Set<String> userIdSet) {

    }

    public void filterMsgForLive(Chart data, JSONObject extraAlias, boolean isZJD) {
    }


    public void filterReplayChart(List<Chart> chartList, List<Chart> teacherChartList) {
    }

    public void updateReplayChart(List<Chart> chartlist, List<Chart> teacherChartList, long offsetTime) {
    }
}

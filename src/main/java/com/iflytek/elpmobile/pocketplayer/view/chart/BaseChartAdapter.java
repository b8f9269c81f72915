/*
 * Gives chart adapters no-op hooks for collapsing, trimming and feeding chat messages and replay
 * counts. Callers can invoke any hook on any adapter, and subclasses override only the ones they
 * use.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.List;

public abstract class BaseChartAdapter extends RecyclerView.Adapter<ChartViewHolder> {

    public void collapse(boolean collapse) {
    }

    public boolean reduceMsg() {
        return false;
    }

    public void updateChartMessage(Chart data) {

    }

    public void updateChartMessage(List<Chart> data) {

    }

    public int updateNewMessageCount() {
        return 0;
    }


    public void updateReplayChart(int newChartNum, int newTeacherChartNum) {

    }
}

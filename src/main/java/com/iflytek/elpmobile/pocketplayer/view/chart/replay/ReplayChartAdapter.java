/*
 * Shows only the first part of the chat list, up to the current replay index, from either the full
 * list or the teacher list depending on isShowAll. When the index moves, it tells the list which
 * rows were added or dropped at the end.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.replay;

import com.iflytek.elpmobile.pocketplayer.view.chart.ChartAdapter;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

public class ReplayChartAdapter extends ChartAdapter {

    private int mShowIndex = -1;
    private int mShowTeacherIndex = -1;

    @Override
    public Chart getItem(int position) {
        return isShowAll? getChart(position): getTeacherChart(position);
    }

    @Override
    public int getItemCount() {
        // The count is the index plus one, and -1 shows nothing; for example, index 4 shows 5
        // rows.
        return isShowAll ? mShowIndex >= 0? mShowIndex+1: 0: mShowTeacherIndex >= 0? mShowTeacherIndex+1: 0;
    }

    @Override
    public void reset() {
        super.reset();
        mShowIndex = -1;
        mShowTeacherIndex = -1;
    }

    @Override
    public void updateReplayChart(int showIndex, int showTeacherIndex) {
        // Only the index of the list now on screen decides whether to notify, but both indexes are
        // stored.
        boolean isUpdate = !(isShowAll ? mShowIndex == showIndex : mShowTeacherIndex == showTeacherIndex);
        int beforeCount = getItemCount();
        mShowIndex = showIndex;
        mShowTeacherIndex = showTeacherIndex;
        if (isUpdate) {
            int currentCount = getItemCount();
            int diff = Math.abs(currentCount - beforeCount);
            // Growth inserts rows after the old end and shrinkage removes the tail; for example,
            // going from 3 to 5 inserts 2 rows at position 3.
            if (beforeCount <= currentCount)
                notifyItemRangeInserted(beforeCount, diff);
            else
                notifyItemRangeRemoved(currentCount, diff);
        }
    }

}

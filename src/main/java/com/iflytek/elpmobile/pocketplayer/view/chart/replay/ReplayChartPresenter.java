/*
 * Keeps replay chat in step with playback. filterReplayChart drops messages that needShowMessage
 * rejects, and updateReplayChart moves each shown index to the last message at or before the play
 * time. Both take a copy of the current indexes, do the work on mBackgroundThread, then post to
 * mHandler. Only there are the indexes in mShowPosition written and mChartView updated. The stored
 * play time decides which way the next search scans.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.replay;

import android.content.Context;

import com.iflytek.elpmobile.pocketplayer.view.chart.ChartPresenter;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplayChartPresenter extends ChartPresenter {

    /**
     * Holds the last published indexes, where -1 means nothing is shown yet.
     */
    private ShowPosition mShowPosition = new ShowPosition();

    public ReplayChartPresenter(Context context) {
        super(context);
    }

    /**
     * Removes in place and returns how many removed items were at or before showIndex, so the
     * caller can shift its show index.
     */
    private int filterNoClassMessage(List<Chart> list, int showIndex) {
        if (list == null) {
            return 0;
        }
        Iterator<Chart> iterator = list.iterator();
        int removeCount = 0;
        int index = 0;
        while (iterator.hasNext()) {
            Chart chart = iterator.next();
            if (!needShowMessage(chart)) {
                iterator.remove();
                // Removals at or before the shown item shift it left; for example, showIndex 5
                // with items 1 and 7 removed returns 1.
                if (index <= showIndex) {
                    removeCount++;
                }
            }
            index++;
        }
        return removeCount;
    }

    /**
     * Scans from the previous index instead of from the start. Going forward, it steps up while
     * the next message is not later than currentTime. Going back, it steps down until a message is
     * at or before it, reaching -1 if none is. Null entries are stepped over. For example, times
     * 10, 20, 30 with index 0 and time 25 going forward give 1.
     */
    private int findShowIndex(List<Chart> list, long currentTime, boolean forward, int showIndex) {
        if (forward) {
            // Stops at the last element, so the result stays within -1 to size-1.
            while (showIndex >= -1 && showIndex < list.size()-1) {
                int nextIndex = showIndex + 1;
                Chart chart = list.get(nextIndex);
                if (chart != null) {
                    if (chart.time > currentTime) {
                        break;
                    }
                }
                showIndex++;
            }
        } else {
            while (showIndex >= 0 && showIndex < list.size()) {
                Chart chart = list.get(showIndex);
                if (chart != null) {
                    if (chart.time <= currentTime) {
                        break;
                    }
                }
                showIndex--;
            }
        }

        return showIndex;
    }

    @Override
    public void filterReplayChart(List<Chart> chartList, List<Chart> teacherChatList) {
        if (mBackgroundThread == null || mClassStudentInfo == null) {
            return ;
        }
        // The copies are filtered and handed to the view, leaving the caller's lists unchanged.
        List<Chart> chatList = new ArrayList<>(chartList);
        List<Chart> teacherChartList = new ArrayList<>(teacherChatList);
        // The indexes are copied into an array so the posted lambdas can update them.
        int[] showIndexes = new int[]{mShowPosition.show, mShowPosition.teacherShow};

        mBackgroundThread.post(() -> {
            //过滤本班级成员无关信息
            int removeCount = filterNoClassMessage(chatList, showIndexes[0]);
            showIndexes[0] -= removeCount;
            // Removing the shown item and everything before it would go below -1, so the index is
            // clamped.
            if(showIndexes[0] <= -1){
                showIndexes[0] = -1;
            }

            removeCount = filterNoClassMessage(teacherChartList, showIndexes[1]);
            showIndexes[1] -= removeCount;
            if(showIndexes[1] <= -1){
                showIndexes[1] = -1;
            }

            if(mHandler != null){
                mHandler.post(() -> {
                    if (mChartView != null) {
                        clearBackgroundRunnable();
                        clearRunnable();

                        mShowPosition.show = showIndexes[0];
                        mShowPosition.teacherShow = showIndexes[1];
                        mChartView.updateReplayChart(chatList, teacherChartList, mShowPosition.show, mShowPosition.teacherShow);
                    }
                });
            }
        });
    }

    @Override
    public void updateReplayChart(List<Chart> chartList, List<Chart> teacherChartList, long currentPlayTime) {
        if (mBackgroundThread == null) {
            return ;
        }
        // An equal or earlier play time counts as backward, and the backward scan stops at once if
        // the current item is not later.
        final boolean forward = mShowPosition.currentPlayTime < currentPlayTime;
        mShowPosition.currentPlayTime = currentPlayTime;
        int[] showIndexes = new int[]{mShowPosition.show, mShowPosition.teacherShow};

        mBackgroundThread.post(() -> {
            // The teacher list is searched only when the main list has items; if it is empty,
            // nothing is posted.
            if (chartList != null && chartList.size() > 0) {
                showIndexes[0] = findShowIndex(chartList, currentPlayTime, forward, showIndexes[0]);

                if (teacherChartList != null && teacherChartList.size() > 0) {
                    showIndexes[1] = findShowIndex(teacherChartList, currentPlayTime, forward, showIndexes[1]);
                }

                if(mHandler != null){
                    mHandler.post(() -> {
                        if (mChartView != null) {
                            mShowPosition.show = showIndexes[0];
                            mShowPosition.teacherShow = showIndexes[1];
                            mChartView.updateReplayChart(mShowPosition.show, mShowPosition.teacherShow);
                        }
                    });
                }
            }
        });
    }

}

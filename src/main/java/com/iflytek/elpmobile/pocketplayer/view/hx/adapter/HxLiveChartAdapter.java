/*
 * Shows the chat as a window over the tail of the current list, starting at a per-list display
 * offset. collapse(true) moves the offset to the end, hiding every message received so far.
 * Incoming messages are appended to the full list, and teacher ones also to the teacher list.
 * Insert notices are sent only for the list on screen. updateNewMessageCount turns the seen
 * markers into an unread count.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.adapter;

import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.List;

/**
 * Description:直播模式：数据刷新
 */
public class HxLiveChartAdapter extends HxChatAdapter {

    /**
     * Display offsets: rows before these indices are hidden, and row 0 shows the message at the
     * offset.
     */
    public int mShowIndex = 0;
    public int mTeacherShowIndex = 0;
    /**
     * The unread count that updateNewMessageCount last computed.
     */
    public int mNewMessageCount = 0;

    @Override
    public void reset() {
        super.reset();
        mShowIndex = 0;
        mTeacherShowIndex = 0;
        mNewMessageCount = 0;
    }

    @Override
    public void collapse(boolean isFull) {
        // Example: with 10 messages, collapse(true) sets mShowIndex to 10 and the count drops to
        // 0. The next message then shows as row 0 while getChart reads index 10. collapse(false)
        // shows every message again.
        mShowIndex = isFull && mChartList != null ? mChartList.size() : 0;
        mTeacherShowIndex = isFull && mTeacherChartList != null ? mTeacherChartList.size() : 0;

        notifyDataSetChanged();
    }

    @Override
    public int getAdapterPosition(int pos) {
        return (isShowAll ? mShowIndex : mTeacherShowIndex) + pos;
    }

    @Override
    public Chart getItem(int position) {
        if (isShowAll) {
            return getChart(mShowIndex + position);
        }
        return getTeacherChart(mTeacherShowIndex + position);
    }


    @Override
    public int getItemCount() {
        // The count follows the list for the current mode, less its display offset.
        if (isShowAll) {
            return mChartList == null ? 0 : Math.max(0, mChartList.size() - mShowIndex);
        }
        return mTeacherChartList == null ? 0 : Math.max(0, mTeacherChartList.size() - mTeacherShowIndex);
    }

    @Override
    public void updateChartMessage(Chart chart) {
        if (chart == null) {
            return;
        }
        // Every message goes into the full list, and teacher messages into the teacher list too.
        // An insert is notified only when the list on screen grew.
        mChartList.add(chart);
        boolean isAdd = false;
        if (isTeacherChart(chart)) {
            mTeacherChartList.add(chart);
            isAdd = true;
        }
        // 是否需要新消息提醒
        if (isShowAll || isAdd) {
            // The new message is the last row of the list on screen.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public void updateChartMessage(List<Chart> chartList) {
        if (chartList == null) {
            return;
        }

        // The row count is taken before adding, so the inserted range starts where the old rows
        // ended. Example: 4 rows plus 3 shown messages notifies rows 4 to 6.
        int oldSize = getItemCount();

        mChartList.addAll(chartList);

        // 老师消息数量
        int teacherNum = 0;
        for (int i = 0; i < chartList.size(); i++) {
            if (isTeacherChart(chartList.get(i))) {
                mTeacherChartList.add(chartList.get(i));
                teacherNum++;
            }
        }

        // 是否需要新消息提醒
        int insertSize = isShowAll ? chartList.size() : teacherNum;
        if (insertSize > 0) {
            notifyItemRangeInserted(oldSize, insertSize);
        }
    }

    @Override
    public int updateNewMessageCount() {
        int oldCount = mNewMessageCount;
        if (isShowAll) {
            // Unread means messages after the furthest seen index. Example: 12 messages with last
            // seen index 9 gives 2. Nothing seen (-1) on an empty list gives 0.
            mNewMessageCount = mChartList.size() - mShowLastIndex - 1;
        } else {
            mNewMessageCount = mTeacherChartList.size() - mTeacherShowLastIndex - 1;
        }
        if (mNewMessageCount < 0) {
            mNewMessageCount = 0;
        }

        // -1 tells the caller the count has not changed since the last call.
        return oldCount == mNewMessageCount ? -1 : mNewMessageCount;
    }

    @Override
    public boolean reduceMsg() {
        return true;
    }

}

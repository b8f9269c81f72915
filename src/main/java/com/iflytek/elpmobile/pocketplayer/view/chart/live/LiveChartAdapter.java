/*
 * Presents live chat as a window into either the full message list or the teacher-only list,
 * chosen by isShowAll, starting at a per-list offset (mShowIndex or mTeacherShowIndex). Positions,
 * items and the count are all shifted by the active offset. collapse moves the offsets to hide
 * what has arrived so far. New messages always go into the full list, and also into the teacher
 * list when isTeacherChart accepts them. An insert is announced only if the message falls inside
 * the list currently shown.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.live;

import com.iflytek.elpmobile.pocketplayer.view.chart.ChartAdapter;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.List;

public class LiveChartAdapter extends ChartAdapter {

    public int mShowIndex = 0;
    public int mTeacherShowIndex = 0;
    public int mNewMessageCount = 0;

    @Override
    public int getAdapterPosition(int position) {
        // Turns a visible position into an index in the backing list: with mShowIndex 5, position
        // 2 maps to 7.
        return position + (isShowAll ? mShowIndex : mTeacherShowIndex);
    }

    @Override
    public Chart getItem(int position) {
        if (isShowAll) {
            return getChart(mShowIndex + position);
        } else {
            return getTeacherChart(mTeacherShowIndex + position);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (isShowAll) {
            // Guards against an offset past the end: size 3 with offset 5 gives 0, not -2.
            if (null != mChartList && (mChartList.size() - mShowIndex) > 0) {
                count = mChartList.size() - mShowIndex;
            }
        } else {
            if (null != mTeacherChartList && (mTeacherChartList.size() - mTeacherShowIndex) > 0) {
                count = mTeacherChartList.size() - mTeacherShowIndex;
            }
        }
        return count;
    }

    @Override
    public void reset() {
        super.reset();
        mShowIndex = 0;
        mTeacherShowIndex = 0;
        mNewMessageCount = 0;
    }

    @Override
    public void collapse(boolean includeGone) {
        // With includeGone the offset jumps to the current size, so the count drops to 0 and only
        // later messages appear; without it, offset 0 shows everything again.
        mShowIndex = includeGone && mChartList != null ? mChartList.size() : 0;
        mTeacherShowIndex = includeGone && mTeacherChartList != null ? mTeacherChartList.size() : 0;
        notifyDataSetChanged();
    }

    @Override
    public void updateChartMessage(final Chart chart) {
        if (chart == null) {
            return;
        }
        // Assumes both backing lists already exist.
        mChartList.add(chart);
        boolean isTeacherChart = false;
        if (isTeacherChart(chart)) {
            isTeacherChart = true;
            mTeacherChartList.add(chart);
        }
        if (isShowAll || isTeacherChart) {
            // The appended message is now the last visible row; in teacher-only view a non-teacher
            // message changes nothing on screen, so no insert is sent.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public int updateNewMessageCount() {
        int oldMsgCount = mNewMessageCount;
        if (isShowAll) {
            // With 10 messages and mShowLastIndex 6, indices 7 to 9 are unseen, giving 3.
            mNewMessageCount = mChartList.size() - mShowLastIndex - 1;
        } else {
            mNewMessageCount = mTeacherChartList.size() - mTeacherShowLastIndex - 1;
        }
        if (mNewMessageCount < 0) {
            mNewMessageCount = 0;
        }
        // Returns -1 when the count is unchanged, otherwise the new count, which may be 0.
        return oldMsgCount == mNewMessageCount ? -1 : mNewMessageCount;
    }

    @Override
    public void updateChartMessage(final List<Chart> chatList) {
        if (chatList == null) {
            return;
        }
        // Read before appending, so it is the first inserted row.
        int itemCount = getItemCount();

        mChartList.addAll(chatList);
        int insertCount = 0;
        for (int i = 0; i < chatList.size(); ++i) {
            if (isTeacherChart(chatList.get(i))) {
                mTeacherChartList.add(chatList.get(i));
                ++insertCount;
            }
        }
        // The full view shows every new message; the teacher view shows only the teacher ones
        // counted above.
        insertCount = isShowAll ? chatList.size() : insertCount;
        if (insertCount > 0) {
            notifyItemRangeInserted(itemCount, insertCount);
        }
    }
}

/*
 * Binds chat messages into a RecyclerView row by row, with build choosing the live or replay
 * subclass. It keeps two lists, one with all messages and one with teacher messages, and isShowAll
 * decides which last-seen index updateLastVisiblePosition advances. onBindViewHolder first hides
 * all four row views, then shows exactly one, picked by the message's fromtype. setReportPos
 * highlights one reported row and clears it again after 15 seconds through a main-looper handler.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.chart.live.LiveChartAdapter;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.ChartType;
import com.iflytek.elpmobile.pocketplayer.view.chart.replay.ReplayChartAdapter;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartAdapter extends BaseChartAdapter {

    /**
     * Starts as LIVE; build overwrites it through setChartType for every adapter it creates.
     */
    protected ChartType mChartType = ChartType.LIVE;
    public List<Chart> mChartList = new ArrayList<>();
    public List<Chart> mTeacherChartList = new ArrayList<>();
    public boolean isShowAll = true;
    /**
     * Both indexes start at -1, meaning nothing seen yet. They only grow through
     * updateLastVisiblePosition, and reset puts them back to -1.
     */
    public int mShowLastIndex = -1;//标识当前显示的最后一条聊天消息
    public int mTeacherShowLastIndex = -1;
    /**
     * Bound to the main looper, so the delayed report timeout calls notifyDataSetChanged on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    OnItemClickListener mListener;
    /**
     * -1 means no row is highlighted; onBindViewHolder compares the bound position against it.
     */
    private int reportPos = -1;

    /**
     * LIVE yields LiveChartAdapter and any other type yields ReplayChartAdapter; the type is
     * stored on the adapter in both cases.
     */
    public static ChartAdapter build(@NonNull ChartType type) {
        ChartAdapter adapter;
        if (type == ChartType.LIVE) {
            adapter = new LiveChartAdapter();
        } else {
            adapter = new ReplayChartAdapter();
        }
        adapter.setChartType(type);
        return adapter;
    }

    /**
     * Identity here. updateLastVisiblePosition routes view positions through it, so a subclass can
     * remap them.
     */
    public int getAdapterPosition(int pos) {
        return pos;
    }

    public Chart getChart(int position) {
        // Bounds check: with 3 items, positions 0 to 2 are returned, while -1, 3 or a null list
        // give null.
        if (mChartList == null || position < 0 || position > mChartList.size() - 1) {
            return null;
        }
        return mChartList.get(position);
    }

    /**
     * 被举报的聊天项
     */
    public int getReportPos() {
        return reportPos;
    }

    public abstract Chart getItem(int pos);

    public Chart getTeacherChart(int position) {
        if (mTeacherChartList == null || position < 0 || position > mTeacherChartList.size() - 1) {
            return null;
        }
        return mTeacherChartList.get(position);
    }

    public boolean isLiveChart() {
        return mChartType == ChartType.LIVE;
    }

    /**
     * 消息是否来自老师
     */
    public boolean isTeacherChart(Chart chart) {
        if (chart == null) {
            return false;
        }
        // Only fromtype 70, 72 or 76 counts as a teacher message; a null chart is never one.
        if (chart.fromtype == 70 || chart.fromtype == 72 || chart.fromtype == 76) {
            return true;
        }
        return false;
    }

    public void reset() {
        // Clears the lists in place. Because setChartList keeps the caller's references, the
        // caller's lists are emptied as well.
        if (mChartList != null) {
            mChartList.clear();
        }
        if (mTeacherChartList != null) {
            mTeacherChartList.clear();
        }
        mShowLastIndex = -1;
        mTeacherShowLastIndex = -1;
    }

    public void setChartList(List<Chart> arrayList, List<Chart> teacherChartList) {
        // Stores the given lists by reference and substitutes empty lists for null, so later code
        // can index into them without a null list.
        mChartList = arrayList == null ? new ArrayList<>() : arrayList;
        mTeacherChartList = teacherChartList == null ? new ArrayList<>() : teacherChartList;
    }

    public void setChartType(ChartType type) {
        mChartType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setReportPos(int reportPos) {
        // Cancels everything posted on this handler, including a pending timeout, so each new
        // report restarts the 15 second window.
        mHandler.removeCallbacksAndMessages(null);
        if (reportPos != -1) {
            // After 15 * 1000 ms = 15 s the highlight is cleared and all rows redraw.
            mHandler.postDelayed(() -> {
                this.reportPos = -1;
                notifyDataSetChanged();
            }, 15 * 1000);
        }
        this.reportPos = reportPos;
        notifyDataSetChanged();
    }


    public void setShowAll(boolean isAll) {
        isShowAll = isAll;
        this.notifyDataSetChanged();
    }

    public void updateLastVisiblePosition(int lastPosition) {
        if (isShowAll) {
            // Math.max keeps the index from moving backwards. For example, mShowLastIndex 10 with
            // last visible position 7 stays at 10.
            mShowLastIndex = Math.max(mShowLastIndex, getAdapterPosition(lastPosition));
        } else {
            mTeacherShowLastIndex = Math.max(mTeacherShowLastIndex, getAdapterPosition(lastPosition));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ChartViewHolder holder, int pos) {
        // Holders are recycled, so every view is hidden first; otherwise a reused row could still
        // show a previous message's view.
        holder.chartSystem.setVisibility(View.GONE);
        holder.chartSystemBan.setVisibility(View.GONE);
        holder.chartContent.setVisibility(View.GONE);
        holder.ivPicture.setVisibility(View.GONE);
        final Chart data = getItem(pos);
        // A missing or removed message leaves the row with all four views hidden.
        if (data == null || data.isRemoved) {
            return;
        }
        // The chart is stored as the row tag so that ChartViewHolder.onClick hands this chart to
        // the listener.
        data.pos = pos;
        holder.itemView.setTag(data);
        if (data.fromtype == 73
                || data.fromtype == 74) {
            //禁言消息
            holder.chartSystemBan.setVisibility(View.VISIBLE);
            // 73 shows the personal mute or unmute text and 74 the whole-class one; data.open
            // selects the lifted variant.
            if (data.fromtype == 73) {
                if (data.open) {
                    holder.chartSystemBan.setText("你已被解除禁言");
                } else {
                    holder.chartSystemBan.setText("你已被禁言");
                }
            } else {
                if (data.open) {
                    holder.chartSystemBan.setText("全员禁言已解除");
                } else {
                    holder.chartSystemBan.setText("全员禁言已开启");
                }
            }
        } else if (data.fromtype == 77) {
            //系统
            holder.chartSystem.setVisibility(View.VISIBLE);
            ChartUtils.setSystemMessage(holder.chartSystem, data.content);
        } else {
            holder.chartContent.setVisibility(View.VISIBLE);
            // The highlight flag is true only for a fromtype 71 message whose position equals
            // reportPos.
            ChartUtils.setChartMessage(data.fromtype == 71 && pos == reportPos, holder.chartContent, holder.ivPicture, data);
        }
    }

    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_item_chart_content, parent, false);
        return new ChartViewHolder(view, mListener);
    }
}

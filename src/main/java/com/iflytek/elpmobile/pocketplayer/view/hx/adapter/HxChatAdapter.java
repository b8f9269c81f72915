/*
 * Keeps chat messages in two lists, one with every message and one with teacher messages only.
 * isShowAll chooses which list a subclass shows. For each list it records the furthest position
 * seen, which unread counting uses. It also holds a reported-message position that clears itself
 * 15 seconds after it is set. Binding picks one section of the item layout by the message's
 * fromtype: a ban notice, a system notice, or text and picture content. build always returns the
 * live subclass.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.chart.BaseChartAdapter;
import com.iflytek.elpmobile.pocketplayer.view.chart.ChartViewHolder;
import com.iflytek.elpmobile.pocketplayer.view.chart.OnItemClickListener;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.ChartType;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.HxChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:聊天消息列表
 */
public abstract class HxChatAdapter extends BaseChartAdapter {

    /**
     * 消息类型，默认直播消息 {@link ChartType#LIVE}
     */
    protected ChartType mChartType = ChartType.LIVE;

    /**
     * 全部聊天消息列表
     */
    public List<Chart> mChartList = new ArrayList<>();

    /**
     * 老师消息列表
     */
    public List<Chart> mTeacherChartList = new ArrayList<>();

    /**
     * true: 显示全部消息，false: 显示老师消息
     */
    public boolean isShowAll = true;
    /**
     * 获取全部消息最新可见位置下标{@link #mChartList}
     */
    public int mShowLastIndex = -1;

    /**
     * 获取老师消息最新可见位置下标 {@link #mTeacherChartList}
     */
    public int mTeacherShowLastIndex = -1;

    /**
     * Passed into every view holder that onCreateViewHolder makes, so it must be set before items
     * are created.
     */
    OnItemClickListener mListener;

    /**
     * Main-thread handler that runs the delayed reset of the report position.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    ///////////////////////////////////////////////////////////////////////////
    // 上报功能
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 上报消息下标
     */
    private int reportPos = -1;

    /**
     * 构建对象
     *
     * @param type 消息类型
     */
    public static HxChatAdapter build(@NonNull ChartType type) {
        // Every type gets the live implementation. The type only changes what isLiveChart returns.
        HxChatAdapter adapter = new HxLiveChartAdapter();
        adapter.setChartType(type);
        return adapter;
    }

    /**
     * 清空消息列表并重置可见位置
     */
    public void reset() {
        // The seen markers go back to -1, meaning nothing seen yet, so unread counting starts from
        // the first message.
        if (mChartList != null) {
            mChartList.clear();
        }
        if (mTeacherChartList != null) {
            mTeacherChartList.clear();
        }
        mShowLastIndex = -1;
        mTeacherShowLastIndex = -1;
    }

    public abstract Chart getItem(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setChartType(ChartType chartType) {
        mChartType = chartType;
    }

    /**
     * 是否是直播聊天列表
     */
    public boolean isLiveChart() {
        return mChartType == ChartType.LIVE;
    }

    /**
     * 设置聊天列表
     */
    public void setChartList(List<Chart> chartList, List<Chart> teacherChartList) {
        // Null lists are replaced with empty ones so later adds and size checks have a list to
        // use. The given lists are stored as they are, and the seen markers are not reset.
        if (chartList == null) {
            chartList = new ArrayList<>();
        }
        mChartList = chartList;
        if (teacherChartList == null) {
            teacherChartList = new ArrayList<>();
        }
        mTeacherChartList = teacherChartList;
    }

    /**
     * 获取消息在list中的实际位置
     */
    public int getAdapterPosition(int position) {
        // The base mapping returns the row unchanged. Subclasses add their display offset.
        return position;
    }

    public Chart getChart(int pos) {
        // pos <= size - 1 means pos < size. Negative or out-of-range positions, and any position
        // on an empty list, return null.
        if (mChartList != null && pos >= 0 && pos <= mChartList.size() - 1) {
            return mChartList.get(pos);
        }
        return null;
    }

    public Chart getTeacherChart(int pos) {
        if (mTeacherChartList != null && pos >= 0 && pos <= mTeacherChartList.size() - 1) {
            return mTeacherChartList.get(pos);
        }
        return null;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
        // The whole list is rebound, because both the item count and the contents depend on which
        // list is shown.
        notifyDataSetChanged();
    }

    public void updateLastVisiblePosition(int pos) {
        if (isShowAll) {
            // Math.max keeps the furthest position ever seen, so scrolling back up never lowers
            // it. Example: with a display offset of 5, visible row 2 records 7.
            mShowLastIndex = Math.max(mShowLastIndex, getAdapterPosition(pos));
        } else {
            mTeacherShowLastIndex = Math.max(mTeacherShowLastIndex, getAdapterPosition(pos));
        }
    }

    public int getReportPos() {
        return reportPos;
    }

    /**
     * 设置上报显示，15秒后自动取消
     */
    public void setReportPos(int reportPos) {
        // Removing every pending message cancels an earlier 15 s reset, so each new report
        // restarts the timer. Passing -1 clears the mark at once and starts no timer.
        mHandler.removeCallbacksAndMessages(null);
        if (reportPos != -1) {
            mHandler.postDelayed(() -> {
                HxChatAdapter.this.reportPos = -1;
                notifyDataSetChanged();
            }, 15000);
        }
        this.reportPos = reportPos;
        notifyDataSetChanged();
    }

    /**
     * 是否是老师消息：按消息来源类型 70、72、76 判断
     */
    public boolean isTeacherChart(Chart chart) {
        return chart != null && (chart.fromtype == 70
                || chart.fromtype == 72
                || chart.fromtype == 76);
    }

    //////////////////////////////方法实现/////////////////////////////////////

    /**
     * 创建viewHolder
     */
    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_hx_chat_item_content, parent, false);
        return new ChartViewHolder(inflate, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChartViewHolder holder, int position) {
        // Holders are recycled, so every section is hidden first and only the one that fits this
        // message is shown. A missing or removed message leaves the row blank.
        holder.chartSystem.setVisibility(View.GONE);
        holder.chartSystemBan.setVisibility(View.GONE);
        holder.chartContent.setVisibility(View.GONE);
        holder.ivPicture.setVisibility(View.GONE);

        Chart chart = getItem(position);
        if (chart == null || chart.isRemoved) {
            return;
        }

        // 绑定位置
        chart.pos = position;

        // 绑定tag
        holder.itemView.setTag(chart);

        // 设置显示数据：73 个人禁言，74 全员禁言
        if (chart.fromtype == 73 || chart.fromtype == 74) {
            holder.chartSystemBan.setVisibility(View.VISIBLE);
            if (chart.fromtype == 73) {
                if (chart.open) {
                    holder.chartSystemBan.setText("你已被解除禁言");
                } else {
                    holder.chartSystemBan.setText("你已被禁言");
                }
            } else {
                if (chart.open) {
                    holder.chartSystemBan.setText("全员禁言已解除");
                } else {
                    holder.chartSystemBan.setText("全员禁言已开启");
                }
            }
        } else if (chart.fromtype == 77) { // 系统通知消息
            holder.chartSystem.setVisibility(View.VISIBLE);
            HxChartUtils.setSystemMessage(holder.chartSystem, chart.content);
        } else {
            // 文本消息和图片消息
            holder.chartContent.setVisibility(View.VISIBLE);
            HxChartUtils.setChartMessage(false, holder.chartContent, holder.ivPicture, chart);
            HxChartUtils.setChatStyle(holder, chart);
        }
    }

}

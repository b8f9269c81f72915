/*
 * Feeds a RecyclerView with chat records, using a second row type for a trailing placeholder
 * meaning nothing more is left to load. Callers replace the list or append a page; hasMore=false
 * adds one NOMORE_MSG record at the end, and getItemViewType maps it to the no-more layout. Normal
 * rows show a date header only when their day differs from the row above, then subject, source,
 * start-end clock times, and pass taps to the registered listener. Every change calls
 * notifyDataSetChanged, so all rows are rebound.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class QaChatRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_NORMAL = 1; //普通记录条目
    public static final int VIEW_TYPE_NOMORE = 2; //已加载全部数据

    private Context context;
    /**
     * Null until the first append or replace; replaceRecords keeps the caller's list object
     * itself, so later appends and the placeholder are added into that same list.
     */
    private List<QaChatRecord> records;
    private OnRecordClickListener clickListener;

    public QaChatRecordAdapter(Context context) {
        this.context = context;
    }

    private void bindItem(ChatRecordItemViewHolder holder, final QaChatRecord record, int position) {
        holder.dateView.setText(record.getcDate());
        // The first row always shows its date; later rows compare with the row above, so if rows 3
        // and 4 fall on the same day, row 4 hides its header.
        if (position == 0) {
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            QaChatRecord preRecord = records.get(position - 1);
            if (TextUtils.equals(preRecord.getcDate(), record.getcDate())) {
                holder.dateView.setVisibility(View.GONE);
            } else {
                holder.dateView.setVisibility(View.VISIBLE);
            }
        }
        holder.subjectView.setText(record.getSubjectName());

        String source = "";
        if (!TextUtils.isEmpty(record.getCcTypeName())) {
            // Removes every occurrence of 答疑 from the type name before it is shown.
            source = record.getCcTypeName().replaceAll("答疑", "");
        }
        holder.sourceView.setText(source);

        String startTime = "";
        String endTime = "";
        // Both times are parsed before either is formatted, so one bad or null value leaves both
        // strings empty and the row shows only the label and a dash.
        try {
            long start = Long.parseLong(record.getStartTimeMillis());
            long end = Long.parseLong(record.getEndTimeMills());
            startTime = TimeUtils.millis2String(start, "HH:mm");
            endTime = TimeUtils.millis2String(end, "HH:mm");
        } catch (NumberFormatException e) {
            // unparsable times are shown as empty
        }
        holder.timeView.setText("起止时间" + startTime + "-" + endTime);
        // A new listener per bind captures this row's record, so a recycled view clicks through to
        // the record it now shows; the listener field is read at click time, so it can be set
        // after binding.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRecordClick(record);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null records give zero rows, so the other callbacks that index records are not reached.
        if (records == null) return 0;
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        int msgType = records.get(position).getMsgType();
        if (msgType == QaChatRecord.NOMORE_MSG) {
            return VIEW_TYPE_NOMORE;
        }

        return VIEW_TYPE_NORMAL;
    }

    public void appendRecords(List<QaChatRecord> records) {
        appendRecords(records, true);
    }

    /**
     * The records argument must not be null, since addAll throws on null; each call with
     * hasMore=false adds one placeholder after the appended rows.
     */
    public void appendRecords(List<QaChatRecord> records, boolean hasMore) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.records.addAll(records);

        if (!hasMore) {
            QaChatRecord record = new QaChatRecord();
            record.setMsgType(QaChatRecord.NOMORE_MSG);
            this.records.add(record);
        }
        notifyDataSetChanged();
    }

    public void replaceRecords(List<QaChatRecord> records, boolean hasMore) {
        this.records = records;

        if (!hasMore) {
            // A null or empty list is swapped for a fresh one so the placeholder can still be
            // added.
            if (CollectionUtils2.isEmpty(records)) {
                this.records = new ArrayList<>();
            }
            QaChatRecord record = new QaChatRecord();
            record.setMsgType(QaChatRecord.NOMORE_MSG);
            this.records.add(record);
        }

        notifyDataSetChanged();
    }

    public void setRecordClickListener(OnRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows are left as inflated; only normal rows are bound.
        int itemViewType = holder.getItemViewType();
        QaChatRecord record = records.get(position);
        if (itemViewType == VIEW_TYPE_NORMAL) {
            if (holder instanceof ChatRecordItemViewHolder) {
                bindItem((ChatRecordItemViewHolder) holder, record, position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NOMORE) {
            View view = LayoutInflater.from(context).inflate(R.layout.rv_item_qa_chat_record_no_more, parent, false);
            return new NoMoreRecordItemViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_qa_chat_record, parent, false);

        return new ChatRecordItemViewHolder(view);
    }

    /**
     * Looks up the row's views once when the row is inflated so binding does not search the layout
     * again.
     */
    public static class ChatRecordItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView subjectView;
        public TextView sourceView;
        public TextView timeView;
        public RelativeLayout rootLayout;

        public ChatRecordItemViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            rootLayout = itemView.findViewById(R.id.rl_root);
            subjectView = itemView.findViewById(R.id.tv_subject);
            sourceView = itemView.findViewById(R.id.tv_source);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    public static class NoMoreRecordItemViewHolder extends RecyclerView.ViewHolder {

        public NoMoreRecordItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnRecordClickListener {
        void onRecordClick(QaChatRecord record);
    }

    /**
     * Replaces the data with hasMore=true, so no placeholder row is added.
     */
    public void setList(List<QaChatRecord> list) {
        replaceRecords(list, true);
    }
}

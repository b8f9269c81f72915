/*
 * Backs the correction-record list. Records come in through setRecords, which replaces the list,
 * or addRecords, which appends a page and notifies only the inserted range. Each bound row stores
 * its position as a tag. The single click listener, the adapter itself, reads that tag back to
 * look up the record and call onItemClick, an empty method that subclasses override to react to
 * taps.
 */
package com.iflytek.elpmobile.ailearning.correction.correct;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectRecord;

import java.util.ArrayList;
import java.util.List;

public class CorrectRecordAdapter extends RecyclerView.Adapter<CorrectRecordAdapter.RecordViewHolder> implements View.OnClickListener {
    private List<CorrectRecord.RecordInfo> records;
    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void addRecords(List<CorrectRecord.RecordInfo> recordList) {
        if (recordList == null || recordList.size() == 0) {
            return;
        }
        if (records == null) {
            records = new ArrayList<>();
        }
        // Take the old count before appending: with 10 rows and a page of 5, rows 10 to 14 are
        // reported as inserted.
        int startPosition = getItemCount();
        records.addAll(recordList);
        notifyItemRangeInserted(startPosition, recordList.size());
    }

    public CorrectRecord.RecordInfo getRecord(int position) {
        // Out-of-range positions and a null list give null instead of throwing.
        return records != null && position >= 0 && position < records.size() ? records.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // The position travels with the view so onClick can find the record without going through
        // the holder.
        holder.itemView.setTag(position);
        CorrectRecord.RecordInfo record = getRecord(position);
        holder.digestView.setText(record != null ? record.digest : "");
        // A missing record still fills the row, showing 错误0 and 0词.
        holder.wrongNumView.setText(String.format("错误%s", (record != null ? record.wrongNum : 0)));
        holder.totalNumView.setText(String.format("%s词", (record != null ? record.totalWords : 0)));
        holder.timeView.setText(record != null ? record.createTime : "");
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_correctiong_correct_record_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(itemView);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void setRecords(List<CorrectRecord.RecordInfo> recordInfoList) {
        // The given list is kept as is, not copied, so a later addRecords appends into the
        // caller's list. Null becomes a new empty list.
        records = recordInfoList == null ? new ArrayList<>() : recordInfoList;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            onItemClick(getRecord(position), position);
        }
    }

    public void onItemClick(CorrectRecord.RecordInfo record, int position) {

    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView digestView, wrongNumView, totalNumView, timeView;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            digestView = itemView.findViewById(R.id.tv_digest);
            wrongNumView = itemView.findViewById(R.id.tv_wrong_num);
            totalNumView = itemView.findViewById(R.id.tv_total_num);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Shows a list of distinct menu strings in a RecyclerView. Each row is a TextView that carries its
 * string as both text and tag, so one shared click listener can tell rows apart by reading the tag
 * of the clicked view. The add and remove methods change the list and then redraw every row
 * through notifyDataSetChanged.
 */
package com.iflytek.elpmobile.paper.ui.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试详情 菜单适配器
 */
public class ExamMenuAdapter extends RecyclerView.Adapter<ExamMenuAdapter.ExamMenuHolder> {

    /**
     * Each string appears at most once, because both add methods skip a string the list already
     * holds.
     */
    private List<String> mDataList = new ArrayList<>();

    /**
     * Attached to every holder when it is created; if null, rows get no click handling.
     */
    private View.OnClickListener mListener;

    public ExamMenuAdapter(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Appends only new strings; adding a duplicate changes nothing and triggers no refresh.
     */
    public void addMenuData(String data) {
        if (mDataList != null && !mDataList.contains(data)) {
            mDataList.add(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void removeMenuData(String data) {
        if (mDataList != null && mDataList.contains(data)) {
            // remove(Object) drops the first equal string; an absent string skips the refresh.
            mDataList.remove(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExamMenuHolder viewHolder, int position) {
        viewHolder.tvTitle.setText(mDataList.get(position));
        // The tag repeats the text so the listener's View argument identifies which menu was
        // clicked.
        viewHolder.tvTitle.setTag(mDataList.get(position));
    }

    @NonNull
    @Override
    public ExamMenuHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popwindow_menu_exam, viewGroup, false);
        return new ExamMenuHolder(view);
    }

    public void addMenuData(int index, String data) {
        // index may range from 0 to size inclusive: with 3 items, index 3 appends and index 4 is
        // ignored.
        if (mDataList != null && !mDataList.contains(data) && (index >= 0) && index <= mDataList.size()) {
            mDataList.add(index, data);
            notifyDataSetChanged();
        }
    }

    public class ExamMenuHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public ExamMenuHolder(View itemView) {
            super(itemView);
            // The cast requires the root of the item layout to be a TextView.
            tvTitle = (TextView) itemView;
            if (mListener != null) {
                tvTitle.setOnClickListener(mListener);
            }
        }
    }
}

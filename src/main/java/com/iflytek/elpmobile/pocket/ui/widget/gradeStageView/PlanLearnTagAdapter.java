/*
 * Shows a row of tag labels from SubjectTagBean entries and tracks the selected one by index
 * rather than by content. The caller sets the index through setList or setSelectCode, and
 * getSelectCode returns that same index. A tap on a tag that isn't selected updates the index,
 * rebinds all rows and passes the new position to the listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;

import java.util.List;

public class PlanLearnTagAdapter extends RecyclerView.Adapter<PlanLearnTagAdapter.TabViewHolder> {
    private Context mContext;
    private List<SubjectTagBean> mList;
    /**
     * Not checked against the list size, so an index outside the list leaves no row selected.
     */
    private int mSelectIndex = 0;
    private OnTabLayoutClickListener mListener;

    public PlanLearnTagAdapter(Context context, OnTabLayoutClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<SubjectTagBean> getList() {
        return mList;
    }


    public int getSelectCode() {
        return mSelectIndex;
    }


    /**
     * The list and the index are replaced together, so a new list does not inherit an index from
     * the old one.
     */
    public void setList(List<SubjectTagBean> list, int selectIndex) {
        this.mList = list;
        this.mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setSelectCode(int selectIndex) {
        this.mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        SubjectTagBean bean = mList.get(position);
        // Visibility is set on every bind, so a recycled holder always shows its text.
        holder.tv.setVisibility(View.VISIBLE);
        holder.tv.setText(bean.getTagName());


        // Both the text and its container get the selected state, so a selector on either one can
        // react.
        holder.tv.setSelected(mSelectIndex == position);
        holder.llTv.setSelected(mSelectIndex == position);
        holder.llTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, not from the bind-time
                // parameter, so it stays current if rows have shifted since binding. A tap on the
                // selected tag does nothing.
                int position = holder.getAdapterPosition();
                if (mSelectIndex != position) {
                    mSelectIndex = position;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onTabLayoutChanged(mSelectIndex);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_self_learn_tag, parent, false);
        TabViewHolder holder = new TabViewHolder(view);
        return holder;
    }


    public interface OnTabLayoutClickListener {
        void onTabLayoutChanged(int position);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public LinearLayout llTv;

        public TabViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_tag_name);
            llTv = itemView.findViewById(R.id.llTv);
        }
    }
}

/*
 * Holds the views of one chat row layout and turns a click on the whole row into a listener call.
 * The call passes the row's tag, which ChartAdapter.onBindViewHolder sets to the bound Chart.
 * ChartAdapter toggles visibility on the views looked up here.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * holder
 */
public class ChartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView chartContent;
    public TextView chartSystem;
    public TextView chartSystemBan;
    private OnItemClickListener mListener;
    public ImageView ivPicture;
    public FrameLayout flRoot;
    public ImageView ivPendantLeftTop;
    public ImageView ivPendantRightBottom;

    public ChartViewHolder(View itemView,OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // The holder listens for clicks on the entire row, not on individual child views.
        itemView.setOnClickListener(this);
        chartContent =itemView.findViewById(R.id.chart_item_tv_content);
        chartSystem = itemView.findViewById(R.id.chart_item_tv_system);
        chartSystemBan = itemView.findViewById(R.id.tv_system_ban);
        ivPicture = itemView.findViewById(R.id.iv_chart_picture);
        flRoot = itemView.findViewById(R.id.fl_root);
        ivPendantLeftTop = itemView.findViewById(R.id.iv_pendant_left_top);
        ivPendantRightBottom = itemView.findViewById(R.id.iv_pendant_right_bottom);
    }

    @Override
    public void onClick(View v) {
        // A click is ignored when no listener is set or the row has never been given a tag.
        if (mListener != null && v.getTag() != null) {
            mListener.onItemClick(v,v.getTag());
        }
    }
}

/*
 * A RecyclerView adapter that shows one row per SubjItemInfo, with the row's display title number
 * colored by how the topic was scored. onBindViewHolder stores the bound item as the tag of the
 * row's container, and a tap on that container reports the tagged item to the adapter's
 * OnClickListener. Each TopicHolder copies the listener when it is created, so the listener must
 * be set before the RecyclerView creates its holders. Colors come from the nested TopicStatus
 * enum.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * The constructor replaces this with the caller's list reference, so getItemCount and binding
     * read that same list.
     */
    List<SubjItemInfo> mInfoList = new ArrayList<>();
    private LayoutInflater mInflater = null;
    /**
     * Handed to each TopicHolder in onCreateViewHolder; holders that already exist keep the
     * listener they were created with.
     */
    private OnClickListener onItemClickListener;
    class TopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTopicNumTxt;
        public View mContainer;
        private OnClickListener onItemClickListener;
        public TopicHolder(View itemView, OnClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            View layout = itemView.findViewById(R.id.container);
            // The click listener sits on the container view, which onCreateViewHolder also stores
            // in mContainer.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != onItemClickListener) {
                if (view.getId() == R.id.container) {
                    // The container's tag is set in onBindViewHolder, so a tap reports whichever
                    // item is currently bound to this holder.
                    onItemClickListener.onItemClick((SubjItemInfo) mContainer.getTag());
                }
            }
        }
    }

    public TopicRecyclerViewAdapter(Context context, List<SubjItemInfo> infoList) {
        this.mContext = context;
        this.mInfoList = infoList;
        this.mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubjItemInfo itemInfo = mInfoList.get(position);
        TopicHolder topicHolder = (TopicHolder) holder;
        // The text is set only for a non-empty display number.
        if(!TextUtils.isEmpty(itemInfo.getDisTitleNumber())){
            topicHolder.mTopicNumTxt.setText(itemInfo.getDisTitleNumber());
        }
        // Color is set only when a score rate exists; otherwise the text color is not touched.
        if (!TextUtils.isEmpty(itemInfo.getUserScoreRate())) {
            //如果其中一个小问未选，则默认为选择正确的颜色显示
            //如果其中一个小问有选择错误的,显示选择错误颜色
         if(itemInfo.getTopicScoreDTOs().get(itemInfo.getSubTopicNum()).isCandidate()&&!itemInfo.getTopicScoreDTOs().get(itemInfo.getSubTopicNum()).isSelected()){
                 // Reached when the sub-topic at index getSubTopicNum() is a candidate that was
                 // not selected; that index must be inside getTopicScoreDTOs().
                 topicHolder.mTopicNumTxt.setTextColor(TopicStatus.CORRECT.getColor());
             } else {
                 if (itemInfo.isCorrect()) {
                     topicHolder.mTopicNumTxt.setTextColor(TopicStatus.CORRECT.getColor());
                 } else {
                     // Not correct, so the color follows the rate: "0" gives WRONG red, and any
                     // other rate gives HALF orange.
                     topicHolder.mTopicNumTxt.setTextColor(TopicStatus.getColorByValue(itemInfo.getUserScoreRate()));
                 }
            }

        }
        // TopicHolder.onClick reads this tag back when the row is tapped.
        topicHolder.mContainer.setTag(itemInfo);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.paper_topic_item_layout, parent, false);
        // The holder captures onItemClickListener as it is now; its constructor looks up the
        // container for clicks, and the two text and container fields are filled in just below.
        TopicHolder holder = new TopicHolder(itemView, this.onItemClickListener);
        holder.mTopicNumTxt = itemView.findViewById(R.id.topic_num_txt);
        holder.mContainer = itemView.findViewById(R.id.container);
        return holder;
    }

    public void setOnClickListener(TopicRecyclerViewAdapter.OnClickListener onClickListener) {
        onItemClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onItemClick(SubjItemInfo itemInfo);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds each status's matching score-rate string together with its text color.
     */
    public enum TopicStatus {
        CORRECT("1", Color.parseColor("#8B8E93")),
        WRONG("0", Color.parseColor("#FF1526")),
        HALF("", Color.parseColor("#FCA204"));
        private String value;
        private int color;

        TopicStatus(String value, int color) {
            this.value = value;
            this.color = color;
        }

        /**
         * 根据值获取颜色
         */
        public static int getColorByValue(String value) {
            // Only WRONG's value is compared. "0" gives WRONG, while "1", "0.5", "" or null all
            // give HALF. So CORRECT's color comes only from the explicit branches in
            // onBindViewHolder.
            if (!TextUtils.isEmpty(value)) {
                if (WRONG.getValue().equals(value)) {
                    return WRONG.getColor();
                }

            }
            return HALF.getColor();
        }


        public int getColor() {
            return color;
        }

        public String getValue() {
            return value;
        }

    }
}

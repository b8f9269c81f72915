/*
 * Fills a list with one row per topic type of a paper, showing the name with its question count
 * and the total score. Rows reuse the recycled view and its cached holder, and alternate between
 * two backgrounds by position.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;

import java.util.List;

/***
 *功能描述：试卷中各分数比例
 */
public class PaperInfoAdapter extends BaseAdapter {

    private List<PaperInfo.TopicInfosBean> mInfosBeans;

    /**
     * The list is kept as given and must not be null, because getCount reads its size directly.
     */
    public PaperInfoAdapter(List<PaperInfo.TopicInfosBean> infosBeans) {
        this.mInfosBeans = infosBeans;
    }

    @Override
    public int getCount() {
        return mInfosBeans.size();
    }

    @Override
    public PaperInfo.TopicInfosBean getItem(int position) {
        return mInfosBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay stable when the list changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperInfo.TopicInfosBean bean;
        PaperInfoViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.paper_info_adapter_item, null);
            viewHolder = new PaperInfoViewHolder(convertView);
            // The holder is stored in the view's tag, so a recycled convertView skips the
            // findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PaperInfoViewHolder) convertView.getTag();
        }
        bean = getItem(position);
        if(bean != null){
            // For example, name X with 12 topics shows X(12题), and a total of 60 shows 60分.
            viewHolder.mTopicNum.setText(bean.getName() + "(" + bean.getTopicCount() + "题)");
            viewHolder.mTotalScore.setText(bean.getTotalScore() + "分");
            // The divider is hidden on every row that has data.
            viewHolder.mLine.setVisibility(View.GONE);
            // Even positions get the first background and odd ones the second, which gives striped
            // rows.
            if (position % 2 == 0) {
                viewHolder.mBg.setBackgroundResource(R.drawable.practrice_detail_item_bg);
            } else {
                viewHolder.mBg.setBackgroundResource(R.drawable.practrice_detail_item_bg2);
            }
        }
        return convertView;
    }

    static class PaperInfoViewHolder {
        public TextView mTopicNum;
        public TextView mTotalScore;
        private LinearLayout mBg;
        private View mLine;

        public PaperInfoViewHolder(View view) {
            mTopicNum = (TextView) view.findViewById(R.id.topic_num);
            mTotalScore = (TextView) view.findViewById(R.id.total_score);
            mLine = view.findViewById(R.id.line);
            mBg = (LinearLayout) view.findViewById(R.id.topic_item);
        }
    }
}

/*
 * Binds SelfSearchItemModel search hits to rows from rv_item_self_learning_search: a status icon
 * chosen by grasp status, the title, a tag row holding a free or VIP label plus a level name, and
 * either an action button or a learned panel chosen by complete status. Clicks on the action
 * button and on learn-again report the item with isReport false, and the report button reports it
 * with true, all through one ItemClickListener. setItems swaps the whole list and redraws every
 * row, and keyword is passed into each level-name lookup.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.paper.ui.learningresource.widget.FlowLayout;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.SelfSearchItemModel;
import com.iflytek.elpmobile.pocket.ui.utils.ModelLevelUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfLearningSearchAdapter extends RecyclerView.Adapter<SelfLearningSearchAdapter.ViewHolder2> {

    /**
     * May be null, in which case getItemCount returns 0; setItems replaces the reference rather
     * than copying.
     */
    private List<SelfSearchItemModel> items;

    static class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView statusIcon;
        private TextView actionButton;
        private FlowLayout tagLayout;
        private View itemView;
        private View dividerView;
        private LinearLayout learnedLayout;
        private TextView learnAgainButton;
        private TextView reportButton;
        /**
         * The layout's own background and text colors are captured once so the default branch can
         * restore them after a recycled row was restyled for status 0 or 99.
         */
        private Drawable actionDefaultBackground;
        private ColorStateList actionDefaultTextColors;

        public ViewHolder2(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            statusIcon = itemView.findViewById(R.id.iv_status);
            actionButton = itemView.findViewById(R.id.start_experience_btn);
            actionDefaultBackground = actionButton.getBackground();
            actionDefaultTextColors = actionButton.getTextColors();
            tagLayout = itemView.findViewById(R.id.tags_flow_layout);
            dividerView = itemView.findViewById(R.id.iv_devider);
            learnedLayout = itemView.findViewById(R.id.llHasLearn);
            learnAgainButton  = itemView.findViewById(R.id.tvLearnAgain);
            reportButton  = itemView.findViewById(R.id.tvReport);
        }
    }

    /**
     * Clears the layout first because recycled holders keep earlier tags, then adds exactly two
     * tags: the free or VIP label and then the level text.
     */
    private void bindTags(FlowLayout flowLayout,String levelDesc,boolean isFree) {
        flowLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(flowLayout.getContext());
        TextView vipTextView = (TextView) layoutInflater.inflate(R.layout.tag_self_learning_text, flowLayout, false);
        if (isFree) {
            vipTextView.setText("免费");
            vipTextView.setTextColor(context.getResources().getColor(R.color.white));
            vipTextView.setBackgroundResource(R.drawable.bg_pocket_recommend_free_text_label);
        } else {
            vipTextView.setText("VIP");
            vipTextView.setTextColor(context.getResources().getColor(R.color.pocket_color_DF9B5B));
            vipTextView.setBackgroundResource(R.drawable.bg_pocket_recommend_vip_text_label);
        }
        flowLayout.addView(vipTextView);

        TextView levelTextView = (TextView) layoutInflater.inflate(R.layout.tag_self_learning_text2, flowLayout, false);
        levelTextView.setText(levelDesc);
        flowLayout.addView(levelTextView);
    }

    private Context context;

    /**
     * Fixed at construction and passed with each item's model level to ModelLevelUtil.
     */
    private String keyword ;

    public SelfLearningSearchAdapter(Context context, List<SelfSearchItemModel> items,String keyword ) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public List<SelfSearchItemModel> getList() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 holder, int position) {
        SelfSearchItemModel item = items.get(position);

        // Grasp status 1 selects the done icon, 0 selects the fail icon, and any other value
        // selects the not-learned icon.
        if(item.getGraspStatus() == 1){
            holder.statusIcon.setBackgroundResource(R.drawable.ic_status_learn_done);
        }else  if(item.getGraspStatus() == 0){
            holder.statusIcon.setBackgroundResource(R.drawable.ic_status_learn_fail);
        }else{
            holder.statusIcon.setBackgroundResource(R.drawable.ic_status_no_learn);
        }
        holder.titleView.setText(item.getName());
        String modelPreField = ModelLevelUtil.getInstance().getLevelNameByCode(item.getModelLevel(), keyword);

        String vipStatus = item.getVipStatus();
        // Only the exact string "0" counts as free; null or any other value gets the VIP tag.
        boolean isFree = "0".equals(vipStatus);
        bindTags(holder.tagLayout, modelPreField ,isFree);
        // The listener field is read at click time, so one set after binding still applies, and a
        // null listener makes the click do nothing.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item , false);
                }
            }
        });
        // Complete status 2 shows the learned panel and hides the action button; any other value
        // does the reverse.
        boolean notCompleted = !(item.getCompleteStatus() == 2);
        holder.learnedLayout.setVisibility(notCompleted ? View.GONE : View.VISIBLE);
        holder.actionButton.setVisibility(notCompleted ? View.VISIBLE : View.GONE);
        // Status 0 gets the stroke background with theme-colored text, 99 gets the filled
        // background with white text, and every other value, including 2 whose button is hidden,
        // restores the captured defaults.
        switch (item.getCompleteStatus()) {
            case 0:
                holder.actionButton.setText("继续学习");
                holder.actionButton.setBackground(ContextCompat.getDrawable(context,R.drawable.paper_answer_btn_stroke_bg));
                holder.actionButton.setTextColor(ContextCompat.getColor(context,R.color.ax_theme_color));
                break;
            case 99:
                holder.actionButton.setText("开始学习");
                holder.actionButton.setBackground(ContextCompat.getDrawable(context,R.drawable.paper_answer_btn_bg));
                holder.actionButton.setTextColor(ContextCompat.getColor(context,R.color.white));
                break;
            default:
                holder.actionButton.setText("再学一次");
                holder.actionButton.setBackground(holder.actionDefaultBackground);
                holder.actionButton.setTextColor(holder.actionDefaultTextColors);
                break;
        }
        // Handled the same way as the action button, with isReport false.
        holder.learnAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item , false);
                }
            }
        });

        // The only click that reports with isReport true.
        holder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, true);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.rv_item_self_learning_search, parent, false);
        return new ViewHolder2(itemView);
    }


    /**
     * Replaces the list and refreshes all rows at once.
     */
    public void setItems(ArrayList<SelfSearchItemModel> searchResult) {
        this.items = searchResult;
        notifyDataSetChanged();
    }

    private ItemClickListener itemClickListener;



    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(SelfSearchItemModel item ,boolean isReport);
    }

}

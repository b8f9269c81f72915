/*
 * Binds each FeedBackInfo into a reply row showing a fixed manager avatar, the reply, its time and
 * the original feedback. Row taps go to the listener given at construction. The total count set by
 * the activity decides which row is last overall: there the divider is hidden and, when the total
 * is at least one page, an end marker shows.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;

public class ReplyListAdapter extends CommonAdapter<FeedBackInfo>{

    private static final int PAGE_SIZE = 20;
    /**
     * The total from the presenter, not the loaded size, so the end marker appears only once the
     * real last item is bound.
     */
    private int totalCount = 0;//默认总记录数为0
    private OnReplyClickListener listener;

    public ReplyListAdapter(Context context, @NonNull OnReplyClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final FeedBackInfo feedBackInfo, int position) {
        // 设置用户头像
        holder.setImageResource(R.id.user_avatar, R.drawable.ic_feedback_manager);
        holder.setText(R.id.manager_reply_content , feedBackInfo.getReply());
        holder.setText(R.id.reply_time, feedBackInfo.getReplyTime());
        holder.setText(R.id.feedback_content, feedBackInfo.getContent());
        // With a total of 25, position 24 hides the divider and shows the finish layout. With a
        // total of 5, position 4 hides the divider only.
        if (position == totalCount - 1) {
            if(totalCount >= PAGE_SIZE){
                holder.setVisible(R.id.finish_layout, true);
            }
            holder.setVisible(R.id.bottom_line, false);
        } else {
            holder.setVisible(R.id.finish_layout, false);
            holder.setVisible(R.id.bottom_line, true);
        }
        // The listener gets the item bound to this row, captured as a final parameter.
        holder.getView(R.id.feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(feedBackInfo);
                }
            }
        });

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.replylist_list_item;
    }

    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
    }

    public interface OnReplyClickListener {

        void onReplyClick(FeedBackInfo feedBackInfo);
    }
}

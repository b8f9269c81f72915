/*
 * Binds complaint reply records into list rows: avatar, reply, reply time, original content and an
 * optional type tag. replyCount holds the server's total, set by the activity before each update,
 * and decides which row is treated as last. Row taps go to the listener given at construction.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.feedback.FeedBackInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;

public class ComplaintReplyListAdapter extends CommonAdapter<FeedBackInfo> {

    private static final int PAGE_SIZE = 20;

    /**
     * Starts at 0, so no position equals replyCount - 1 and every row shows its divider until the
     * total is set.
     */
    private int replyCount = 0;

    private OnReplyClickListener replyListener;

    public ComplaintReplyListAdapter(Context context, @NonNull OnReplyClickListener listener) {
        super(context);
        replyListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final FeedBackInfo feedBack, int position) {
        holder.setImageResource(R.id.user_avatar, R.drawable.ic_feedback_manager);
        holder.setText(R.id.manager_reply_content, feedBack.getReply());
        holder.setText(R.id.reply_time, feedBack.getReplyTime());
        holder.setText(R.id.feedback_content, feedBack.getContent());
        // An empty type value hides the tag instead of showing a blank label.
        if (TextUtils.isEmpty(feedBack.getComplainValue())) {
            holder.setVisible(R.id.txt_type_tag, false);
        } else {
            holder.setVisible(R.id.txt_type_tag, true);
            holder.setText(R.id.txt_type_tag, feedBack.getComplainValue());
        }

        // For a total of 25, row 24 hides its divider and shows finish_layout, since 25 reaches
        // PAGE_SIZE; for a total of 5, row 4 hides the divider but this branch does not show
        // finish_layout.
        if (position == replyCount - 1) {
            //最后一个显示"到底了"并且不显示底部分割线，否则隐藏"到底了"并且显示底部分割线
            if (replyCount >= PAGE_SIZE)
                holder.setVisible(R.id.finish_layout, true);
            holder.setVisible(R.id.bottom_line, false);
        }else {
            holder.setVisible(R.id.finish_layout, false);
            holder.setVisible(R.id.bottom_line, true);
        }

        // The click passes the record bound to this row, captured through the final parameter.
        holder.getView(R.id.feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null)
                    replyListener.onReplyClick(feedBack);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.replylist_list_item;
    }

    public void setReplyCount(int count) {
        replyCount = count;
    }

    public interface OnReplyClickListener {
        void onReplyClick(FeedBackInfo feedBack);
    }
}

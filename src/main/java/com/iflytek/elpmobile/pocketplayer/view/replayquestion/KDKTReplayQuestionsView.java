/*
 * Shows replay questions in a vertical list, or an empty-state text when there are none. The view
 * inflates its layout, attaches a QuestionAdapter and forwards the listener, question list and
 * start time into it. The adapter shows each item's description and its offset from the start time
 * as hours, minutes and seconds. Each row is tagged with its position, so a click maps back to its
 * item and reaches the listener. setStartTime does not refresh rows already bound, so it should be
 * called before setQuestionList.
 */
package com.iflytek.elpmobile.pocketplayer.view.replayquestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;

import java.util.List;

public class KDKTReplayQuestionsView extends FrameLayout {

    private QuestionAdapter mAdapter;

    private RecyclerView rvQuestions;

    private TextView tvEmpty;

    public KDKTReplayQuestionsView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTReplayQuestionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTReplayQuestionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the layout's children children of this FrameLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_replay_questions_view, this, true);
        rvQuestions = findViewById(R.id.rv_questions);
        tvEmpty = findViewById(R.id.tv_empty_questions);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvQuestions.setLayoutManager(llm);

        mAdapter = new QuestionAdapter();
        rvQuestions.setAdapter(mAdapter);
    }

    public void setOnSelectQuestionListener(OnSelectQuestionListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnSelectQuestionListener(listener);
        }
    }

    public void setQuestionList(List<PlaybackBaseActionInfo> list) {
        // Null and empty lists are handled the same way; in that case the adapter keeps its
        // previous list and only the visibility changes.
        boolean isEmpty = list == null || list.size() == 0;
        rvQuestions.setVisibility(isEmpty ? GONE : VISIBLE);
        tvEmpty.setVisibility(isEmpty ? VISIBLE : GONE);

        if (!isEmpty && mAdapter != null) {
            mAdapter.setQuestionList(list);
        }
    }

    public void setStartTime(long startTime) {
        if (mAdapter != null) {
            mAdapter.setStartTime(startTime);
        }
    }

    public interface OnSelectQuestionListener {
        void onSelectedQuestion(PlaybackBaseActionInfo action);
    }

    public static class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> implements View.OnClickListener {

        private OnSelectQuestionListener mListener;
        public List<PlaybackBaseActionInfo> mQuestionList;
        public long mStartTime;

        /**
         * Returns null only when no list has been set; otherwise the index goes straight to
         * List.get.
         */
        private PlaybackBaseActionInfo getActionInfo(int index) {
            if (mQuestionList == null) {
                return null;
            }
            return mQuestionList.get(index);
        }

        @Override
        public int getItemCount() {
            return mQuestionList == null ? 0 : mQuestionList.size();
        }

        private String getTime(long time) {
            // Pads single digits to two characters, so 7 becomes "07" and 12 stays "12".
            return time >= 10 ? String.valueOf(time) : "0" + time;
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
            // The position stored here is what onClick reads back to find the clicked item.
            holder.itemView.setTag(position);

            PlaybackBaseActionInfo info = getActionInfo(position);
            holder.tvTitle.setText(info == null ? "" : info.getEventDesc());

            // The timestamp difference is divided by 1000, which treats it as milliseconds and
            // yields whole seconds.
            long time = info == null ? 0 : (info.getEventTimestamp() - mStartTime) / 1000;

            // 根据耗时，生成秒、分、时三个值
            long hh, mm, ss;
            // For 3725 seconds this gives hh 1, mm 62 % 60 = 2 and ss 5, shown as 01, 02 and 05;
            // hours are not wrapped, so 100 hours shows as 100.
            hh = time / 3600;
            mm = time / 60 % 60;
            ss = time % 60;

            TextView tvTime = holder.tvTime;
            // The format resource must accept three string arguments, in the order hours, minutes,
            // seconds.
            tvTime.setText(String.format(tvTime.getResources().getString(R.string.kdkt_zb_replay_question_start_time),
                    getTime(hh), getTime(mm), getTime(ss)));
        }

        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_replay_question_list_item, parent, false);
            QuestionViewHolder holder = new QuestionViewHolder(view);
            // One adapter instance handles clicks for every row and tells rows apart by their tag.
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        public void setOnSelectQuestionListener(OnSelectQuestionListener listener) {
            mListener = listener;
        }

        public void setQuestionList(List<PlaybackBaseActionInfo> list) {
            mQuestionList = list;
            // Rebinds every row, which also applies the current start time.
            notifyDataSetChanged();
        }

        public void setStartTime(long startTime) {
            // Only stores the value; offsets change on screen at the next bind.
            mStartTime = startTime;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view without an Integer tag is ignored, as is a null item or a missing listener.
            if (tag instanceof Integer) {
                PlaybackBaseActionInfo info = getActionInfo((Integer) tag);
                if (info != null && mListener != null) {
                    mListener.onSelectedQuestion(info);
                }
            }
        }
    }

    /**
     * Holds the title and time views so binding does not look them up again.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvTime;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Shows TaskInfo items in a RecyclerView as cards over a blurred background. setList replaces the
 * whole list and refreshes every row, and refreshItem locates one task by equality and refreshes
 * just that row. onBindViewHolder adjusts the card's top margin by position, then delegates to
 * TaskLockViewHolder.bind. bind fills in the rank and title, then the status label, badge
 * drawable, card background and time text for each completion status. Completed tasks that carry a
 * score and a remark also get a rating panel.
 */
package com.iflytek.elpmobile.study.room.home.view.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.room.home.view.CustomRatingBar;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskInfo;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

public class TaskLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Starts empty. setList may replace it with null, which getItemCount reports as zero rows.
     */
    private List<TaskInfo> taskList = new ArrayList<>();
    private Context context;

    public TaskLockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskLockViewHolder viewHolder = (TaskLockViewHolder) holder;

        // Binding is skipped when the list is empty, leaving the recycled view as it was.
        if (viewHolder.itemView != null && !CollectionUtils2.isEmpty(taskList)) {
            viewHolder.itemView.setTag(position);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)viewHolder.blurView.getLayoutParams();
            // The first row gets the larger px39 top gap and every other row gets px24, so the top
            // of the list has extra space.
            lp.topMargin = context.getResources().getDimensionPixelSize(position == 0 ? R.dimen.px39 : R.dimen.px24);
            viewHolder.blurView.setLayoutParams(lp);
            viewHolder.bind(taskList.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickDebouncer.isFastClick()) {
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row pick up the parent's layout
        // params while RecyclerView does the attaching itself.
        TaskLockViewHolder taskLockViewHolder =  new TaskLockViewHolder(LayoutInflater.from(context).inflate(R.layout.zxs_home_view_task_lock_item, parent, false));
        boolean isActivity = context instanceof Activity;
        return taskLockViewHolder;
    }

    public void setList(List<TaskInfo> list) {
        this.taskList = list;

        notifyDataSetChanged();
    }

    public void refreshItem(TaskInfo findTask) {
        // Uses TaskInfo's equality to find the row, so the passed object must equal an entry
        // already in the list.
        int indexOf = taskList.indexOf(findTask);
        notifyItemChanged(indexOf);
    }

    /**
     * Looks up all child views once per holder and configures the rating bar, so bind only sets
     * values.
     */
    public static class TaskLockViewHolder extends RecyclerView.ViewHolder {
        private TextView remarkView;
        private TextView numView;
        private TextView titleView;
        private TextView statusView;
        public View itemView;
        private CustomRatingBar ratingBar;
        private TextView rankDescView;
        private TextView timeInfoView;
        public BlurView blurView;
        private FrameLayout containerLayout;
        private FrameLayout remarkLayout;

        public TaskLockViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            blurView = itemView.findViewById(R.id.blurView);

            ratingBar = itemView.findViewById(R.id.rat_bar_difficult);

            titleView = itemView.findViewById(R.id.tv_title);
            titleView.getPaint().setFakeBoldText(true);
            statusView = itemView.findViewById(R.id.tv_status);
            remarkLayout = itemView.findViewById(R.id.fl_remark);
            numView = itemView.findViewById(R.id.tv_num);
            containerLayout = itemView.findViewById(R.id.fl_container);

            remarkView = itemView.findViewById(R.id.tv_remark);
            rankDescView = itemView.findViewById(R.id.tv_rank_desc);
            timeInfoView = itemView.findViewById(R.id.tv_time_info);

            // Sets up a read-only five-star bar (indicator mode) with px28 stars spaced by px2,
            // starting at zero.
            if (ratingBar != null) {
                int px28 = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.px28);
                ratingBar.setNumStars(5);
                ratingBar.setStarHeight(px28);
                ratingBar.setStarsMargin(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.px2));
                ratingBar.setNormalStar(R.drawable.zxs_home_ax_ic_resource_start_nor);
                ratingBar.setSelectedStar(R.drawable.zxs_home_ic_resource_start_pre);
                ratingBar.setStarWidth(px28);
                ratingBar.setIndicator(true);
                ratingBar.setRating(0);
            }
        }


        public void bind(TaskInfo item) {
            if (item == null) {
                return;
            }

            // Holders are recycled, so the remark panel is hidden on every bind, and only a
            // completed, rated task shows it again.
            remarkLayout.setVisibility(View.GONE);

            // Appending "" turns the int into text; setText with a bare int would be read as a
            // string resource id.
            numView.setText(item.rank + "");
            titleView.setText(item.subjectName + item.theme);

            // Resets the default card background on each bind. Only IN_PROGRESS swaps in the white
            // variant.
            containerLayout.setBackgroundResource(R.drawable.zxs_home_xx_task_lock_item_bg);

            // Any exception while binding is printed, and the row keeps whatever fields were set
            // before it.
            try {
                switch (item.getCompleteStatus()) {
                case NOT_START:
                    // expectTime is in seconds and is rounded up to minutes. For example, 90
                    // seconds shows as 2min.
                    timeInfoView.setText(String.format("预计用时：%dmin", (int) Math.ceil(item.expectTime / 60f)));
                    statusView.setText("未开始");

                    // Status badge drawables are only set on API 21 and above, so older devices
                    // keep the recycled holder's background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusView.setBackground(itemView.getContext().getDrawable(R.drawable.zxs_home_task_lock_status_not_start));
                    }
                    break;
                case IN_PROGRESS:
                    // An in-progress task past its deadline is labeled as timed out and gets the
                    // exceeded background.
                    statusView.setText(item.expireStatus ? "已超时" : "进行中");
                    timeInfoView.setText(String.format("预计用时：%dmin", (int) Math.ceil(item.expectTime / 60f)));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusView.setBackground(itemView.getContext().getDrawable(item.expireStatus ? R.drawable.zxs_home_task_lock_status_time_exceed : R.drawable.zxs_home_task_lock_status_in_progress));
                    }

                    containerLayout.setBackgroundResource(R.drawable.zxs_home_xx_task_lock_item_white_bg);

                    break;
                case WAIT_CHECK:
                    statusView.setText("待检查");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusView.setBackground(itemView.getContext().getDrawable(R.drawable.zxs_home_task_lock_status_wait_check));
                    }

                    // Shows the actual time next to the estimate, both rounded up to minutes. 200
                    // actual and 300 expected seconds give 4min and 5min.
                    timeInfoView.setText(String.format("实际用时：%dmin（预计用时：%dmin）", (int) Math.ceil(item.actualTime / 60f), (int) Math.ceil(item.expectTime / 60f)));
                    break;
                case COMPLETED:
                    statusView.setText("已完成");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        statusView.setBackground(itemView.getContext().getDrawable(R.drawable.zxs_home_task_lock_status_complete));
                    }

                    //是否需要展示评价
                    if (item.score != 0 && !TextUtils.isEmpty(item.remark)) {
                        remarkLayout.setVisibility(View.VISIBLE);

                        //展示评价信息
                        ratingBar.setRating(item.score);
                        rankDescView.setText(item.getScoreDesc());
                        remarkView.setText(item.remark);
                    }

                    timeInfoView.setText(String.format("实际用时：%dmin（预计用时：%dmin）", (int) Math.ceil(item.actualTime / 60f), (int) Math.ceil(item.expectTime / 60f)));
                    break;
                default:
                    // An unrecognized status hides the status badge.
                    statusView.setVisibility(View.GONE);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

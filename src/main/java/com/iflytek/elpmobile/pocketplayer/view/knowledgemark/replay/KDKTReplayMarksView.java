/*
 * Shows a vertical list of replay marks and switches between list, loading, empty and error
 * states. The constructor inflates the layout, wires an adapter whose row clicks go to the outer
 * listener and whose delete clicks open a confirmation dialog, and obtains a presenter. The
 * presenter is attached and detached with the window. Callers set the replay time window and then
 * call initMarksInfo, which shows the loading state and asks the presenter for marks. Results
 * arrive through onShowMarksInfo and onDeleteMarkResult, which update the list or fall back to the
 * empty state.
 */
package com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 回放标记列表
 */

public class KDKTReplayMarksView extends FrameLayout implements View.OnClickListener,
        KDKTReplayMarkPresenter.IReplayMarkView {

    private RecyclerView rvMarks;
    private LinearLayout llLoading;
    private TextView tvEmptyMarks;
    private TextView tvReload;

    private KDKTReplayMarkPresenter mPresenter;
    private ReplayMarkAdapter mAdapter;
    /**
     * Outer listener; it receives only row selections, because delete clicks are handled here
     * through the confirmation dialog.
     */
    private OnSelectMarkListener mListener;

    /**
     * Holds the most recently shown delete dialog, replaced on every showDeleteDialog call and
     * dismissed after a successful delete.
     */
    private KDKTDeleteMarkDialog mDeleteDialog;

    public KDKTReplayMarksView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTReplayMarksView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTReplayMarksView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化布局
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_replay_mark_view, this, true);
        // The layout was inflated with attachToRoot true, so its views are children of this
        // FrameLayout and can be found here.
        rvMarks = (RecyclerView) findViewById(R.id.rv_marks);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        tvEmptyMarks = (TextView) findViewById(R.id.tv_empty_marks);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        // Reload is visible only in the error state; clicking it runs initMarksInfo again.
        tvReload.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMarks.setLayoutManager(layoutManager);

        mAdapter = new ReplayMarkAdapter();
        rvMarks.setAdapter(mAdapter);

        // Delete requests go to the confirmation dialog instead of outward; selections are
        // forwarded only when an outer listener is set, and the mark may be null.
        mAdapter.setOnSelectMarkListener(new OnSelectMarkListener() {
            @Override
            public void onDeleteMark(MarksInfo.Mark mark) {
                showDeleteDialog(mark);
            }

            @Override
            public void onSelectedMark(MarksInfo.Mark mark) {
                if (mListener != null) {
                    mListener.onSelectedMark(mark);
                }
            }
        });

        // Obtained through initPresenter, which a subclass can override.
        mPresenter = initPresenter();
    }

    public static class ReplayMarkViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTime;
        public final ImageView ivMark;
        public final ImageView ivMarkTag;
        public final TextView tvMark;
        public final TextView tvDelete;

        public ReplayMarkViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
            ivMarkTag = (ImageView) itemView.findViewById(R.id.iv_mark_tag);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Each bound position is stored as a view tag in onBindViewHolder and read back in onClick, so
     * one listener instance serves every row and delete button.
     */
    public static class ReplayMarkAdapter extends RecyclerView.Adapter<ReplayMarkViewHolder>
            implements View.OnClickListener {

        private List<MarksInfo.Mark> mList;
        private OnSelectMarkListener mListener;
        /**
         * Replay start time; each row shows its mark time relative to this value.
         */
        private long mStartTime;

        /**
         * Returns null for an unset list or an out-of-range position, so a stale tag yields a null
         * mark.
         */
        private MarksInfo.Mark getMarkInfo(int position) {
            if (mList != null && position >= 0 && position < mList.size()) {
                return mList.get(position);
            }
            return null;
        }

        /**
         * Pads to two digits: 5 gives "05", while 12 stays "12".
         */
        private String getTime(long time) {
            return time >= 10 ? String.valueOf(time) : "0" + time;
        }

        public void setStartTime(long startTime) {
            this.mStartTime = startTime;
        }

        public void setMarkInfoList(List<MarksInfo.Mark> list) {
            // A null list becomes an empty one; a non-null list is stored as is, so deleteMark
            // removes items from the caller's list object.
            mList = (list == null ? new ArrayList<MarksInfo.Mark>() : list);
            notifyDataSetChanged();
        }

        public void setOnSelectMarkListener(OnSelectMarkListener listener) {
            mListener = listener;
        }

        /**
         * Removes every non-null item whose id equals the mark's id; TextUtils.equals also treats
         * two null ids as equal. The whole list is then redrawn.
         */
        public void deleteMark(MarksInfo.Mark mark) {
            if (mark == null || mList == null) {
                return;
            }
            Iterator<MarksInfo.Mark> iterator = mList.iterator();
            while (iterator.hasNext()) {
                MarksInfo.Mark item = iterator.next();
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.id, mark.id)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return mList == null || mList.size() == 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ReplayMarkViewHolder holder, int position) {
            // Tags are set before the null check, so clicks on any bound row still resolve a
            // position.
            holder.itemView.setTag(position);
            holder.tvDelete.setTag(position);
            MarksInfo.Mark mark = getMarkInfo(position);
            if (mark == null) {
                return;
            }
            // Types 1 and 2 show fixed labels and type 3 shows its description; other values set
            // neither tag image nor text.
            if (mark.markType == 1) {
                holder.ivMarkTag.setBackgroundResource(R.drawable.kdkt_zb_knowledge_mark_item_1);
                holder.tvMark.setText(holder.tvMark.getResources().getString(
                        R.string.kdkt_zb_mark_important));
            } else if (mark.markType == 2) {
                holder.ivMarkTag.setBackgroundResource(R.drawable.kdkt_zb_knowledge_mark_item_2);
                holder.tvMark.setText(holder.tvMark.getResources().getString(
                        R.string.kdkt_zb_mark_un_understand));
            } else if (mark.markType == 3) {
                holder.ivMarkTag.setBackgroundResource(R.drawable.kdkt_zb_knowledge_mark_item_3);
                holder.tvMark.setText(mark.markDesc == null ? "" : mark.markDesc);
            }
            // The difference is divided by 1000 and shown as minutes and seconds: 185000 after the
            // start gives 185, so 185 / 60 = 3 and 185 % 60 = 5, shown as "03:05".
            long time = (mark.markSiteTime - mStartTime) / 1000;
            holder.tvTime.setText(String.format("%s:%s", getTime(time / 60), getTime(time % 60)));
            Glide.with(holder.ivMark.getContext()).load(mark.snapshotUrl).into(holder.ivMark);
        }

        @NonNull
        @Override
        public ReplayMarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.kdkt_zb_replay_mark_view_item, parent, false);
            ReplayMarkViewHolder holder = new ReplayMarkViewHolder(view);
            // The adapter itself is the click listener for both the row and its delete button;
            // onClick tells them apart by view id.
            holder.itemView.setOnClickListener(this);
            holder.tvDelete.setOnClickListener(this);
            return holder;
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onClick(View v) {
            // Only Integer tags set during binding are handled; the listener may receive null if
            // the list no longer has that position.
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                MarksInfo.Mark mark = getMarkInfo((Integer) tag);
                if (v.getId() == R.id.tv_delete) {
                    if (mListener != null) {
                        mListener.onDeleteMark(mark);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onSelectedMark(mark);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null) {
            // Attachment follows the window lifecycle, so the presenter has a view only while this
            // view is attached.
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null) {
            // The presenter is released before the view leaves the window.
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvReload.getId()) {
            initMarksInfo();
        }
    }

    public KDKTReplayMarkPresenter initPresenter() {
        return new KDKTReplayMarkPresenter();
    }

    private void dismissDeleteDialog() {
        if (mDeleteDialog != null) {
            mDeleteDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The empty, error and loading states share the llLoading container and tvEmptyMarks message;
     * only the error state shows reload.
     */
    private void showEmptyMarks() {
        rvMarks.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        tvReload.setVisibility(View.GONE);
        tvEmptyMarks.setText(getResources().getString(R.string.kdkt_zb_mark_empty));
    }

    private void showLoadError() {
        rvMarks.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        tvReload.setVisibility(View.VISIBLE);
        tvEmptyMarks.setText(getResources().getString(R.string.kdkt_zb_mark_error));
    }

    private void showMarkLoading() {
        rvMarks.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        tvReload.setVisibility(View.GONE);
        tvEmptyMarks.setText(getResources().getString(R.string.kdkt_zb_mark_loading));
    }

    private void showMarksInfo(List<MarksInfo.Mark> marksInfo) {
        // The list is made visible before new data arrives, and the adapter redraws itself.
        llLoading.setVisibility(View.GONE);
        rvMarks.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            mAdapter.setMarkInfoList(marksInfo);
        }
    }

    /**
     * The start time is passed to both the adapter, for row labels, and the presenter.
     * setStartTime does not refresh the list, so call this before initMarksInfo for the labels to
     * use it.
     */
    public void setReplayVideoTime(long startTimeLong, long endTimeLong) {
        if (mAdapter != null) {
            mAdapter.setStartTime(startTimeLong);
        }
        if (mPresenter != null) {
            mPresenter.setReplayVideoTime(startTimeLong, endTimeLong);
        }
    }

    public void initMarksInfo() {
        // The loading state is shown before the request, so a reload hides any earlier error.
        showMarkLoading();
        if (mPresenter != null) {
            mPresenter.getMarksInfo();
        }
    }

    @Override
    public void onShowMarksInfo(boolean success, List<MarksInfo.Mark> markInfo) {
        // Results that arrive while the host activity is finishing are dropped without touching
        // the views.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        boolean isSuccess = success;
        if (isSuccess) {
            // A successful result with a null or empty list shows the empty state rather than an
            // empty list.
            if (markInfo != null && markInfo.size() > 0) {
                showMarksInfo(markInfo);
            } else {
                showEmptyMarks();
            }
        } else {
            showLoadError();
        }
    }

    @Override
    public void onDeleteMarkResult(boolean success, MarksInfo.Mark mark) {
        boolean isSuccess = success;
        // On failure nothing changes: the dialog stays open and the list keeps the mark.
        if (isSuccess) {
            dismissDeleteDialog();
            if (mAdapter != null) {
                mAdapter.deleteMark(mark);
                // Removing the last mark switches the view to the empty state.
                if (mAdapter.isEmpty()) {
                    showEmptyMarks();
                }
            }
        }
    }

    public void setOnSelectMarkListener(OnSelectMarkListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks are no-op defaults, so an implementation overrides only the one it needs.
     */
    public interface OnSelectMarkListener {

        default public void onSelectedMark(MarksInfo.Mark mark) {
        }

        default public void onDeleteMark(MarksInfo.Mark mark) {
        }
    }

    public void showDeleteDialog(final MarksInfo.Mark mark) {
        // A new dialog is created for each request. The mark is captured and sent to the presenter
        // only after the user confirms.
        mDeleteDialog = new KDKTDeleteMarkDialog();
        mDeleteDialog.setOnDeleteMarkListener(() -> {
            if (mPresenter != null) {
                mPresenter.deleteMark(mark);
            }
        });
        // The dialog is shown only when the context is a FragmentActivity; otherwise nothing
        // appears.
        if (getContext() instanceof FragmentActivity) {
            mDeleteDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
                    "kdkt_delete_mark");
        }
    }
}

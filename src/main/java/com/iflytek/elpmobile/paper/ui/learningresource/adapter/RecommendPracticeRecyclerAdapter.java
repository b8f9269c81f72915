/*
 * Shows recommended practice sets as cards with a cover, counts, progress and two buttons, and
 * forwards taps to an OnPracticeActionListener. onBindViewHolder fills each card and stores its
 * RecExerciseInfo as the tag of the practice button. ItemViewHolder reads that tag back on every
 * click, so each action uses the item bound most recently. The download button's label comes from
 * RecExerciseDownloadHelper and decides what a download tap does. Each holder receives the
 * listener once, when it is created.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.RecExerciseDownloadHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendPracticeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null, in which case
     * getItemCount returns 0.
     */
    private List<RecExerciseInfo> exercises = new ArrayList<>();
    private LayoutInflater inflater = null;

    private OnPracticeActionListener actionListener;

    /**
     * Built once and shared by every row. The blank default drawable appears while loading, for an
     * empty URL and on failure. Images are cached in memory and on disk, decoded as RGB_565 (2
     * bytes per pixel rather than 4) and oriented by their EXIF data.
     */
    private DisplayImageOptions displayOptions;

    public RecommendPracticeRecyclerAdapter(Context context, List<RecExerciseInfo> practiceItemBeanList) {
        this.context = context;
        this.exercises = practiceItemBeanList;
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {
        if (exercises != null) {
            return exercises.size();
        }
        return 0;
    }

    /**
     * Each holder keeps the listener it got when created, so a later call does not reach holders
     * that already exist. Set it before the list is first laid out.
     */
    public void setActionListener(OnPracticeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        RecExerciseInfo recExerciseInfo = exercises.get(position);
        if (!TextUtils.isEmpty(recExerciseInfo.title)) {
            itemHolder.titleView.setText(recExerciseInfo.title);
        } else {
            // Rows are recycled, so an empty title must clear the view rather than skip it, or the
            // previous item's title would stay.
            itemHolder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(recExerciseInfo.createTime)) {
            // The update suffix is appended to createTime, and an empty time blanks the field for
            // the same recycling reason.
            itemHolder.dateView.setText(recExerciseInfo.createTime + "更新");
        } else {
            itemHolder.dateView.setText("");
        }
        // topicsCount appears both here and as the denominator of the progress text. For example,
        // 3 completed of 10 topics reads 3/10.
        String preTitle = "试题数量：" + recExerciseInfo.topicsCount + "道  ";
        if (!TextUtils.isEmpty(preTitle)) {
            itemHolder.preTitleView.setText(preTitle);
        }
        itemHolder.pointView.setText("  覆盖知识点：" + recExerciseInfo.knowledgeCount + "个");
        itemHolder.statusView.setText("练习进度：" + recExerciseInfo.completedCount + "/" + recExerciseInfo.topicsCount);
        itemHolder.statusView.setText("练习进度：" + recExerciseInfo.completedCount + "/" + recExerciseInfo.topicsCount);
        // The tag is how onClick finds the card's item. It is rewritten on every bind so a
        // recycled holder acts on its new item.
        itemHolder.practiceButton.setTag(recExerciseInfo);
        // onClick compares this label text to choose between ignoring the tap, opening the
        // downloaded copy and starting a download.
        itemHolder.downloadButton.setText(RecExerciseDownloadHelper.getInstance().getActionLabel(recExerciseInfo));
        ImageLoader.getInstance().displayImage(recExerciseInfo.thumbnail, itemHolder.coverView,
                displayOptions);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.paper_practice_item_layout, parent, false);
        // The listener passed here is the current one and stays with the holder for its whole
        // life.
        ItemViewHolder holder = new ItemViewHolder(itemView, this.actionListener);
        holder.preTitleView = itemView.findViewById(R.id.txt_practice_item_pretitle);
        holder.titleView = itemView.findViewById(R.id.txt_practice_item_title);
        holder.dateView = itemView.findViewById(R.id.txt_practice_item_date);
        holder.statusView = itemView.findViewById(R.id.txt_practice_item_status);
        holder.coverView = itemView.findViewById(R.id.practice_cover);
        holder.practiceButton = itemView.findViewById(R.id.btn_practice);
        holder.pointView = itemView.findViewById(R.id.txt_practice_item_point);
        holder.downloadButton = itemView.findViewById(R.id.btn_download);
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView preTitleView;
        public TextView titleView;
        public TextView dateView;
        public TextView statusView;
        public RoundedImageView coverView;
        public TextView practiceButton;
        public TextView pointView;
        public TextView downloadButton;

        private OnPracticeActionListener actionListener;

        public ItemViewHolder(View itemView, OnPracticeActionListener listener) {
            super(itemView);
            this.actionListener = listener;
            // One handler serves the card body and both buttons, and onClick tells them apart by
            // view id.
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.btn_practice).setOnClickListener(this);
            itemView.findViewById(R.id.btn_download).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                int id = v.getId();
                if (id == R.id.container) {
                    actionListener.onItemClicked((RecExerciseInfo) practiceButton.getTag());
                } else if (id == R.id.btn_practice) {
                    // The position comes from getAdapterPosition, which is
                    // RecyclerView.NO_POSITION (-1) while the row has no current position.
                    actionListener.onPracticeClicked((RecExerciseInfo) practiceButton.getTag(), getAdapterPosition());
                } else if (id == R.id.btn_download) {
                    final RecExerciseInfo exerciseInfo = (RecExerciseInfo) practiceButton.getTag();
                    if (exerciseInfo == null) {
                        return;
                    }
                    CharSequence label = downloadButton.getText();
                    // While the label shows the downloading text, taps do nothing, so the same row
                    // cannot ask for a second download.
                    if (TextUtils.equals("下载中...", label)) {
                        return;
                    }
                    // When the label shows the view text, the helper opens the stored copy by
                    // exercise id.
                    if (TextUtils.equals("查看", label)) {
                        RecExerciseDownloadHelper.getInstance().openDownloaded(v.getContext(), exerciseInfo.getId());
                    } else if (exerciseInfo.downloadStatus == 0) {
                        CommonDialog.showDialog(v.getContext(), "提示", "取消", "确认", "是否确认下载?",
                                null, new CommandCallback() {
                            @Override
                            public void commandHandler() {
                                // exerciseInfo is final, so the callback uses the item captured at
                                // tap time even if the row is rebound before the user confirms.
                                actionListener.onDownloadRequested(exerciseInfo);
                            }
                        }, true);
                    } else {
                        ToastUtils.showToast(v.getContext(), "暂不支持该功能", 2000);
                    }
                }
            }
        }
    }

    /**
     * Callbacks for the card body, practice button and confirmed download taps.
     * onDownloadRequested fires only after the confirmation dialog is accepted.
     */
    public interface OnPracticeActionListener {

        void onItemClicked(RecExerciseInfo recExerciseInfo);

        void onPracticeClicked(RecExerciseInfo recExerciseInfo, int position);

        void onDownloadRequested(RecExerciseInfo exerciseInfo);

    }

}

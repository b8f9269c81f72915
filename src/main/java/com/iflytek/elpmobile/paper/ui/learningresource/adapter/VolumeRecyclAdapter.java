/*
 * Shows VolumeInfo papers in a RecyclerView, each row with an optional date header, title, counts,
 * thumbnail and two buttons. onBindViewHolder fills a row and shows the date only when its day
 * differs from the row above. bindActions then tags the buttons and the row with the VolumeInfo
 * and routes every click to this adapter's onClick. onClick checks the mode first, then sends the
 * download button to handleDownloadClick and other clicks to openDetail. Button labels come from
 * DownloadPaperHelper, and the click handler compares them against fixed label strings.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VolumeRecyclAdapter extends RecyclerView.Adapter<VolumeRecyclAdapter.VolumeViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Built once in the constructor: memory and disk caching, one blank drawable for empty, failed
     * and loading states, and RGB_565 bitmaps at 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions imageOptions;
    private DownloadPaperHelper downloadHelper;
    private List<VolumeInfo> volumes;
    // Only mode 1 allows the item actions; other modes show a "not supported" toast
    private int mode = 1;

    /**
     * Keeps the caller's list reference, and creates one DownloadPaperHelper that every row shares
     * for status text, downloads and opening papers.
     */
    public VolumeRecyclAdapter(Context context, List<VolumeInfo> volumes) {
        this.volumes = new ArrayList<>();
        this.context = context;
        this.volumes = volumes;
        this.downloadHelper = new DownloadPaperHelper(this.context);
        this.imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).showImageForEmptyUri(R.drawable.img_blank_default).showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true).showImageOnLoading(R.drawable.img_blank_default).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // Accepts either "yyyy-MM-dd HH:mm:ss" or a millisecond timestamp
    private String formatDateTime(String dateTime) {
        // Returns "" for null or empty input and, through the catch, for anything unparsable. A
        // string with "-" must match the full pattern, so a date without a time fails and gives
        // "". A string without "-" that is not a number, such as "abc", throws
        // NumberFormatException and also gives "".
        String timeString = "";

        try {
            if(!TextUtils.isEmpty(dateTime)) {
                // Output has day precision only, so two times on the same day format equally,
                // which onBindViewHolder relies on to group rows under one header.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                if(dateTime.contains("-")) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(dateTime);
                    timeString = dateFormat.format(date);
                } else {
                    Long timestap = Long.valueOf(dateTime);
                    timeString = dateFormat.format(new Date(timestap.longValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeString;
    }

    /**
     * Used for both the practice button and a tap on the row; opens the detail screen, then
     * records the view by volume id.
     */
    private void openDetail(VolumeInfo volumeInfo) {
        VolumeDetailActivity.launchWithVolume(context, volumeInfo);
        OperateRecord.logLearningPaperView(volumeInfo.getId());
    }

    private void bindActions(VolumeRecyclAdapter.VolumeViewHolder vh, VolumeInfo info) {
        // Tagging each clickable view with its VolumeInfo lets the single shared onClick know
        // which volume was tapped without looking up a position.
        vh.downloadButton.setTag(info);
        vh.studyButton.setTag(info);
        vh.rootView.setTag(info);
        // This label is later compared in handleDownloadClick against literal strings, so helper
        // texts and those literals must match for a branch to fire.
        String btnText = this.downloadHelper.getStatusText(info);
        vh.downloadButton.setText(btnText);
        vh.studyButton.setText("练习");
        vh.downloadButton.setOnClickListener(this);
        vh.studyButton.setOnClickListener(this);
        vh.rootView.setOnClickListener(this);
    }

    /**
     * The label is read before it is refreshed. The branch follows the state the user saw, not the
     * new one. Download labels start a download, "查看试卷" opens the paper, and any other label only
     * refreshes the text.
     */
    private void handleDownloadClick(TextView btnText) {
        CharSequence text = btnText.getText();
        VolumeInfo volumeInfo = (VolumeInfo) btnText.getTag();
        btnText.setText(this.downloadHelper.getStatusText(volumeInfo));
        if ("下载".equals(text) || "重新下载".equals(text)) {
            this.downloadHelper.confirmDownload(volumeInfo);
            // The log records the label the user tapped, not the refreshed one.
            OperateRecord.logLearningPaperState(volumeInfo.getId(), (String) text, 0);
        } else if (!"下载中...".equals(text) && "查看试卷".equals(text)) {
            String paperId = volumeInfo.getId();
            OperateRecord.logLearningPaperState(paperId, (String) text, 0);
            this.downloadHelper.openPaper(paperId);
        }

    }

    /**
     * The view is tagged with its URL. The callback draws only if the tag still matches, so a row
     * rebound to another volume does not get a late image. A null URL clears the tag, cancels any
     * pending load and shows the blank drawable.
     */
    private void loadThumbnail(RoundedImageView imageView, VolumeInfo info) {
        String thumbnailUrl = info.getThumbnail();
        if (thumbnailUrl != null) {
            imageView.setTag(thumbnailUrl);
            ImageLoader.getInstance().displayImage(thumbnailUrl, imageView, this.imageOptions, new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (imageUri.equals(view.getTag())) {
                        ((RoundedImageView) view).setImageBitmap(loadedImage);
                    }

                }
            });
        } else {
            imageView.setTag(null);
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.img_blank_default);
        }

    }

    public int getItemCount() {
        return this.volumes.size();
    }

    /**
     * onClick reads mode at click time, so setMode takes effect on the next click without
     * rebinding rows.
     */
    public int getMode() {
        return this.mode;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(VolumeRecyclAdapter.VolumeViewHolder holder, int position) {
        VolumeInfo volumeInfo = this.volumes.get(position);
        if (volumeInfo != null) {
            // The date is formatted here for display and formatted again below for the comparison
            // with the previous row.
            String time = this.context.getString(R.string.volume_item_date_time, this.formatDateTime(volumeInfo.getDateTime()));
            // Example: rows on days A, A, B show headers at positions 0 and 2 and hide it at 1. A
            // null previous item forces the header. Two unparsable dates both format to "" and so
            // hide it.
            if (position == 0) {
                holder.dateTimeText.setVisibility(View.VISIBLE);
                holder.dateTimeText.setText(time);
            } else {
                VolumeInfo preInfo = this.volumes.get(position - 1);
                if (preInfo != null && TextUtils.equals(this.formatDateTime(volumeInfo.getDateTime()), this.formatDateTime(preInfo.getDateTime()))) {
                    holder.dateTimeText.setVisibility(View.GONE);
                } else {
                    holder.dateTimeText.setVisibility(View.VISIBLE);
                    holder.dateTimeText.setText(time);
                }
            }

            holder.titleText.setText(volumeInfo.getTitle());
            String practiseCount = this.context.getString(R.string.volume_item_practise_count, new Object[]{Integer.valueOf(volumeInfo.getTopicCount())});
            holder.topicCountText.setText(practiseCount);
            holder.knownCountText.setText(this.context.getString(R.string.volume_item_known_count, new Object[]{Integer.valueOf(volumeInfo.getKnowCount())}));
            // INVISIBLE keeps the view's space in the layout; the text is still set below so it is
            // ready when a later bind shows it.
            if (volumeInfo.getPractiseCount() < 1) {
                holder.endCountText.setVisibility(View.INVISIBLE);
            } else {
                holder.endCountText.setVisibility(View.VISIBLE);
            }

            holder.endCountText.setText(this.context.getString(R.string.volume_item_end_count, new Object[]{Integer.valueOf(volumeInfo.getPractiseCount())}));
            this.bindActions(holder, volumeInfo);
            this.loadThumbnail(holder.thumbnailView, volumeInfo);
        }

    }

    /**
     * Inflating with the parent but attachToRoot false applies the parent's layout params and
     * leaves attaching to RecyclerView.
     */
    public VolumeRecyclAdapter.VolumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.volume_adapter_item, parent, false);
        VolumeRecyclAdapter.VolumeViewHolder vh = new VolumeRecyclAdapter.VolumeViewHolder(view);
        return vh;
    }

    public void onClick(View view) {
        // Any mode other than 1 blocks every action, including opening details, and shows a 2000
        // ms toast.
        if (this.mode != 1) {
            ToastUtils.show(view.getContext(), "暂不支持此功能", 2000);
        } else if (view.getId() == R.id.download_btn) {
            this.handleDownloadClick((TextView) view);
        } else if (view.getId() == R.id.study_btn) {
            // The practice button and the row itself take the same path; any view other than the
            // download button opens the details.
            this.openDetail((VolumeInfo) view.getTag());
        } else {
            this.openDetail((VolumeInfo) view.getTag());
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Looks up each child view once per created holder, so binding a recycled row does no
     * findViewById.
     */
    static class VolumeViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private  TextView dateTimeText;
        private  TextView titleText;
        private TextView topicCountText;
        private TextView knownCountText;
        private TextView endCountText;
        private TextView downloadButton;
        private TextView studyButton;
        private RoundedImageView thumbnailView;

        public VolumeViewHolder(View itemView) {
            super(itemView);
            // The item view itself is the row click target in bindActions.
            this.rootView = itemView;
            dateTimeText = (TextView)itemView.findViewById(R.id.date_time);
            titleText = (TextView)itemView.findViewById(R.id.item_title);
            topicCountText = (TextView)itemView.findViewById(R.id.topic_count);
            knownCountText = (TextView)itemView.findViewById(R.id.know_count);
            endCountText = (TextView)itemView.findViewById(R.id.end_count);
            downloadButton = (TextView)itemView.findViewById(R.id.download_btn);
            studyButton = (TextView)itemView.findViewById(R.id.study_btn);
            thumbnailView = (RoundedImageView)itemView.findViewById(R.id.img_course);

        }

    }

}

/*
 * Builds a vertical list of handout rows and keeps each row in step with HandoutDownloadManager.
 * setHandoutDownloadInfo creates one row per attachment that has a URL. Each row is seeded from
 * the manager's existing record or from a fresh NOT_DOWNLOAD record. infosByUrl holds the view's
 * own record for each URL, and viewHolders maps that record to its widgets. Manager callbacks
 * arrive only while the view is attached to a window; they copy status, progress and path into the
 * view's record and redraw the row. Taps read the record from the tapped view's tag to start, open
 * or delete a download.
 */
package com.iflytek.elpmobile.live.ui.handout.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.live.ui.handout.HandoutInfoUtils;
import com.iflytek.elpmobile.live.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandoutDownloadView extends LinearLayout implements View.OnClickListener, HandoutDownloadManager.DownloadObserver {

    /**
     * Keys compare by download URL, so any record with the same URL finds the row's holder.
     */
    private Map<HandoutDownloadInfo, ViewHolder2> viewHolders = new HashMap<>();
    /**
     * Holds the record each row owns. Incoming manager records are merged into these records
     * rather than stored.
     */
    private Map<String, HandoutDownloadInfo> infosByUrl = new HashMap<>();

    private static class ViewHolder2 {
        public TextView typeView;
        public TextView titleView;
        public TextView statusView;
        public TextView deleteView;
        public ProgressBar waitingProgress;
        public CircleProgress circleProgress;

        public ViewHolder2(View view) {
            typeView = (TextView) view.findViewById(R.id.tv_handout_type);
            titleView = (TextView) view.findViewById(R.id.tv_handout_title);
            statusView = (TextView) view.findViewById(R.id.txt_download_status);
            deleteView = (TextView) view.findViewById(R.id.tv_download_delete);
            waitingProgress = (ProgressBar) view.findViewById(R.id.waiting_progress);
            circleProgress = (CircleProgress) view.findViewById(R.id.circle_progress);

        }
    }

    public HandoutDownloadView(Context context) {
        this(context, null);
    }

    public HandoutDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandoutDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Asks the manager to delete the download for this record's URL and storage path; the delete
     * button uses it. A null record is ignored.
     */
    private void downloadHandout(HandoutDownloadInfo info) {
        if (info == null) {
            return;
        }

        HandoutDownloadManager.getInstance().deleteDownload(info.getDownloadUrl(), info.getStoragePath());

    }

    /**
     * index is 1-based and only feeds the fallback title. The caller passes only non-null
     * attachments with a URL, and the getId call below relies on that.
     */
    private View createItemView(Attachment attachment, int index) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_pocket_handout_download_view, null);

        // Used when the URL yields no file name. Otherwise a file named "unit3.pdf" gives the
        // title "unit3".
        String title = "讲义" + index;

        if(attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
            String fileName = HandoutInfoHelper.getFileNameWithoutSuffix(attachment.getUrl());
            if (!TextUtils.isEmpty(fileName)) {
                title = fileName;
            }
        }

        ViewHolder2 holder = new ViewHolder2(itemView);
        holder.titleView.setText(title);

        HandoutInfoUtils.showHandoutType(holder.typeView, attachment);

        holder.statusView.setOnClickListener(this);
        holder.deleteView.setOnClickListener(this);

        // Reusing the manager's record lets a row built later show a download that is already
        // running or finished.
        HandoutDownloadInfo info = HandoutDownloadManager.getInstance().getDownloadInfo(attachment.getId(), attachment.getUrl());
        if(info == null) {
            info = new HandoutDownloadInfo();
            info.setId(attachment.getId());
            info.setDownloadUrl(attachment.getUrl());
            info.setDownStatus(HandoutDownloadInfo.NOT_DOWNLOAD);
        }

        // Both buttons carry the record as their tag so onClick can recover which row was tapped.
        holder.statusView.setTag(info);
        holder.deleteView.setTag(info);

        // If two attachments share a URL, the later row replaces the earlier one in both maps, and
        // only the later row is updated by callbacks.
        viewHolders.put(info, holder);
        infosByUrl.put(info.getDownloadUrl(), info);

        // Renders the initial state through the same path the callbacks use.
        setViewHolder(info);

        return itemView;
    }

    /**
     * NOT_DOWNLOAD and ERROR start a download. FINISH opens the stored file in the viewer, titled
     * with the URL's file name without its suffix. Every other status does nothing.
     */
    private void onStatusClick(HandoutDownloadInfo info) {

        if(info == null) {
            return;
        }

        switch(info.getDownStatus()) {
            case HandoutDownloadInfo.NOT_DOWNLOAD:
            case HandoutDownloadInfo.ERROR:
                HandoutDownloadManager.getInstance().startDownload(info.getId(), info.getDownloadUrl());
                break;

            case HandoutDownloadInfo.FINISH:
                String downloadPath = info.getStoragePath();
                HandoutViewerActivity.launch(getContext(), downloadPath, HandoutInfoHelper.getFileNameWithoutSuffix(info.getDownloadUrl()));
                break;

        }
    }

    private void setDeleteButtonVisible(ViewHolder2 holder, boolean visible) {
        if (holder == null) {
            return;
        }

        if (visible) {
            holder.deleteView.setVisibility(VISIBLE);
            holder.deleteView.setEnabled(true);
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.setEnabled(false);
        }
    }

    /**
     * Merges a record from the manager into this view's record with the same URL, then redraws
     * that row. The incoming object is not stored here, so the row's tags keep pointing at the
     * view's own instance. URLs this view does not show are ignored.
     */
    private void setViewHolder(HandoutDownloadInfo info) {

        // only infos shown by this view are updated
        if(this.infosByUrl != null) {
            if(this.infosByUrl.get(info.getDownloadUrl()) == null) {
                return;
            }
        }

        HandoutDownloadInfo targetInfo = infosByUrl.get(info.getDownloadUrl());
        targetInfo.setDownStatus(info.getDownStatus());
        targetInfo.setProgress(info.getProgress());
        targetInfo.setStoragePath(info.getStoragePath());

        // The lookup succeeds with targetInfo because map keys compare by URL.
        ViewHolder2 holder = viewHolders.get(targetInfo);
        if(holder != null) {
            viewHolders.put(targetInfo, holder);
            holder.statusView.setTag(targetInfo);
            holder.deleteView.setTag(targetInfo);
            HandoutInfoUtils.showDownloadStatus(holder.statusView, holder.waitingProgress, holder.circleProgress, targetInfo);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txt_download_status) {

            Object object = v.getTag();
            if(object instanceof HandoutDownloadInfo) {
                HandoutDownloadInfo info = (HandoutDownloadInfo) object;
                onStatusClick(info);
            }
        } else if (v.getId() == R.id.tv_download_delete) {

            Object object = v.getTag();
            if(object instanceof HandoutDownloadInfo) {
                HandoutDownloadInfo info = (HandoutDownloadInfo) object;

                // Deletion runs only when a file already exists at the path derived from the URL;
                // otherwise the tap is ignored.
                if (info != null && HandoutInfoHelper.isHandoutExist(info.getDownloadUrl())) {
                    downloadHandout(info);
                }
            }
        }
    }

    /**
     * Registration follows window attachment, so a detached view receives no manager callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HandoutDownloadManager.getInstance().registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HandoutDownloadManager.getInstance().unregisterObserver(this);
    }

    /**
     * Every callback goes through setViewHolder. The separate status argument of onError is not
     * used; the record's own status drives the redraw.
     */
    @Override
    public void onError(HandoutDownloadInfo info, int status) {
        setViewHolder(info);
    }

    @Override
    public void onFinish(HandoutDownloadInfo info) {
        setViewHolder(info);
    }

    @Override
    public void onProgress(HandoutDownloadInfo info) {
        setViewHolder(info);
    }

    @Override
    public void onReset(HandoutDownloadInfo info) {
        setViewHolder(info);
    }

    @Override
    public void onStart(HandoutDownloadInfo info) {
        setViewHolder(info);
    }


    /**
     * Removes any previous rows and clears both maps so stale records receive no updates.
     * Attachments that are null or have no URL are skipped but still count toward the index. For
     * example, if only entries 1 and 3 are valid, their fallback titles are 讲义1 and 讲义3.
     */
    public void setHandoutDownloadInfo(List<Attachment> attachments) {

        if(getChildCount() > 0) {
            removeAllViews();
            viewHolders.clear();
            infosByUrl.clear();
        }

        if(!ListUtils2.isEmpty(attachments)) {
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.get(i);
                if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
                    View itemView = createItemView(attachment, i + 1);
                    addView(itemView);
                }
            }
        }
    }
}

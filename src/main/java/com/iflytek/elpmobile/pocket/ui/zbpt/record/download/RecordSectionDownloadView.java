/*
 * Download button for one recorded section. From the bound RecordDownloadInfo it shows one of
 * three things: a download icon, a progress ring with a pause or resume icon, or a delete icon.
 * Clicks become RecordDownloadManager calls. The view registers as an observer while attached, and
 * every callback goes to updateView, which repaints from currentInfo. bindSection must run to
 * build that info, and setDownloadEnable decides whether clicks act and whether updates for other
 * sections are filtered out. Detaching clears currentInfo, so the view must be bound again after
 * it is reattached.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.record.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

/**
 * 录播课课节下载视图
 */

public class RecordSectionDownloadView extends FrameLayout implements RecordDownloadObserver, View.OnClickListener {

    private ImageView downloadIcon; //下载
    private ImageView toggleIcon; //下载暂停/开始
    private RecordDownloadProgressView progressView; //进度
    /**
     * Also used as the identity that updateView compares incoming callbacks against.
     */
    private RecordDownloadInfo currentInfo; //当前录播课下载信息

    //true:正常下载状态显示和操作
    //false:无法下载状态显示和操作
    private boolean downloadEnabled = false;

    public RecordSectionDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public RecordSectionDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordSectionDownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pocket_record_section_download_view, this, true);
        downloadIcon = findViewById(R.id.iv_download);
        toggleIcon = findViewById(R.id.iv_downloading);
        progressView = findViewById(R.id.pb_downloading);
        // The view starts disabled, so clicks only show the disabled toast until
        // setDownloadEnable(true) is called.
        setDownloadEnable(false);
        // The whole frame takes the click, not the individual icons.
        setOnClickListener(this);
    }

    /**
     * All six callbacks go to updateView. The argument is used only for the identity filter; the
     * repaint reads currentInfo.
     */
    @Override
    public void onDownloadStarted(RecordDownloadInfo downloadInfo) {
        updateView(downloadInfo);
    }

    @Override
    public void onDownloadStopped(RecordDownloadInfo downloadInfo) {
        updateView(downloadInfo);
    }


    @Override
    public void onDownloadFinished(RecordDownloadInfo downloadInfo) {
        updateView(downloadInfo);
    }

    @Override
    public void onDownloadProgress(RecordDownloadInfo downloadInfo, int progress) {
        // The progress argument is not used; the ring shows currentInfo.getProgress().
        updateView(downloadInfo);
    }

    @Override
    public void onDownloadError(RecordDownloadInfo downloadInfo) {
        updateView(downloadInfo);
    }

    @Override
    public void onDownloadReset(RecordDownloadInfo downloadInfo) {
        updateView(downloadInfo);
    }

    public void bindSection(String roomId, LessonSectionInfo sectionInfo) {
        // Only record-type sections build download info; for any other section currentInfo keeps
        // its previous value.
        if (sectionInfo != null && sectionInfo.getLiveType() == LessonSectionInfo.LiveType.RECORD.getType()) {
            try {
                this.currentInfo = RecordDownloadManager.getInstance().buildDownloadInfo(roomId, sectionInfo);
                updateView(currentInfo);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void updateView(RecordDownloadInfo updateInfo) {
        // When enabled, callbacks for another instance are ignored, because the comparison is by
        // reference. When disabled, every callback repaints, still from currentInfo.
        if (downloadEnabled && currentInfo != updateInfo) return;
        // All three views are hidden first, so nothing from the previous state stays visible when
        // the switch shows only what the status needs.
        downloadIcon.setVisibility(GONE);
        toggleIcon.setVisibility(GONE);
        progressView.setVisibility(GONE);
        // An unbound view shows the disabled download icon.
        if (currentInfo == null) {
            downloadIcon.setVisibility(VISIBLE);
            downloadIcon.setImageResource(R.drawable.pocket_icon_record_download_disable);
            return;
        }
        switch (currentInfo.getStatus()) {
            case RecordDownloadInfo.DownloadStatus.NOT_DOWNLOAD:
                downloadIcon.setVisibility(VISIBLE);
                downloadIcon.setImageResource(R.drawable.pocket_icon_record_download);
                break;
            // START shares the downloading look, with the stop icon over the ring.
            case RecordDownloadInfo.DownloadStatus.START:
            case RecordDownloadInfo.DownloadStatus.DOWNLOADING: //下载中
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(currentInfo.getProgress());
                toggleIcon.setVisibility(VISIBLE);
                toggleIcon.setImageResource(R.drawable.pocket_icon_record_download_stop);
                break;
            case RecordDownloadInfo.DownloadStatus.STOP: //暂停
                progressView.setVisibility(VISIBLE);
                toggleIcon.setVisibility(VISIBLE);
                progressView.setProgress(currentInfo.getProgress());
                toggleIcon.setImageResource(R.drawable.pocket_icon_record_download_start);
                break;
            case RecordDownloadInfo.DownloadStatus.FINISH: //下载完成
                downloadIcon.setVisibility(VISIBLE);
                downloadIcon.setImageResource(R.drawable.pocket_icon_record_delete);
                break;
            // ERROR shows the same icon as not downloaded, matching the click branch that restarts
            // the download.
            case RecordDownloadInfo.DownloadStatus.ERROR: //下载异常
                downloadIcon.setVisibility(VISIBLE);
                downloadIcon.setImageResource(R.drawable.pocket_icon_record_download);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the manager holds this view only
        // while it is attached.
        RecordDownloadManager.getInstance().registerObserver(this);
    }

    @Override
    public void onClick(View v) {
        // The disabled check comes before the null check, so a disabled view always shows the
        // disabled message.
        if (!downloadEnabled) {
            ToastUtils.show(getContext(), R.string.pocket_record_download_disable, 2000);
            return;
        }
        if (currentInfo == null) {
            ToastUtils.show(getContext(), R.string.pocket_record_download_empty_prompt, 2000);
            return;
        }
        if (currentInfo.getStatus() == RecordDownloadInfo.DownloadStatus.NOT_DOWNLOAD
                || currentInfo.getStatus() == RecordDownloadInfo.DownloadStatus.STOP
                || currentInfo.getStatus() == RecordDownloadInfo.DownloadStatus.ERROR) { //空闲/ 暂停/ 下载异常-> 开始下载
            CommonUtils.checkStoragePermission(getContext(), new PermissionCallback() {
                @Override
                public void hasPermission(List<String> granted, boolean isAllGranted) {
                    // currentInfo is read when the permission result arrives, not when the click
                    // happened.
                    RecordDownloadManager.getInstance().download(getContext(), currentInfo);
                }

                // A denied permission leaves the state unchanged and shows no message.
                @Override
                public void noPermission(List<String> denied, boolean quick, boolean isAllDeniedPermanently) {

                }
            });
        } else if (currentInfo.getStatus() == RecordDownloadInfo.DownloadStatus.FINISH) { //下载完成->删除
            // Deletion runs only from the confirm callback; no callback is given for cancel.
            CommonDialog.showConfirmDialog(getContext(), getContext().getString(R.string.str_p_kindly_reminder), getContext().getString(R.string.str_p_sure), getContext().getString(R.string.str_p_cancel),
                    getContext().getString(R.string.str_p_sure_delete), new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            RecordDownloadManager.getInstance().deleteRecord(currentInfo);
                        }
                    }, null);
        } else if (currentInfo.getStatus() == RecordDownloadInfo.DownloadStatus.DOWNLOADING) { //下载中->暂停下载
            // Only DOWNLOADING pauses; a click while the status is START matches no branch and
            // does nothing.
            RecordDownloadManager.getInstance().pauseRecord(currentInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the binding means that after reattachment updateView shows the disabled icon
        // until bindSection runs again.
        currentInfo = null;
        RecordDownloadManager.getInstance().unregisterObserver(this);
        super.onDetachedFromWindow();
    }

    public void setDownloadEnable(boolean downloadEnable) {
        // No repaint happens here; the new value takes effect at the next updateView or click.
        this.downloadEnabled = downloadEnable;
    }

}

/*
 * Tracks the download state of one recorded section as a map of attachment records keyed by attach
 * id. Each DownloadInfo holds its own status and a progress value, which the constructor sets to
 * 100 or 0 depending on whether the file already exists. Callers update one attachment through
 * updateDownloadStatus. That call writes the record, recomputes the section's average progress
 * when progress rose, and then derives the section status.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.record.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 录播下载信息
 */

public class RecordDownloadInfo {

    private String roomId;
    private String sectionId;
    private HashMap<String, DownloadInfo> downloadRecords;
    /**
     * The constructor does not derive this from the records, so a section whose files all exist
     * still reads NOT_DOWNLOAD until a status update arrives.
     */
    private int status = DownloadStatus.NOT_DOWNLOAD;
    private int progress;
    private String path;

    public RecordDownloadInfo(String roomId, String sectionId, HashMap<String, DownloadInfo> downloadRecords) {
        this.roomId = roomId;
        this.sectionId = sectionId;
        // A null map is replaced by an empty one, so later loops over downloadRecords can run
        // without a null check.
        this.downloadRecords = downloadRecords == null ? new HashMap<String, DownloadInfo>() : downloadRecords;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public HashMap<String, DownloadInfo> getDownloadRecords() {
        return downloadRecords;
    }

    public boolean hasDownloadRecords() {
        return downloadRecords != null && downloadRecords.size() > 0;
    }

    public int getStatus() {
        return status;
    }

    public void foreach(Consumer consumer) {
        if (downloadRecords == null) return;
        for (Map.Entry<String, DownloadInfo> recordEntry : downloadRecords.entrySet()) {
            if (recordEntry != null && consumer != null) {
                consumer.accept(recordEntry.getKey(), recordEntry.getValue());
            }
        }
    }

    public void updateRecordDownloadStatus(int status) {
        // FINISH from one attachment applies to the section only if every record is finished; e.g.
        // with two attachments, the first already finished and the second reporting FINISH, the
        // loop sees both done. Records with a null value are skipped, so they count as finished.
        if (status == DownloadStatus.FINISH) {
            boolean allFinish = true;
            for (Map.Entry<String, DownloadInfo> recordEntry : downloadRecords.entrySet()) {
                if (recordEntry != null && recordEntry.getValue() != null && recordEntry.getValue().status != DownloadStatus.FINISH) {
                    allFinish = false;
                }
            }
            if (allFinish) {
                this.status = DownloadStatus.FINISH;
            }
        } else {
            // Any other status, including STOP or ERROR from a single attachment, replaces the
            // section status directly.
            this.status = status;
        }
    }

    public void updateRecordProgress() {
        if (downloadRecords == null || downloadRecords.size() == 0) {
            return;
        }
        int totalProgress = 0;
        for (Map.Entry<String, DownloadInfo> recordEntry : downloadRecords.entrySet()) {
            if (recordEntry != null && recordEntry.getValue() != null) {
                totalProgress += recordEntry.getValue().progress;
            }
        }
        // Integer average over all records: progress values of 100 and 45 give 145 / 2 = 72. Null
        // values add nothing but still count in the size.
        progress = totalProgress / downloadRecords.size();
    }

    public void updateDownloadStatus(String attachId, int status) {
        if (downloadRecords != null && downloadRecords.get(attachId) != null) {
            // The record's current progress is passed through, so the increase check below fails
            // and only the status changes.
            updateDownloadStatus(attachId, status, downloadRecords.get(attachId).progress);
        }
    }

    public void updateDownloadStatus(String attachId, int status, int progress) {
        if (downloadRecords != null && downloadRecords.get(attachId) != null) {
            DownloadInfo downloadInfo = downloadRecords.get(attachId);
            downloadInfo.status = status;
            int oldProgress = downloadInfo.progress;
            downloadInfo.progress = progress;
            // The average is recomputed only when progress rose, so a lower value leaves the
            // section progress unchanged.
            if (progress > oldProgress) {
                updateRecordProgress();
            }
            updateRecordDownloadStatus(status);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public interface DownloadStatus {
        int NOT_DOWNLOAD = 0; //未下载
        int START = 1;//开始下载
        int DOWNLOADING = 2; //下载中
        int STOP = 3; //下载停止
        int FINISH = 4; //下载完成
        int ERROR = 5; //下载失败
    }

    public static class DownloadInfo {
        public String attachId;
        public String path;
        public String saveName;
        public int status;
        public int progress;


        public DownloadInfo(String attachId, String path, String saveName) {
            this.attachId = attachId;
            this.path = path;
            this.saveName = saveName;
            String url = RecordFileUtils.existingFilePath(path, saveName);
            // RecordFileUtils returns a non-empty path when the file is already on disk, which
            // makes the record FINISH at 100.
            status = !TextUtils.isEmpty(url) ? DownloadStatus.FINISH : DownloadStatus.NOT_DOWNLOAD;
            progress = !TextUtils.isEmpty(url) ? 100 : 0;
        }

    }

    public interface Consumer {
        void accept(String attachId, DownloadInfo downloadInfo);
    }

}

/*
 * Holds one handout's download record: id, URL, progress, status code and local storage path. Its
 * identity is the URL alone. The status constants drive HandoutInfoUtils.showDownloadStatus and
 * the click handling in HandoutDownloadView.
 */
package com.iflytek.elpmobile.live.ui.handout.download;

import android.text.TextUtils;

public class HandoutDownloadInfo {

	public static final int INIT = 1;
	public static final int DOWNLOADING = 2;
	public static final int PAUSE = 3;
	public static final int ERROR = 4;
	public static final int FINISH = 5;
	/**
	 * Zero is also the default int value, so a freshly constructed record reads as NOT_DOWNLOAD
	 * until a status is set.
	 */
	public static final int NOT_DOWNLOAD = 0;

	private String id;
	private String downloadUrl;
	private int progress;
	private int downStatus;
	private String storagePath;

	/**
	 * Two records are equal when their URLs match, two null URLs included, whatever their status
	 * or progress. For any other type the Object comparison applies, which is identity.
	 */
	@Override
	public boolean equals(Object o) {

		if(o instanceof HandoutDownloadInfo) {
			HandoutDownloadInfo info = (HandoutDownloadInfo) o;

			return TextUtils.equals(this.downloadUrl, info.downloadUrl);

		}

		return super.equals(o);
	}

	public int getDownStatus() {
		return downStatus;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}

	public String getStoragePath() {
		return storagePath;
	}

    /**
     * Agrees with equals: a null or empty URL hashes to 0. Instances serve as HashMap keys, so the
     * URL must not change while a record sits in a map.
     */
    @Override
    public int hashCode() {
		int hashcode = 0;

		if(!TextUtils.isEmpty(downloadUrl)) {
			hashcode += downloadUrl.hashCode();
		}

        return hashcode;
    }

	public void setDownStatus(int downStatus) {
		this.downStatus = downStatus;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	@Override
	public String toString() {
		return "id = " + this.id + " url = " + this.downloadUrl + " status = " + downStatus + " progress = " + progress + " storage_path = " + storagePath;
	}

}

package com.iflytek.elpmobile.pocketplayer.download;

/**
 * 下载状态。
 */
public enum DownloadStatus {

	/**
	 * 未开始下载。
	 */
	NO_START,

	/**
	 * 正在下载。
	 */
	DOWNLOADING,

	/**
	 * 下载后。
	 */
	DOWNLOADED,

}

/*
 * Mutable record for one download: id, url, file location, an extra tag and state. DownloadFacade
 * joins filePath and fileName with no separator to find the file. Deletion uses fileName with
 * directory, and startDownloadTo stores its local path in tag.
 */
package com.iflytek.elpmobile.download.info;

import com.iflytek.elpmobile.filedownload.state.FileDownloadState;

public class DownloadTask {
	private String filePath, fileName, taskId, url,directory,tag;

	public String getDirectory() {
		return directory;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getFileName() {
		return fileName;
	}

	public FileDownloadState.state getState() {
		return state;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setState(FileDownloadState.state state) {
		this.state = state;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Declared after the accessors but works the same. It is null until setState is called.
	 */
	private FileDownloadState.state state;

}

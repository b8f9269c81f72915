/*
 * Connects stored download records to the shared FileDownloadManager. Records live in
 * FileBusinessDBManager's "FileDownload.db". A start call first looks up the record, or inserts it
 * if none exists, then passes the task to the manager. The manager is given an inner listener that
 * writes each state change to the database before passing it to the caller's listener. A file
 * counts as ready only if it exists at filePath + fileName.
 */
package com.iflytek.elpmobile.download;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.filedownload.persistence.FileBusinessDBManager;
import com.iflytek.elpmobile.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.state.FileStateListener;
import com.iflytek.elpmobile.filedownload.task.FileDownloadManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.io.File;
import java.util.List;

public class DownloadFacade {
	private Context context;
	private FileBusinessDBManager dbHelper;

	private String databaseName = "FileDownload.db";

	public DownloadFacade(Context context, Class clazz) {
		// Defaults needPrimaryKey to false.
		this(context, clazz,false);
	}

	public DownloadFacade(Context context, Class clazz, boolean needPrimaryKey) {
		this.context = context;
		// The database version is fixed at 1. clazz and needPrimaryKey are passed on unchanged.
		dbHelper = new FileBusinessDBManager(this.context, this.databaseName, null,
				1, clazz, needPrimaryKey);
	}

	/**
	 * Joins the parts with no separator, so path must end with one: "/sdcard/dl/" + "a.mp4"
	 * resolves, while "/sdcard/dl" gives "/sdcard/dla.mp4". Returns null for an empty path or a
	 * file that does not exist.
	 */
	private File resolveFile(String path, String fileName) {
		File f;
		if (TextUtils.isEmpty(path)) {
			return null;
		} else {
			f = new File(path + fileName);
			if (f.exists()) {
				return f;
			} else {
				return null;
			}
		}
	}

	public boolean hasRecord(Object record) {
		// Calls insert rather than a lookup and reports whether a task came back. The String
		// overload uses findTask instead.
		if (dbHelper.insert(record) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Whether a record with this id is stored, as findTask looks it up.
	 */
	public boolean hasRecord(String id) {
		return findTask(id) != null;
	}

	public boolean startDownload(Object record, com.iflytek.elpmobile.filedownload.state.DownloadListener2 downLoadListener) {
		DownloadTask task = dbHelper.findRecordByEntity(record);
		// A new record is inserted and started at once, with no file check.
		if (task == null) {
			task = dbHelper.insert(record);
			return FileDownloadManager.getInstance(context).startDownload(task,
					new DownloadListener2(downLoadListener));
		}
		// An existing task restarts only if it is not running and its file is missing. For
		// example, a completed file on disk gives false.
		if (!FileDownloadManager.getInstance(context).isDownloading(task.getTaskId())) {
			if (resolveFile(task.getFilePath(), task.getFileName()) == null) {
				return FileDownloadManager.getInstance(context).startDownload(task, new DownloadListener2(downLoadListener));
			}
		}
		return false;
	}

	public boolean startDownloadTo(Object record, String localPath, com.iflytek.elpmobile.filedownload.state.DownloadListener2 downLoadListener) {

		DownloadTask task = dbHelper.findRecordByEntity(record);
		if (task == null) {
			task = dbHelper.insert(record);
			// The tag is set before startDownload so the task carries localPath when the manager
			// receives it.
			task.setTag(localPath);
			return FileDownloadManager.getInstance(context).startDownload(task,
					new DownloadListener2(downLoadListener));
		}
		// The tag is set on the task object even when the method then returns false without
		// starting.
		task.setTag(localPath);
		if (!FileDownloadManager.getInstance(context).isDownloading(task.getTaskId())) {
			if (resolveFile(task.getFilePath(), task.getFileName()) == null) {
				return FileDownloadManager.getInstance(context).startDownload(task, new DownloadListener2(downLoadListener));
			}
		}
		return false;
	}

	/**
	 * 删除某个下载任务
	 */
	public void deleteTask(String taskId) {

		// The id must exist: the task found here is used with no null check. Both file deletions
		// run before the row is removed and the task is cancelled.
		DownloadTask task = dbHelper.findRecordById(taskId);
		FileOperateManager.getInstance(context).deleteFile(task.getFileName(), task.getDirectory());
		FileOperateManager.getInstance(context).deleteDownloadFile(task.getFileName(), task.getDirectory());
		dbHelper.delete(taskId);
		FileDownloadManager.getInstance(context).cancelTask(taskId);
	}

	/**
	 * 清空数据库
	 */
	public void clearRecords() {
		// Closes the database before cancelling every task in the manager.
		dbHelper.closeDatabase();
		FileDownloadManager.getInstance(context).cancelAll();
	}

	public void cancelAll() {
		FileDownloadManager.getInstance(context).cancelAll();
	}

	public int getActiveCount() {
		// Counts the manager's tasks, not the stored records.
		return FileDownloadManager.getInstance(context).getTaskCount();
	}

	public List<Object> getAllTasks() {
		return dbHelper.queryAll();
	}

	public Object getTaskObject(String courseId) {
		return dbHelper.queryById(courseId);
	}

	public DownloadTask findTask(String courseId) {
		return dbHelper.findRecordById(courseId);
	}

	public FileBusinessDBManager getDbHelper() {
		return dbHelper;
	}

	/**
	 * 是否下载成功
	 */
	public boolean isFileReady(String courseId) {
		// Checks the disk, not the stored state, so a success state with its file removed gives
		// false.
		DownloadTask task = findTask(courseId);
		if (task != null) {
			return resolveFile(task.getFilePath(), task.getFileName()) != null;
		}
		return false;
	}

	/**
	 * Shares its name with the caller's listener type, which is why that type is fully qualified.
	 * It maps callbacks to stored states: start to downloading, pause to init, error to failed,
	 * cancel to pause, success to success. It forwards pause (as onStart), error, progress and
	 * success, so the wrapped listener must not be null for those.
	 */
	class DownloadListener2 implements FileStateListener {

		private com.iflytek.elpmobile.filedownload.state.DownloadListener2 downloadListener2;

		public DownloadListener2(com.iflytek.elpmobile.filedownload.state.DownloadListener2 downloadListener2) {
			this.downloadListener2 = downloadListener2;
		}

		@Override
		public void onStart(String taskId) {
			dbHelper.updateState(taskId, FileDownloadState.state.downloading);

		}

		@Override
		public void onPause(String taskId) {
			dbHelper.updateState(taskId, FileDownloadState.state.init);
			downloadListener2.onStart();

		}

		@Override
		public void onError(String taskId, int errorCode) {
			dbHelper.updateState(taskId, FileDownloadState.state.failed);
			downloadListener2.onFailure(errorCode);

		}

		@Override
		public void onCancel(String taskId) {
			dbHelper.updateState(taskId, FileDownloadState.state.pause);
		}

		@Override
		public void onProgress(String taskId) {
			// Progress updates only the caller's listener, not the database.
			downloadListener2.onProgress(taskId);
		}

		@Override
		public void onSuccess(String taskId) {
			dbHelper.updateState(taskId, FileDownloadState.state.success);
			downloadListener2.onSuccess();
		}

	}

	/**
	 * 移除任务
	 */
	public void removeTasks(List<String> taskIds) {
		if (CollectionUtils2.isEmpty(taskIds)) {
			// Tasks are only cancelled in the manager. Their records and files remain.
			return;
		}
		for (String taskId : taskIds) {
			FileDownloadManager.getInstance(context).cancelTask(taskId);
		}
	}

	/**
	 * 启动任务
	 */
	public void startTask(DownloadTask task, com.iflytek.elpmobile.filedownload.state.DownloadListener2 downLoadListener) {
		// Starts the given task directly, with none of startDownload's lookup, running check or
		// file check.
		FileDownloadManager.getInstance(context).startDownload(task, new DownloadListener2(downLoadListener));
	}

	/**
	 * 更新数据
	 */
	public void updateValues(String taskId, ContentValues contentValues) {
		dbHelper.update(taskId, contentValues);
	}

	/**
	 * 更新保存的文件名
	 */
	public void updateSavePath(String taskId, String name) {
		dbHelper.updateName(taskId, name);
	}

	public void updateState(String taskId, FileDownloadState.state state) {
		dbHelper.updateState(taskId, state);
	}

	public Message createProgressMessage() {
		Message msg = new Message();
		// what is fixed at 44. arg1 holds the active task count at the moment the message is
		// built.
		msg.what = 44;
		msg.arg1 = getActiveCount();
		return msg;

	}
}

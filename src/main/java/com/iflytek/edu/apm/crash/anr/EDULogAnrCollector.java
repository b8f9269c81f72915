/*
 * Collects ANR reports written by KCrash and turns each report file into a stored event. init
 * registers this object as KCrash's ANR callback. start and uploadOfflineCacheData replay files
 * left from earlier runs, and onCrash handles the file just written; all three go through
 * handleAnrFiles. handleAnrFiles hands a FutureTask to EDULogThreadManager under the key
 * "ANR_CRASH". The task gets an upload URL for each report file, builds a JSON event with
 * EDULogAnrContentPackHelper and passes it to the collect callback. Settings, user id and
 * extension fields live in the EDULogAnrConfig singleton, which the pack helper reads.
 */
package com.iflytek.edu.apm.crash.anr;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.edu.apm.base.EDUBaseCollector;
import com.iflytek.edu.apm.base.IEDUAnrCallback;
import com.iflytek.edu.apm.base.IEDUAnrCollector;
import com.iflytek.edu.apm.base.IEDUConfigurableComponent;
import com.iflytek.edu.apm.base.IEDUDataCollector;
import com.iflytek.edu.apm.base.IEDUNeedUserIdComponent;
import com.iflytek.edu.apm.base.IEDUOfflineFileUpload;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.fileupload.FileUploadManager;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.RomUtils;
import com.iflytek.edu.apm.crash.commen.EDULogApmLogEnum;
import com.iflytek.edu.apm.crash.commen.kcrash.ICrashCallback;
import com.iflytek.edu.apm.crash.commen.kcrash.KCrash;
import com.iflytek.edu.log.bizbase.util.DiskSpaceCheckUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EDULogAnrCollector extends EDUBaseCollector implements IEDUAnrCollector, IEDUDataCollector, IEDUConfigurableComponent, IEDUNeedUserIdComponent, IEDUOfflineFileUpload, ICrashCallback {

	private EDULogAnrContentPackHelper mLogContentPackHelper;

	private static final String traceLogSuffix = ".trace.kcrash";
	private static final String anrLogSuffix = ".anr.kcrash";
	private IEDUAnrCallback mIEDUAnrCallback;

	/**
	 * A null or empty crashFilePath means a replay, where every report file in the KCrash log
	 * directory is handled and an upload is triggered first. A real path means an ANR just
	 * happened, so only that one file is handled and checkToken gets false instead of true.
	 */
	private void handleAnrFiles(String crashFilePath) {
		boolean crashMoment = !TextUtils.isEmpty(crashFilePath);
		FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
			DiskSpaceCheckUtil.deleteOldestFileIfNeed(APMCore.getContext(), crashFilePath);
			// When the token check fails, the task returns false before the log directory is
			// scanned, so the files stay on disk for a later replay.
			if (!FileUploadManager.getInstance().checkToken(!crashMoment)) {
				EDULog.d(TAG, "handleAnrFiles | check token failed");
				return false;
			}
			if (!crashMoment) {
				// 主动触发一次文件上传
				FileUploadManager.getInstance().triggerUpload();
			}
			String logDir = KCrash.getLogDir();
			File targetDir = new File(logDir);
			if (!EDULogFileUtils.isFileExist(logDir)) {
				return false;
			}
			File[] files = targetDir.listFiles();
			EDULog.i(TAG, "handleAnrFiles | 待处理crash文件数 " + (files != null ? files.length : 0));
			if (files == null || files.length == 0) {
				return false;
			}
			for (File file : files) {
				// Only files ending in ".anr.kcrash" or ".trace.kcrash" are touched. Empty ones
				// are deleted because they hold no stack, and at crash moment every file other
				// than crashFilePath is skipped.
				if (file.getName().endsWith(anrLogSuffix) || file.getName().endsWith(traceLogSuffix)) {
					if (file.length() == 0) {
						file.delete();
						continue;
					}
					// 发生 anr 生成文件，此时不处理其他非当前文件
					if (crashMoment && !TextUtils.equals(crashFilePath, file.getAbsolutePath())) {
						EDULog.d(TAG, "handleAnrFiles | crash moment,ignore current crash file:" + file.getName());
						continue;
					}
					// 1.分析堆栈
					String mainTraceStack = mLogContentPackHelper.findMainTraceStack(file);
					// 2.生成封包
					long crashTimeMills = file.lastModified();
					Message msg = FileUploadManager.getInstance().storeAndCombineUrl(file.getAbsolutePath());
					// A null message or a negative what counts as a failed store. The file is
					// logged and skipped, and no event is written for it.
					if (msg != null && msg.what >= 0) {
						String anrUrl = String.valueOf(msg.obj);
						EDULog.d(TAG, "handleAnrFiles | anr files url " + anrUrl);
						if (TextUtils.isEmpty(anrUrl)) {
							EDULog.d(TAG, "handleAnrFiles | url empty");
							continue;
						}
						// 3.落盘
						JSONObject json = mLogContentPackHelper.packAnrEvent(mainTraceStack, crashTimeMills, anrUrl);
						// ANR events are stored under the CRASH_JAVA store type. The "ANR" value
						// set by packAnrEvent is what tells them apart from Java crashes.
						getCollectCallback().onLogCallback(EDULogApmLogEnum.CRASH_JAVA.logTypeForStore, json);
					} else {
						EDULog.d(TAG, "handleAnrFiles | msg:" + (msg != null ? msg.what : null) + "," + file.getName());
					}
				}
			}
			EDULog.i(TAG, "handleAnrFiles | finish");
			return true;
		});
		EDULogThreadManager.getInstance().getSingleRun("ANR_CRASH", futureTask);
	}

	@Override
	public void init(@NotNull Context context) {
		// The pack helper is only created here, so init must run before start, onCrash or
		// uploadOfflineCacheData queue any file handling.
		mLogContentPackHelper = new EDULogAnrContentPackHelper();
		KCrash.InitParameters initParameters = new KCrash.InitParameters();
		// On these ROMs, KCrash is told not to check process state during ANR detection.
		if (RomUtils.isOppo() || RomUtils.isHuawei() || RomUtils.isMeizu() || RomUtils.isIflytek()) {
			initParameters.setAnrCheckProcessState(false);
		}
		initParameters.setAnrCallback(this);
		KCrash.anrInit(context, initParameters);
	}

	@Override
	public void onCrash(String nativeCrashFile, String logPackIdentifier) {
		// An ANR reported while the collector is not started is dropped entirely: no file handling
		// and no upper-layer callback.
		if (!isStarted()) {
			return;
		}
		EDULog.e(TAG, "anr日志路径:" + nativeCrashFile);
		handleAnrFiles(nativeCrashFile);
		// 回调上层
		IEDUAnrCallback callback = mIEDUAnrCallback;
		if (callback != null) {
			callback.onAppAnr();
		}

	}

	@Override
	public void setConfig(@NonNull Map<String, Object> map) {
		EDULogAnrConfig.getInstance().updateConfig(map);
		super.setConfig(map);
	}

	@Override
	public void setExtendInfoMap(Map<String, String> map) {
		EDULog.d(TAG, "extendLogInfo: " + map);
		EDULogAnrConfig.getInstance().setGlobalExtMap(map);
	}

	@Override
	public void setIEDUAnrCallback(@NotNull IEDUAnrCallback callback) {
		EDULog.d(TAG, "setAnrCallback");
		mIEDUAnrCallback = callback;
	}

	@Override
	public void setUserId(String userId) {
		EDULog.d(TAG, "setUserId: " + userId);
		EDULogAnrConfig.getInstance().setUserId(userId);
	}

	/**
	 * Leftover files are queued for handling before native ANR watching begins.
	 */
	@Override
	public void start() {
		// 尝试获取上次异常文件进行文件上传
		handleAnrFiles(null);
		// 开启native 监听
		KCrash.startNativeAnr();
	}

	@Override
	public void stop() {
		KCrash.stopNativeAnr();
	}

	@Override
	public void unInit() {
		// After the base unInit, the config singleton goes back to its default switches and loses
		// its app id, user id and extension map.
		super.unInit();
		EDULogAnrConfig.getInstance().reset();
	}

	@Override
	public void uploadOfflineCacheData() {
		// 尝试获取上次异常文件进行文件上传
		handleAnrFiles(null);
	}
}

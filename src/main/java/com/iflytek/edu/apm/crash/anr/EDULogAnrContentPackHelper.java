/*
 * Builds the stored JSON event for one ANR report. findMainTraceStack pulls the main thread's
 * frame lines out of a trace file, and packAnrEvent wraps them in an ErrorBase. That ErrorBase
 * also carries device and lifecycle data, the upload URL, the CPU ABI and common APM fields before
 * it is serialized and packed for storage. User id and global extension fields come from
 * EDULogAnrConfig through the overridden hooks.
 */
package com.iflytek.edu.apm.crash.anr;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.crash.commen.AppLifecycleCallback;
import com.iflytek.edu.apm.crash.commen.EDULogApmLogEnum;
import com.iflytek.edu.log.bizbase.pack.BasePacker;
import com.iflytek.edu.log.bizbase.pack.ErrorBase;
import com.iflytek.edu.log.deviceinfo.EDULogDeviceIdentifierUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

import org.json.JSONObject;

public class EDULogAnrContentPackHelper extends BasePacker {

	private static final String TAG = "EDULogAnrContentPackHelper";

	/*一般而言ANR,Crash 堆栈都比较大,这里只取前面的50行*/
	private static final int STACK_LEN = 50;

	/**
	 * Lines are skipped until one starts with "main" in quotes and contains tid=1. After that,
	 * only lines whose trimmed text starts with "at" are kept. On a read error the result is the
	 * empty string, as it is when no main thread is found.
	 */
	public String findMainTraceStack(File trackFile) {
		String mainTraceStack = "";
		try (BufferedReader reader = new BufferedReader(new FileReader(trackFile))) {
			String line;
			boolean findMain = false;
			StringBuilder builder = new StringBuilder();
			int mStackSize = 0;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("\"main\"") && line.contains("tid=1")) {
					findMain = true;
				}
				if (!findMain) {
					continue;
				}
				// The first empty line after the main thread header ends its stack.
				if (TextUtils.isEmpty(line)) {
					break;
				}
				if (line.trim().startsWith("at")) {
					builder.append(line).append("\n");
					mStackSize++;
				}

				// The count is checked after the append, so with STACK_LEN 50 the loop stops once
				// the 51st frame line has been added.
				if (mStackSize > STACK_LEN) { /* APM 监控堆栈 不需要这么长*/
					EDULog.e(TAG, "堆栈过长 只取 " + STACK_LEN);
					break;
				}
			}
			mainTraceStack = builder.toString();
		} catch (Throwable throwable) {
			EDULog.e(TAG, "文件读取异常:", throwable);
		}
		return mainTraceStack;
	}

	@Override
	protected Map<String, Object> getGlobalExt() {
		return EDULogAnrConfig.getInstance().getGlobalExtMap();
	}

	@Override
	protected String getUserId() {
		return EDULogAnrConfig.getInstance().getUserId();
	}

	/**
	 * The message is the stack up to its first newline (character 10), so for "  at
	 * a.b(C.java:1)\n..." it is "  at a.b(C.java:1)". An empty stack gives "ANR_EXCEPTION".
	 */
	public synchronized JSONObject packAnrEvent(String stackStr, long crashTime, String anrUrl) {
		ErrorBase errorBase = new ErrorBase();
		errorBase.setEtp("ANR");
		errorBase.setEtag("java");
		errorBase.setEst(stackStr);
		int lineBreak = stackStr.indexOf(10);
		errorBase.setEmsg(lineBreak >= 0 ? stackStr.substring(0, lineBreak) : "ANR_EXCEPTION");
		errorBase.setEqulog(packEquLog(AppLifecycleCallback.getInstance().isFront(), APMCore.getContext()));
		errorBase.setAlog(packActiveLog());
		errorBase.setFile(anrUrl);
		errorBase.setCpuAbi(EDULogDeviceIdentifierUtils.getCpuAbi());
		packApmContentCommon(EDULogApmLogEnum.CRASH_JAVA.logTypeForUpload, errorBase);
		if (crashTime > 0) {
			errorBase.setCrtTs(crashTime);
		}
		return packForStorage(EDUJsonUtil.toJsonString(errorBase), EDULogApmLogEnum.CRASH_JAVA.logTypeForUpload, EDULogApmLogEnum.CRASH_JAVA.logUploadLevel);
	}

	/**
	 * The active log is empty here. The method is protected so a subclass can supply one.
	 */
	protected String packActiveLog() {
		return "";
	}
}

/*
 * Builds page enter and exit log records when an activity resumes or pauses. Each record is packed
 * off the main thread on the "EDULOGSTAS" worker. The activity's class name serves as the view
 * path, and EDULogViewIdHelper supplies the view id. The finished JSON is then posted back to the
 * main thread for the collect callback. All callers share one lazily created instance, which holds
 * no state of its own.
 */
package com.iflytek.edu.statistics.autotrack;

import android.app.Activity;

import com.iflytek.edu.apm.base.IEDULogDataCollectCallback;
import com.iflytek.edu.apm.base.thread.EDULogThreadManager;
import com.iflytek.edu.statistics.EDULogStasLogEnum;
import com.iflytek.edu.statistics.helper.EDULogViewIdHelper;
import com.iflytek.edu.statistics.pack.content.LogContentPackHelper;
import com.iflytek.edu.statistics.utils.EDULogBig;

import thread.dispatch.ThreadPoolManager;

import org.json.JSONObject;

public class AutoTrackHelper {

    private static final String TAG = "AutoTrackHelper";

    private static AutoTrackHelper instance;

    /**
     * Lazily creates the single instance; the class-level lock keeps two threads from each
     * building one.
     */
    public static synchronized AutoTrackHelper getInstance() {
        if(instance == null){
            instance = new AutoTrackHelper();
        }
        return instance;
    }

    /**
     * Packs an exit record on the worker thread, using the view id looked up for the class name,
     * and reports it under ACTIVITY_EXIT on the main thread. If the callback is null the record is
     * still packed but then dropped.
     */
    public void onActivityPaused(final Activity activity, final LogContentPackHelper logContentPackHelper, final IEDULogDataCollectCallback dataCollectCallback) {

        EDULogBig.d(TAG, "auto track onActivityPaused: " + activity.getClass().getName());

        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            // The activity reference is captured, so its class name is read on the worker thread
            // rather than before the task is queued.
            String viewPath = activity.getClass().getName();
            final JSONObject jsObject = logContentPackHelper.packViewAutoExit(viewPath, EDULogViewIdHelper.getInstance().getViewIdByPath(viewPath));

            ThreadPoolManager.getInstance().runOnMainThread(() -> {
                if (dataCollectCallback != null) {
                    dataCollectCallback.onLogCallback(EDULogStasLogEnum.ACTIVITY_EXIT.logTypeForStore, jsObject);
                }
            });
        });
    }

    /**
     * Mirrors onActivityPaused, but takes the id from putView instead of getViewIdByPath and
     * reports under ACTIVITY_ENTER.
     */
    public void onActivityResumed(final Activity activity, final LogContentPackHelper logContentPackHelper, final IEDULogDataCollectCallback logDataCollectCallback) {

        EDULogBig.d(TAG, "auto track onActivityResumed: " + activity.getClass().getName());
        EDULogThreadManager.getInstance().getCusThreadRun("EDULOGSTAS", () -> {
            String viewPath = activity.getClass().getName();
            final JSONObject jsObject = logContentPackHelper.packViewAutoEnter(viewPath, EDULogViewIdHelper.getInstance().putView(viewPath));

            ThreadPoolManager.getInstance().runOnMainThread(() -> {
                if (logDataCollectCallback != null) {
                    logDataCollectCallback.onLogCallback(EDULogStasLogEnum.ACTIVITY_ENTER.logTypeForStore, jsObject);
                }
            });
        });
    }

}

/*
 * Polls the server for an imported report's status and reports the outcome to a
 * ReportStatusListener. checkReportStatus fetches the task detail and parses it into
 * ImportReportStatus. Status 0 posts a DelayedCheckTask on the main looper, which calls
 * checkReportStatus again after delayMillis, so the loop repeats every 10 seconds while the server
 * keeps answering 0. Other known statuses end the loop with onStatusReady or onError.
 */
package com.iflytek.elpmobile.ailearning.importreport;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.model.ImportReportStatus;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

public class CheckImportReportHelper {

  /**
   * Ten seconds between polls; it is static and not final, so one value applies to every caller.
   */
  private static int delayMillis = 10 * 1000;

  private static volatile CheckImportReportHelper instance;

  private CheckImportReportHelper() {
  }

  public interface ReportStatusListener {

    void onStatusReady(ImportReportStatus importReportStatus);

    void onError(int errorCode);
  }

  /**
   * Double-checked locking; volatile on instance makes the fully built object visible to threads
   * that skip the lock.
   */
  public static CheckImportReportHelper getInstance() {
    if (instance == null) {
      synchronized (CheckImportReportHelper.class) {
        if (instance == null) {
          instance = new CheckImportReportHelper();
        }
      }
    }
    return instance;
  }

  /**
   * Runnables posted here run on the main thread, whatever thread scheduled them.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  private void scheduleCheck(String reportId, ReportStatusListener listener) {
    mainHandler.postDelayed(new DelayedCheckTask(reportId, listener), delayMillis);
  }


  private static class DelayedCheckTask implements Runnable {

    private String reportId;
    private ReportStatusListener listener;

    public DelayedCheckTask(String reportId, ReportStatusListener listener) {
      this.reportId = reportId;
      this.listener = listener;
    }

    @Override
    public void run() {
      // Goes through the singleton, so each retry uses the same helper and Handler as the first
      // check.
      CheckImportReportHelper.getInstance().checkReportStatus(reportId, listener);
    }
  }

  public void checkReportStatus(String reportId, ReportStatusListener listener) {
    AppEngine.getInstance().getNetworkManager().getTaskDetail(reportId, new NetworkCallbacks.TypedCallback() {
      @Override
      public void onSuccess(Object data) {
        LogUtils.d("importreport", "getReportStatus: " + data.toString());
        ImportReportStatus importReportStatus = null;
        try {
          importReportStatus = GsonUtils.fromJson(data.toString(), ImportReportStatus.class);
        } catch (Exception e) {
          LogUtils.d("importreport", e.getMessage());
        }
        // A parse failure, status -1 and onFailed all report error code 4. The other mappings are
        // -2 to 8, -3 to 5, -4 to 6 and -5 to 7. Any other status calls no listener method and
        // schedules nothing, so polling stops silently.
        if (importReportStatus == null) {
          listener.onError(4);
        } else {
          int status = importReportStatus.getStatus();
          if (status == 1) {
            listener.onStatusReady(importReportStatus);
          } else if (status == 0) {
            // not finished yet, check again after a delay
            scheduleCheck(reportId, listener);
          } else if (status == -1) {
            listener.onError(4);
          } else if (status == -2) {
            listener.onError(8);
          } else if (status == -3) {
            listener.onError(5);
          } else if (status == -4) {
            listener.onError(6);
          } else if (status == -5) {
            listener.onError(7);
          }
        }
      }

      @Override
      public void onFailed(int i, String s) {
        listener.onError(4);
      }

      @Override
      public void onErrorWithData(int i, String s, Object o) {
        CallbackUtils.notifyCallback(this, i, s, o);
      }
    });
  }
}

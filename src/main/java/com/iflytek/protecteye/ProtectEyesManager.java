/*
 * Keeps the eye-protection mode and the reminder interval in SPUtils preferences, drives the
 * overlay through ProtectEyeJobService and tells observers about changes; getInstance hands out
 * one shared instance. init restores the overlay if the stored mode is open, hides it while the
 * app is in the background and shows it again in the foreground. A CountDownTimer started from the
 * stored interval shows a PromptDialog over the top activity when it finishes, and dismissing that
 * dialog starts the next countdown when the interval is positive. With force-close set, an
 * activity being created or destroyed turns an open mode off.
 */
package com.iflytek.protecteye;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 护眼模式状态的持有者，单例，功能：
 * 1、能操作护眼模式
 * 2、能获取护眼模式，并可观察状态变化
 */
public class ProtectEyesManager {
  /**
   * volatile lets the double-checked locking in getInstance hand other threads a fully built
   * instance.
   */
  private static volatile ProtectEyesManager mInstance;
  private final LinkedList<OnProtectEyesListener> listObservers;
  private final ProtectEyeJobService mProtectEyeJobService;
  /**
   * APP_NAME is appended to both keys, so each app gets its own stored mode and interval.
   */
  public static final String APP_NAME = AppUtils.getAppName();
  public static final String KEY_PROTECT_EYE_STOP = "key_protect_eye_stop";
  public static final String KEY_PROTECT_EYE_TIME = "key_protect_eye_time";
  /**
   * True while the overlay is meant to be hidden; it starts true so the first init can show a
   * stored open mode.
   */
  private boolean isPause;
  private MyCutDownTimer mTimer;
  /**
   * The dialog and the activity hosting it are held weakly so a destroyed activity is not kept
   * alive; onActivityDestroyed uses them to dismiss the dialog together with its host.
   */
  private WeakReference<PromptDialog> mPromptDialogRef;
  private WeakReference<Activity> mShowActivityRef;

  private void clearWeakRef() {
    if (mPromptDialogRef != null) {
      mPromptDialogRef.clear();
      mPromptDialogRef = null;
    }
    if (mShowActivityRef != null) {
      mShowActivityRef.clear();
      mShowActivityRef = null;
    }
  }

  private void foresOpenProtectEye() {
    resume();
    // The stop flag is written with commit before notifyStatus, because observers are given isOpen
    // read from this same preference.
    SPUtils.getInstance().put(KEY_PROTECT_EYE_STOP + APP_NAME, false, true);
    notifyStatus();
    long millisInFuture = getMillisInFuture();
    // A negative interval means no reminder; zero still starts a timer.
    if (millisInFuture < 0) {
      return;
    }
    startTiming(millisInFuture);
  }

  private boolean isForceClose;

  public static ProtectEyesManager getInstance() {
    if (mInstance == null) {
      synchronized (ProtectEyesManager.class) {
        if (mInstance == null) {
          mInstance = new ProtectEyesManager();
        }
      }
    }
    return mInstance;
  }

  private void notifyStatus() {
    // Iterates a copy, so a listener may add or remove observers from inside its callback.
    LinkedList<OnProtectEyesListener> listObservers2 = new LinkedList<>(listObservers);
    for (OnProtectEyesListener listObserver : listObservers2) {
      listObserver.onStatusChanged(isOpen(), getMillisInFuture());
    }
  }

  private void pause() {
    isPause = true;
    mProtectEyeJobService.closeLayer();
  }

  private void resetTimer() {
    if (mTimer != null) {
      mTimer.cancel();
    }
  }

  private void resume() {
    try {
      isPause = false;
      // openProtectEye only posts to the UI thread, so errors in openLayer are not caught by this
      // block.
      mProtectEyeJobService.openProtectEye();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startTiming(long millisInFuture) {
    // Cancelling first keeps a single countdown running even when restarts come from several
    // places.
    resetTimer();
    mTimer = new MyCutDownTimer(millisInFuture, 1000L);
    mTimer.start();
  }

  public ProtectEyesManager() {
    isPause = true;
    listObservers = new LinkedList<>();
    mProtectEyeJobService = new ProtectEyeJobService();
  }

  public void addObserver(OnProtectEyesListener listener) {
    if (!listObservers.contains(listener)) {
      listObservers.add(listener);
    }
  }

  public void closeProtectEye() {
    resetTimer();
    SPUtils.getInstance().put(KEY_PROTECT_EYE_STOP + APP_NAME, true, true);
    notifyStatus();
    mProtectEyeJobService.closeLayer();
  }

  public void deleteObserver(OnProtectEyesListener listener) {
    if (listener != null) {
      listObservers.remove(listener);
    }
  }

  public long getMillisInFuture() {
    // Returns -1 when no interval has been stored.
    return SPUtils.getInstance().getLong(KEY_PROTECT_EYE_TIME + APP_NAME, -1L);
  }

  public void init() {
    // On the first call isPause is still true, so a mode left open by an earlier run is shown
    // again.
    if (isOpen() && isPause) {
      foresOpenProtectEye();
    }
    AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
      @Override
      public void onBackground(Activity activity) {
        // Going to the background only hides the overlay and keeps the stored mode open, so
        // onForeground can bring it back.
        if (isOpen() && !isPause) {
          pause();
        }
      }

      @Override
      public void onForeground(Activity activity) {
        if (isOpen() && isPause) {
          resume();
        }
      }
    });

    Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // With force-close set, creating or destroying any activity closes the mode and persists
        // that.
        if (isForceClose && isOpen()) {
          closeProtectEye();
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (isForceClose && isOpen()) {
          closeProtectEye();
        }

        // Only the activity the prompt was shown on matters: its dialog is dismissed, the
        // references dropped and the next countdown started from the stored interval.
        if (mShowActivityRef != null && mShowActivityRef.get() != null && mShowActivityRef.get() == activity) {
          if (mPromptDialogRef != null && mPromptDialogRef.get() != null) {

            try {
              mPromptDialogRef.get().dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }
            clearWeakRef();
            long millisInFuture = getMillisInFuture();
            if (millisInFuture > 0) {
              startTiming(millisInFuture);
            }
          }
        }
      }
    });
  }

  public boolean isForceClose() {
    return isForceClose;
  }

  public boolean isOpen() {
    // The stop flag defaults to true, so the mode counts as closed until something writes false.
    return !SPUtils.getInstance().getBoolean(KEY_PROTECT_EYE_STOP + APP_NAME, true);
  }

  public void openProtectEye() {
    if (!isOpen()) {
      foresOpenProtectEye();
    }
  }

  public void setAlertTime(long millis) {
    // A negative value is still stored, so restarts after a dismissal read it and start nothing.
    SPUtils.getInstance().put(KEY_PROTECT_EYE_TIME + APP_NAME, millis);
    if (millis < 0) {
      return;
    }
    startTiming(millis);
  }

  public void setForceClose(boolean forceClose) {
    isForceClose = forceClose;
  }

  class MyCutDownTimer extends CountDownTimer {
    public MyCutDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      // With no usable top activity no dialog is shown and nothing here restarts the timer.
      Activity topActivity = ActivityUtils.getTopActivity();
      if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
        return;
      }
      try {
        resetTimer();
        PromptDialog dialog = new PromptDialog(topActivity);
        mPromptDialogRef = new WeakReference<>(dialog);
        mShowActivityRef = new WeakReference<>(topActivity);
        dialog.show();
        // Each dismissal drops the references and schedules the next prompt from the interval
        // stored at that moment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialogInterface) {
            try {
              dialogInterface.dismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }

            clearWeakRef();

            long millisInFuture = getMillisInFuture();
            if (millisInFuture > 0) {
              startTiming(millisInFuture);
            }
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
  } // end class MyCutDownTimer

  public class PromptDialog extends Dialog implements View.OnClickListener {

    public PromptDialog(Context context) {
      super(context, R.style.PromptDialog);
      init();
    }

    private void init() {
      setCanceledOnTouchOutside(false);

      setContentView(R.layout.protect_eye_prompt_dialog_v2);

      findViewById(R.id.protect_eye_layout).setOnClickListener(this);
      findViewById(R.id.protect_eye_close_btn).setOnClickListener(this);
      TextView promptTv = (TextView) findViewById(R.id.protect_eye_prompt);
      long millisInFuture = getMillisInFuture();
      if (millisInFuture > 0) {
        // Minutes use integer division: 2,700,000 ms gives 2700 s and then 45, while 90,000 ms
        // gives 1.
        promptTv.setText(String.format("您已经使用%s分钟，长时间使用会影响您的视力健康，请注意休息哦！", (millisInFuture / 1000 / 60)));
      }

      Window window = getWindow();
      if (window != null) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the attached-dialog sub-window type, and the size below is set to the full display
        // in pixels.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        Display display = getWindow().getWindowManager()
                .getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        layoutParams.height = outSize.y;
        layoutParams.width = outSize.x;

        window.setAttributes(layoutParams);
      }
    } // end init

    @Override
    public void onClick(View v) {
      // Disabling the clicked view stops a quick second tap from running this twice.
      v.setEnabled(false);
      int id = v.getId();
      if (id == R.id.protect_eye_close_btn || id == R.id.protect_eye_layout) {
        // Dismissing also fires the listener set in onFinish, which restarts the timer too;
        // startTiming cancels the previous one, so one countdown remains.
        dismiss();
        long millisInFuture = getMillisInFuture();
        if (millisInFuture > 0) {
          startTiming(millisInFuture);
        }
      }
    }
  } // end class PromptDialog

  public interface OnProtectEyesListener {
    void onStatusChanged(boolean isOpen, long millisInFuture);
  } // end interface OnProtectEyesListener
} // end public class ProtectEyesManager

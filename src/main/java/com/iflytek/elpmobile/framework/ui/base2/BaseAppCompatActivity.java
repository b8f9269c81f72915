/*
 * Does the same job as BaseActivity for AppCompatActivity subclasses: the activity stack, loading
 * dialog, request cancelling, double-back exit and finish animation. It leaves out the orientation
 * and status bar setup. Lifecycle work is passed on to the ActivityLifecycle hooks:
 * onCreateActivity, onResumeActivity, onPauseActivity and onDestroyActivity.
 */
package com.iflytek.elpmobile.framework.ui.base2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.ui.base.ActivityLifecycle;
import com.iflytek.elpmobile.framework.ui.base.FragmentMessageListener;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements ActivityLifecycle, MessageCallback, FragmentMessageListener, LoadingDialog.DismissListener {
  private long firstClickTime;
  private long secondClickTime;
  protected LoadingDialog loadingDialog;
  protected boolean needFinishAnim = true;
  protected boolean backToExit = false;// 双击退出

  private final long MAX_CLICK_TIME = 3000;

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    ImageLoadUtils.clearMemoryCache2();
    MemoryCache.getInstance().clear();
  }

  protected void finishByAnim() {
    finish();
    overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
  }

  @Override
  public void onBackPressed() {
    if (backToExit) {
      doubleClick();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * 重写onCreate
   * <p>
   * 需要子类自定义的设置在onCreateActivity内，统一调用。
   * </p>
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    PlugManager.getInstance().callFunction(this, ProductTag.APP.getValue(), ProductTag.APP.getValue(), "initApplication", null, null, null);
    super.onCreate(savedInstanceState);
    AppCore.getInstance().getActivityStack().pushActivity(this);
    loadingDialog = new LoadingDialog(this);
    loadingDialog.setDismissListener(this);
    // Called last, so the subclass sees the activity registered and loadingDialog already created.
    onCreateActivity(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    // Cleanup and onDestroyActivity run before super.onDestroy, in the reverse order of
    // BaseActivity.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    AppCore.getInstance().getActivityStack().removeActivity(this);
    onDestroyActivity();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    onPauseActivity();
  }

  @Override
  protected void onResume() {
    super.onResume();
    onResumeActivity();
  }

  @Override
  public void finish() {
    super.finish();
    if (needFinishAnim) {
      overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }
  }

  private void doubleClick() {
    if (firstClickTime == 0l) {
      firstClickTime = System.currentTimeMillis();
      // Only the first-press toast is guarded against NoClassDefFoundError; the one shown after
      // the 3000 ms window has expired is not.
      try {
        ToastUtils.showToast(BaseAppCompatActivity.this, "再次点击退出", 3000);
      } catch (NoClassDefFoundError e) {
        
      }
    } else {
      secondClickTime = System.currentTimeMillis();
      // Same rule as BaseActivity: a gap over 3000 ms restarts the window, anything shorter exits
      // the app.
      if (secondClickTime - firstClickTime > MAX_CLICK_TIME) {
        firstClickTime = secondClickTime;
        ToastUtils.showToast(BaseAppCompatActivity.this, "再次点击退出", 3000);
      } else {
        AppCore.getInstance().exitApp();
        finish();
      }
    }

  }

  @Override
  public void onDismiss(int dismissReason) {
    // Only dismiss reasons 1 and 2 (timeout, back key) cancel this page's requests.
    if (dismissReason == 2 || dismissReason == 1) {
      AppCore.getInstance().getNetworkManager().cancelByContextType(BaseAppCompatActivity.this, dismissReason);
    }
  }
}

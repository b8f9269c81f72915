/*
 * Serves as the base for this module's plain activities. It registers each instance on the app's
 * activity stack in onCreate and removes it in onDestroy. It also sets screen orientation and the
 * status bar, and creates a shared LoadingDialog whose back-key or timeout dismissal cancels the
 * page's network requests. It adds an optional double-back-to-exit mode, a closing animation on
 * finish, and a hook that frees image and memory caches when memory is low.
 */
package com.iflytek.elpmobile.framework.ui.base2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.statusbar.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

public abstract class BaseActivity extends Activity implements MessageCallback, LoadingDialog.DismissListener {
  /**
   * 0 means no pending first press; doubleClick sets it and compares later presses against it.
   */
  private long firstClickTime;
  private long secondClickTime;
  protected LoadingDialog mLoadingDialog;
  private boolean mAddToMessageCenter = false;
  protected boolean mNeedFinishFinishAnim = true;
  /**
   * When true, the back key goes to doubleClick instead of closing the page.
   */
  protected boolean mBackToExit = false;// 双击退出

  private final long MAX_CLICK_TIME = 3000;
  protected boolean mIsForceNoSetting = false;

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
    if (mBackToExit) {
      doubleClick();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * 重写onCreate
   * <p>
   * 需要子类自定义的设置在此方法内，统一调用。
   * </p>
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      // The plugin call runs before super.onCreate, so it happens ahead of any activity setup.
      PlugManager.getInstance().callFunction(this, ProductTag.APP.getValue(), ProductTag.APP.getValue(), "initApplication", null, null, null);
    super.onCreate(savedInstanceState);
    // Runs before settingLandPortSupport so that a subclass override can set mIsForceNoSetting and
    // skip the orientation lock.
    setNoForceSettingScreen();
    settingLandPortSupport();
    setStatusBar();
    AppCore.getInstance().getActivityStack().pushActivity(this);
    mLoadingDialog = new LoadingDialog(this);
    mLoadingDialog.setDismissListener(this);
  }


  /**
   * Loads a class by name through reflection and calls its static getAgent. It then calls
   * getExecutionData(false) on the returned object and writes the bytes to a file in the app's
   * external "jacoco" directory. Any failure is logged and not thrown.
   */
  public void generateCoverageFile() {
    String path = this.getExternalFilesDir("jacoco").getPath();
    OutputStream out = null;
    try {
      // append is false, so each call replaces the previous file. Any failure is caught and
      // logged, which may leave an empty or partial file.
      out = new FileOutputStream(path + "/initmvp_coverage.ec", false);
      Class<?> rt = Class.forName("p.f.a.a.b");
      Method getAgent = rt.getMethod("getAgent");

      Object agent = getAgent.invoke(null);
      Method getExecutionData = agent.getClass().getMethod("getExecutionData",Boolean.TYPE);
      byte[] bytes = (byte[]) getExecutionData.invoke(agent, Boolean.FALSE);
      out.write(bytes);
    } catch (Exception e) {
      String message = "BaseActivity.java BaseActivity generateCoverageFile Exception:" + e.toString();
      Log.e("BaseActivity", message, e);
    } finally {
      if (null != out) {
        try {
          out.close();
        } catch (IOException e) {
           e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
    }
    // Balances the push in onCreate, so the stack holds only activities that have not been
    // destroyed.
    AppCore.getInstance().getActivityStack().removeActivity(this);
  }

  /**
   * 设置状态栏，子类可重写
   */
  protected void setStatusBar() {
    StatusBarUtils.applyStatusBar(this);
  }

  /**
   * 根据设备类型和应用类型设置屏幕方向
   */
  private void settingLandPortSupport() {
    if (mIsForceNoSetting) {
      return;
    }
    // Phones are always locked to portrait; tablets get landscape only when the app type is
    // STUDENT_ONLY.
    if (!OSUtils.isTabletWithCache(this)) { // 根据尺寸设置手机是否强制竖屏。

      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      // 学生端默认设置强制横屏，其他为竖屏
      AppType appType = AppConstants.appType;
      if (AppType.STUDENT_ONLY == appType) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  /**
   * 子类可重写此方法，决定是否跳过屏幕方向的设置
   */
  protected void setNoForceSettingScreen() {
    // The default clears the flag, so orientation is set unless a subclass overrides this to set
    // it true.
    mIsForceNoSetting = false;
  }

  @Override
  public boolean onMessage(Message message) {
    // The default handles no message; returning false lets subclasses opt in by overriding.
    return false;
  }

  @Override
  public void finish() {
    super.finish();
    // Subclasses can set the flag to false to close without the back animation; finishByAnim
    // applies it regardless.
    if (mNeedFinishFinishAnim) {
      overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }
  }

  /**
   * A press within 3000 ms of the recorded one exits the app. Example: a press at t=0 records 0
   * and shows the toast. A press at t=2000 differs by 2000, which is at most 3000, so it exits. A
   * press at t=4000 instead differs by more than 3000 and becomes the new first press.
   */
  private void doubleClick() {
    if (firstClickTime == 0l) {
      firstClickTime = System.currentTimeMillis();
      ToastUtils.showToast(BaseActivity.this, "再次点击退出", 3000);
    } else {
      secondClickTime = System.currentTimeMillis();
      if (secondClickTime - firstClickTime > MAX_CLICK_TIME) {
        firstClickTime = secondClickTime;
        ToastUtils.showToast(BaseActivity.this, "再次点击退出", 3000);
      } else {
        AppCore.getInstance().exitApp();
        finish();
      }
    }

  }

  @Override
  public void onDismiss(int dismissReason) {
    // Only dismiss reasons 1 and 2 (timeout, back key) cancel this page's requests. Any other reason is ignored.
    if (dismissReason == 2 || dismissReason == 1) {
      AppCore.getInstance().getNetworkManager().cancelByContextType(BaseActivity.this, dismissReason);
    }
  }

  /**
   * Empty hooks that subclasses can override.
   */
  public void onPhoneCall() {
  }

  public void onHangUp() {

  }

}

/*
 * Frame layout without an observer that inflates bindLayout into itself, then calls initViews and
 * initData, and offers a main-thread handler plus logging shortcuts to the plugin manager. Pending
 * handler work is discarded when the view leaves the window.
 */
package com.iflytek.elpmobile.pocketplayer.event.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class BaseFrameLayout extends FrameLayout {

  /**
   * Main-looper handler for subclasses; callbacks posted to it are removed on detach.
   */
  protected final Handler mHandler = new Handler(Looper.getMainLooper());

  public BaseFrameLayout(@NonNull Context context) {
    this(context, null);
  }

  public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Hooks run during this constructor, before subclass field initializers, so they cannot rely
    // on subclass fields.
    init(context);
  }

  //region 布局设置相关  && 基本初始化

  private void init(Context context) {

    // Any exception from inflation, initViews or initData is printed and swallowed, leaving the
    // view constructed but possibly without content or data.
    try {
      // 初始化视图
      initViews(LayoutInflater.from(context).inflate(bindLayout(), this, true));

      // 初始化数据
      initData();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 加载布局
  protected int bindLayout() {
    return 0;
  }

  // 初始化布局
  protected void initViews(View inflate) {

  }

  // 初始化数据
  protected void initData() {

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    //清掉handler上的消息
    mHandler.removeCallbacksAndMessages(null);
  }

  //log 相关
  public void writeLog(Object... extra) {
    // Logging helpers forward directly to the plugin manager singleton.
    KdktSdkPluginManager.getInstance().writeLog(extra);
  }

  public void writeInfoLog(String message, Object... extra) {
    KdktSdkPluginManager.getInstance().writeInfoLog(message, extra);
  }

  public void writeErrorLog(String message, Object... extra) {
    KdktSdkPluginManager.getInstance().writeErrorLog(message, extra);
  }

}

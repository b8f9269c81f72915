/*
 * Shows and removes a full-screen overlay view filled with a color resource that takes no touches
 * or focus, so it tints the screen without blocking input. Both public methods post their work to
 * the UI thread, and the view and window manager fields are shared between those posted runnables.
 * openLayer adds a view only when none is held; closeLayer removes it and nulls the field so the
 * next open builds a new one.
 */
package com.iflytek.protecteye;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

class ProtectEyeJobService {
  private View mNightView;
  private WindowManager mWindowManager;

  public void closeLayer() {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mNightView != null && mWindowManager != null) {
            mWindowManager.removeViewImmediate(mNightView);
            mNightView = null;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void openLayer() {
    if (mNightView == null) {
      WindowManager.LayoutParams params;
      int type;
      // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      } else {
        type = WindowManager.LayoutParams.TYPE_PHONE;
      }
      params = new WindowManager.LayoutParams(type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
      // Replaces the flags given to the constructor, keeping not-focusable and not-touchable and
      // adding full-screen.
      params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
      }
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      params.width = WindowManager.LayoutParams.MATCH_PARENT;

      mNightView = new View(Utils.getApp());
      mNightView.setBackgroundResource(R.color.protect_eye_color);

      // From API 28 the overlay also extends into display cutout areas on the short edges.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mNightView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }

      mWindowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
      try {
        mWindowManager.addView(mNightView, params);
      } catch (RuntimeException e) {
        // Clearing the view on failure lets a later call try again instead of treating the overlay
        // as shown.
        mNightView = null;
        throw e;
      }
    }
  }

  public void openProtectEye() {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // Failures from openLayer, including the rethrown addView error, are dropped here.
          openLayer();
        } catch (Exception e) {
        }
      }
    });
  }
} // end class ProtectEyeJobService

package com.iflytek.android.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.Window;

import java.util.List;

/**
 * Display-cutout (notch) handling shared by the player's screens and dialogs.
 */
public final class CommonOperationDialog {

    /**
     * Where the cutout is, if the screen has one.
     */
    public static class NotchRect {
        public boolean hasNotch;
        public Rect rect;
    }

    public interface OnNotchInfoListener {
        void onNotchInfo(NotchRect notchRect);
    }

    private static final CommonOperationDialog INSTANCE = new CommonOperationDialog();

    private CommonOperationDialog() {
    }

    public static CommonOperationDialog getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the cutout once the activity's window is attached (insets are known only then).
     */
    public void getNotchInfo(Activity activity, OnNotchInfoListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(() -> {
            NotchRect notchRect = new NotchRect();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
                if (rects != null && !rects.isEmpty()) {
                    notchRect.hasNotch = true;
                    notchRect.rect = rects.get(0);
                }
            }
            listener.onNotchInfo(notchRect);
        });
    }

    /**
     * Lays the window out full screen, under the cutout.
     */
    public void adaptWindow(Window window) {
        NotchCompat.getInstance().applyImmersive(window);
    }
}

/*
 * Wraps a Context so that toasts do not crash when adding their window fails. Both
 * getSystemService and the application context from getApplicationContext hand out a
 * WindowManagerWrapper for WINDOW_SERVICE, so a lookup through either path reaches the same
 * guarded addView. The wrapper catches exceptions only in addView and forwards every other
 * WindowManager call unchanged to the real manager. A new wrapper is created on every lookup and
 * holds no state beyond the manager it wraps.
 */
package com.iflytek.elpmobile.pocketplayer.view.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Toast Context，防止 BadTokenException 崩溃。
 *
 */
public final class SafeToastContext extends ContextWrapper {
    public SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // Wrapped as well, because code that asks for the application context would otherwise get
        // the unguarded window manager.
        return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        if (WINDOW_SERVICE.equals(name)) {
            // Every other service name falls through to the base context unchanged.
            return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
        } else {
            return super.getSystemService(name);
        }
    }

    private static final class WindowManagerWrapper implements WindowManager {
        private static final String TAG = "WindowManagerWrapper";

        @NonNull
        private final WindowManager base;

        private WindowManagerWrapper(@NonNull WindowManager base) {
            this.base = base;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // When the window token is no longer valid, addView throws BadTokenException. It is
            // caught here, so the toast is simply not shown.
            try {
                base.addView(view, params);
            } catch (BadTokenException e) {
                e.getMessage();
            } catch (Throwable e) {
                // other failures while adding the toast view are ignored
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return base.getDefaultDisplay();
        }

        /**
         * Only addView is guarded; remove calls and layout updates pass their exceptions through
         * to the caller.
         */
        @Override
        public void removeView(View view) {
            base.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            base.removeViewImmediate(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            base.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public Region getCurrentImeTouchRegion() {
            return base.getCurrentImeTouchRegion();
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            base.updateViewLayout(view, params);
        }
    }

    /**
     * Makes the application context follow the same WINDOW_SERVICE rule as the outer wrapper.
     */
    private static final class ApplicationContextWrapper extends ContextWrapper {

        private ApplicationContextWrapper(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            if (WINDOW_SERVICE.equals(name)) {
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            } else {
                return super.getSystemService(name);
            }
        }

        @Override
        public String getSystemServiceName(Class<?> serviceClass) {
            return super.getSystemServiceName(serviceClass);
        }
    }
}

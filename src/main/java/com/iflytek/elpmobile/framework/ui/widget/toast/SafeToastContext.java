/*
 * Wraps the context a Toast uses so that the window manager reached through getApplicationContext
 * catches BadTokenException from addView. getApplicationContext returns a WindowServiceContext,
 * whose WINDOW_SERVICE lookup returns a WindowManagerWrapper; its addView reports the wrapped
 * toast to the callback, while the other WindowManager calls pass straight through.
 * setBadTokenCallback must be called before the toast is shown, or a bad token is swallowed
 * without notice.
 */
package com.iflytek.elpmobile.framework.ui.widget.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 包装Context，使Toast通过WindowManager的addView添加布局时
 * 抛出的BadTokenException被捕获，并通知回调
 */
final class SafeToastContext extends ContextWrapper {

    @NonNull
    private Toast toast;
    @Nullable private ToastCallback callback;

    /**
     * The toast given here is what onBadToken receives when addView fails.
     */
    SafeToastContext(@NonNull Context base, @NonNull Toast toast) {
        super(base);
        this.toast = toast;
    }

    public void setBadTokenCallback(@NonNull ToastCallback callback) {
        this.callback = callback;
    }

    @Override
    public Context getApplicationContext() {
        // Builds a new wrapper on each call around the base context's application context.
        return new WindowServiceContext(getBaseContext() .getApplicationContext());
    }

    private final class WindowServiceContext extends ContextWrapper {

        private WindowServiceContext(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Each lookup gets a new wrapper; every other service name falls through to the
                // normal lookup.
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    private final class WindowManagerWrapper implements WindowManager {

        private static final String TAG = "WindowManagerWrapper";

        @NonNull
        private final WindowManager delegate;

        private WindowManagerWrapper(@NonNull WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // A bad token is reported to the callback if one is set; any other throwable is
            // dropped, so addView never throws.
            try {
                delegate.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                e.getMessage();
                if (callback != null) {
                    callback.onBadToken(toast);
                }
            } catch (Throwable t) {
                /// other errors are ignored
            }
        }
        /**
         * These methods forward unchanged, so exceptions from them reach the caller.
         */
        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            delegate.removeView(view);
        }

        @Override
        public void removeViewImmediate(View view) {
            delegate.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            delegate.updateViewLayout(view, params);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }
    }
}

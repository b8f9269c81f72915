package com.iflytek.elpmobile.framework.ui.widget.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A system Toast whose view reaches the window manager through SafeToastContext, so the
 * BadTokenException Android 7.1 throws when a toast outlives its window token is caught.
 */
final class ToastWrapper {

    private final Toast toast;

    private ToastWrapper(Toast toast) {
        this.toast = toast;
    }

    static ToastWrapper makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        if (view != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, new SafeToastContext(view.getContext(), toast));
            } catch (Throwable ignored) {
                // The view keeps its own context; the toast still shows.
            }
        }
        return new ToastWrapper(toast);
    }

    void show() {
        toast.show();
    }

    void cancel() {
        toast.cancel();
    }
}

/*
 * A title-less, full-screen dialog with a transparent window background, used as a mask over the
 * screen and built through chainable setters. createContentView must run before
 * setCanceledOnTouchOutside or setMaskClickListener, since both look up views in the content it
 * sets. showOnce shows the dialog only while the creating context is still alive and records the
 * given key in preferences, and isShowed reads that flag back so callers can skip masks already
 * shown.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.lang.ref.WeakReference;

public class CustomMaskDialog extends Dialog {

    /**
     * Held weakly so the dialog does not keep the creating context reachable; showOnce checks it
     * before showing.
     */
    private WeakReference<Context> mContextReference;

    public CustomMaskDialog(@NonNull Context context) {
        super(context);
        mContextReference = new WeakReference<>(context);
        // Android requires window features to be requested before content is added, so this stays
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomMaskDialog allowCanceledOnTouchOutside(boolean allowed) {
        setCanceledOnTouchOutside(allowed);
        return this;
    }

    public CustomMaskDialog createContentView(@LayoutRes int resId) {

        View view = View.inflate(getContext(), resId, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Filling the screen in both directions leaves no outside area, so taps on the transparent
        // parts land on the content root.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        return this;
    }

    public CustomMaskDialog createContentView(View contentView) {
        setContentView(contentView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        return this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {

        // Because the window covers the whole screen, cancel-on-outside is done by a click
        // listener on the content root; children with their own listeners consume their clicks
        // first.
        if (cancel) {
            View view = findViewById(android.R.id.content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomMaskDialog.this.dismiss();
                }
            });
        } else {
            View view = findViewById(android.R.id.content);
            view.setOnClickListener(null);
        }
        super.setCanceledOnTouchOutside(cancel);
    }

    public CustomMaskDialog setMaskClickListener(int childViewId, View.OnClickListener listener) {

        // A null listener or a missing child id is ignored, leaving any earlier listener in place.
        if (listener != null) {
            View childView = findViewById(childViewId);
            if (childView != null) {
                childView.setOnClickListener(listener);
            }
        }

        return this;
    }


    public void showOnce(String key) {
        try {
            Context context = null;
            if (mContextReference != null) {
                context = mContextReference.get();
            }

            // Nothing is shown when either the dialog's context or the weakly held one is gone.
            if (getContext() == null || context == null) {
                return;
            }

            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()
                        || ((Activity) context).isDestroyed()) {
                    return;
                }
            }

            show();
            if (!TextUtils.isEmpty(key)) {
                // The flag is written only after show() returns without throwing; an empty key
                // records nothing.
                PreferenceUtils.putBoolean2(key, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty key is always reported as not shown.
     */
    public static boolean isShowed(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            boolean value = PreferenceUtils.getBoolean2(key, false);
            return value;
        }
    }
}

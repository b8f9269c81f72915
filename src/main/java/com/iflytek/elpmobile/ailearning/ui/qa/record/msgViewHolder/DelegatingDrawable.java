/*
 * Acts as a placeholder drawable whose contents can be swapped in later: drawing, opacity, alpha
 * and color filter go to the current delegate, and the delegate's invalidate and schedule requests
 * are passed on to whatever callback is set on this drawable. Until a delegate is set, it draws
 * nothing.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable implements Drawable.Callback {
    private Drawable delegate;

    /**
     * The old delegate's callback is cleared so it can no longer trigger redraws through this
     * holder. The argument must be non-null, since setCallback is called on it before any check.
     */
    public void setDelegate(Drawable delegate) {
        if (this.delegate != null) {
            this.delegate.setCallback(null);
        }
        delegate.setCallback(this);
        this.delegate = delegate;
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        if (delegate != null) {
            return delegate.getOpacity();
        }
        // Reported while no delegate is set.
        return PixelFormat.UNKNOWN;
    }

    /**
     * Invalidation from the delegate reaches the host only through this relay. If no callback is
     * set on this drawable, the request is dropped.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (getCallback() != null) {
            getCallback().invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (getCallback() != null) {
            getCallback().scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void setAlpha(int i) {
        if (delegate != null) {
            delegate.setAlpha(i);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) {
            delegate.setColorFilter(colorFilter);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (getCallback() != null) {
            getCallback().unscheduleDrawable(who, what);
        }
    }
}

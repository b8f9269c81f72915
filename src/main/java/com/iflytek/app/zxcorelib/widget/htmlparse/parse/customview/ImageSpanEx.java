/*
 * Image span for html text that draws its drawable at the top, middle or bottom of the line band
 * and reports clicks to a LinkCallback. The span has no touch handling of its own; onClick runs
 * only when the text's touch handling calls it.
 */
package com.iflytek.app.zxcorelib.widget.htmlparse.parse.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A clickable image in html text, aligned to the top, middle or bottom of its line. A click
 * reports the link when the image has one, else the drawable.
 */
public class ImageSpanEx extends FormulaImageSpan {

    public enum ImgAlign {
        Top,
        Middle,
        Bottom
    }

    public interface LinkCallback {
        void onDrawable(WeakReference<View> view, Drawable drawable);

        void onLink(WeakReference<View> view, String url);
    }

    private final ImgAlign align;
    private LinkCallback linkCallback;

    /**
     * Bottom alignment and no callback until setLinkCallback is called.
     */
    public ImageSpanEx(Drawable drawable, String source) {
        this(drawable, source, ImgAlign.Bottom, null);
    }

    public ImageSpanEx(Drawable drawable, String source, ImgAlign align, LinkCallback linkCallback) {
        super(drawable, source);
        this.align = align;
        this.linkCallback = linkCallback;
    }

    public void setLinkCallback(LinkCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    /**
     * Without a callback a click is ignored. A non-empty source is reported as a link; otherwise
     * the drawable is passed on. The view goes out wrapped in a WeakReference.
     */
    public void onClick(View view) {
        if (linkCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(getSource())) {
            linkCallback.onLink(new WeakReference<>(view), getSource());
        } else {
            linkCallback.onDrawable(new WeakReference<>(view), getDrawable());
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Placement uses the drawable's bounds height, so the bounds must be set before drawing.
        // For top 0, bottom 40 and height 20, Middle gives transY 10 and Bottom gives 20. The
        // baseline y is not used.
        int height = drawable.getBounds().height();
        int transY;
        if (align == ImgAlign.Top) {
            transY = top;
        } else if (align == ImgAlign.Middle) {
            transY = top + (bottom - top - height) / 2;
        } else {
            transY = bottom - height;
        }
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

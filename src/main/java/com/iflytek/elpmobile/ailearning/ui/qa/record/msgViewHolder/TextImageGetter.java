/*
 * Implements Html.ImageGetter: it returns an empty DelegatingDrawable at once and has Glide load
 * the image into it. When the load finishes, the image is scaled, installed as the delegate, and
 * the TextView's text is set again so it lays out with the new size. The getter stores itself as
 * the TextView's drawable_tag for fromView, and records each target it creates.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.elpmobile.ailearning.R;

import java.util.HashSet;
import java.util.Set;

public class TextImageGetter implements Html.ImageGetter, Drawable.Callback {

    private final Context context;

    private final TextView textView;

    /**
     * Each ImageTarget adds itself here when it is built, so every target stays reachable for as
     * long as this getter is.
     */
    private final Set<ImageTarget> targets;

    public TextImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        targets = new HashSet<>();

        this.textView.setTag(R.id.drawable_tag, this);
    }

    /**
     * @param view The TextView this is attached to
     * @return An instance of TextImageGetter associated with the TextView
     */
    public static TextImageGetter fromView(View view) {
        // Returns null if no getter has tagged this view.
        return (TextImageGetter) view.getTag(R.id.drawable_tag);
    }

    @Override
    public Drawable getDrawable(final String source) {
        // The returned holder draws nothing and has empty bounds until onResourceReady gives it a
        // delegate.
        DelegatingDrawable holder = new DelegatingDrawable();

        Glide.with(context).load(source).into(new ImageTarget(textView, holder));
        return holder;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Any drawable invalidation redraws the whole TextView. The schedule and unschedule
        // requests below are ignored.
        textView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {}

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {}

    /**
     * Keeps its request itself, not on the view's tag, so a later image of the same TextView does
     * not clear this one's load.
     */
    private class ImageTarget extends ViewTarget<TextView, Drawable> {
        private final DelegatingDrawable holder;
        private Request request;

        private ImageTarget(TextView view, DelegatingDrawable holder) {
            super(view);
            targets.add(this);
            this.holder = holder;
        }

        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
            Rect bounds;
            // Images wider than 100 px are scaled to exactly the view's width, keeping the aspect
            // ratio. For example, 400x300 in an 800 px view becomes 800x600, and so does
            // 1600x1200. If the view has width 0, the scale becomes infinite and the bounds 0x0.
            // Images 100 px wide or narrower are doubled: 50x40 becomes 100x80.
            if (drawable.getIntrinsicWidth()>100){
                float scaleW;
                float width;
                float height;
                if (drawable.getIntrinsicWidth() >= getView().getWidth()) {
                    scaleW = (float) drawable.getIntrinsicWidth()/ (float) getView().getWidth();
                    width = drawable.getIntrinsicWidth() / scaleW;
                    height = drawable.getIntrinsicHeight() / scaleW;
                } else {
                    scaleW = (float) getView().getWidth() / (float) drawable.getIntrinsicWidth();
                    width = drawable.getIntrinsicWidth() * scaleW;
                    height = drawable.getIntrinsicHeight() * scaleW;
                }

                bounds = new Rect(0, 0, Math.round(width), Math.round(height));
            }else{
                bounds = new Rect(0, 0, drawable.getIntrinsicWidth()*2, drawable.getIntrinsicHeight()*2);
            }
            drawable.setBounds(bounds);
            // The holder gets the same bounds as its delegate, because the ImageSpan sizes itself
            // from the holder's bounds.
            holder.setBounds(bounds);
            holder.setDelegate(drawable);
            // Setting the same text again makes the TextView measure its spans anew with the new
            // bounds; invalidate alone would keep the old line heights.
            getView().setText(getView().getText());
            getView().invalidate();
        }

        @Override
        public void setRequest(@Nullable Request request) {
            this.request = request;
        }

        @Nullable
        @Override
        public Request getRequest() {
            return request;
        }

        /**
         * On failure the holder keeps no delegate and empty bounds, so the image takes no space.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Do Nothing
        }
    }

}

/*
 * Shows a centered loading indicator made of an animated image and an optional text line. The
 * constructor inflates the layout, takes the image's background as a frame animation and adds the
 * layout centered in this view. showLoading makes the view visible and starts the animation, and
 * hideLoading stops it and removes the view from layout.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.R;

public class CustomLoadingView extends RelativeLayout {

    private TextView loadingText;
    /**
     * Frame animation taken from the image background; showLoading starts it and hideLoading stops
     * it.
     */
    private AnimationDrawable animation;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching it, so that it can be added below with its own
        // centering params.
        View loadingView = inflater.inflate(R.layout.layout_view_custom_loading, this, false);
        ImageView imageView = loadingView.findViewById(com.iflytek.elpmobile.framework.R.id.big_circle);
        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException while the view is being built.
        animation = (AnimationDrawable) imageView.getBackground();
        loadingText = loadingView.findViewById(R.id.loading_text);
        // 居中显示加载视图
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public void hideLoading() {
        // The animation is only stopped while it is running; GONE also frees the space the view
        // took in the layout.
        if (animation.isRunning()) {
            animation.stop();
        }
        this.setVisibility(GONE);
    }

    public void showLoading() {
        this.setVisibility(VISIBLE);
        // Calling this again while the animation runs does not restart it, because
        // AnimationDrawable.start has no effect on a running animation.
        animation.start();
    }

    public void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }

    public void setLoadingTextVisiblity(boolean visiblity) {
        // false uses GONE rather than INVISIBLE, so the hidden text takes no space under the
        // image.
        this.loadingText.setVisibility(visiblity ? VISIBLE : GONE);
    }
}

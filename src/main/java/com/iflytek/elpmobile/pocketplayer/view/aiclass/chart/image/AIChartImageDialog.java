/*
 * Shows a drawable full-screen in a PhotoView and animates it out of, and back into, a given
 * on-screen rectangle. showImage stores the drawable and rectangle and then shows the fragment.
 * onCreateView puts the drawable in the view, and after layout it computes a scale and translation
 * that make the PhotoView cover the rectangle before animating to full size. Tapping the image or
 * cancelling the dialog replays those same values in reverse before dismissing, so the open and
 * close paths share the scale and translation fields.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.PhotoView;

/**
 * 查看大图弹窗
 */

public class AIChartImageDialog extends KDKTDialogFragment implements View.OnClickListener {

    /**
     * Root view whose background is removed as soon as the close animation starts.
     */
    private FrameLayout flRoot;

    private PhotoView photoView;

    private Drawable mDrawable;

    private Rect mRect;

    /**
     * Computed once after layout; the close animation runs back to these values so the image
     * returns to where it opened from.
     */
    private float mScaleX, mScaleY, mTranslationX, mTranslationY;

    public AIChartImageDialog() {
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBTransparentWithoutAnimationDialog);
    }

    public void showImage(Context context, Drawable drawable, Rect rect) {
        // Other contexts are ignored, so nothing is stored or shown.
        if (context instanceof FragmentActivity) {
            mDrawable = drawable;
            mRect = rect;
            show(((FragmentActivity) context).getSupportFragmentManager(), "kdkt_zb_chart_image");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == photoView.getId()) {
            // 添加动画
            dismissImageAnimation(this::dismissAllowingStateLoss);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding cancel routes back presses and outside touches through the close animation;
        // super.cancel runs only when that animation ends.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void cancel() {
                // 添加动画
                dismissImageAnimation(() -> super.cancel());
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kdkt_zb_ai_chart_image_dialog, container, false);

        flRoot = v.findViewById(R.id.fl_root);

        photoView = v.findViewById(R.id.photo_view);
        photoView.enable();
        photoView.setImageDrawable(mDrawable);
        photoView.setOnClickListener(this);
        // Posted so the PhotoView has been laid out and its width, height and screen position are
        // known.
        photoView.post(() -> {
            // 添加动画
            if (mRect == null) {
                dismissAllowingStateLoss();
                return;
            }
            int[] location = new int[2];
            photoView.getLocationOnScreen(location);

            // A zero size keeps a scale of 1 instead of dividing by zero.
            mScaleX = photoView.getWidth() > 0 ? (float) mRect.width() / photoView.getWidth() : 1;
            mScaleY = photoView.getHeight() > 0 ? (float) mRect.height() / photoView.getHeight() : 1;

            // Scaling pivots on the view centre, so the left edge moves in by width*(1-scale)/2.
            // For example, with width 1000, rect 100..300 and the view at 0: scale is 0.2, the
            // edge moves 400, and the translation is 100-0-400=-300, which puts the view at
            // 100..300.
            mTranslationX = mRect.left - location[0] - photoView.getWidth() * (1 - mScaleX) / 2f;
            mTranslationY = mRect.top - location[1] - photoView.getHeight() * (1 - mScaleY) / 2f;

            photoView.setTranslationX(mTranslationX);
            photoView.setTranslationY(mTranslationY);
            photoView.setScaleX(mScaleX);
            photoView.setScaleY(mScaleY);

            ViewCompat.animate(photoView)
                    .setDuration(300)
                    .translationX(0)
                    .translationY(0)
                    .scaleX(1)
                    .scaleY(1)
                    .start();
        });

        return v;
    }

    private void dismissImageAnimation(Runnable action) {
        flRoot.setBackground(null);
        ViewCompat.animate(photoView)
                .setDuration(500)
                .translationX(mTranslationX)
                .translationY(mTranslationY)
                .scaleX(mScaleX)
                .scaleY(mScaleY)
                .withEndAction(action)
                .start();
    }

}

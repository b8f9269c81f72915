/*
 * Shows a photo-taking hint whose layout and rotation follow a device orientation given in
 * degrees. showPrompt rearranges the children through changeLayoutOrientation, makes the view
 * visible, then runs an OrientationTranslateAnimation on it. Tapping the hint text fades the whole
 * view out and hides it.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 功能:跟随手机方向变化，显示提示的View
 */
public class TakePhotoGuideView extends FrameLayout implements View.OnClickListener {

    private LinearLayout mLlGuide;
    private ImageView mIvGuide;
    private TextView mTvGuide;

    /**
     * Created once in the constructor and reused by every showPrompt call, which sets it up again
     * for the new orientation each time.
     */
    private OrientationTranslateAnimation mAnimation;

    public TakePhotoGuideView(@NonNull Context context) {
        this(context, null);
    }

    public TakePhotoGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_take_photo_guide, this, true);
        // Making the container clickable stops taps from reaching views underneath it; only the
        // guide text starts the fade.
        setOnClickListener(this);
        mLlGuide = (LinearLayout) findViewById(R.id.ll_take_photo);
        mIvGuide = (ImageView) findViewById(R.id.iv_take_photo);
        mTvGuide = (TextView) findViewById(R.id.tv_guide);
        mTvGuide.setOnClickListener(this);

        mAnimation = new OrientationTranslateAnimation();
    }

    private boolean isPortrait(int orientation) {
        // Only 90 and 270 count as portrait; 0, 180 or any other value takes the landscape branch.
        return orientation == 270 || orientation == 90;
    }

    private boolean isReverse(int orientation) {
        return orientation == 90 || orientation == 180;
    }

    /**
     * Example: 90 gives a horizontal row, the portrait image, text turned -90 with no top margin,
     * and the whole view flipped 180. Example: 0 gives a vertical column, the landscape image,
     * upright text with a px10 top margin, and no flip.
     */
    private void changeLayoutOrientation(int orientation) {
        boolean isPortrait = isPortrait(orientation);
        mLlGuide.setOrientation(isPortrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mIvGuide.setBackgroundResource(isPortrait ? R.drawable.kdkt_zb_take_photo_guide_portrait : R.drawable.kdkt_zb_take_photo_guide_landscape);
        mTvGuide.setRotation(isPortrait ? -90 : 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvGuide.getLayoutParams();
        layoutParams.topMargin = isPortrait ? 0 : (int) getResources().getDimension(R.dimen.px10);
        mTvGuide.setLayoutParams(layoutParams);
        setRotation(isReverse(orientation) ? 180 : 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTvGuide.getId()) {
            ViewCompat.animate(this)
                    .alpha(0f)
                    .setDuration(300L)
                    .withEndAction(() -> {
                        // Alpha is restored before hiding so the next showPrompt, which only sets
                        // VISIBLE, does not leave the view fully transparent.
                        setAlpha(1f);
                        setVisibility(View.GONE);
                    }).start();
        }
    }

    public void showPrompt(int orientation) {
        changeLayoutOrientation(orientation);
        setVisibility(View.VISIBLE);
        if (mAnimation != null) {
            mAnimation.changeAnimation(orientation);
            mAnimation.setDuration(300L);
            mAnimation.startAnimation(this);
        }
    }
}

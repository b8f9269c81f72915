/*
 * Builds a horizontal row of numStars ImageViews and paints the first rating of them with the
 * selected drawable and the rest with the normal one. Setters that change the star count, size or
 * spacing rebuild every child through buildStars, while the rating and drawable setters only
 * repaint through updateStars. Each star's click handler sets the rating to its 1-based position
 * and calls the listener, unless the bar is an indicator.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.R;

/**
 * A row of star images (the chapter stars unless the caller sets others). The rating is the number of
 * selected stars from the left (0 to numStars);
 * unless the bar is an indicator, a click on star n sets the rating to n and tells the listener.
 */
public class CustomRatingBar extends LinearLayout {

    public interface OnStarClickListener {
        void starClick(int pos);
    }

    private int numStars = 5;
    private int rating;
    private boolean indicator;
    private int normalStarRes = R.drawable.p_chapter_star2_icon;
    private int selectedStarRes = R.drawable.p_chapter_star1_icon;
    private int starWidth = LayoutParams.WRAP_CONTENT;
    private int starHeight = LayoutParams.WRAP_CONTENT;
    private int starsMargin;
    private OnStarClickListener onStarClickListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        buildStars();
    }

    public void setRating(int rating) {
        // Clamps to 0..numStars: with five stars, setRating(7) gives 5 and setRating(-1) gives 0.
        this.rating = Math.max(0, Math.min(rating, numStars));
        updateStars();
    }

    public int getRating() {
        return rating;
    }

    public void setIndicator(boolean indicator) {
        // The flag is read on each click, so setting it also stops stars that are already built
        // from changing the rating.
        this.indicator = indicator;
    }

    public void setNormalStar(int resId) {
        this.normalStarRes = resId;
        updateStars();
    }

    public void setSelectedStar(int resId) {
        this.selectedStarRes = resId;
        updateStars();
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        buildStars();
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        buildStars();
    }

    public void setStarsMargin(int starsMargin) {
        this.starsMargin = starsMargin;
        buildStars();
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        this.onStarClickListener = listener;
    }

    /**
     * Drops all star views and makes numStars new ones; a numStars of 0 or less leaves the row
     * empty, and the old stars' click handlers go with them.
     */
    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams params = new LayoutParams(starWidth, starHeight);
            // Only stars after the first get the left margin, so the spacing sits between stars
            // and not before the first one.
            if (i > 0) {
                params.leftMargin = starsMargin;
            }
            // Captured per star as its 1-based position, so clicking the third star sets the
            // rating to 3.
            final int pos = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indicator) {
                        return;
                    }
                    setRating(pos);
                    if (onStarClickListener != null) {
                        onStarClickListener.starClick(pos);
                    }
                }
            });
            addView(star, params);
        }
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            // Children with an index below rating are selected: rating 2 over five stars gives two
            // selected stars, then three normal ones.
            int res = i < rating ? selectedStarRes : normalStarRes;
            // A resource id of 0 leaves that star's current image untouched.
            if (res != 0) {
                ((ImageView) getChildAt(i)).setImageResource(res);
            }
        }
    }
}

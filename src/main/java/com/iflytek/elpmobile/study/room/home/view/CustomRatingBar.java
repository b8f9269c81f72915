/*
 * The stars are child ImageViews, rebuilt whenever the count, size or spacing changes; image or
 * rating changes only repaint the existing children through updateStars. Call order matters.
 * setRating clamps against the current numStars, so setting a rating of 3 before any star count
 * gives min(3, 0) = 0, and it stays 0 after setNumStars(5).
 */
package com.iflytek.elpmobile.study.room.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images showing a whole-number rating; the first {@code rating} stars use the
 * selected image. Unless it is an indicator, tapping a star sets the rating to it.
 */
public class CustomRatingBar extends LinearLayout {

    private int numStars;
    /**
     * WRAP_CONTENT until set, so each star takes its drawable's own size.
     */
    private int starWidth = LayoutParams.WRAP_CONTENT;
    private int starHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Left margin in pixels, placed before every star except the first.
     */
    private int starsMargin;
    private int normalStar;
    private int selectedStar;
    private boolean indicator;
    private int rating;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        rebuild();
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        rebuild();
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        rebuild();
    }

    public void setStarsMargin(int starsMargin) {
        this.starsMargin = starsMargin;
        rebuild();
    }

    public void setNormalStar(int normalStar) {
        this.normalStar = normalStar;
        updateStars();
    }

    public void setSelectedStar(int selectedStar) {
        this.selectedStar = selectedStar;
        updateStars();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setRating(int rating) {
        // Clamped to the range 0 to numStars: with 5 stars, 7 becomes 5 and -2 becomes 0.
        this.rating = Math.max(0, Math.min(rating, numStars));
        updateStars();
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            // Captured per star so each listener sets its own 1-based rating; tapping the third
            // star sets 3.
            final int star = i + 1;
            ImageView starView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            if (i > 0) {
                lp.leftMargin = starsMargin;
            }
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indicator is read at tap time, so setIndicator takes effect without a
                    // rebuild.
                    if (!indicator) {
                        setRating(star);
                    }
                }
            });
            addView(starView, lp);
        }
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i < rating ? selectedStar : normalStar;
            // A resource id of 0 means the image has not been set yet, so the child keeps its
            // current image.
            if (res != 0) {
                ((ImageView) getChildAt(i)).setImageResource(res);
            }
        }
    }
}

/*
 * Shows a five-star rating inflated from a layout, and setUp maps a numeric score onto the stars.
 * Each star has two thresholds, so it can be empty, half or full. The constructors fill the star
 * fields, so setUp can only be called once construction is done.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTStarView extends FrameLayout {
    public KDKTStarView(Context context) {
        super(context);
        initViews();
    }

    public KDKTStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private ImageView mFirstStar;

    private ImageView mSecondStar;

    private ImageView mThirdStar;

    private ImageView mFourthStar;

    private ImageView mFifthStar;


    /**
     * Picks the drawable from the two flags. With full false the star is lost, whatever half is.
     * With full true it is a half star, and with full and half both true it is a whole star.
     */
    private void setStarView(ImageView imageView, boolean full, boolean half) {
        int resId = R.drawable.kdkt_zb_lose_star;
        if (full) {
            resId = half ? R.drawable.kdkt_zb_all_star : R.drawable.kdkt_zb_half_star;
        }
        imageView.setImageResource(resId);
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.kdkt_zb_star_layout, this, true);
        mFirstStar = (ImageView)findViewById(R.id.first_star);
        mSecondStar = (ImageView)findViewById(R.id.second_star);
        mThirdStar = (ImageView)findViewById(R.id.third_star);
        mFourthStar = (ImageView)findViewById(R.id.fourth_star);
        mFifthStar = (ImageView)findViewById(R.id.fifth_star);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each star's lower threshold makes it half and its upper one makes it full. For example,
     * score 25 gives a full first star and four empty ones. Score 92 gives four full stars and a
     * half fifth, and the fifth star only fills at 95.
     */
    public void setUp(int score) {
        setStarView(mFirstStar, score >= 10, score >= 20);
        setStarView(mSecondStar, score >= 30, score >= 40);
        setStarView(mThirdStar, score >= 50, score >= 60);
        setStarView(mFourthStar, score >= 70, score >= 80);
        setStarView(mFifthStar, score >= 90, score >= 95);
    }
}

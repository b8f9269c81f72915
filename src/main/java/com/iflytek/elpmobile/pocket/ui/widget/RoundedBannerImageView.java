/*
 * A rounded image view bound to a Banner: setBannerInfo shows it and loads the banner image with
 * Glide, or hides it when given null. Every constructor chains to the three-argument one, which
 * makes the view its own click listener, and a click passes the current banner to
 * CommonUtils.onBannerClick.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;

public class RoundedBannerImageView extends RoundedImageView implements View.OnClickListener {

    private Banner mBanner;

    public RoundedBannerImageView(Context context) {
        this(context, null);
    }

    public RoundedBannerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedBannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks before any banner is set, or after it is set to null, do nothing.
        if (mBanner != null) {
            CommonUtils.onBannerClick(getContext(), mBanner);
        }
    }

    public void setBannerInfo(Banner banner) {
        mBanner = banner;
        if (mBanner == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (getContext() != null) {
                boolean isActive = true;
                // A context that is not an Activity counts as active.
                if (getContext() instanceof Activity) {
                    isActive = !((Activity) getContext()).isFinishing();
                }
                // With a finishing Activity the view turns visible but no new image request is
                // started, so it keeps whatever it showed before.
                if (isActive) {
                    // A failed load shows the default blank drawable.
                    RequestOptions options = new RequestOptions().error(R.drawable.img_blank_default);
                    Glide.with(getContext())
                            .load(mBanner.getImage())
                            .apply(options)
                            .into(this);
                }
            }
        }
    }
}

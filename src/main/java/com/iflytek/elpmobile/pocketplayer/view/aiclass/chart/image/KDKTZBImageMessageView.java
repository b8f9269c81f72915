/*
 * Displays one image chat message for an AIChart. It sizes the frame by the image's orientation,
 * loads the picture with Glide from the local path when one is set and otherwise from the url, and
 * reflects the chart's sendStatus. Binding a chart with status 0 sets it to 1 and asks the
 * listener to send it; status 1 shows a spinning loader and status 3 shows a status icon. At
 * status 3 a tap resends; otherwise a tap loads the full bitmap and hands it, with the image's
 * screen rectangle, to onShowImage.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChart;

public class KDKTZBImageMessageView extends LinearLayout implements View.OnClickListener {

    private FrameLayout flImage;

    public ImageView ivSendStatus;

    public ImageView ivChart;

    private FrameLayout flLoading;

    private ImageView ivLoading;

    private RotateAnimation mLoadingAnimation;

    private OnImageMessageListener mListener;

    private AIChart mChart;

    /**
     * Adapter position of the bound chart, passed back with every onSendImage call.
     */
    private int position;

    /**
     * True while a tap's bitmap load is pending; blocks further taps from starting another load.
     */
    private boolean isShowImage;

    public KDKTZBImageMessageView(Context context) {
        this(context, null);
    }

    public KDKTZBImageMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTZBImageMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KDKTZBImageMessageView);
        boolean isRight = typedArray.getBoolean(R.styleable.KDKTZBImageMessageView_kdkt_zb_right, false);
        typedArray.recycle();
        // The kdkt_zb_right attribute picks the right or left layout; initView must follow the
        // inflate because it looks up views inside it.
        LayoutInflater.from(context).inflate(isRight ? R.layout.kdkt_zb_ai_image_message_right : R.layout.kdkt_zb_ai_image_message_left, this, true);
        initView();

        // Spins the loader about its own centre, one turn per 500 ms, repeating until cleared.
        mLoadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mLoadingAnimation.setDuration(500);
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);
        mLoadingAnimation.setRepeatMode(Animation.RESTART);
    }

    private void initView() {
        flImage = findViewById(R.id.fl_image_chart);
        flImage.setOnClickListener(this);
        ivSendStatus = findViewById(R.id.iv_send_status);
        ivChart = findViewById(R.id.iv_chart);
        flLoading = findViewById(R.id.fl_chart_loading);
        ivLoading = findViewById(R.id.iv_chart_loading);
    }

    public void setOnImageMessageListener(OnImageMessageListener listener) {
        mListener = listener;
    }

    /**
     * 显示绘图消息
     */
    public void showImageMessage(AIChart chart, int position) {

        this.position = position;
        this.mChart = chart;

        // Binding a new chart clears any tap guard left over from a previous one.
        isShowImage = false;

        showImageMessageStatus(chart, position);

        // A null chart gives a size of 0x0, which takes the wide branch.
        showImageMessage(chart == null ? 0 : chart.imageWidth, chart == null ? 0 : chart.imageHeight);
        try {
            Glide.with(ivChart.getContext()).load(chart == null ? "" : !TextUtils.isEmpty(chart.localUrl) ? chart.localUrl : chart.url).into(ivChart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showImageMessageStatus(AIChart chart, int position) {
        // Status is set to 1 before the callback, so rebinding the same chart does not send it
        // again; without a listener it stays 0 and is sent on a later bind.
        if (chart != null && chart.sendStatus == 0 && mListener != null) {
            chart.sendStatus = 1;
            mListener.onSendImage(chart, position);
        }

        updateImageMessageStatus(chart);
    }

    private void updateImageMessageStatus(AIChart chart) {
        ivSendStatus.setVisibility(chart != null && chart.sendStatus == 3 ? View.VISIBLE : View.GONE);
        flLoading.setVisibility(chart != null && chart.sendStatus == 1 ? View.VISIBLE : View.GONE);
        // Cleared first so the spinner stops whenever the status is not 1.
        ivLoading.clearAnimation();
        if (chart != null && chart.sendStatus == 1) {
            ivLoading.startAnimation(mLoadingAnimation);
        }
    }

    private void showImageMessage(int width, int height) {

        if (flImage == null) return;

        ViewGroup.LayoutParams layoutParams = flImage.getLayoutParams();

        // Square images count as wide: 800x600 or 600x600 get px240 by px136, while 600x800 gets
        // px120 by px230.
        if (width >= height) {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px240);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px136);
        } else {
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.px120);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.px230);
        }

        flImage.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == flImage.getId()) {
            // 重新发送图片
            if (mChart != null && mChart.sendStatus == 3) {
                if (mListener != null) {
                    mChart.sendStatus = 1;
                    mListener.onSendImage(mChart, position);
                }
                updateImageMessageStatus(mChart);
                return;
            }
            // 显示图片
            if (mListener != null) {

                if (isShowImage) return;

                isShowImage = true;

                // Captured now, in screen coordinates, so the viewer can animate from where the
                // thumbnail was when it was tapped.
                int[] location = new int[2];
                ivChart.getLocationOnScreen(location);
                Rect rect = new Rect(location[0], location[1], location[0] + ivChart.getWidth(), location[1] + ivChart.getHeight());
                Glide.with(ivChart)
                        .asBitmap()
                        .load(mChart == null ? "" : !TextUtils.isEmpty(mChart.localUrl) ? mChart.localUrl : mChart.url)
                        .into(new SimpleTarget<Bitmap>() {

                            // On failure the guard is only cleared, so a later tap can try again.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                isShowImage = false;
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (mListener != null) {
                                    mListener.onShowImage(ImageUtils.bitmap2Drawable(resource), rect);
                                }
                                // Cleared after delivery so the image can be opened again.
                                isShowImage = false;
                            }
                        });
            }
        }
    }
}

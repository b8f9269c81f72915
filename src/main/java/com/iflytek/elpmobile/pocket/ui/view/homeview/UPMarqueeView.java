/*
 * ViewFlipper that cycles through its child views at a fixed interval, using in and out animations
 * loaded from resources. Field initializers run before the constructors call init, so the 3000 ms
 * interval and 1000 ms animation duration are applied there. setViews replaces all children and
 * starts flipping only when there is more than one.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

    /**
     * 是否设置动画时长
     */
    private boolean isSetAnimDuration = true;
    /**
     * 切换间隔
     */
    private int interval = 3000;
    /**
     * 动画时长
     */
    private int animDuration = 1000;
    private Context mContext;

    public UPMarqueeView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }


    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        //动画循环的间隔时间
        setFlipInterval(interval);

        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        // The resource animation's own duration is overridden only while isSetAnimDuration is
        // true.
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void setViews(List<View> views) {
        // A null or empty list leaves the current children and flipping state untouched.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        if (views.size() > 1) {//多于一个时才轮播
            startFlipping();
        } else {
            // With a single view, any flipping started by an earlier call is stopped so the lone
            // view stays put.
            if (isFlipping()) {
                stopFlipping();
            }
        }
    }

}

/*
 * Shows one square tree-level icon centred in a linear layout, choosing the image by type and
 * depth and shrinking it for deeper levels. Construction scales the base edge length to the screen
 * and adds the image view. setIndicator then picks the drawable and resizes the view from that
 * base.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;

public class TreeLevelIndicator extends LinearLayout{

    public enum IndicatorType{
        Normal,
        Expand,
        Fold
    }

    private Context context;
    private ImageView indicatorImage;
    private IndicatorType indicatorType;
    private int level = 0;
    /**
     * Each level divides the edge length by this factor once more.
     */
    private final float scaleBase = 1.25f;
    //指示器外侧边长
    private int baseSize = 35;

    private int[] normalIcons = new int[]{R.drawable.ic_indicator_1,R.drawable.ic_indicator_2,R.drawable.ic_indicator_3};
    private int[] expandIcons = new int[]{R.drawable.ic_indicator_expand_1,R.drawable.ic_indicator_expand_2,R.drawable.ic_indicator_expand_3};
    private int[] foldIcons = new int[]{R.drawable.ic_indicator_fold_1,R.drawable.ic_indicator_fold_2,R.drawable.ic_indicator_fold_3};
    private final float designWidth = 720.0f;
    private final float designHeight = 1280.0f;

    public TreeLevelIndicator(Context context) {
        super(context);
        init();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        context = getContext();
        scaleToScreen();
        setGravity(Gravity.CENTER);
        indicatorImage = new ImageView(context);
        addView(indicatorImage);
    }

    private void setIndicatorPixels(int order){
        int levelArea;
        // The edge is baseSize divided by 1.25 to the power of the level, then truncated: a base
        // of 52 gives 41 at level 1 and 33 at level 2. Unlike the icon index, the size keeps
        // shrinking past level 2.
        levelArea = (int)((float)baseSize/(float)Math.pow(scaleBase,order));
        ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
        params.height = levelArea;
        params.width = levelArea;
        indicatorImage.setLayoutParams(params);
    }

    public void setIndicator(IndicatorType type,int level){
        // Repeated calls with the same type and level do nothing; a first call with a non-null
        // type goes ahead because the stored type starts null.
        if(indicatorType == type && this.level == level){
            return;
        }
        int resId = 0;
        switch (type){
            case Expand:
                // Levels above 2 reuse the third icon, and a negative level would index out of
                // bounds.
                resId = level <= 2 ? expandIcons[level] : expandIcons[2];
                break;
            case Fold:
                resId = level <= 2 ? foldIcons[level] : foldIcons[2];
                break;
            case Normal:
                resId = level <= 2 ? normalIcons[level] : normalIcons[2];
                break;
        }
        indicatorImage.setImageResource(resId);
        setIndicatorPixels(level);
        this.level = level;
        this.indicatorType = type;
    }

    public void scaleToScreen(){
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        float scaleFactorWidth = screenWidth/designWidth;
        float scaleFactorHeight = screenHeight/designHeight;
        // Averages the width and height ratios to the 720x1280 design: a 1080x1920 screen gives
        // 1.5, which turns 35 into 52.
        float scaleFactor = (scaleFactorWidth + scaleFactorHeight)/2f;
        // Each call multiplies the current value, so calling again after init scales it a second
        // time.
        baseSize = (int)(baseSize*scaleFactor);
    }
}

/*
 * ImageView that loads its image and background through ViewUtils, both for the src_res and bg_res
 * XML attributes and for every later setImageResource call.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

@SuppressLint("AppCompatCustomView")
public class RGB565ImageView extends ImageView {

    public RGB565ImageView(Context context) {
        this(context,null);
    }

    public RGB565ImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RGB565ImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RGB565ImageView);
        int srcRes = typedArray.getResourceId(R.styleable.RGB565ImageView_src_res,0);
        // An unset attribute yields 0, which is never a valid resource id, so missing attributes
        // are skipped.
        if(srcRes > 0){
           ViewUtils.setImageViewSrc(this,srcRes);
        }
        int bgRes = typedArray.getResourceId(R.styleable.RGB565ImageView_bg_res,0);
        if(bgRes > 0){
            ViewUtils.setViewBackground(this,bgRes);
        }

        typedArray.recycle();
    }


    /**
     * super.setImageResource is never called, so ImageView's own resource loading is bypassed and
     * ViewUtils.setImageViewSrc is the only effect.
     */
    @Override
    public void setImageResource(int resId) {
        ViewUtils.setImageViewSrc(this,resId);
    }
}

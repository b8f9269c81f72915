/*
 * First guide step. It shows a tip that bobs in an endless translate animation. The take-photo
 * button reports onConfirm and the close icon reports onClose through the listener. setFromType
 * picks the tip text and background for the AI_QUESTION and LIVE_HOMEWORK sources.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.searchtopic.callback.DialogCallback;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

/**
 * 页面引导，拍照功能引入
 */
public class AQGuideTakePictureView extends FrameLayout implements View.OnClickListener {
    /**
     * Set through setOnAQGuideListener; while null, clicks report nothing.
     */
    DialogCallback listener;

    private RelativeLayout rootLayout;
    private TextView tipText;
    private ImageView closeIcon;

    private SearchTopicFromType fromType;

    public AQGuideTakePictureView(@NonNull Context context) {
        this(context, null);
    }

    public AQGuideTakePictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AQGuideTakePictureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_ai_question_guide_take_picture, this, true);
        initViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.guide_take_root);
        closeIcon = findViewById(R.id.iv_close);
        tipText = findViewById(R.id.tv_tip);
        closeIcon.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Clears any earlier animation before the new one is attached.
        tipText.clearAnimation();
        findViewById(R.id.iv_take_photo).setOnClickListener(this);

        int[] position = new int[2];//获取的View的x和y写入到position中
        tipText.getLocationOnScreen(position);

        int x = position[0];
        int y = position[1];

        //位移动画实现类对象
        TranslateAnimation ta = new TranslateAnimation(x, x, y, y+15);
        // With y+15 as the end point, the tip moves 15 px down over 500 ms. An infinite repeat
        // count repeats with no end, and REVERSE plays each cycle backwards, so the tip bobs down
        // and back.
        ta.setDuration(500);
        ta.setRepeatCount(Animation.INFINITE);
        ta.setRepeatMode(Animation.REVERSE);
        // setAnimation only attaches the animation. start() marks it to begin on the next frame
        // that draws the tip.
        tipText.setAnimation(ta);
        ta.start();
    }

    @Override
    public void onClick(View view) {
        // Root layout clicks match neither id, so a tap outside the two buttons does nothing.
        if (view.getId() == R.id.iv_close) {
            if(listener!=null){
                listener.onClose();
            }
        }
        if(view.getId()  == R.id.iv_take_photo){
            if(listener!=null){
                listener.onConfirm();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endlessly repeating tip animation when the view leaves the window.
        if (tipText != null) {
            tipText.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    public void setFromType(SearchTopicFromType fromType){
        this.fromType = fromType;
        // Only two sources are handled here; any other value keeps the layout's own text and
        // background.
        switch (fromType){
            case AI_QUESTION:
                tipText.setText("点击拍照 进行选题");
                ViewUtils2.setBackgroundResource(getContext(), rootLayout, R.drawable.ai_learning_aq_guide_take_bg);
                break;
            case LIVE_HOMEWORK:
                tipText.setText("点击体验 进行选题");
                ViewUtils2.setBackgroundResource(getContext(), rootLayout, R.drawable.ai_learning_homework_guide_take_bg);
                break;
        }
    }

    public void setOnAQGuideListener(DialogCallback listener) {
        this.listener = listener;
    }
}

/*
 * Draws a falling rain of tappable ball bitmaps and reports taps on them. startRain builds the
 * balls as AIEneryItemView entries in redpacketlist and starts an endless property animator. Each
 * animator frame calls setSpeed, which moves every ball down and sends any ball past the bottom
 * edge back above the top; onDraw then paints the list. onTouchEvent hit-tests the same list,
 * sends a tapped ball back to the top and tells the listener. stopRainNow empties the list,
 * recycling its bitmaps, and cancels the animator, so startRain must run again before anything
 * falls.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.util.ArrayList;
import java.util.Random;

public class AIEnergyRainView extends View {
    private Paint paint;//画笔工具
    private int energCount;//红包的数量
    /**
     * Animates the "speed" property, so the animator calls setSpeed each frame; start and end are
     * both 0.01, so every frame passes 0.01 whatever interpolator is set.
     */
    private final ObjectAnimator objectAnimator;//帧动画工具
    private ArrayList<AIEneryItemView> redpacketlist;//红包集合
    private final int[] mImgIds;//小球的id集合
    /**
     * Fixed at 62% of the screen height; it scales the per-frame step in setSpeed.
     */
    private final int mHeight;//动画总高度
    private int viewWidth;//总的宽度
    private OnEneryBallClickListener onEneryBallClickListener;
    private float speed;
    private Random random;

    public AIEnergyRainView(Context context) {
        this(context, null);
    }

    public AIEnergyRainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mImgIds = new int[]{
                R.drawable.enery_ball,
                R.drawable.enery_ball,
                R.drawable.enery_ball,
                R.drawable.enery_ball
        };
        objectAnimator = ObjectAnimator.ofFloat(this, "speed", 0.01f, 0.01f);
        redpacketlist = new ArrayList<>();
        random = new Random();
        speed = 0.0f;
        mHeight = (int) (ScreenUtils.getScreenHeight() * 0.62f);
        // Number of balls startRain creates each time.
        energCount = 6;
        initPaintAndAnimate();
    }

    /**
     * 清空数据，动画停止的时候或者红包重新创建的时候
     */
    private void clear() {
        // Recycles each ball's scaled bitmap before dropping the list, so those bitmaps must not
        // be drawn afterwards; emptying the list keeps onDraw from touching them.
        for (AIEneryItemView redpacketview : redpacketlist) {
            redpacketview.recycle();
        }
        redpacketlist.clear();
    }

    /**
     * 动画的属性设置
     */
    private void initAnimator() {
        // Runs until stopRainNow cancels it; the 2500 ms duration only sets how often a repeat
        // starts, since the value stays 0.01.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(2500);

    }


    /**
     * 画笔及动画的初始化一些属性
     */
    private void initPaintAndAnimate() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initAnimator();
    }

    /**
     * Walks the list from last to first, so where hit boxes overlap, the ball drawn last, which
     * sits on top, is returned; null means no ball was hit.
     */
    private AIEneryItemView isEneryBallClick(float x, float y) {
        for (int i = redpacketlist.size() - 1; i >= 0; i--) {
            if (redpacketlist.get(i).isContains(x, y)) {
                return redpacketlist.get(i);
            }
        }
        return null;
    }

    /**
     * Picks 1.2, 1.3 or 1.5 with equal chance; the 0 default is never returned because nextInt(3)
     * only yields 0 to 2.
     */
    private double randomBallScale() {
        double scale = 0;
        Random random = new Random();
        int flag = random.nextInt(3);
        switch (flag) {
            case 0:
                scale = 1.2;
                break;
            case 1:
                scale = 1.3;
                break;
            case 2:
                scale = 1.5;
                break;
        }
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AIEneryItemView redpacketview;
        for (int i = 0; i < redpacketlist.size(); i++) {
            redpacketview = redpacketlist.get(i);
            canvas.save();
            // The bitmap's top-left corner lands at the ball's x and y plus half its size;
            // onTouchEvent reports this same point to the listener.
            canvas.translate(redpacketview.x + redpacketview.eneryItemWidth / 2, redpacketview.y + redpacketview.eneryItemHeight / 2);
            canvas.drawBitmap(redpacketview.bitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press does anything; returning true for every event keeps the whole gesture
        // delivered to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                AIEneryItemView aiEneryItemView = isEneryBallClick(event.getX(), event.getY());
                if (aiEneryItemView != null) {
                    // The answer is also stored on the ball; only balls that answer true are moved
                    // and reported.
                    boolean isRealEneryBall = aiEneryItemView.isRealEneryBall = aiEneryItemView.isRealEneryBall();
                    float x = aiEneryItemView.x + aiEneryItemView.eneryItemWidth / 2;
                    float y = aiEneryItemView.y + aiEneryItemView.eneryItemHeight / 2;
                    if (isRealEneryBall) {
                        // Moving the ball one ball-height above the top edge makes it fall again
                        // from the top instead of leaving the rain.
                        aiEneryItemView.y = 0 - aiEneryItemView.eneryItemHeight;
                        if (onEneryBallClickListener != null) {
                            // Passes the ball's scale and drawn position so the listener can place
                            // an effect over it.
                            onEneryBallClickListener.onEneryBallClickListener(aiEneryItemView.scale, x, y);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                break;
            case MotionEvent.ACTION_UP://弹起
                break;
        }
        return true;
    }

    public void setEneryBallCount(int count) {
        try {
            // Guards the table of drawable ids; the random index below needs at least four
            // entries.
            if (null == mImgIds || 0 == mImgIds.length) {
                return;
            }
            for (int i = 0; i < count; i++) {
                // Each ball's column comes from its index i (i % 5) inside AIEneryItemView, so
                // balls 0 and 5 share the first column.
                int ballIndex = random.nextInt(4);
                Bitmap ballBitmap = ViewUtils.getBitmap(getContext(), mImgIds[ballIndex]);
                double ballScale = randomBallScale();
                int mRootHeight = getRootView().getHeight();
                // viewWidth must already hold the rain width, because the ball's five columns are
                // computed from it.
                AIEneryItemView mAIEneryItemView = new AIEneryItemView(getContext(), ballBitmap, viewWidth, mRootHeight, ballScale, i);
                redpacketlist.add(mAIEneryItemView);
            }
        } catch (Exception e) {
            // Any failure stops the loop and is only printed, leaving the balls added so far in
            // the list.
            e.printStackTrace();
        }

    }

    public void setOnEneryBallClickListener(OnEneryBallClickListener onEneryBallClickListener) {
        this.onEneryBallClickListener = onEneryBallClickListener;
    }

    public void setSpeed(float scaleValue) {
        speed = scaleValue;
        int ballPositionIndex;
        AIEneryItemView mAIEneryItemView;
        for (int i = 0; i < redpacketlist.size(); i++) {
            mAIEneryItemView = redpacketlist.get(i);
            // Moves the ball by its own speed times mHeight times the animator value; on a 2000 px
            // screen, mHeight is 1240, so 2.0 × 1240 × 0.01 = 24.8 px per frame.
            mAIEneryItemView.y = mAIEneryItemView.y + mAIEneryItemView.speed * mHeight * speed;
            // Once the ball is below the view's height, it restarts one ball-height above the top
            // in column i % 5, so ball 6 goes back to column 1.
            if (mAIEneryItemView.y > getHeight()) {
                mAIEneryItemView.y = -mAIEneryItemView.eneryItemHeight;
                int position = i % 5;
                ballPositionIndex = position;
                mAIEneryItemView.x = mAIEneryItemView.ballPositions[ballPositionIndex];
            }
        }
        // Requests a redraw so onDraw paints the new positions.
        invalidate();
    }


    public void startRain(int viewWidth) {
        // The width is stored before the balls are built because their column positions derive
        // from it.
        this.viewWidth = viewWidth;
        // Clearing first keeps a repeated start from stacking a second set of balls on the first.
        clear();
        setEneryBallCount(energCount);
        objectAnimator.start();
    }

    public void stopRainNow() {
        // Clearing and invalidating before the cancel leaves an empty frame on screen.
        clear();
        invalidate();
        objectAnimator.cancel();
    }

    /**
     * Called for each tapped ball with its scale and the drawn top-left position, in this view's
     * coordinates.
     */
    public interface OnEneryBallClickListener {
        void onEneryBallClickListener(double scale, float x, float y);
    }
}

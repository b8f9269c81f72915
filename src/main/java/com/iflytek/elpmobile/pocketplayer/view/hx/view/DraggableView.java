/*
 * A floating layout that the user drags by moving this whole view's translation, while touches are
 * read from the inner drag_root. In onTouch, a press records the raw finger position and cancels
 * any running snap animation. Moves then shift the translation once they pass the touch slop. On
 * release, a gesture that never passed the slop goes to onViewClick, and a drag calls snapToEdge,
 * which animates the view to the nearest screen edge. onTouch and snapToEdge share
 * mCurrentAnimator, so a new press stops a snap that is still running. initViews must run before
 * any touch, because it installs the listener and sets leftMargin.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxHandlerObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;

public class DraggableView extends AxHandlerObserverFramelayout
        implements View.OnTouchListener {

    /**
     * Snap animation length in milliseconds, as passed to AnimatorSet.setDuration.
     */
    protected static final int ANIMATION_DURATION = 200;
    /**
     * Target translation for the left edge in snapToEdge, set from getSafeMargin in initViews. The
     * other three edges use SNAP_MARGIN.
     */
    protected int leftMargin;

    private float mLastX;
    private float mLastY;
    /**
     * Evaluated during field initialization, after the super constructor has run, so the resources
     * come from the constructor's context.
     */
    protected int SNAP_MARGIN = getResources().getDimensionPixelSize(R.dimen.px10);

    /**
     * Kept so that a new press, or a second snap, can cancel the animation still in progress.
     */
    protected AnimatorSet mCurrentAnimator;
    protected RelativeLayout mRobotView;

    /**
     * Reset on every press. Until it turns true, mLastX and mLastY stay at the press position, so
     * the slop test measures total movement since the finger went down.
     */
    private boolean isDragging = false;
    private float mInitialTranslationX;
    private float mInitialTranslationY;
    private float mOriX;
    private float mOriY;
    /**
     * System touch slop in pixels, read once from the application context and shared by all
     * instances.
     */
    private static final int TOUCH_SLOP = ViewConfiguration.get(Utils.getApp()).getScaledTouchSlop();
    private static final int TOUCH_THRESHOLD = 10;

    public DraggableView(@NonNull Context context) {
        super(context);
    }

    public DraggableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    protected int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    protected int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_float_robot_view;
    }

    @Override
    public void initViews(View rootView) {
        // Touches arrive on drag_root, but translation is applied to this whole view, so the
        // entire layout moves.
        mRobotView = rootView.findViewById(R.id.drag_root);
        leftMargin = getSafeMargin();
        mRobotView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mOriX = mLastX;
                mOriY = mLastY;
                // Cancelling leaves the translation wherever the animation stopped, so a new drag
                // starts from the view's current place.
                if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
                    mCurrentAnimator.cancel();
                }

                // 记录当前的位置
                mInitialTranslationX = getTranslationX();
                mInitialTranslationY = getTranslationY();
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - mLastX;
                float deltaY = event.getRawY() - mLastY;
                // For example, with a slop of 8 px, a finger 9 px right of the press starts the
                // drag, and from then on every move is applied.
                if (Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Adds the change since the previous move event, so the view follows the
                    // finger pixel for pixel.
                    float newTranslationX = getTranslationX() + deltaX;
                    float newTranslationY = getTranslationY() + deltaY;

                    // Only the lower bound is clamped: a translation of -15 plus a delta of -10
                    // gives -25, which becomes -20. There is no upper clamp while dragging;
                    // snapToEdge pulls the view back on release.
                    float minX = -20;
                    float minY = -20;
                    newTranslationX = Math.max(newTranslationX, minX);
                    newTranslationY = Math.max(newTranslationY, minY);

                    setTranslationX(newTranslationX);
                    setTranslationY(newTranslationY);

                    // The reference point advances only while dragging, so before the slop is
                    // passed, deltas keep growing from the press position.
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release that never passed the slop counts as a click, no matter how long the
                // finger was held down.
                if (!isDragging) {
                    // 处理点击事件
                    onViewClick(v); // 回调点击事件
                } else {
                    // 处理拖动事件
                    snapToEdge();
                }
                break;
        }
        // Consuming every event keeps the move and up events of the same gesture coming to this
        // listener.
        return true;
    }

    public void show() {
        // Loads the raw gif into board_guide_anim before making the view visible.
        ImageView ivBoardGuideAnim = findViewById(R.id.board_guide_anim);
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo, "gif"), -1, ivBoardGuideAnim);
        this.setVisibility(View.VISIBLE);
    }


    /**
     * Treats the translation as the view's offset from the screen's top-left corner. It picks the
     * single screen edge nearest that offset and moves only along that axis. The other axis keeps
     * its current value.
     */
    protected void snapToEdge() {

        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }

        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        // These hold the current translations and, after the edge choice below, become the
        // animation targets.
        float rotationX = getTranslationX();
        float rotationY = getTranslationY();
        float widgetWidth = getWidth();
        float widgetHeight = getHeight();

        final float TOP_MARGIN = SNAP_MARGIN;
        final float BOTTOM_MARGIN = SNAP_MARGIN;
        final float START_MARGIN = leftMargin;
        final float END_MARGIN = SNAP_MARGIN;

        float minX = START_MARGIN;
        // For example, on a 1080 px wide screen with a 200 px wide view and a SNAP_MARGIN of 10,
        // maxX is 870.
        float maxX = screenWidth - widgetWidth - END_MARGIN;

        float distanceMinX = Math.abs(rotationX - minX);
        float distanceMaxX = Math.abs(rotationX - maxX);

        float minY = TOP_MARGIN;
        float maxY = screenHeight - widgetHeight - BOTTOM_MARGIN;

        float distanceMinY = Math.abs(rotationY - minY);
        float distanceMaxY = Math.abs(rotationY - maxY);

        float minHorizontalDistance = Math.min(distanceMinX, distanceMaxX);
        float minVerticalDistance = Math.min(distanceMinY, distanceMaxY);


        // Example on a 1080x1920 screen with a 200x200 view, leftMargin 30 and SNAP_MARGIN 10, at
        // translation (300, 50): the horizontal distances are 270 and 570, and the vertical ones
        // are 40 and 1660. Since 40 < 270, Y snaps to 10 and X stays at 300. On ties, the vertical
        // branch wins, and so do maxX and maxY within each branch.
        if (minHorizontalDistance < minVerticalDistance) {
            if (distanceMinX < distanceMaxX) {
                rotationX = minX;
            } else {
                rotationX = maxX;
            }
        } else {
            if (distanceMinY < distanceMaxY) {
                rotationY = minY;
            } else {
                rotationY = maxY;
            }
        }

        // Single-value ObjectAnimators start from the property's current value, so the axis that
        // was not snapped animates to where it already is.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", rotationX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", rotationY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(ANIMATION_DURATION);
        // Stored before start so that a press arriving during the animation can cancel it.
        mCurrentAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Empty hook that subclasses override to react to a tap without drag.
     */
    protected void onViewClick(View v) {
    }

    /**
     * Static, so it reads resources through the application context rather than a view. Example: a
     * 2340x1080 screen has a ratio of about 2.17, which is above 16:9 (about 1.78), so px60 is
     * used; a 1920x1080 screen is exactly 16:9, so px30 is used.
     */
    public static int getSafeMargin() {
        int height = ScreenUtils.getScreenHeight();
        int width = ScreenUtils.getScreenWidth();
        double ratio = width * 1.0 / height;
        boolean wideScreen = ratio > 16.0f / 9.0f;
        float margin;
        if (wideScreen) {
            margin = Utils.getApp().getResources().getDimension(R.dimen.px60);
        } else {
            margin = Utils.getApp().getResources().getDimension(R.dimen.px30);
        }
        return (int) margin;
    }
}

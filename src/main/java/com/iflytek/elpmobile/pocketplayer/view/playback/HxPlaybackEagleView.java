/*
 * Drives a draggable floating widget for playback that shows a mascot animation and, while the
 * teacher camera is on, an expanded card holding the teacher camera view. Camera changes arrive in
 * two ways. One is HXCameraAction items from the dispatcher: camera_start, camera_end, or a stop.
 * The other is named events registered in setObserver. Both paths end in teacherOpenCamera or
 * teacherCloseCamera, which pick the mascot gif, animate the card and toggle the camera-off
 * overlay. After a drag, snapToEdge animates the widget to the nearer side edge and resets the
 * vertical offset.
 */
package com.iflytek.elpmobile.pocketplayer.view.playback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.HXCameraAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.DraggableView;

import org.jetbrains.annotations.NotNull;

public class HxPlaybackEagleView extends DraggableView implements View.OnClickListener, IActionExecutor {

    private static final String TAG = HxPlaybackEagleView.class.getSimpleName();
    /**
     * The camera-off overlay, shown 600 ms after a close and hidden at once when the camera opens.
     */
    private FrameLayout flCameraOff;
    private RelativeLayout rlRobotView;
    private CardView cvTeacher;
    private ImageView imgLabelAnim;
    private FrameLayout flLoading;
    private ActionDispatcher mActionDispatcher;
    /**
     * Chooses which mascot gif updateEagleGif loads.
     */
    private boolean isOpenCamera = false;
    /**
     * The raw resource of the last loaded gif; it starts at 0, so the first updateEagleGif call
     * always loads one.
     */
    private int mEagleRes = 0;

    public HxPlaybackEagleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expanding shows the card, makes the camera view fill it, then animates the card to the px288
     * and px218 sizes and fades it in. Collapsing shrinks the camera view to 1 by 1 pixel,
     * animates the card to size 0, fades it out and plays a heartbeat on the mascot. The card's
     * visibility is not set to GONE here.
     */
    private void expandCamera(boolean expand) {
        if (expand) {
            cvTeacher.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTeacherCameraView.getVideoView().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mTeacherCameraView.getVideoView().setLayoutParams(layoutParams);
            // Posted so that the size animation starts after the new layout parameters have been
            // applied.
            cvTeacher.post(() ->
                    ObjectAnimationUtils.playSizeChangeAnimation(cvTeacher,
                            getResources().getDimensionPixelSize(R.dimen.px288),
                            getResources().getDimensionPixelSize(R.dimen.px218),
                            300,
                            0));
            ObjectAnimationUtils.playAnimation(cvTeacher, R.animator.kdkt_zb_fade_in);

        } else {
            ViewGroup.LayoutParams layoutParams = mTeacherCameraView.getVideoView().getLayoutParams();
            layoutParams.height = 1
            ;
            layoutParams.width = 1
            ;
            mTeacherCameraView.getVideoView().setLayoutParams(layoutParams);
            ObjectAnimationUtils.playSizeChangeAnimation(cvTeacher, 0,
                    0,
                    300,
                    0,
                    new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
            ObjectAnimationUtils.playAnimation(cvTeacher, R.animator.kdkt_zb_fade_out);
            ObjectAnimationUtils.playAnimation(rlRobotView, R.animator.kdkt_zb_eagle_heart_beat);

        }

    }

    /**
     * Takes the raw event payload and ignores anything that is not a Boolean. True starts the
     * rotation and shows the loading overlay; false ends the rotation and hides the overlay with
     * GONE.
     */
    private void showCameraLoading(Object object) {
        if (!(object instanceof Boolean)) return;
        boolean isShow = (boolean) object;
        if (isShow) {
            ObjectAnimationUtils.playAnimation(ivLoading, R.animator.kdkt_zb_repeat_rotate);
        } else {
            ObjectAnimationUtils.endAnimation(R.animator.kdkt_zb_repeat_rotate);
        }
        flLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument is not read. The overlay is posted with a 600 ms delay, so a quick reopen can
     * cancel it.
     */
    private void teacherCloseCamera(Object object) {
        isOpenCamera = false;
        mHandler.postDelayed(() -> flCameraOff.setVisibility(View.VISIBLE), 600);
        updateEagleGif();
        expandCamera(false);
    }

    private void teacherOpenCamera(Object object) {
        // Clears all pending work on the shared handler, including a delayed overlay show from a
        // close less than 600 ms earlier, so the overlay does not reappear over an open camera.
        mHandler.removeCallbacksAndMessages(null);
        isOpenCamera = true;
        updateEagleGif();
        expandCamera(true);
        flCameraOff.setVisibility(View.GONE);
    }

    /**
     * The gif is reloaded only when the chosen resource differs from the loaded one; -1 is passed
     * as the loop argument.
     */
    private void updateEagleGif() {
        int newRes = isOpenCamera ?
                R.raw.kdkt_zb_eagle_camera_on :
                R.raw.kdkt_zb_gl_anim_logo;
        if (newRes == mEagleRes) return;
        mEagleRes = newRes;
        int loop = -1;
        GifUtils.loadGif(SkinUtils.getRawFilePath(newRes, "gif"),
                loop, imgLabelAnim);

    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_playback_eagle_view;
    }

    @Override
    public void execute(@NotNull BaseAction baseAction) {
        if (baseAction instanceof HXCameraAction) {
            HXCameraAction action = (HXCameraAction) baseAction;
            if (TextUtils.equals(action.getEventType(), "camera_end")) {
                teacherCloseCamera(false);
            } else if (TextUtils.equals(action.getEventType(), "camera_start")) {
                teacherOpenCamera(true);
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Touch listeners go to this view so that touches on the camera view and the shrink button
        // can take part in dragging and clicks.
        mTeacherCameraView = rootView.findViewById(R.id.teacher_video_view);
        mTeacherCameraView.setOnTouchListener(this);

        ivCameraShrink = rootView.findViewById(R.id.iv_camera_shrink);
        ivCameraShrink.setOnTouchListener(this);
        rlRobotView = rootView.findViewById(R.id.drag_root);

        cvTeacher = rootView.findViewById(R.id.cv_teacher);
        cvTeacher.setVisibility(GONE);
        imgLabelAnim = rootView.findViewById(R.id.board_guide_anim);
        flLoading = rootView.findViewById(R.id.fl_loading);
        // The loading overlay starts visible and the card starts hidden until a camera event or
        // loading event arrives.
        flLoading.setVisibility(View.VISIBLE);
        flCameraOff = rootView.findViewById(R.id.fl_camera_off);

        // Places the widget at the right side: screen width minus the px328 dimension. The content
        // gravity is set to match with false.
        setTranslationX(ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px328));
        ViewUtils.resetHorizontalGravity(rlRobotView, false);
        ViewUtils.resetHorizontalGravity(cvTeacher, false);
        ivLoading = rootView.findViewById(R.id.iv_loading);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_on_stage_list_shrink) {
            expandCamera(false);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mActionDispatcher != null) {
            mActionDispatcher.removeActionExecutor(this);
        }
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == ivCameraShrink.getId()) {
            expandCamera(false);

        } else if (view.getId() == mRobotView.getId()) {
            expandCamera(true);

        }
    }

    public void setActionDispatcher(ActionDispatcher actionDispatch) {
        // The camera view is reached through a field set in initViews, so the views must be bound
        // first. The argument is used without a null check.
        mTeacherCameraView.setActionDispatcher(actionDispatch);
        actionDispatch.addActionExecutor(this);
        mActionDispatcher = actionDispatch;
    }

    @Override
    protected void setObserver() {
        super.setObserver();
        // Event names map to the same open, close and loading handlers that the actions use, and
        // each handler gets the event payload.
        addEventHandler("HX_LIVE_TEACHER_OPEN_CAMERA", this::teacherOpenCamera);
        addEventHandler("HX_LIVE_TEACHER_CLOSE_CAMERA", this::teacherCloseCamera);
        addEventHandler("HX_LIVE_PLAYBACK_SHOW_CAMERA_LOADING", this::showCameraLoading);
    }

    @Override
    public void show() {
        // Loads the gif for the current camera state when shown; this does nothing if that gif is
        // already loaded.
        setVisibility(VISIBLE);
        updateEagleGif();
    }

    @Override
    protected void snapToEdge() {
        // Cancels a running snap first, so two animations never fight over the translation.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) {
            mCurrentAnimator.cancel();
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        int viewWidth = getWidth();
        float translationX = getTranslationX();
        float targetX;
        float targetY;

        // Snap to the nearest edge
        if (Math.abs(translationX - 0F) < Math.abs(translationX - (screenWidth - viewWidth))) {
            targetX = 0F;
        } else {
            targetX = screenWidth - viewWidth;
        }

        // Reset Y
        targetY = 0;

        // Create and run the snap animation
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", targetX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", targetY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(200);
        mCurrentAnimator = animatorSet;
        animatorSet.start();

        // Align the content to the left when snapped near the left edge
        ViewUtils.resetHorizontalGravity(rlRobotView, targetX < 30F);
        ViewUtils.resetHorizontalGravity(cvTeacher, targetX < 30F);

    }

    @Override
    public void stop(@NotNull BaseAction baseAction) {
        if (baseAction instanceof HXCameraAction) {
            teacherCloseCamera(false);
        }
    }

    /**
     * Set in initViews; setActionDispatcher and the expand and collapse code read it.
     */
    private PlaybackCameraView mTeacherCameraView;
    private ImageView ivCameraShrink;
    private ImageView ivLoading;


}

/*
 * A guide overlay for clipping a picture, in which a tip bobs on screen until the user taps the
 * search button. The tap disables the button. For LIVE_HOMEWORK it then shows a completion image
 * that drops in and waits 3 seconds, and other types finish at once. Finishing re-enables the
 * button, calls the DialogCallback's onConfirm and hides the completion image. setFromType picks
 * the backgrounds and the branch, so call it before the button can be tapped; if it is never
 * called, the guide finishes immediately.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.content.Context;
import android.os.Handler;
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
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

public class AQGuideClipPictureView extends FrameLayout implements View.OnClickListener {
    DialogCallback listener;
    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread. onDetachedFromWindow
     * clears it.
     */
    Handler handler = new Handler(getContext().getMainLooper());
    private RelativeLayout guideRoot;
    private SearchTopicFromType fromType;
    private ImageView clipImage;
    private TextView clipTip;
    private TextView searchButton;

    private ImageView completeView;

    public AQGuideClipPictureView(@NonNull Context context) {
        this(context, null);
    }

    public AQGuideClipPictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AQGuideClipPictureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_ai_question_guide_clip_picture, this, true);
        initViews();
    }

    private void startGuide() {
        if (fromType == SearchTopicFromType.LIVE_HOMEWORK) {
            completeView.setVisibility(VISIBLE);
            animateComplete(completeView);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishGuide();
                }
            }, 3000);
        } else {
            finishGuide();
        }
    }

    private void initViews() {
        guideRoot = findViewById(R.id.guide_take_root);
        searchButton = findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        clipTip = findViewById(R.id.clip_tip);
        completeView = findViewById(R.id.iv_complete);
        // Giving the root a click listener makes it clickable, so taps on the overlay are used up
        // here instead of reaching views beneath it. onClick then ignores them.
        guideRoot.setOnClickListener(this);
        clipTip.clearAnimation();
        int[] location = new int[2];
        clipTip.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The tip moves 15 px down and back, taking 500 ms each way, and repeats until the
        // animation is cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, x, Animation.ABSOLUTE, y, Animation.ABSOLUTE, y + 15);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        clipTip.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    private void finishGuide() {
        // Re-enabled here because onClick disabled it, which blocks a second tap while the guide
        // runs.
        searchButton.setEnabled(true);
        if (listener != null) {
            listener.onConfirm();
        }
        completeView.setVisibility(GONE);
    }


    private void animateComplete(View completeView) {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Starts half the parent's width across and one screen height above, and ends at the
        // view's own place. fillAfter holds the end pose until the view is hidden.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.5f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -screenHeight, Animation.ABSOLUTE, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        completeView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Drops a repeat tap on the same view within 1000 ms.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000)) {
            return;
        }
        if (v.getId() == R.id.iv_search) {
            searchButton.setEnabled(false);
            startGuide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (clipTip != null) {
            clipTip.clearAnimation();
        }
        // Removes the pending 3-second finish, so onConfirm is not called after the view leaves
        // the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * fromType must be non-null, since a switch on a null enum throws NullPointerException. Types
     * other than the two listed keep the backgrounds from the layout.
     */
    public void setFromType(SearchTopicFromType fromType) {
        this.fromType = fromType;
        switch (fromType) {
            case AI_QUESTION:
                ViewUtils2.setBackgroundResource(getContext(), guideRoot, R.drawable.ai_learning_aq_guide_clip_bg);
                break;
            case LIVE_HOMEWORK:
                ViewUtils2.setBackgroundResource(getContext(), guideRoot, R.drawable.ai_learning_homework_guide_clip_bg);
                ViewUtils2.setBackgroundResource(getContext(), completeView, R.drawable.ai_learning_homework_guide_clip_complete);
                break;
        }
    }

    public void setOnAQGuideListener(DialogCallback listener) {
        this.listener = listener;
    }

}

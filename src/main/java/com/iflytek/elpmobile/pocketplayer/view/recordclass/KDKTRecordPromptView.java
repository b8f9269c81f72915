/*
 * Banner that slides in, can flip to a second line of text, and animates out on its own or from
 * its close button. It reacts to two observer events. SHOW_RECORD_PROMPT shows the flipping prompt
 * only once per user, room and section, tracked in SPUtils. SHOW_RECORD_PROMPT_STR shows a given
 * string and ignores non-String payloads. Show and close share posted runnables, so each show
 * cancels a pending close or hide before scheduling its own.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class KDKTRecordPromptView extends KDKTObserverFrameLayout {

    public static final String SHOW_RECORD_PROMPT = "show_record_prompt";
    public static final String SHOW_RECORD_PROMPT_STR = "SHOW_RECORD_PROMPT_STR";

    private ViewFlipper mTextFlipper;
    private Animation mAnimation;
    private Runnable mRunnable;
    private Runnable mFlipRunnable;
    private Runnable mHideRunnable;
    private TextView mPromptText;

    public KDKTRecordPromptView(Context context) {
        super(context);
        initView(context);
    }

    public KDKTRecordPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KDKTRecordPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_record_prompt_view, this, true);
        mPromptText = findViewById(R.id.text_prompt);
        mTextFlipper = findViewById(R.id.text_flipper);
        findViewById(R.id.btn_close).setOnClickListener(v -> close());
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.kdkt_zb_record_prompt_in);
        mRunnable = this::close;
        mFlipRunnable = () -> mTextFlipper.showNext();
        mHideRunnable = () -> setVisibility(GONE);

        // ta1 slides the incoming child up from one parent height below into place; ta2 slides the
        // outgoing child up by one parent height; both take 300 ms.
        TranslateAnimation ta1 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        TranslateAnimation ta2 = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        ta1.setDuration(300);
        ta2.setDuration(300);

        mTextFlipper.setInAnimation(ta1);
        mTextFlipper.setOutAnimation(ta2);
        mTextFlipper.setFlipInterval(1300);
        getObserver().addEventHandler(SHOW_RECORD_PROMPT, o -> checkPrompt());
        getObserver().addEventHandler(SHOW_RECORD_PROMPT_STR, o -> {
            if (o instanceof String) {
                showPrompt((String) o);
            }
        });
    }

    public void showPrompt() {
        setVisibility(VISIBLE);
        clearAnimation();
        startAnimation(mAnimation);
        // Removing the hide runnable stops a close still in progress from hiding this new showing
        // 300 ms later.
        removeCallbacks(mRunnable);
        removeCallbacks(mHideRunnable);
        // Flips to the next text at 1 300 ms and closes at 3 300 ms, leaving 2 000 ms on the
        // second text.
        postDelayed(mRunnable, 3300);
        postDelayed(mFlipRunnable, 1300);
    }

    public void showPrompt(String text) {
        // Resets to the first child so the text set below is what shows; no flip is posted here,
        // and it closes after 3 000 ms.
        mTextFlipper.setDisplayedChild(0);
        setVisibility(VISIBLE);
        mPromptText.setText(text);
        clearAnimation();
        startAnimation(mAnimation);
        removeCallbacks(mRunnable);
        removeCallbacks(mHideRunnable);
        postDelayed(mRunnable, 3000);

    }

    private void close() {
        mTextFlipper.stopFlipping();
        // The pending flip and close of this view are cleared.
        removeCallbacks(mRunnable);
        removeCallbacks(mFlipRunnable);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_record_prompt_out);
        startAnimation(animation);
        // The view goes GONE 300 ms after the out animation starts.
        postDelayed(mHideRunnable, 300);
    }

    private void checkPrompt() {
        // The key combines user, room and section, so the prompt shows once per section; the flag
        // is stored right after showing.
        String key = KDKTManager.getInstance().recordClassInfo.userId + KDKTManager.getInstance().recordClassInfo.roomId
                + KDKTManager.getInstance().recordClassInfo.sectionId + "checkPrompt";
        try {
            if (!SPUtils.getInstance().getBoolean(key, false)) {
                showPrompt();
                SPUtils.getInstance().put(key, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a collapsible panel for answering an in-class thinking question, holding the option row,
 * an emoji image and expand, shrink and close buttons. showOptions slides the panel in and starts
 * a round, and option taps pass through AIClassThinkInteractOptionView to the
 * ThinkInteractListener. showOptionResult marks the answer and swaps the emoji. complete locks
 * input and, after 2.5 seconds on the main thread, slides the panel out, hides it, tells the
 * listener and resets the option results. On each toggle, the isExpand and isShowClose flags
 * decide the container width, which buttons show, and the hint text and margin.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.model.InteractAnswerStatus;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewSizeChangeAnimation;

import java.util.List;

public class AIClassThinkInteractView extends KDKTHandlerObserverFrameLayout implements View.OnClickListener {

    private FrameLayout root;
    private ImageView ivExpand, ivShrink;
    private LinearLayout llContainer;
    private AIClassThinkInteractOptionView mOptionContainer;
    private ThinkInteractListener mListener;
    private ImageView ivClose;
    /**
     * Remembered so that expanding again does not bring back the close button after
     * showClose(false).
     */
    private boolean isShowClose = true;
    /**
     * Expanded width of llContainer, saved just before each collapse so the next expand can
     * restore it.
     */
    private int containerWidth = 0;
    private boolean isExpand = true;//默认展开
    /**
     * Cleared by complete and set again by showOptions; while it is false, onClick ignores every
     * tap.
     */
    private boolean isClickable = true;
    private FrameLayout flHint;
    private TextView tvHint;

    private ImageView ivEmoji;
    /**
     * Main-looper handler that holds the delayed close posted by complete.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public AIClassThinkInteractView(@NonNull Context context) {
        this(context, null);
    }

    public AIClassThinkInteractView(
            @NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassThinkInteractView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_think_interact_view, this, true);
        // Preloads the GIF resources before initViews, which starts loading one of them into the
        // expand button.
        preloadGif();
        initViews(view);
    }

    /**
     * Hides the panel and notifies the listener, then resets the options to DEFAULT so a following
     * round does not begin with the previous result marks.
     */
    private void closeInteract() {
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onThinkInteractClose();
        }

        if (mOptionContainer != null) {
            mOptionContainer.showOptionResult(InteractAnswerStatus.DEFAULT);
            mOptionContainer.requestLayout();
        }
    }

    private void initViews(View view) {
        ivExpand = view.findViewById(R.id.iv_expand);
        ivExpand.setOnClickListener(this);
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction2_close, "gif"), -1, ivExpand);

        ivShrink = view.findViewById(R.id.iv_shrink);
        ivShrink.setOnClickListener(this);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        root = (FrameLayout) findViewById(R.id.root);

        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mOptionContainer = (AIClassThinkInteractOptionView) view.findViewById(R.id.option_container);
        mOptionContainer.setOptionListener(new AIClassThinkInteractOptionView.AIClassThinkInteractOptionListener() {
            @Override
            public void onSelected(InteractInfo.Option option, int position) {
                if (mListener != null) {
                    mListener.onThinkInteractSelect(option);
                }
            }
        });

        ivEmoji = view.findViewById(R.id.iv_emoji);
        ivEmoji.setOnClickListener(this);

        flHint = view.findViewById(R.id.fl_hint);
        tvHint = view.findViewById(R.id.tv_hint);
    }

    /**
     * Slide-out animation; closeInteract runs only when it ends, so the panel stays visible until
     * then.
     */
    private void playCompleteAnime() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_bottom_out);
        anim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                closeInteract();
            }
        });
        startAnimation(anim);
    }

    private void preloadGif() {
        GifUtils.preload(getContext(),
                R.raw.kdkt_interaction2_right,
                R.raw.kdkt_interaction2_error,
                R.raw.kdkt_interaction2_close,
                R.raw.kdkt_interaction_default);
    }

    private void setHint() {
        if (flHint == null || tvHint == null) {
            return;
        }

        MarginLayoutParams lp = (MarginLayoutParams) flHint.getLayoutParams();
        // Margin and text follow the current state, but the hint is visible only when collapsed,
        // so only "点我答题" is actually seen.
        lp.leftMargin = isExpand ? getResources().getDimensionPixelSize(R.dimen.px97) : getResources().getDimensionPixelSize(R.dimen.px10);
        flHint.setLayoutParams(lp);

        tvHint.setText(isExpand ? "请选择" : "点我答题");
        flHint.setVisibility(isExpand ? GONE : VISIBLE);
    }

    private void setOptionPosition() {
        MarginLayoutParams lp = (MarginLayoutParams) llContainer.getLayoutParams();
        lp.rightMargin = isExpand ? getResources().getDimensionPixelSize(R.dimen.px200) : getResources().getDimensionPixelSize(R.dimen.px42);
        llContainer.setLayoutParams(lp);
    }

    private void switchExpand() {
        if (isExpand) {
            // Width is saved only when leaving the expanded state. Because isExpand starts true,
            // the first toggle always collapses and stores a real width before any expand uses it.
            containerWidth = llContainer.getWidth();
        }
        // Flipped before the animation starts, so both listener callbacks read the target state,
        // not the old one.
        isExpand = !isExpand;
        // Example: collapsing sets the target to the px94 dimension, and expanding again returns
        // to the width saved above.
        int newWidth = isExpand ? containerWidth : getResources().getDimensionPixelSize(R.dimen.px94);

        Animation anim = new ViewSizeChangeAnimation(llContainer, llContainer.getHeight(), newWidth);
        anim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Options are hidden only after a collapse finishes and shown at the start of an
                // expansion, so they stay visible during the whole width change in both
                // directions.
                if (!isExpand) {
                    mOptionContainer.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                if (isExpand) {
                    mOptionContainer.setVisibility(VISIBLE);
                }
                ivEmoji.setVisibility(isExpand ? VISIBLE : GONE);

                ivExpand.setVisibility(isExpand ? GONE : VISIBLE);

                ivShrink.setVisibility(isExpand ? VISIBLE : GONE);
                ivShrink.setVisibility(isExpand ? VISIBLE : GONE);

                // The close button follows the expanded state only when showClose has allowed it.
                if (!isShowClose) {
                    ivClose.setVisibility(GONE);
                } else {
                    ivClose.setVisibility(isExpand ? VISIBLE : GONE);
                }

                // Hint and option margin change at the start of the animation to match the new
                // state.
                setHint();
                setOptionPosition();
            }
        });
        anim.setDuration(300);
        llContainer.startAnimation(anim);
    }

    public void complete() {
        isClickable = false;
        mOptionContainer.setOptionsEnable(false);
        // The panel stays on screen for 2500 ms before sliding out. A showOptions call within that
        // time removes this pending callback.
        mHandler.postDelayed(()->playCompleteAnime(), 2500);
    }

    public void disableOption() {
        mOptionContainer.setOptionsEnable(false);
    }

    public void enableOption() {
        mOptionContainer.setOptionsEnable(true);
    }


    @Override
    public void onClick(View v) {
        // Blocks taps after complete, including the close button, until showOptions enables them
        // again.
        if (!isClickable) return;
        if (v.getId() == R.id.iv_expand || v.getId() == R.id.iv_shrink) {
            switchExpand();
        } else if (v.getId() == R.id.iv_close) {
            // Closing by hand uses the same slide-out as complete, but without the delay and
            // without disabling the options.
            playCompleteAnime();
        }
    }

    /**
     * Preloads again and reloads the expand and emoji GIFs from their SkinUtils paths.
     */
    public void refreshSkinResource() {
        preloadGif();
        if (ivExpand != null) {
            GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction2_close, "gif"), -1, ivExpand);
        }
        if (ivEmoji != null) {
            GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction_default, "gif"), -1, ivEmoji);
        }
    }

    public void setThinkInteractListener(ThinkInteractListener mListener) {
        this.mListener = mListener;
    }

    public void showClose(boolean isShow) {
        this.isShowClose = isShow;
        // Takes effect at once, not only on the next toggle; isShowClose keeps later toggles in
        // line with it.
        ivClose.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showOptionResult(InteractAnswerStatus nextStatus) {
        if (mOptionContainer == null) {
            return;
        }

        mOptionContainer.showOptionResult(nextStatus);
        mOptionContainer.requestLayout();
        //显示不同emoji(答对，答错)
        switch (nextStatus) {
            case CORRECT:
            case NO_ANSWER:
                GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction1_right, "gif"), 1, ivEmoji);
                break;
            case WRONG:
                GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction1_error, "gif"), 1, ivEmoji);
                break;
        }
    }

    public void showOptions(List<InteractInfo.Option> optionItemList) {
        if (mOptionContainer == null) {
            return;
        }

        isClickable = true;
        // Removes the delayed close left by complete so it cannot hide the new round.
        mHandler.removeCallbacksAndMessages(null);
        ivExpand.setClickable(true);
        // The slide-in starts before the view is made visible and the options are filled.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_bottom_in));
        setVisibility(VISIBLE);
        mOptionContainer.showOptions(optionItemList);
        mOptionContainer.requestLayout();

        // 显示默认emoji
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_interaction_default, "gif"), -1, ivEmoji);
    }

    public interface ThinkInteractListener {
        void onThinkInteractSelect(InteractInfo.Option option);
        void onThinkInteractClose();
    }
}

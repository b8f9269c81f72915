/*
 * Full-screen dialog that steps through the guide pages. Swiping is turned off, so a tap on the
 * overlay frame advances one page. When the pager comes to rest on the second-to-last page, a
 * frame animation of prompt images plays; when it ends, the animation view is hidden and the pager
 * jumps to the last page. A tap on either of the last two pages dismisses the dialog and passes
 * the current page to the callback given to newInstance.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog.practise;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.NoScrollViewPager;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationsContainer;

/**
 * ai练习引导
 **/
public class KDKTAIPractiseGuideDialog extends Dialog implements View.OnClickListener {

    private KDKTAIPractiseGuideAdapter mAdapter;
    private NoScrollViewPager mViewPager;
    private FrameLayout mFlShowGuide;
    private AnimationDrawableImageView mGifGuide;
    private OnClickCallback mCallback;

    /**
     * Animation frames in play order from prompt_0 to prompt_24; the adapter shows prompt_0 as a
     * still image on the second-to-last page and prompt_24 on the last page.
     */
    private int[] guidePrompt = {
            R.drawable.kdkt_zb_ai_guide_prompt_0,
            R.drawable.kdkt_zb_ai_guide_prompt_1,
            R.drawable.kdkt_zb_ai_guide_prompt_2,
            R.drawable.kdkt_zb_ai_guide_prompt_3,
            R.drawable.kdkt_zb_ai_guide_prompt_4,
            R.drawable.kdkt_zb_ai_guide_prompt_5,
            R.drawable.kdkt_zb_ai_guide_prompt_6,
            R.drawable.kdkt_zb_ai_guide_prompt_7,
            R.drawable.kdkt_zb_ai_guide_prompt_8,
            R.drawable.kdkt_zb_ai_guide_prompt_9,
            R.drawable.kdkt_zb_ai_guide_prompt_10,
            R.drawable.kdkt_zb_ai_guide_prompt_11,
            R.drawable.kdkt_zb_ai_guide_prompt_12,
            R.drawable.kdkt_zb_ai_guide_prompt_13,
            R.drawable.kdkt_zb_ai_guide_prompt_14,
            R.drawable.kdkt_zb_ai_guide_prompt_15,
            R.drawable.kdkt_zb_ai_guide_prompt_16,
            R.drawable.kdkt_zb_ai_guide_prompt_17,
            R.drawable.kdkt_zb_ai_guide_prompt_18,
            R.drawable.kdkt_zb_ai_guide_prompt_19,
            R.drawable.kdkt_zb_ai_guide_prompt_20,
            R.drawable.kdkt_zb_ai_guide_prompt_21,
            R.drawable.kdkt_zb_ai_guide_prompt_22,
            R.drawable.kdkt_zb_ai_guide_prompt_23,
            R.drawable.kdkt_zb_ai_guide_prompt_24,
    };

    /**
     * 构造方法
     */
    public KDKTAIPractiseGuideDialog(@NonNull Context context) {
        // The style must reach the super constructor, because the window's look is fixed from it
        // before any content exists.
        super(context, R.style.KDKTZBAlphaAnimationDlgStyle);
        // Android only accepts a window feature request before setContentView, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kdkt_zb_dialog_ai_practise_guide);
        initView();
    }

    /**
     * 创建实例对象
     *
     * @param context 上下文
     */
    public static KDKTAIPractiseGuideDialog newInstance(Context context,OnClickCallback callback) {
        KDKTAIPractiseGuideDialog dialog = new KDKTAIPractiseGuideDialog(context);
        dialog.mCallback = callback;
        return dialog;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mGifGuide = findViewById(R.id.iv_guide_gif);
        mGifGuide.setAnimationDrawable(guidePrompt)
                .setGoBack(false);
        mFlShowGuide = findViewById(R.id.fl_show_guide);
        mFlShowGuide.setOnClickListener(this);
        mViewPager = findViewById(R.id.vp_ai_guide);
        // With swiping blocked, the page changes only through onClick and the end of the animation
        // below.
        mViewPager.setNoScroll(true);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Last selected page, kept by onPageSelected so the scroll-state callback knows which
            // page the pager stopped on.
            private int position;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // With four pages, the animation starts only when the pager goes idle on page 2.
                // It starts again each time scrolling settles on that page.
                if (null != mAdapter && (position == mAdapter.getCount() - 2) && state == ViewPager.SCROLL_STATE_IDLE) {
                    // A new listener replaces the old one on every start, so only one end handler
                    // is active.
                    mGifGuide.setOnAnimationListener(new AnimationDrawableImageView.SimpleOnAnimationListener() {
                        @Override
                        public void onAnimationEnd(AnimationsContainer.FramesSequenceAnimation animation) {
                            super.onAnimationEnd(animation);
                            if (null != mViewPager) {
                                mGifGuide.setVisibility(View.GONE);
                                // The jump to the last page is not animated. That page's static
                                // prompt_24 image takes over from the hidden animation.
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, false);
                            }
                        }
                    });
                    mGifGuide.startAnimation();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                this.position = position;
            }
        });
        // The adapter is created only once, so its page count is fixed from here on.
        if (null == mAdapter) mAdapter = new KDKTAIPractiseGuideAdapter();
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFlShowGuide.getId()) {
            if (null != mViewPager) {
                int pos = mViewPager.getCurrentItem();
                // With four pages, a tap on page 2 or 3 closes the dialog; on page 2 this can
                // happen while the animation is still running.
                if (null != mAdapter && (pos == mAdapter.getCount() - 1 || pos == (mAdapter.getCount() - 2))) {
                    dismiss();
                    // The callback runs after dismiss and receives the page the user was on, for
                    // example 2 or 3 with four pages.
                    if(null != mCallback) mCallback.onClick(pos);
                } else {
                    // On earlier pages a tap scrolls smoothly to the next page. When it reaches
                    // the second-to-last page, the idle state triggers the animation.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    @Override
    public void show() {
        // The layout params are applied after super.show(). They make the window full width and
        // full height, centered.
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Reports the page index on which the user tapped to close the guide.
     */
    public interface OnClickCallback{
        void onClick(int position);
    }

}

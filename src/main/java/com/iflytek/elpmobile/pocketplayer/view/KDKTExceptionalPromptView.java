/*
 * Shows an overlay inside this FrameLayout for three states: a looping loading animation, a timed
 * progress bar with a percentage, or a failure message with an image and a retry button. The show
 * overloads funnel into createPromptModel, which fills a PromptModel with the text, image and
 * image-size defaults for the state. They then reach updateViewData, which copies that model into
 * the inflated views, starts the frame animation or progress animator, and makes the overlay
 * visible. The overlay root is inflated once and only becomes a child on first display, where
 * setPromptViewTop places it above or below sibling children. In progress mode an ObjectAnimator
 * drives the progress property, and dismiss, dismissLoading and setProgress share the isForce and
 * isNeedDismiss flags so that a forced run only closes once it reaches 99.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawable;

/**
 * 异常提示界面，有对应的错误类型。
 */
public class KDKTExceptionalPromptView extends FrameLayout implements View.OnClickListener {
    /**
     * Image sizes are read from dimension resources in field initializers, which run after the
     * FrameLayout super constructor, so getResources() already works; this pair is the size every
     * model starts with and the one kept for the failure state.
     */
    private final int DEFAULT_W = getResources().getDimensionPixelSize(R.dimen.px200);
    private final int DEFAULT_H = getResources().getDimensionPixelSize(R.dimen.px154);

    /**
     * Image size for LOADING and PROGRESS, replaced by the AI or eagle sizes below when their
     * conditions match in createPromptModel.
     */
    private final int LOAD_SIZE_W = getResources().getDimensionPixelSize(R.dimen.px180);
    private final int LOAD_SIZE_H = getResources().getDimensionPixelSize(R.dimen.px151);

    /**
     * Square image size used for LOADING and PROGRESS when the manager's class type is AIRECORD.
     */
    private final int AI_LEARNING_LOAD_SIZE_W = getResources().getDimensionPixelSize(R.dimen.px80);
    private final int AI_LEARNING_LOAD_SIZE_H = getResources().getDimensionPixelSize(R.dimen.px80);

    /**
     * Eagle sizes apply when mLoadingType is EAGLE (a width and height pair) or EAGLE_GL (one
     * value for both sides); they are checked after the AIRECORD size, so they win over it.
     */
    private final int EAGLE_LOAD_SIZE_W = getResources().getDimensionPixelSize(R.dimen.px140);
    private final int EAGLE_GL_LOAD_SIZE_W_H = getResources().getDimensionPixelSize(R.dimen.px224);
    private final int EAGLE_LOAD_SIZE_H = getResources().getDimensionPixelSize(R.dimen.px140);

    /**
     * Current state; createPromptModel sets it, and updateViewData, setProgress, dismiss and
     * dismissLoading branch on it.
     */
    private KDKTExceptionType mKDKTExceptionType = KDKTExceptionType.LOADING;

    /**
     * Tag put on the inflated root so addView can tell when that view, and not some other child,
     * has been attached.
     */
    private final String PROMPT_VIEW_TAG = "PROMPT_VIEW";

    /**
     * Written by the progress ObjectAnimator through setProgress; within this class it runs from 0
     * to 99 while animating and is set to 100 on stop.
     */
    public int progress;

    private LinearLayout mPromptRootView;
    private LinearLayout mPromptProgressView;
    private LinearLayout mPromptContentView;
    private ImageView mPromptImageView;
    private ImageView mPromptImageGifView;

    private TextView mPromptTextView;
    private Button mPromptBtn;
    private TextView mProgressText;

    /**
     * Display-only progress bar; dragging is turned off in initView.
     */
    private MySeekBar mySeekBar;

    /**
     * Optional override for the overlay background; null means updateViewData keeps the default
     * color resource.
     */
    private Integer mBgColor = null;

    /**
     * Frame animation shown in mPromptImageView; initView creates one, and the show overload
     * taking a LoadingAnimType replaces it for most types.
     */
    private AnimationDrawable mImgAnim;

    /**
     * Whether the overlay root should sit above sibling children; setPromptViewVisibility
     * reapplies it each time the overlay is shown.
     */
    private boolean mIsTop = true;


    private OnPromptClickListener mOnPromptClickListener;

    /**
     * Data for the next updateViewData call; each createPromptModel call rebuilds it, and the
     * constructor already sets it, so it is not null afterwards.
     */
    private PromptModel mPromptModel;

    /**
     * Set to true by addView once the tagged overlay root becomes a child; setPromptViewTop uses
     * it to skip work when nothing changes. removeView does not reset it.
     */
    private boolean mIsAttached = false;

    /**
     * Frame set and text styling for the loading image, chosen by setLoadingType or the show
     * overloads that take it; SKIN plays a gif in a separate image view instead of frames.
     */
    public enum LoadingAnimType{
        V1,
        V2,
        EAGLE, //鹰眼模式
        SKIN,
        EAGLE_GL //鹰眼模式 Gif大图
    }


    /**
     * Inflates the overlay with attachToRoot false, so it is not yet a child of this layout; the
     * first setPromptViewVisibility(VISIBLE) adds it. This runs from the constructor after the
     * field initializers, so the frame arrays declared below are already filled.
     */
    private void initView() {
        mPromptRootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_exception_prompt_view, this, false);
        mPromptRootView.setTag(PROMPT_VIEW_TAG);
        mySeekBar = (MySeekBar) mPromptRootView.findViewById(R.id.prompt_progress_bar);
        mySeekBar.setEnableDrag(false);
        mProgressText = (TextView) mPromptRootView.findViewById(R.id.prompt_progress_num);
        mPromptProgressView = (LinearLayout) mPromptRootView.findViewById(R.id.prompt_progress_layout);
        mPromptContentView = (LinearLayout) mPromptRootView.findViewById(R.id.prompt_content_view);

        mPromptImageView = (ImageView) mPromptRootView.findViewById(R.id.prompt_image);
        mPromptImageGifView = (ImageView) mPromptRootView.findViewById(R.id.prompt_gif_image);
        // Uses the first frame set unless the manager's class type is AIRECORD or REPOSITORY,
        // which get the v2 frames; each frame lasts 50 ms and the animation loops.
        mImgAnim = new AnimationDrawable(KDKTManager.getInstance().classType!=ClassType.AIRECORD && KDKTManager.getInstance().classType != ClassType.REPOSITORY? resId:v2ResId, mPromptImageView);
        mImgAnim.setDelayMillis(50);
        mImgAnim.setLoop(true);

        mPromptTextView = (TextView) mPromptRootView.findViewById(R.id.prompt_text);
        mPromptBtn = (Button) mPromptRootView.findViewById(R.id.prompt_btn);

        mPromptBtn.setOnClickListener(this);

        // Returning false consumes nothing, so the root's own touch handling still runs after this
        // listener.
        mPromptRootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Fourteen frame resources used for LoadingAnimType.V1 and, in initView, for class types other
     * than AIRECORD and REPOSITORY.
     */
    private final int[] resId = new int[]{
            R.drawable.kdkt_zb_sdk_loading0000,
            R.drawable.kdkt_zb_sdk_loading0001,
            R.drawable.kdkt_zb_sdk_loading0002,
            R.drawable.kdkt_zb_sdk_loading0003,
            R.drawable.kdkt_zb_sdk_loading0004,
            R.drawable.kdkt_zb_sdk_loading0005,
            R.drawable.kdkt_zb_sdk_loading0006,
            R.drawable.kdkt_zb_sdk_loading0007,
            R.drawable.kdkt_zb_sdk_loading0008,
            R.drawable.kdkt_zb_sdk_loading0009,
            R.drawable.kdkt_zb_sdk_loading0010,
            R.drawable.kdkt_zb_sdk_loading0011,
            R.drawable.kdkt_zb_sdk_loading0012,
            R.drawable.kdkt_zb_sdk_loading0013
    };

    /**
     * Twenty-three frames used for V2, for the default branch of the loading-type switch, and for
     * AIRECORD or REPOSITORY in initView.
     */
    private final int[] v2ResId = new int[]{
            R.drawable.kdkt_sdk_loading_v2_00,
            R.drawable.kdkt_sdk_loading_v2_01,
            R.drawable.kdkt_sdk_loading_v2_02,
            R.drawable.kdkt_sdk_loading_v2_03,
            R.drawable.kdkt_sdk_loading_v2_04,
            R.drawable.kdkt_sdk_loading_v2_05,
            R.drawable.kdkt_sdk_loading_v2_06,
            R.drawable.kdkt_sdk_loading_v2_07,
            R.drawable.kdkt_sdk_loading_v2_08,
            R.drawable.kdkt_sdk_loading_v2_09,
            R.drawable.kdkt_sdk_loading_v2_10,
            R.drawable.kdkt_sdk_loading_v2_11,
            R.drawable.kdkt_sdk_loading_v2_12,
            R.drawable.kdkt_sdk_loading_v2_13,
            R.drawable.kdkt_sdk_loading_v2_14,
            R.drawable.kdkt_sdk_loading_v2_15,
            R.drawable.kdkt_sdk_loading_v2_16,
            R.drawable.kdkt_sdk_loading_v2_17,
            R.drawable.kdkt_sdk_loading_v2_18,
            R.drawable.kdkt_sdk_loading_v2_19,
            R.drawable.kdkt_sdk_loading_v2_20,
            R.drawable.kdkt_sdk_loading_v2_21,
            R.drawable.kdkt_sdk_loading_v2_22
    };

    /**
     * Seventy-five frames used by EAGLE and, when no animation exists yet, by EAGLE_GL.
     */
    private final int[] eagleResId = new int[]{
            R.drawable.kdkt_sdk_loading_eagle_00,
            R.drawable.kdkt_sdk_loading_eagle_01,
            R.drawable.kdkt_sdk_loading_eagle_02,
            R.drawable.kdkt_sdk_loading_eagle_03,
            R.drawable.kdkt_sdk_loading_eagle_04,
            R.drawable.kdkt_sdk_loading_eagle_05,
            R.drawable.kdkt_sdk_loading_eagle_06,
            R.drawable.kdkt_sdk_loading_eagle_07,
            R.drawable.kdkt_sdk_loading_eagle_08,
            R.drawable.kdkt_sdk_loading_eagle_09,
            R.drawable.kdkt_sdk_loading_eagle_10,
            R.drawable.kdkt_sdk_loading_eagle_11,
            R.drawable.kdkt_sdk_loading_eagle_12,
            R.drawable.kdkt_sdk_loading_eagle_13,
            R.drawable.kdkt_sdk_loading_eagle_14,
            R.drawable.kdkt_sdk_loading_eagle_15,
            R.drawable.kdkt_sdk_loading_eagle_16,
            R.drawable.kdkt_sdk_loading_eagle_17,
            R.drawable.kdkt_sdk_loading_eagle_18,
            R.drawable.kdkt_sdk_loading_eagle_19,
            R.drawable.kdkt_sdk_loading_eagle_20,
            R.drawable.kdkt_sdk_loading_eagle_21,
            R.drawable.kdkt_sdk_loading_eagle_22,
            R.drawable.kdkt_sdk_loading_eagle_23,
            R.drawable.kdkt_sdk_loading_eagle_24,
            R.drawable.kdkt_sdk_loading_eagle_25,
            R.drawable.kdkt_sdk_loading_eagle_26,
            R.drawable.kdkt_sdk_loading_eagle_27,
            R.drawable.kdkt_sdk_loading_eagle_28,
            R.drawable.kdkt_sdk_loading_eagle_29,
            R.drawable.kdkt_sdk_loading_eagle_30,
            R.drawable.kdkt_sdk_loading_eagle_31,
            R.drawable.kdkt_sdk_loading_eagle_32,
            R.drawable.kdkt_sdk_loading_eagle_33,
            R.drawable.kdkt_sdk_loading_eagle_34,
            R.drawable.kdkt_sdk_loading_eagle_35,
            R.drawable.kdkt_sdk_loading_eagle_36,
            R.drawable.kdkt_sdk_loading_eagle_37,
            R.drawable.kdkt_sdk_loading_eagle_38,
            R.drawable.kdkt_sdk_loading_eagle_39,
            R.drawable.kdkt_sdk_loading_eagle_40,
            R.drawable.kdkt_sdk_loading_eagle_41,
            R.drawable.kdkt_sdk_loading_eagle_42,
            R.drawable.kdkt_sdk_loading_eagle_43,
            R.drawable.kdkt_sdk_loading_eagle_44,
            R.drawable.kdkt_sdk_loading_eagle_45,
            R.drawable.kdkt_sdk_loading_eagle_46,
            R.drawable.kdkt_sdk_loading_eagle_47,
            R.drawable.kdkt_sdk_loading_eagle_48,
            R.drawable.kdkt_sdk_loading_eagle_49,
            R.drawable.kdkt_sdk_loading_eagle_50,
            R.drawable.kdkt_sdk_loading_eagle_51,
            R.drawable.kdkt_sdk_loading_eagle_52,
            R.drawable.kdkt_sdk_loading_eagle_53,
            R.drawable.kdkt_sdk_loading_eagle_54,
            R.drawable.kdkt_sdk_loading_eagle_55,
            R.drawable.kdkt_sdk_loading_eagle_56,
            R.drawable.kdkt_sdk_loading_eagle_57,
            R.drawable.kdkt_sdk_loading_eagle_58,
            R.drawable.kdkt_sdk_loading_eagle_59,
            R.drawable.kdkt_sdk_loading_eagle_60,
            R.drawable.kdkt_sdk_loading_eagle_61,
            R.drawable.kdkt_sdk_loading_eagle_62,
            R.drawable.kdkt_sdk_loading_eagle_63,
            R.drawable.kdkt_sdk_loading_eagle_64,
            R.drawable.kdkt_sdk_loading_eagle_65,
            R.drawable.kdkt_sdk_loading_eagle_66,
            R.drawable.kdkt_sdk_loading_eagle_67,
            R.drawable.kdkt_sdk_loading_eagle_68,
            R.drawable.kdkt_sdk_loading_eagle_69,
            R.drawable.kdkt_sdk_loading_eagle_70,
            R.drawable.kdkt_sdk_loading_eagle_71,
            R.drawable.kdkt_sdk_loading_eagle_72,
            R.drawable.kdkt_sdk_loading_eagle_73,
            R.drawable.kdkt_sdk_loading_eagle_74,
    };

    /**
     * Read by createPromptModel to size the image and by updateViewData to skip sizing in SKIN
     * mode; the show overloads that take a loading type overwrite it.
     */
    private LoadingAnimType mLoadingType = LoadingAnimType.V2;


    /**
     * 设置背景颜色。
     *
     * @param color 背景颜色。
     */
    public void setBGColor(int color) {
        // Only stored here; the next updateViewData applies it after the default color, so it
        // overrides that default on every later show.
        mBgColor = color;
    }


    /**
     * Delegates with null attributes, so initData falls back to type 0 (LOADING) with the default
     * loading text.
     */
    public KDKTExceptionalPromptView(Context context) {
        this(context,null);
    }


    /**
     * Views are built first because initData reaches createPromptModel, whose cancleAnimator call
     * touches mImgAnim.
     */
    public KDKTExceptionalPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData(attrs);
    }

    /**
     * Reads the XML type, texts and image, with the type defaulting to 0, which is LOADING. The
     * array is recycled before the model is built, since the values are already copied out.
     */
    private void initData(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KDKTExceptionalPromptView);
        int promptType = typedArray.getInt(R.styleable.KDKTExceptionalPromptView_kdktpromptType, 0);
        String promptText = typedArray.getString(R.styleable.KDKTExceptionalPromptView_kdktpromptTextString);
        String promptBtnText = typedArray.getString(R.styleable.KDKTExceptionalPromptView_kdktpromptBtnString);
        int promptDrawableSrc = typedArray.getResourceId(R.styleable.KDKTExceptionalPromptView_kdktpromptImageSrc, 0);
        typedArray.recycle();
        // getType maps 0 to LOADING and 1 to LOAD_FAILED only; any other value gives a null type.
        createPromptModel(KDKTExceptionType.getType(promptType), promptText, promptBtnText, promptDrawableSrc);
    }

    /**
     * Stops any running progress animator and frame animation before replacing the model, so the
     * previous state's animation is halted. The size is set to the default first and then
     * overwritten in order, so the last matching rule wins: an AIRECORD class with EAGLE_GL ends
     * with the EAGLE_GL square size. A null type skips all defaults and keeps the given texts and
     * image as they are.
     */
    private void createPromptModel(KDKTExceptionType type, String promptText, String promptBtnText, int promptDrawableSrc) {
        cancleAnimator();
        PromptModel model = new PromptModel();
        model.setImgSize(DEFAULT_W, DEFAULT_H);
        if(type!=null){
            switch (type) {
                case LOAD_FAILED:
                    if (TextUtils.isEmpty(promptText))
                        promptText = getResources().getString(R.string.kdkt_zb_exception_network_error);
                    if (TextUtils.isEmpty(promptBtnText))
                        promptBtnText = getResources().getString(R.string.kdkt_zb_exception_btn_text_reload);

                    // This state uses the network error image when no drawable is given. Text and
                    // button fall back to their defaults only when empty.
                    if (promptDrawableSrc == 0)
                        promptDrawableSrc = R.drawable.kdkt_zb_excepion_network_error;
                break;
                case LOADING:
                case PROGRESS:
                    // LOADING and PROGRESS always use the big loading image and clear the button
                    // text, so any button text passed in is dropped and updateViewData hides the
                    // button.
                    model.setImgSize(LOAD_SIZE_W, LOAD_SIZE_H);
                    if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                        model.setImgSize(AI_LEARNING_LOAD_SIZE_W, AI_LEARNING_LOAD_SIZE_H);
                    }
                    if(mLoadingType == LoadingAnimType.EAGLE){
                        model.setImgSize(EAGLE_LOAD_SIZE_W, EAGLE_LOAD_SIZE_H);
                    }
                    if(mLoadingType == LoadingAnimType.EAGLE_GL){
                        model.setImgSize(EAGLE_GL_LOAD_SIZE_W_H, EAGLE_GL_LOAD_SIZE_W_H);
                    }
                    // Only the text can be overridden in the loading states; an empty or null text
                    // falls back to the loading string.
                    if (TextUtils.isEmpty(promptText))
                        promptText = getResources().getString(R.string.kdkt_zb_exception_loading);
                    promptDrawableSrc = R.drawable.kdkt_zb_loading_big;
                    promptBtnText = null;
                    break;
                default:
                    break;
            }
        }
        // Values are copied after the defaults, so a LOAD_FAILED call with all inputs empty ends
        // with the network error text, the reload button text and the network error image.
        model.setImgSrcId(promptDrawableSrc);
        model.setPromptText(promptText);
        model.setPromptBtnText(promptBtnText);
        mPromptModel = model;
        mKDKTExceptionType = type;
    }

    /**
     * Every ViewGroup.addView overload reaches this three-argument form, so checking the tag here
     * catches each way the overlay root can be attached.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() != null && child.getTag().equals(PROMPT_VIEW_TAG)) {
            mIsAttached = true;
        }
    }

    /**
     * A null listener is ignored and the earlier one is kept, so show overloads that pass null do
     * not clear a listener set before. Setting a listener also forces mIsTop to true, which
     * setPromptViewTop uses to keep the button reachable.
     */
    public void setOnClickRefreshListener(OnPromptClickListener listener) {
        if (listener != null) {
            mOnPromptClickListener = listener;
            mIsTop = true;
        }
    }

    /**
     * 重置提示内容布局属性。
     *
     * @param gravity 对齐方式
     * @param left    body容器的左边margin
     * @param top     body容器的上边margin
     * @param right   body容器的右边margin
     * @param bottom  body容器的底部margin
     */
    public void updatePromptViewLayout(int gravity, int left, int top, int right, int bottom) {
        // Gravity goes on the root; margins go on the inner content view through the four-argument
        // overload.
        mPromptRootView.setGravity(gravity);
        updatePromptViewLayout(left, top, right, bottom);
    }

    /**
     * 重置提示内容布局属性。
     *
     * @param left   body容器的左边
     * @param top    body容器的上边
     * @param right  body容器的右边
     * @param bottom body容器的底部
     */
    public void updatePromptViewLayout(int left, int top, int right, int bottom) {
        // Margins are changed in place on the content view's existing params; if it has no params,
        // nothing happens.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPromptContentView.getLayoutParams();
        if (lp != null) {
            lp.setMargins(left, top, right, bottom);
        }
    }

    /**
     * Progress animator created by startProgress; cancleAnimator cancels it and sets it back to
     * null.
     */
    ObjectAnimator animator;

    /**
     * Cancels and drops the progress animator, then stops the frame animation; createPromptModel
     * and stopProgress both go through here.
     */
    private void cancleAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        stopAnim();
    }

    private void startAnim() {
        // Clears any view animation on the image before the frame animation starts on it.
        mPromptImageView.clearAnimation();
        if (null != mImgAnim) {
            mImgAnim.start();
        }
    }

    private void startProgress() {
        // ObjectAnimator finds setProgress(int) from the property name, so every animated value
        // passes through setProgress and its listener calls. It runs linearly from 0 to 99 over
        // progressTime ms; with 5000 ms, progress is about 49 after 2.5 s. If no timed show
        // overload has set progressTime, the duration is 0.
        animator = ObjectAnimator.ofInt(KDKTExceptionalPromptView.this, "progress", 0, 99);
        animator.setDuration(progressTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Stops the frame animation only when it is running.
     */
    private void stopAnim() {
        if (null != mImgAnim && mImgAnim.isRunning()) {
            mImgAnim.stop();
        }
    }

    /**
     * Pins progress to 100 first, which updates the bar and text and notifies the listener. It
     * then cancels the animator so no lower value is written afterwards, and reports 100 to the
     * listener once more.
     */
    private void stopProgress() {
        setProgress(100);
        cancleAnimator();
        if (mOnPromptProgressUpdateListener != null) {
            mOnPromptProgressUpdateListener.onProgressUpdate(100);
        }
    }

    /**
     * 通过当前控件的状态，判断当前控件是否在加载中。
     *
     * @return true 加载中, false 已结束空闲。
     */
    public boolean isLoading() {
        // True only while the overlay is visible and the frame animation runs; a LOAD_FAILED
        // overlay is shown but not loading.
        return isPromptViewShown() && mImgAnim != null && mImgAnim.isRunning();
    }

    /**
     * 判断提示内容当前是否显示。
     *
     * @return true 正在显示提示内容，false 未显示
     */
    public boolean isPromptViewShown() {
        // False before initView has built the root, or while the root is not VISIBLE.
        return mPromptRootView != null && mPromptRootView.getVisibility() == VISIBLE;
    }

    /**
     * 显示提示框。
     */
    public void show() {
        // Refreshes the views from the current model without rebuilding it, for example after
        // setExceptionType or for the state read from XML attributes.
        updateViewData();
    }

    /**
     * 用来在没显示的情况下。显示异常界面。
     *
     * @param promptText 异常界面显示文案。
     */
    public void show(String promptText) {
        // Passes image 0, which the failure state replaces with the network error image; the
        // button then shows the default reload text because no button text is given.
        show(promptText, 0);
    }

    /**
     * 用来在没显示的情况下。显示异常界面。
     *
     * @param resId 异常界面显示文案。
     */
    public void show(int resId) {
        // getString throws Resources.NotFoundException for an unknown id, as it does in the other
        // id-based overloads.
        show(getResources().getString(resId));
    }

    /**
     * 在没显示的情况下，显示指定图标和文案。
     *
     * @param promptText  异常界面显示文案。
     * @param drawableSrc 图标。
     */
    public void show(String promptText, int drawableSrc) {
        // With null button text and a null listener, the button still appears with the default
        // text, and clicks go to any listener set earlier.
        show(promptText, drawableSrc, null, null);
    }

    /**
     * 在没显示的情况下，显示指定图标和文案。
     *
     * @param resTextId  异常界面显示文案。
     * @param resImageId 图标。
     */
    public void show(int resTextId, int resImageId) {
        show(getResources().getString(resTextId), resImageId);
    }

    /**
     * 在没显示的情况下，显示指定图标和文案。
     *
     * @param promptText      异常界面显示文案。
     * @param drawableSrc     图标。
     * @param promptBtnText   按钮显示文案。
     * @param clickRefreshLis 按钮点击侦听器。
     */
    public void show(String promptText, int drawableSrc, String promptBtnText, OnPromptClickListener clickRefreshLis) {
        // Always uses the LOAD_FAILED state, whatever was shown before; empty texts or image 0
        // take the failure defaults.
        setOnClickRefreshListener(clickRefreshLis);
        createPromptModel(KDKTExceptionType.LOAD_FAILED, promptText, promptBtnText, drawableSrc);
        updateViewData();
    }

    /**
     * 在没显示的情况下，显示指定图标和文案。
     *
     * @param resTextId       异常界面显示文案。
     * @param drawableSrc     图标。
     * @param resBtnTextId    按钮显示文案。
     * @param clickRefreshLis 按钮点击侦听器。
     */
    public void show(int resTextId, int drawableSrc, int resBtnTextId, OnPromptClickListener clickRefreshLis) {
        show(getResources().getString(resTextId), drawableSrc, getResources().getString(resBtnTextId), clickRefreshLis);
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     */
    public void show(KDKTExceptionType exceptionType) {
        // A null text makes createPromptModel use the state's default text.
        show(exceptionType, (String) null);
    }

    /**
     * The loading animation type that later shows without a type of their own go by.
     */
    public void setLoadingType(LoadingAnimType loadingType) {
        // Changes only the image sizing and the SKIN check in later createPromptModel and
        // updateViewData calls; unlike the show overload taking a type, it does not rebuild the
        // frame animation.
        mLoadingType = loadingType;
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     * @param promptText    显示的文案。
     * @param loadingType   加载动画类型。
     */
    public void show(KDKTExceptionType exceptionType, String promptText, LoadingAnimType loadingType) {
        // The type is stored before the switch, so the createPromptModel reached through
        // show(exceptionType, promptText) sizes the image for it. The old animation is stopped
        // before the branches replace the reference, since afterwards it can no longer be reached
        // to stop it.
        mLoadingType = loadingType;
        stopAnim();
        // loadingType must not be null, because a switch on a null enum reference throws
        // NullPointerException.
        switch (mLoadingType){
            case V1:
                mImgAnim = new AnimationDrawable(resId,mPromptImageView);
                mImgAnim.setDelayMillis(50);
                mImgAnim.setLoop(true);
                break;
            case V2:
                mImgAnim = new AnimationDrawable(v2ResId,mPromptImageView);
                mImgAnim.setDelayMillis(50);
                mImgAnim.setLoop(true);
                // V2 and both eagle types also swap the progress bar's drawable.
                mySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.kdkt_zb_prompt_ax_progress_bg));
                break;
            case EAGLE://鹰眼模式逐帧图
                mImgAnim = new AnimationDrawable(eagleResId,mPromptImageView);
                mImgAnim.setDelayMillis(50);
                mImgAnim.setDuration(2000);
                mImgAnim.setLoop(true);
                mySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.kdkt_zb_prompt_ax_progress_bg));
                // EAGLE gives the prompt text a fixed color and removes its top margin; no branch
                // resets these, so they stay on the view for later shows.
                mPromptTextView.setTextColor(Color.parseColor("#777777"));
                LinearLayout.LayoutParams lpKdlbView = (LinearLayout.LayoutParams)mPromptTextView.getLayoutParams();
                lpKdlbView.topMargin = 0;
                mPromptTextView.setLayoutParams(lpKdlbView);
                break;
            case EAGLE_GL://鹰眼模式gif大图
                // Builds new eagle frames only when no animation exists; initView always creates
                // one, so normally the existing animation and its frames are kept and only the
                // timing is reset.
                if(mImgAnim == null){
                    mImgAnim = new AnimationDrawable(eagleResId,mPromptImageView);
                }
                mImgAnim.stop();
                mImgAnim.setDelayMillis(50);
                mImgAnim.setDuration(2000);
                mImgAnim.setLoop(true);
                mySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.kdkt_zb_prompt_ax_progress_bg));
                mPromptTextView.setTextColor(Color.parseColor("#FFFFFF"));
                // The text size is given in pixels taken from the dimension resource, so no
                // further scaling is applied.
                mPromptTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px36));
                mPromptTextView.setTypeface(Typeface.DEFAULT_BOLD);
                LinearLayout.LayoutParams lpKdlbView2 = (LinearLayout.LayoutParams)mPromptTextView.getLayoutParams();
                lpKdlbView2.topMargin = 0;
                mPromptTextView.setLayoutParams(lpKdlbView2);
                break;
            case SKIN://gif加载动画
                // SKIN shows the gif view and hides the frame image view; updateViewData then
                // skips sizing and showing the image view, and mImgAnim is left as it was.
                mPromptImageGifView.setVisibility(VISIBLE);
                mPromptImageView.setVisibility(GONE);
                GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_ai_qa_loading, "gif"), -1, mPromptImageGifView);
                mPromptTextView.setTextColor(Color.parseColor("#777777"));
                LinearLayout.LayoutParams lpHzzjView = (LinearLayout.LayoutParams)mPromptTextView.getLayoutParams();
                lpHzzjView.topMargin = 0;
                mPromptTextView.setLayoutParams(lpHzzjView);
                break;
            default:
                mImgAnim = new AnimationDrawable(v2ResId,mPromptImageView);
                mImgAnim.setDelayMillis(50);
                mImgAnim.setLoop(true);
        }
        // Ends in createPromptModel and updateViewData without changing the button text or the
        // listener.
        show(exceptionType, promptText);
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     * @param resId         显示的文案。
     */
    public void show(KDKTExceptionType exceptionType, int resId) {
        show(exceptionType, getResources().getString(resId));
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     * @param resId         显示的文案。
     */
    public void show(KDKTExceptionType exceptionType, int resId, LoadingAnimType loadingType) {
        show(exceptionType, getResources().getString(resId), loadingType);
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     * @param promptText    显示的文案。
     */
    public void show(KDKTExceptionType exceptionType, String promptText) {
        // With null button text and listener, the button is hidden in LOADING and PROGRESS anyway,
        // while LOAD_FAILED shows the reload default.
        show(exceptionType,promptText,null,null);
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     * @param promptText    显示的文案。
     * @param promptBtnText      按钮显示的文本。
     */
    public void show(KDKTExceptionType exceptionType, String promptText, String promptBtnText,OnPromptClickListener onPromptClickListener) {
        setOnClickRefreshListener(onPromptClickListener);
        // Image 0 lets each state choose its own image.
        createPromptModel(exceptionType, promptText,promptBtnText,0);
        updateViewData();
    }

    /**
     * 主动设置进度。显示加载界面。
     *
     * @param exceptionType 遮罩页类型。
     * @param promptTextId    显示的文案。
     * @param promptBtnTextId      按钮显示的文本。
     */
    public void show(KDKTExceptionType exceptionType, int promptTextId, int promptBtnTextId, OnPromptClickListener onPromptClickListener) {
        show(exceptionType,getResources().getString(promptTextId),getResources().getString(promptBtnTextId),onPromptClickListener);
    }


    /**
     * Receives progress values from setProgress and stopProgress, and onFinish from the dismiss
     * paths; setProgressUpdateListener ignores null, so once a listener is set it cannot be
     * cleared.
     */
    private OnPromptProgressUpdateListener mOnPromptProgressUpdateListener;

    public int getProgress() {
        return progress;
    }

    /**
     * Called by the ObjectAnimator for each animated value and by stopProgress. The bar and text
     * change only in the PROGRESS state (p = 42 shows "42%"), but the listener receives every
     * value in any state.
     */
    public void setProgress(int p) {
        progress = p;
        if (mKDKTExceptionType == KDKTExceptionType.PROGRESS) {
            if (mySeekBar != null)
                mySeekBar.setProgress(progress);
            if (mProgressText != null) {
                mProgressText.setText(String.format("%d%%", p));
            }
        }
        if (mOnPromptProgressUpdateListener != null) {
            mOnPromptProgressUpdateListener.onProgressUpdate(progress);
        }
        // Closes a forced run that dismiss or dismissLoading deferred: when the animator writes 99
        // with isNeedDismiss set, stopProgress sets 100, which does not re-enter this branch
        // because p is then 100. It also cancels the animator, and then the root is hidden and
        // onFinish is reported.
        if (isForce && p == 99 && isNeedDismiss) {// 强制模式下进度到99且已请求消失时，直接关闭提示界面
            stopProgress();
            if (mPromptRootView != null) {
                setPromptViewVisibility(GONE);
            }
            stopAnim();
            if (mOnPromptProgressUpdateListener != null) {
                mOnPromptProgressUpdateListener.onFinish();
            }
        }
    }

    /**
     * 设置监听器。用于接收异常页的行为回调。
     *
     * @param l 监听器。
     */
    public void setProgressUpdateListener(OnPromptProgressUpdateListener l) {
        if (l != null) {
            mOnPromptProgressUpdateListener = l;
        }
    }

    /**
     * Duration in ms of the next progress animation; it persists, so later shows that pass no time
     * reuse the last value.
     */
    private int progressTime;
    /**
     * When true, dismiss and dismissLoading in the PROGRESS state wait until progress reaches 99
     * instead of closing early; it persists across shows like progressTime.
     */
    private boolean isForce = false;
    /**
     * Set by a dismiss request in the PROGRESS state and cleared by updateViewData, so a dismiss
     * made before a new show cannot close the new run.
     */
    private boolean isNeedDismiss = false;

    public void show(KDKTExceptionType exceptionType, int stringId, int progressTime, boolean isForce) {
        // Stored before showing because startProgress, called from updateViewData, reads
        // progressTime at once.
        this.progressTime = progressTime;
        this.isForce = isForce;
        show(exceptionType, stringId);
    }

    public void show(KDKTExceptionType exceptionType, int stringId, int progressTime, boolean isForce, LoadingAnimType loadingType) {
        this.progressTime = progressTime;
        this.isForce = isForce;
        // Stops the current animation here as well, before the loading-type overload rebuilds it.
        stopAnim();
        show(exceptionType, stringId, loadingType);
    }

    public void show(KDKTExceptionType exceptionType, String promptText, int progressTime, boolean isForce) {
        this.progressTime = progressTime;
        this.isForce = isForce;
        show(exceptionType, promptText);
    }


    /**
     * 设置提示视图是否置于最上层。
     *
     * @param isTop 是否用户能点击操作按钮和更上层视图。
     */
    public void setPromptViewTop(boolean isTop) {

        // Returns early only when the root is already a child and the requested layer is
        // unchanged; the first call always attaches the root.
        if (mIsAttached && isTop == mIsTop) {
            return;
        }

        mIsTop = isTop;
        // With children present the root is moved: it is removed, then appended at the end (drawn
        // on top and hit first by touches) when on top or when a click listener is set. Otherwise
        // it is inserted at index 0, beneath the other children.
        if (getChildCount() > 0 && mPromptRootView != null) {
            removeView(mPromptRootView);
            if (isTop || mOnPromptClickListener != null) {
                // Both branches append at the end; the count check only picks which overload is
                // used.
                if (getChildCount() > 0) {
                    addView(mPromptRootView, getChildCount());
                } else {
                    addView(mPromptRootView);
                }
                mIsTop = true;
            } else {
                mIsTop = false;
                addView(mPromptRootView, 0);
            }
        } else {
            // With no children yet, the root is added as the only child and counts as on top.
            addView(mPromptRootView);
            mIsTop = true;
        }

    }

    /**
     * In the PROGRESS state a dismiss is recorded in isNeedDismiss, and a forced run below 99
     * returns here so setProgress can close it at 99. Otherwise the hide is posted to the main
     * looper with a 200 ms delay, or none if progress was already 100. stopProgress runs at once,
     * so the bar shows 100% during that delay. Other states hide the root, stop the frame
     * animation and report onFinish immediately.
     */
    public void dismiss() {
        if (mKDKTExceptionType == KDKTExceptionType.PROGRESS) {
            isNeedDismiss = true;
            if (isForce && progress < 99) {
                return;
            }

            // The delay is chosen before stopProgress sets progress to 100, so it shows whether
            // the run had already finished.
            long delay = 200;
            if (progress == 100) {
                delay = 0;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPromptRootView != null) {
                        setPromptViewVisibility(GONE);
                    }
                    stopAnim();
                    if (mOnPromptProgressUpdateListener != null) {
                        mOnPromptProgressUpdateListener.onFinish();
                    }
                }
            }, delay);
            stopProgress();
        } else {
            if (mPromptRootView != null) {
                setPromptViewVisibility(GONE);
            }
            stopAnim();
            if (mOnPromptProgressUpdateListener != null) {
                mOnPromptProgressUpdateListener.onFinish();
            }
        }

    }

    /**
     * Works like the PROGRESS branch of dismiss but posts the hide without a delay; in any other
     * state it does nothing.
     */
    public void dismissLoading() {
        if (mKDKTExceptionType == KDKTExceptionType.PROGRESS) {
            isNeedDismiss = true;
            if (isForce && progress < 99) {
                return;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPromptRootView != null) {
                        setPromptViewVisibility(GONE);
                    }
                    stopAnim();
                    if (mOnPromptProgressUpdateListener != null) {
                        mOnPromptProgressUpdateListener.onFinish();
                    }
                }
            });
            stopProgress();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the retry button forwards clicks; with no listener set, a click is ignored.
        if (v == mPromptBtn) {
            if (mOnPromptClickListener != null) {
                mOnPromptClickListener.promptClick();
            }
        }
    }

    /**
     * 重置提示控件的背景颜色。
     *
     * @param color 背景颜色。
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colors the overlay root rather than this layout and takes effect at once; the next
        // updateViewData resets it to the default color, or to mBgColor when set.
        mPromptRootView.setBackgroundColor(color);
    }

    /**
     * 重置提示控件。
     *
     * @param type
     */
    public void setExceptionType(KDKTExceptionType type) {
        // Rebuilds the model with the state's default text and image, but leaves the views alone
        // until show() is called.
        createPromptModel(type,null,null,0);
    }

    /**
     * Showing first reapplies the layer through setPromptViewTop, which also attaches the root on
     * first use; hiding only changes visibility and leaves the root as a child.
     */
    private void setPromptViewVisibility(int visibility) {
        if (visibility == View.VISIBLE)
            setPromptViewTop(mIsTop);
        mPromptRootView.setVisibility(visibility);
    }

    /**
     * 根据提示模型刷新界面并显示。
     */
    private void updateViewData() {
        // Clears a pending dismiss from the previous run so it cannot end the one starting now.
        isNeedDismiss = false;
        if (mPromptModel == null) {
            return;
        }
        // PROGRESS starts both the frame animation and the 0-to-99 animator, LOADING only the
        // frame animation, and LOAD_FAILED neither, as createPromptModel has already stopped them.
        switch (mKDKTExceptionType) {
            case PROGRESS:
                startAnim();
                startProgress();
                mPromptProgressView.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                mPromptProgressView.setVisibility(View.GONE);
                startAnim();
                break;
            case LOAD_FAILED:
                mPromptProgressView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mPromptTextView.setText(mPromptModel.getPromptText());

        ViewUtils.setImageViewSrc(mPromptImageView, mPromptModel.getImgSrcId());
        mPromptBtn.setText(mPromptModel.getPromptBtnText());
        if (TextUtils.isEmpty(mPromptModel.getPromptText())) {
            mPromptTextView.setVisibility(View.GONE);
        } else {
            mPromptTextView.setVisibility(View.VISIBLE);
        }

        // An image id of 0 hides the image view; in SKIN mode a non-zero id leaves the image view
        // as the loading-type overload set it, since the gif view is shown instead.
        if (mPromptModel.getImgSrcId() == 0) {
            mPromptImageView.setVisibility(View.GONE);
        } else if(mLoadingType != LoadingAnimType.SKIN){
            ViewGroup.LayoutParams params = mPromptImageView.getLayoutParams();
            params.width = mPromptModel.getImgWidth();
            params.height = mPromptModel.getImgHeight();
            mPromptImageView.setLayoutParams(params);
            mPromptImageView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mPromptModel.getPromptBtnText())) {
            mPromptBtn.setVisibility(GONE);
        } else {
            mPromptBtn.setVisibility(View.VISIBLE);
        }
        // The default color is set first, then the root is made visible, then the optional
        // override is applied, so mBgColor wins when set.
        mPromptRootView.setBackgroundColor(this.getResources().getColor(R.color.color_f4f5f7));
        setPromptViewVisibility(VISIBLE);
        if (mBgColor != null) {
            mPromptRootView.setBackgroundColor(mBgColor);
        }
    }

    /**
     * 设置长时间加载后的状态展示
     */
    public void showLongLoadingTips(OnPromptClickListener onPromptClickListener) {
        //设置提示文案
        mPromptTextView.setText("检测到加载过久，点击按钮尝试刷新");
        //设置按钮文本
        mPromptBtn.setText("刷新");
        //设置按钮可见
        mPromptBtn.setVisibility(View.VISIBLE);
        //设置监听器
        setOnClickRefreshListener(onPromptClickListener);
    }

    /**
     * State values used by the XML attribute; getType maps only 0 and 1, so the value 2 (PROGRESS)
     * and any other number give null.
     */
    public enum KDKTExceptionType {
        LOADING(0),
        PROGRESS(2),
        LOAD_FAILED(1);

        private int value = 0;

        private KDKTExceptionType(int value) {
            this.value = value;
        }


        public static KDKTExceptionType getType(int value) {
            if (value == LOADING.getValue()) {
                return LOADING;
            } else if (value == LOAD_FAILED.getValue()) {
                return LOAD_FAILED;
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Holds what updateViewData shows: the text, button text, image id and image size to apply;
     * createPromptModel builds a fresh one on each call.
     */
    private class PromptModel {

        private int imgSrcId;
        private int imgWidth;
        private int imgHeight;

        private String promptText;
        private String promptBtnText;

        public PromptModel() {

        }

        public PromptModel(int imgSrcId, String promptText) {
            this.imgSrcId = imgSrcId;
            this.promptText = promptText;
        }


        public PromptModel(int imgSrcId, String promptText, String promptBtnText) {
            this.imgSrcId = imgSrcId;
            this.promptText = promptText;
            this.promptBtnText = promptBtnText;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public int getImgSrcId() {
            return imgSrcId;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public String getPromptBtnText() {
            return promptBtnText;
        }

        public String getPromptText() {
            return promptText;
        }

        public void setImgSize(int imgWidth, int imgHeight) {
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
        }

        public void setImgSrcId(int imgSrcId) {
            this.imgSrcId = imgSrcId;
        }

        public void setPromptBtnText(String promptBtnText) {
            this.promptBtnText = promptBtnText;
        }

        public void setPromptText(String promptText) {
            this.promptText = promptText;
        }
    }

    /**
     * onProgressUpdate receives every value passed to setProgress plus the extra 100 from
     * stopProgress; onFinish is called when a dismiss path hides the overlay.
     */
    public interface OnPromptProgressUpdateListener {
        public void onProgressUpdate(int progress);

        public void onFinish();
    }

    /**
     * Called when the retry button is tapped while this listener is set.
     */
    public interface OnPromptClickListener {
        public void promptClick();
    }


}

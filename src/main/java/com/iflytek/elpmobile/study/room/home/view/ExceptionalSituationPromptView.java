/*
 * Shows one overlay panel inside this FrameLayout for loading, load-failure or custom prompt
 * states, with an optional title, text, image, button and frame animation. Each public show method
 * first hides the panel and stops its animation, stores the click listener, lets configure build a
 * PromptModel from the type and arguments, then calls refreshView to push that model into the
 * child views. The panel is inflated once but attached lazily: setPromptViewTop inserts it either
 * above or below the children declared in XML, and the addView override records in promptViewAdded
 * when that has happened. frameAnimation is shared state: it starts as the default controller, is
 * replaced by a new one for LOADING_SMALL, is restored for LOADING, and only the two loading types
 * start it.
 */
package com.iflytek.elpmobile.study.room.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;
import com.iflytek.elpmobile.study.room.home.view.drawable.AnimationController;

public class ExceptionalSituationPromptView extends FrameLayout implements View.OnClickListener {
    /**
     * Image size given to every new model before a type may change it; both loading types
     * overwrite it with smaller dimensions.
     */
    private final int defaultImgSize = getResources().getDimensionPixelSize(R.dimen.px240);
    /**
     * Tag put on promptView so the addView override can tell it apart from children added from XML
     * or by callers.
     */
    private final String promptTag = "PROMPT_VIEW";
    private TextView promptTextView, promptBtn, titleView, loadingSmallTextView;
    /**
     * Which end of the child list promptView sits at; it starts true and setPromptViewTop forces
     * it true whenever a click listener is set.
     */
    private boolean promptOnTop = true;
    private LinearLayout promptView, contentView;
    private PromptClickListener clickListener;
    /**
     * Controller that startAnimation runs; it points either at defaultFrameAnimation or at a
     * controller that configure built for LOADING_SMALL.
     */
    private AnimationController frameAnimation;
    /**
     * Built once in inflateView and kept so that LOADING can switch back to it after LOADING_SMALL
     * has replaced frameAnimation.
     */
    private AnimationController defaultFrameAnimation;
    private ImageView imageView;
    /**
     * Set in the constructor through applyAttributes and replaced on each configure call;
     * refreshView and reload redraw from it.
     */
    private PromptModel promptModel;
    private int imgSize = getResources().getDimensionPixelSize(R.dimen.px168);
    private ExceptionType exceptionType = ExceptionType.LOADING;
    /**
     * Null means no caller colour, so refreshView picks a default by type; setBGColor fills it and
     * it applies on the next refresh.
     */
    private Integer bgColor = null;
    /**
     * Set by the addView override and never cleared, even if promptView is later removed.
     */
    private boolean promptViewAdded = false;

    public ExceptionalSituationPromptView(Context context) {
        this(context, null);
    }

    /**
     * inflateView must run before applyAttributes, because configure builds a LOADING_SMALL
     * controller around imageView and LOADING reads defaultFrameAnimation, both of which
     * inflateView sets. Nothing is shown here: the panel stays detached until a show method or
     * reload runs.
     */
    public ExceptionalSituationPromptView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateView();
        applyAttributes(attributeSet);
    }

    /**
     * Builds a fresh PromptModel and stores it with the type; it neither touches views nor starts
     * animation. Caller text wins when it is non-empty, otherwise a per-type string is used. The
     * image id is always overridden for the three types, and the loading types drop the button
     * text so that refreshView hides the button. With type null (plain prompts), the caller's
     * imgSrcId and button text are kept and the size stays at defaultImgSize.
     */
    private void configure(ExceptionType type, String title, String promptText, String promptBtnText, int imgSrcId) {
        PromptModel promptModel = new PromptModel();
        promptModel.setImgSize(defaultImgSize, defaultImgSize);
        if (type != null) {
            switch (type) {
                // Keeps the default image size. The button text is filled in when empty, so
                // refreshView always shows the button for this type, even when no listener was
                // passed.
                case LOAD_FAILED:
                    if (TextUtils.isEmpty(promptText)) {
                        promptText = getResources().getString(R.string.exception_network_error);
                    }
                    if (TextUtils.isEmpty(promptBtnText)) {
                        promptBtnText = getResources().getString(R.string.exception_btn_text_reload);
                    }
                    imgSrcId = R.drawable.zxs_home_excepion_network_error;
                    break;
                case LOADING:
                    int bigLoadingImgSize = getResources().getDimensionPixelSize(R.dimen.px64);
                    promptModel.setImgSize(bigLoadingImgSize, bigLoadingImgSize);
                    imgSize = bigLoadingImgSize;
                    if (TextUtils.isEmpty(promptText)) {
                        promptText = getResources().getString(R.string.exception_loading);
                    }
                    imgSrcId = R.drawable.zxs_home_loading_big;
                    // Restores the default controller, because an earlier LOADING_SMALL call may
                    // have replaced frameAnimation.
                    frameAnimation = defaultFrameAnimation;
                    promptBtnText = null;
                    break;
                case LOADING_SMALL:
                    int[] imgs = new int[]{
                            R.drawable.zxs_home_loading_small_0000,
                            R.drawable.zxs_home_loading_small_0001,
                            R.drawable.zxs_home_loading_small_0002,
                            R.drawable.zxs_home_loading_small_0003,
                            R.drawable.zxs_home_loading_small_0004,
                            R.drawable.zxs_home_loading_small_0005,
                            R.drawable.zxs_home_loading_small_0006,
                            R.drawable.zxs_home_loading_small_0007,
                            R.drawable.zxs_home_loading_small_0008,
                            R.drawable.zxs_home_loading_small_0009,
                            R.drawable.zxs_home_loading_small_0010,
                            R.drawable.zxs_home_loading_small_0011,
                            R.drawable.zxs_home_loading_small_0012,
                            R.drawable.zxs_home_loading_small_0013,
                            R.drawable.zxs_home_loading_small_0014,
                            R.drawable.zxs_home_loading_small_0015,
                            R.drawable.zxs_home_loading_small_0016,
                            R.drawable.zxs_home_loading_small_0017,
                            R.drawable.zxs_home_loading_small_0018,
                            R.drawable.zxs_home_loading_small_0019,
                            R.drawable.zxs_home_loading_small_0020,
                            R.drawable.zxs_home_loading_small_0021,
                            R.drawable.zxs_home_loading_small_0022,
                            R.drawable.zxs_home_loading_small_0023,
                            R.drawable.zxs_home_loading_small_0024,
                            R.drawable.zxs_home_loading_small_0025,
                            R.drawable.zxs_home_loading_small_0026,
                            R.drawable.zxs_home_loading_small_0027,
                            R.drawable.zxs_home_loading_small_0028,
                            R.drawable.zxs_home_loading_small_0029,
                    };
                    // A new controller is built every time this type is configured, with the same
                    // duration value of 60 and infinite looping as the default controller.
                    frameAnimation = new AnimationController(imgs, imageView);
                    frameAnimation.setDuration(60L);
                    frameAnimation.setInfinite(true);
                    int smallLoadingImgSize = getResources().getDimensionPixelSize(R.dimen.px40);
                    promptModel.setImgSize(smallLoadingImgSize, smallLoadingImgSize);
                    imgSize = smallLoadingImgSize;
                    if (TextUtils.isEmpty(promptText)) {
                        promptText = "正在加载";
                    }
                    imgSrcId = R.drawable.zxs_home_loading_small;
                    promptBtnText = null;
                    break;
            }
        }

        // refreshView treats null and empty alike here, so both hide the title view.
        promptModel.setTitle(title);
        promptModel.setImgSrcId(imgSrcId);
        promptModel.setPromptText(promptText);
        promptModel.setPromptBtnText(promptBtnText);

        this.promptModel = promptModel;
        // type may be null here; refreshView then takes the non-loading branches for text and
        // background.
        this.exceptionType = type;
    }

    /**
     * promptType defaults to 0, which getType maps to LOADING, so an XML instance without the
     * attribute is configured as a big loading prompt; an unknown integer maps to null and gives a
     * plain prompt. The TypedArray is recycled before configure, which only needs the values
     * already read out of it.
     */
    private void applyAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ExceptionalSituationPromptView);
        int exceptionType = typedArray.getInt(R.styleable.ExceptionalSituationPromptView_promptType, 0);
        String promptText = typedArray.getString(R.styleable.ExceptionalSituationPromptView_promptTextString);
        String promptBtnText = typedArray.getString(R.styleable.ExceptionalSituationPromptView_promptBtnString);
        int imgSrcId = typedArray.getResourceId(R.styleable.ExceptionalSituationPromptView_promptImageSrc, 0);
        typedArray.recycle();
        configure(ExceptionType.getType(exceptionType), "", promptText, promptBtnText, imgSrcId);
    }

    private void inflateView() {
        // promptView此时不添加到自身，显示时由setPromptViewTop添加
        promptView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.zxs_home_exception_situation_prompt_view, this, false);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        promptView.setTag(promptTag);
        contentView = (LinearLayout) promptView.findViewById(R.id.prompt_content_view);
        imageView = (ImageView) promptView.findViewById(R.id.prompt_image);
        int[] imgs = new int[]{R.drawable.zxs_home_ai_learning_refresh_00,
                R.drawable.zxs_home_ai_learning_refresh_02,
                R.drawable.zxs_home_ai_learning_refresh_03,
                R.drawable.zxs_home_ai_learning_refresh_04,
                R.drawable.zxs_home_ai_learning_refresh_05,
                R.drawable.zxs_home_ai_learning_refresh_06,
                R.drawable.zxs_home_ai_learning_refresh_07,
                R.drawable.zxs_home_ai_learning_refresh_08,
                R.drawable.zxs_home_ai_learning_refresh_09,
                R.drawable.zxs_home_ai_learning_refresh_10,
                R.drawable.zxs_home_ai_learning_refresh_11,
                R.drawable.zxs_home_ai_learning_refresh_02,
                R.drawable.zxs_home_ai_learning_refresh_13,
                R.drawable.zxs_home_ai_learning_refresh_14,
                R.drawable.zxs_home_ai_learning_refresh_15,
                R.drawable.zxs_home_ai_learning_refresh_16,
                R.drawable.zxs_home_ai_learning_refresh_17,
                R.drawable.zxs_home_ai_learning_refresh_18,
                R.drawable.zxs_home_ai_learning_refresh_19,
                R.drawable.zxs_home_ai_learning_refresh_20,
                R.drawable.zxs_home_ai_learning_refresh_21,
                R.drawable.zxs_home_ai_learning_refresh_22,
                R.drawable.zxs_home_ai_learning_refresh_23,
                R.drawable.zxs_home_ai_learning_refresh_24,
                R.drawable.zxs_home_ai_learning_refresh_25,
                R.drawable.zxs_home_ai_learning_refresh_26,
                R.drawable.zxs_home_ai_learning_refresh_27,
                R.drawable.zxs_home_ai_learning_refresh_28,
        };
        // This is the default looping controller for LOADING, bound to imageView. It is built
        // before any configure call, so LOADING can reuse it.
        frameAnimation = new AnimationController(imgs, imageView);
        frameAnimation.setDuration(60L);
        frameAnimation.setInfinite(true);
        defaultFrameAnimation = frameAnimation;

        promptTextView = (TextView) promptView.findViewById(R.id.prompt_text);
        loadingSmallTextView = (TextView) promptView.findViewById(R.id.prompt_text_loading_small);
        promptBtn = (TextView) promptView.findViewById(R.id.prompt_btn);
        titleView = (TextView) promptView.findViewById(R.id.prompt_title);
        // Only the button is wired for clicks; onClick forwards to whatever listener is stored at
        // the moment of the click.
        promptBtn.setOnClickListener(this);

        // Returning false consumes nothing, so touches still reach promptView's normal handling.
        promptView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Showing first ensures promptView is attached, on its current side, through setPromptViewTop;
     * hiding only changes visibility and never detaches it.
     */
    private void setPromptViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setPromptViewTop(promptOnTop);
        }
        promptView.setVisibility(visibility);
    }

    /**
     * Any view animation on imageView is cleared before the frame controller starts; only
     * refreshView calls this, and only for the loading types.
     */
    private void startAnimation() {
        imageView.clearAnimation();
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    /**
     * Stops only a controller that is running; hidePrompt calls this on every hide, so a
     * controller that was never started is left alone.
     */
    private void pauseAnimation() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    private void refreshView() {
        if (promptModel == null) {
            return;
        }

        // Attaches and shows the panel before its children are filled in; with a null model the
        // method has already returned and the panel keeps its state.
        setPromptViewVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(promptModel.getPromptText())) {
            promptTextView.setVisibility(View.GONE);
            loadingSmallTextView.setVisibility(View.GONE);
        } else {
            // LOADING_SMALL uses its own text view; every other type, including null, uses
            // promptTextView, and the unused view is hidden.
            if (exceptionType == ExceptionType.LOADING_SMALL) {
                loadingSmallTextView.setText(promptModel.getPromptText());
                loadingSmallTextView.setVisibility(View.VISIBLE);
                promptTextView.setVisibility(View.GONE);
            } else {
                promptTextView.setText(promptModel.getPromptText());
                promptTextView.setVisibility(View.VISIBLE);
                loadingSmallTextView.setVisibility(View.GONE);
            }
        }
        // displayImage is called whatever the id is; the id check below decides whether the image
        // stays visible.
        ImageUtils.displayImage(imageView.getContext(), imageView, promptModel.getImgSrcId());

        promptBtn.setText(promptModel.getPromptBtnText());

        if (TextUtils.isEmpty(promptModel.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(promptModel.getTitle());
        }

        // The size comes from the model: defaultImgSize for plain prompts and LOAD_FAILED, and the
        // px64 or px40 dimension for LOADING and LOADING_SMALL.
        if (promptModel.getImgSrcId() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = promptModel.getImgWidth();
            params.height = promptModel.getImgHeight();
            imageView.setLayoutParams(params);
            imageView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(promptModel.getPromptBtnText())) {
            promptBtn.setVisibility(View.GONE);
        } else {
            promptBtn.setVisibility(View.VISIBLE);
        }

        // Both loading types get a default background colour and start the animation. Any other
        // type, including null, gets bgColor or transparency and starts nothing, so frameAnimation
        // stays stopped after the hidePrompt call that every caller makes first.
        if (exceptionType != null && exceptionType == ExceptionType.LOADING
                || exceptionType == ExceptionType.LOADING_SMALL) { //加载中未设置背景色时使用默认背景色
            if (bgColor != null) {
                promptView.setBackgroundColor(bgColor);
            } else {
                promptView.setBackgroundColor(getResources().getColor(R.color.color_f4f5f7));
            }
            startAnimation();
        } else {
            if (bgColor != null) {
                promptView.setBackgroundColor(bgColor);
            } else {
                promptView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child.getTag() != null && child.getTag().equals(promptTag)) {
            promptViewAdded = true;
        }
    }

    /**
     * Hides without detaching and stops the animation; the model, listener and position are kept,
     * so reload can show the same content again.
     */
    public void hidePrompt() {
        if (promptView != null) {
            setPromptViewVisibility(View.GONE);
        }
        pauseAnimation();
    }

    public boolean isAnimating() {
        // False whenever the panel is hidden, even if a controller has not yet been stopped.
        return isShowing() && frameAnimation != null && frameAnimation.isRunning();
    }

    public boolean isShowing() {
        return promptView != null && promptView.getVisibility() == View.VISIBLE;
    }

    /**
     * Redraws the stored model; after setExceptionType this is the call that makes the new type
     * visible, and it restarts the animation for the loading types.
     */
    public void reload() {
        hidePrompt();
        refreshView();
    }

    /**
     * The resource-id variants only resolve strings and delegate; an invalid id throws from
     * getString before anything is hidden.
     */
    public void showPromptById(int resId) {
        String promptText = getResources().getString(resId);
        showPrompt(promptText);
    }

    public void showPromptByIdWithImage(int resId, int imgSrcId) {
        String promptText = getResources().getString(resId);
        showPromptWithImage(promptText, imgSrcId);
    }

    public void showPromptByIdWithButton(int resId, int imgSrcId, int btnResId, PromptClickListener listener) {
        String promptText = getResources().getString(resId);
        String promptBtnText = getResources().getString(btnResId);
        showPromptWithButton(promptText, imgSrcId, promptBtnText, listener);
    }

    public void showExceptionType(ExceptionType exceptionType) {
        // Null text lets configure choose the type's default string; for example, LOAD_FAILED gets
        // the network-error text and the reload label.
        showExceptionWithText(exceptionType, null);
    }

    public void showExceptionTypeWithText(ExceptionType type, int promptResId) {
        String promptText = getResources().getString(promptResId);
        showExceptionWithText(type, promptText);
    }

    public void showExceptionTypeWithButton(ExceptionType type, int promptResId, int btnResId, PromptClickListener clickListener) {
        String promptText = getResources().getString(promptResId);
        String btnText = getResources().getString(btnResId);
        showExceptionWithButton(type, promptText, btnText, clickListener);
    }

    public void showExceptionWithText(ExceptionType type, String promptText) {
        showExceptionWithButton(type, promptText, null, null);
    }

    /**
     * Order matters: hidePrompt stops the current controller before configure may swap
     * frameAnimation for a new LOADING_SMALL one, which would otherwise leave the old one running
     * with nothing able to stop it. setOnClickRefreshListener runs before refreshView, so an
     * attached panel can be moved on top before it is shown.
     */
    public void showExceptionWithButton(ExceptionType type, String promptText, String promptBtnText, PromptClickListener listener) {
        hidePrompt();
        setOnClickRefreshListener(listener);
        configure(type, null, promptText, promptBtnText, 0);
        refreshView();
    }

    @Override
    public void onClick(View v) {
        // Clicks are forwarded only when a listener has been set; with none, a visible button does
        // nothing.
        if (v == promptBtn && clickListener != null) {
            clickListener.promptClick();
        }
    }

    public void showExceptionWithTitle(ExceptionType type, String title, String promptText, String promptBtnText, PromptClickListener listener) {
        hidePrompt();
        setOnClickRefreshListener(listener);
        configure(type, title, promptText, promptBtnText, 0);
        refreshView();
    }

    public void showPrompt(String promptText) {
        showPromptWithImage(promptText, 0);
    }

    public void showPromptWithImage(String promptText, int imgSrcId) {
        showPromptWithButton(promptText, imgSrcId, null, null);
    }

    /**
     * Plain prompt: type null keeps the caller's imgSrcId (0 hides the image), uses
     * defaultImgSize, runs no animation, and uses bgColor or a transparent background.
     */
    public void showPromptWithButton(String promptText, int imgSrcId, String promptBtnText, PromptClickListener listener) {
        hidePrompt();
        setOnClickRefreshListener(listener);
        configure(null, null, promptText, promptBtnText, imgSrcId);
        refreshView();
    }

    public void setBGColor(int color) {
        // Only stored here; it takes effect on the next refreshView and replaces both the loading
        // default and transparency.
        bgColor = color;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours promptView rather than this FrameLayout and applies at once, but the next
        // refreshView overwrites it with bgColor or the type default.
        promptView.setBackgroundColor(color);
    }

    public void setExceptionType(ExceptionType type) {
        // Rebuilds the model with the type's default texts but does not redraw; call reload to
        // show it. The listener and panel position are left unchanged.
        configure(type, null, null, null, 0);
    }

    public void setOnClickRefreshListener(PromptClickListener promptClickListener) {
        // A null listener is ignored, so an earlier listener stays in place and keeps receiving
        // clicks. A non-null listener also moves an already attached panel on top.
        if (promptClickListener != null) {
            clickListener = promptClickListener;
            if (promptViewAdded) {
                setPromptViewTop(true);
            }
        }
    }

    /**
     * Once the panel is attached, a request for its current side returns early. Otherwise the
     * panel is removed and re-added last (drawn above its siblings) when top is true or a listener
     * exists, or at index 0 (below them) otherwise, and promptOnTop records the side actually
     * used. Example: with two XML children and no listener, setPromptViewTop(false) re-adds the
     * panel at index 0; with a listener set, the same call puts it at index 2 and leaves
     * promptOnTop true.
     */
    public void setPromptViewTop(boolean top) {
        if (promptViewAdded && top == promptOnTop) {
            return;
        }
        promptOnTop = top;
        if (getChildCount() > 0 && promptView != null) {
            removeView(promptView);
            if (top || clickListener != null) {
                promptOnTop = true;
                if (getChildCount() > 0) {
                    addView(promptView, getChildCount());
                } else {
                    addView(promptView);
                }
            } else {
                promptOnTop = false;
                addView(promptView, 0);
            }
        } else {
            // With no children at all the panel is simply added and counts as on top, whatever top
            // asked for.
            addView(promptView);
            promptOnTop = true;
        }
    }

    public void showPromptWithTitle(String title, String promptText, int imgSrcId, String promptBtnText, PromptClickListener listener) {
        hidePrompt();
        setOnClickRefreshListener(listener);
        configure(null, title, promptText, promptBtnText, imgSrcId);
        refreshView();
    }

    /**
     * 设置contentView的margin属性,left:左, top:上, right:右, bottom:下
     */
    public void setContentMargins(int left, int top, int right, int bottom) {
        // The cast requires contentView's parent to be a LinearLayout; if contentView has no
        // layout params, this does nothing.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (params != null) {
            params.setMargins(left, top, right, bottom);
        }
    }

    /**
     * 设置promptView的Gravity属性及contentView的margin属性
     */
    public void setGravityAndMargins(int gravity, int left, int top, int right, int bottom) {
        promptView.setGravity(gravity);
        setContentMargins(left, top, right, bottom);
    }

    /**
     * Receives clicks on the prompt button; only one listener is held at a time.
     */
    public interface PromptClickListener {
        public void promptClick();
    }

    /**
     * The integers are the values that applyAttributes reads from promptType. getType maps them
     * back and returns null for anything else, which configure treats as a plain prompt.
     */
    public enum ExceptionType {
        LOADING(0),
        LOAD_FAILED(1),
        LOADING_SMALL(2);

        private int value;

        private ExceptionType(int value) {
            this.value = value;
        }

        public static ExceptionType getType(int value) {
            if (value == ExceptionType.LOADING.getValue()) {
                return LOADING;
            }
            if (value == ExceptionType.LOAD_FAILED.getValue()) {
                return LOAD_FAILED;
            }
            if (value == ExceptionType.LOADING_SMALL.getValue()) {
                return LOADING_SMALL;
            }
            return null;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * A plain holder rebuilt by each configure call and read by refreshView; unset ids and sizes
     * stay 0 and unset strings stay null.
     */
    private class PromptModel {
        private String promptText, promptBtnText, title;
        private int imgSrcId, imgWidth, imgHeight;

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

        public String getTitle() {
            return title;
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

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

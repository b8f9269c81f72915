/*
 * Shows a prompt overlay inside this FrameLayout for a loading, load-failure or custom text, image
 * and button state. Every public show method hides the current prompt, stores the click listener,
 * builds a new PromptModel through buildPrompt, then calls refreshViews to copy the model into the
 * inflated child views and start the frame animation for the two loading types. The inflated
 * promptView is attached and reordered only through setPromptViewTop, and tagAdded records that it
 * has been attached. Two FrameAnimationController instances are shared: the default one built in
 * initView, and one built for each LOADING_SMALL prompt.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.animation.FrameAnimationController;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

/**
 * 界面异常情况提示人机交互通用控件
 */
public class ExceptionalSituationPromptView extends FrameLayout implements View.OnClickListener {
    /**
     * Preset prompt kinds whose int values match the promptType XML attribute read in
     * readAttributes, where the default 0 means LOADING.
     */
    public enum ExceptionType {
        LOADING(0),
        LOAD_FAILED(1),
        LOADING_SMALL(2);

        private int value = 0;

        private ExceptionType(int value) {
            this.value = value;
        }

        /**
         * Compares the int against each constant's value in turn, so 1 gives LOAD_FAILED, and any
         * value outside 0 to 2 gives null, which buildPrompt treats as a custom prompt with no
         * preset.
         */
        public static ExceptionType getType(int value) {
            if (value == ExceptionType.LOADING.getValue()) {
                return ExceptionType.LOADING;
            } else if (value == ExceptionType.LOAD_FAILED.getValue()) {
                return ExceptionType.LOAD_FAILED;
            } else if (value == ExceptionType.LOADING_SMALL.getValue()) {
                return ExceptionType.LOADING_SMALL;
            } else {
                return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 重新加载事件接口
     */
    public interface OnPromptClickListener {
        /**
         * Called from onClick only when the prompt button is clicked and a listener has been set.
         */
        public void promptClick();
    }

    /**
     * Holds what refreshViews renders. Each buildPrompt call builds a new instance, so no field
     * carries over between prompts. An image id of 0 hides the image, and empty text, title or
     * button text hides that view.
     */
    private class PromptModel {
        private int imgSrcId; // 图片资源文件
        private int imgWidth;
        private int imgHeight;

        private String title;
        private String promptText; // 提示文字
        private String promptBtnText; // 按钮文字

        public PromptModel() {

        }

        public PromptModel(int imageResource, String promptText) {
            this.imgSrcId = imageResource;
            this.promptText = promptText;
        }

        public PromptModel(int imageResource, String promptText, String btnText) {
            this.imgSrcId = imageResource;
            this.promptText = promptText;
            this.promptBtnText = btnText;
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

        public void setImgSize(int width, int height) {
            this.imgWidth = width;
            this.imgHeight = height;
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

    /**
     * Image size for custom prompts and LOAD_FAILED; LOADING and LOADING_SMALL replace it in
     * buildPrompt.
     */
    private final int defaultImgSize = getResources().getDimensionPixelSize(R.dimen.px240); // 默认图片大小
    /**
     * Replaced by the px40 dimension each time LOADING_SMALL is built, then used for both sides of
     * the image.
     */
    private int imgSize = getResources().getDimensionPixelSize(R.dimen.px168);

    private PromptModel promptModel;
    /**
     * Type of the last built prompt, null for custom prompts; refreshViews uses it to pick the
     * small text view and to decide whether to animate and which background to use.
     */
    private ExceptionType exceptionType = ExceptionType.LOADING; // 默认模式

    private LinearLayout promptView;
    private LinearLayout contentView;

    private ImageView promptImage; // 图片提示
    private TextView promptText; // 文字提示
    private TextView promptTextSmall; // 小号字体文字提示
    private TextView promptBtn; // 按钮
    private TextView promptTitle; // 提示标题

    /**
     * Set as promptView's tag so the addView override can recognise it among the children.
     */
    private final String promptTag = "PROMPT_VIEW";
    private OnPromptClickListener clickListener;

    /**
     * The controller that startAnimation and pauseAnimation act on; it is either defaultAnimation
     * or the one built for LOADING_SMALL.
     */
    private FrameAnimationController animation;
    private FrameAnimationController defaultAnimation;

    /**
     * Optional background set by setBGColor; while it is null, refreshViews uses the color_f4f5f7
     * resource for loading types and 0 for the others.
     */
    private Integer bgColor = null;
    /**
     * 指示promptView是否放在上层（点击press功能，能知道是否能拦截Touch）
     */
    private boolean promptOnTop = true;
    /**
     * Becomes true once promptView has passed through addView. Until then setPromptViewTop never
     * returns early, so its first call always attaches the view.
     */
    private boolean tagAdded = false;

    public ExceptionalSituationPromptView(Context context) {
        this(context, null);
    }

    /**
     * initView must run before readAttributes, because buildPrompt uses promptImage and
     * defaultAnimation, which initView creates. The XML type is only built into the model here;
     * nothing is shown until refresh or a show method runs.
     */
    public ExceptionalSituationPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        readAttributes(attrs);
    }

    /**
     * 构造提示
     *
     * @param type     异常类型
     */
    private void buildPrompt(ExceptionType type, String title, String text, String btnText, int imageRes) {
        // Starts from the default square size, then lets the type override size, image, default
        // text, button and animation. For example, LOAD_FAILED with empty text and button text
        // gets the network-error string, the reload string and the network-error image. A non-null
        // type always replaces imageRes, while a null type keeps the caller's values.
        PromptModel model = new PromptModel();
        model.setImgSize(defaultImgSize, defaultImgSize);

        if (type != null) {
            switch (type) {
                case LOADING:
                    model.setImgSize(getResources().getDimensionPixelSize(R.dimen.px264),
                            getResources().getDimensionPixelSize(R.dimen.px122));
                    // Caller text wins; only null or empty text falls back to the loading string.
                    if (TextUtils.isEmpty(text)) {
                        text = getResources().getString(R.string.exception_loading);
                    }
                    imageRes = R.drawable.loading_big;
                    // Stops whichever controller is current, which may be the LOADING_SMALL one,
                    // before switching back to the default controller.
                    pauseAnimation();
                    animation = defaultAnimation;
                    // Loading prompts never carry button text, so refreshViews hides the button.
                    btnText = null;
                    break;
                case LOAD_FAILED:
                    if (TextUtils.isEmpty(text)) {
                        text = getResources().getString(R.string.exception_network_error);
                    }
                    if (TextUtils.isEmpty(btnText)) {
                        btnText = getResources().getString(R.string.exception_btn_text_reload);
                    }
                    imageRes = R.drawable.excepion_network_error;
                    break;
                case LOADING_SMALL:
                    int[] resLoading = {R.drawable.loading_small_0000, R.drawable.loading_small_0001,
                            R.drawable.loading_small_0002, R.drawable.loading_small_0003,
                            R.drawable.loading_small_0004, R.drawable.loading_small_0005,
                            R.drawable.loading_small_0006, R.drawable.loading_small_0007,
                            R.drawable.loading_small_0008, R.drawable.loading_small_0009,
                            R.drawable.loading_small_0010, R.drawable.loading_small_0011,
                            R.drawable.loading_small_0012, R.drawable.loading_small_0013,
                            R.drawable.loading_small_0014, R.drawable.loading_small_0015,
                            R.drawable.loading_small_0016, R.drawable.loading_small_0017,
                            R.drawable.loading_small_0018, R.drawable.loading_small_0019,
                            R.drawable.loading_small_0020, R.drawable.loading_small_0021,
                            R.drawable.loading_small_0022, R.drawable.loading_small_0023,
                            R.drawable.loading_small_0024, R.drawable.loading_small_0025,
                            R.drawable.loading_small_0026, R.drawable.loading_small_0027,
                            R.drawable.loading_small_0028, R.drawable.loading_small_0029};
                    // Replaces the controller created in initView, which LOADING takes back. The
                    // old controller is stopped here first, so it does not keep running.
                    pauseAnimation();
                    animation = new FrameAnimationController(resLoading, promptImage);
                    animation.setDuration(60L);
                    animation.setLoop(true);
                    // The same size goes into both dimensions, giving a square image.
                    imgSize = getResources().getDimensionPixelSize(R.dimen.px40);
                    model.setImgSize(imgSize, imgSize);
                    if (TextUtils.isEmpty(text)) {
                        // Literal fallback text, unlike the other types, which read string
                        // resources.
                        text = "正在加载";
                    }
                    imageRes = R.drawable.loading_small;
                    btnText = null;
                    break;
                default:
                    break;
            }
        }

        // Most show methods pass a null title and readAttributes passes an empty one; either way
        // refreshViews hides the title view.
        model.setTitle(title);
        model.setImgSrcId(imageRes);
        model.setPromptText(text);
        model.setPromptBtnText(btnText);

        promptModel = model;
        // Stored with the model so refreshViews sees the type that matches it; a null type means
        // refreshViews starts no animation.
        exceptionType = type;
    }

    private void readAttributes(AttributeSet attrs) {
        // The styled attributes are read once and recycled before buildPrompt, which only needs
        // the values already taken out.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExceptionalSituationPromptView);
        // A missing promptType defaults to 0, so a view inflated without it is built as LOADING.
        int exceptionType = ta.getInt(R.styleable.ExceptionalSituationPromptView_promptType, 0);
        String text = ta.getString(R.styleable.ExceptionalSituationPromptView_promptTextString);
        String btnText = ta.getString(R.styleable.ExceptionalSituationPromptView_promptBtnString);
        // Only matters when the type value is unknown, because every preset replaces the image.
        int imageRes = ta.getResourceId(R.styleable.ExceptionalSituationPromptView_promptImageSrc, 0);

        ta.recycle();

        ExceptionType type = ExceptionType.getType(exceptionType);
        // An empty title, so no title view is shown.
        buildPrompt(type, "", text, btnText, imageRes);
    }

    private void initView() {
        // Inflated without attaching, so promptView is not a child yet; setPromptViewTop adds it
        // later at the chosen position.
        promptView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.exception_situation_prompt_view, this, false);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The tag lets the addView override recognise promptView and set tagAdded.
        promptView.setTag(promptTag);
        contentView = (LinearLayout) promptView.findViewById(R.id.prompt_content_view);
        promptImage = (ImageView) promptView.findViewById(R.id.prompt_image);

        // 设置动画资源
        int[] refreshResID = {
                R.drawable.ai_learning_refresh_00,
                R.drawable.ai_learning_refresh_01,
                R.drawable.ai_learning_refresh_02,
                R.drawable.ai_learning_refresh_03,
                R.drawable.ai_learning_refresh_04,
                R.drawable.ai_learning_refresh_05,
                R.drawable.ai_learning_refresh_06,
                R.drawable.ai_learning_refresh_07,
                R.drawable.ai_learning_refresh_08,
                R.drawable.ai_learning_refresh_09,
                R.drawable.ai_learning_refresh_10,
                R.drawable.ai_learning_refresh_11,
                R.drawable.ai_learning_refresh_12,
                R.drawable.ai_learning_refresh_13,
                R.drawable.ai_learning_refresh_14,
                R.drawable.ai_learning_refresh_15,
                R.drawable.ai_learning_refresh_16,
                R.drawable.ai_learning_refresh_17,
                R.drawable.ai_learning_refresh_18,
                R.drawable.ai_learning_refresh_19,
                R.drawable.ai_learning_refresh_20,
                R.drawable.ai_learning_refresh_21,
                R.drawable.ai_learning_refresh_22,
                R.drawable.ai_learning_refresh_23,
                R.drawable.ai_learning_refresh_24,
        };

        // The default controller, used by LOADING; LOADING_SMALL swaps in its own until LOADING
        // takes this one back.
        animation = new FrameAnimationController(refreshResID, promptImage);
        animation.setDuration(60L);
        animation.setLoop(true);
        defaultAnimation = animation;

        promptText = (TextView) promptView.findViewById(R.id.prompt_text);
        promptTextSmall = (TextView) promptView.findViewById(R.id.prompt_text_loading_small);
        promptBtn = (TextView) promptView.findViewById(R.id.prompt_btn);
        promptTitle = (TextView) promptView.findViewById(R.id.prompt_title);

        // This view is the button's click handler; onClick forwards only clicks on this button.
        promptBtn.setOnClickListener(this);
        // The listener returns false, so it consumes no touch on promptView and the touch follows
        // normal dispatch.
        promptView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every child addition comes through here, including those from setPromptViewTop, so
        // tagAdded turns true the first time promptView is attached; nothing in the shown code
        // resets it when the view is removed.
        super.addView(child, index, params);

        if (child.getTag() != null && child.getTag().equals(promptTag)) {
            tagAdded = true;
        }
    }

    /**
     * 隐藏提示
     */
    public void hidePrompt() {
        // Only hides and stops the animation; the model and listener are kept, so refresh can show
        // the same prompt again.
        if (promptView != null) {
            setPromptViewVisibility(GONE);
        }

        pauseAnimation();
    }

    public boolean isAnimating() {
        // True only while the prompt is visible and the current controller reports that it is
        // running.
        if (isPromptShowing() && animation != null && animation.isRunning()) {
            return true;
        }

        return false;
    }

    /**
     * 判断提示界面当前是否在显示中
     */
    public boolean isPromptShowing() {
        return promptView != null && promptView.getVisibility() == VISIBLE;
    }

    /**
     * 刷新提示界面
     */
    public void refresh() {
        // Hiding first stops the animation, then the stored model is rendered again from scratch.
        hidePrompt();
        refreshViews();
    }

    /**
     * 显示文字
     *
     * @param strId 资源文件字符串ID
     */
    public void showText(int strId) {
        // Ends in showTextWithImageAndButton with no image, button or type.
        showTextOnly(getResources().getString(strId));
    }

    /**
     * 显示提示文字与图片
     *
     * @param strId    资源文件字符串ID
     * @param imageRes 资源文件ID
     */
    public void showTextResWithImage(int strId, int imageRes) {
        String text = getResources().getString(strId);
        showTextWithImage(text, imageRes);
    }

    /**
     * 显示提示文字与图片和按钮文字
     *
     * @param strId    资源文件字符串ID
     * @param imageRes 资源文件ID
     * @param btnStrId 按钮字符串ID
     */
    public void showTextWithButton(int strId, int imageRes, int btnStrId, OnPromptClickListener listener) {
        String text = getResources().getString(strId);
        String btn = getResources().getString(btnStrId);
        showTextWithImageAndButton(text, imageRes, btn, listener);
    }

    /**
     * 显示异常类型的提示
     *
     * @param type 异常类型
     */
    public void showType(ExceptionType type) {
        // Passing null text lets buildPrompt use the type's default string.
        showTypeAndText(type, null);
    }

    /**
     * 显示异常类型的提示
     *
     * @param type 异常类型
     * @param strId 文字资源ID
     */
    public void showTypeWithText(ExceptionType type, int strId) {
        showTypeAndText(type, getResources().getString(strId));
    }

    /**
     * 显示异常类型的提示
     *
     * @param type 异常类型
     * @param strId 文字资源ID
     * @param btnStrId 按钮资源id
     */
    public void showTypeWithButton(ExceptionType type, int strId, int btnStrId, OnPromptClickListener listener) {
        showPrompt(type, getResources().getString(strId), getResources().getString(btnStrId), listener);
    }

    /**
     * 显示异常提示状态与提示文字
     *
     * @param type 异常信息类型
     * @param text 提示文字
     */
    public void showTypeAndText(ExceptionType type, String text) {
        showPrompt(type, text, null, null);
    }

    /**
     * 显示异常类型提示
     *
     * @param type 异常类型
     * @param text 提示文字
     * @param btnText 按钮文字
     * @param listener 按钮点击事件处理回调
     */
    public void showPrompt(ExceptionType type, String text, String btnText, OnPromptClickListener listener) {
        // Hiding first stops the current controller before buildPrompt may replace it; the new
        // model is then rendered.
        hidePrompt();

        // A null listener is ignored, so a listener from an earlier call stays in place.
        setOnClickRefreshListener(listener);
        buildPrompt(type, null, text, btnText, 0);
        refreshViews();
    }

    /**
     * 刷新视图
     */
    private void refreshViews() {
        // The constructor builds a model through readAttributes, so this guard only matters if
        // buildPrompt has not run.
        if (promptModel == null) {
            return;
        }

        // Making the prompt visible also runs setPromptViewTop, which attaches or reorders
        // promptView before its children are filled.
        setPromptViewVisibility(VISIBLE);
        if (TextUtils.isEmpty(promptModel.getPromptText())) {
            promptText.setVisibility(GONE);
            promptTextSmall.setVisibility(GONE);
        } else {
            // LOADING_SMALL uses the separate small text view; the other text view is hidden so
            // only one of them shows.
            if (exceptionType == ExceptionType.LOADING_SMALL) {
                promptTextSmall.setText(promptModel.getPromptText());
                promptTextSmall.setVisibility(VISIBLE);
                promptText.setVisibility(GONE);
            } else {
                promptText.setText(promptModel.getPromptText());
                promptText.setVisibility(VISIBLE);
                promptTextSmall.setVisibility(GONE);
            }
        }

        // Runs before the id 0 check below, which then hides the image.
        ViewUtils2.loadImageResource(promptImage.getContext(), promptImage, promptModel.getImgSrcId());
        // Button text is set even when it is null or empty; its visibility is decided below.
        promptBtn.setText(promptModel.getPromptBtnText());

        if (TextUtils.isEmpty(promptModel.getTitle())) {
            promptTitle.setVisibility(GONE);
        } else {
            promptTitle.setVisibility(VISIBLE);
            promptTitle.setText(promptModel.getTitle());
        }

        if (promptModel.getImgSrcId() == 0) {
            promptImage.setVisibility(GONE);
        } else {
            // Applies the model's pixel size, for example the px264 by px122 box for LOADING or
            // the px240 square for custom prompts.
            ViewGroup.LayoutParams imageParmas = promptImage.getLayoutParams();
            imageParmas.width = promptModel.getImgWidth();
            imageParmas.height = promptModel.getImgHeight();
            promptImage.setLayoutParams(imageParmas);
            promptImage.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(promptModel.getPromptBtnText())) {
            promptBtn.setVisibility(GONE);
        } else {
            promptBtn.setVisibility(VISIBLE);
        }
        // Loading types get bgColor or the color_f4f5f7 resource and start the animation; the
        // other types get bgColor or 0, a transparent background.
        if (exceptionType != null && (exceptionType == ExceptionType.LOADING || exceptionType == ExceptionType.LOADING_SMALL)) {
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
                promptView.setBackgroundColor(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the prompt button triggers the callback; a click from any other view is ignored.
        if (v == promptBtn) {
            if (clickListener != null) {
                clickListener.promptClick();
            }
        }
    }

    /**
     * 显示异常类型提示，允许设置标题和提示文字
     *
     * @param title    标题
     * @param text     异常提示文字
     * @param btnText  按钮文字
     * @param listener 按钮点击事件处理回调
     */
    public void showPromptWithTitle(ExceptionType type, String title, String text, String btnText, OnPromptClickListener listener) {
        // Same hide, listener, build and render order as showPrompt, with a caller title added.
        hidePrompt();

        setOnClickRefreshListener(listener);
        buildPrompt(type, title, text, btnText, 0);
        refreshViews();
    }

    /**
     * 显示文字
     *
     * @param text 提示文字
     */
    public void showTextOnly(String text) {
        showTextWithImage(text,
                0);
    }

    /**
     * 显示提示文字与图片
     *
     * @param text     提示文字
     * @param imageRes 图片ID
     */
    public void showTextWithImage(String text, int imageRes) {
        showTextWithImageAndButton(text, imageRes, null, null);
    }

    /**
     * 显示提示文字与图片和按钮文字
     *
     * @param text     提示文字
     * @param imageRes 图片ID
     * @param btnText  按钮上的文字
     * @param listener 点击事件回调接口对象
     * @see ExceptionType
     */
    public void showTextWithImageAndButton(String text, int imageRes, String btnText, OnPromptClickListener listener) {
        hidePrompt();

        setOnClickRefreshListener(listener);
        // A null type keeps the given image and button text as they are, at the default image
        // size, with no animation.
        buildPrompt(null, null, text, btnText, imageRes);
        refreshViews();
    }

    /**
     * 设置背景色
     */
    public void setBGColor(int color) {
        // Only stored; it takes effect on the next refreshViews, which then overrides any colour
        // set earlier through setBackgroundColor.
        bgColor = color;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours promptView rather than this FrameLayout, and the next refreshViews replaces the
        // colour with bgColor or the type's default.
        promptView.setBackgroundColor(color);
    }

    /**
     * 设置异常类型
     */
    public void setExceptionType(ExceptionType type) {
        // Builds the model only; nothing changes on screen until refresh or a show method runs.
        buildPrompt(type, null, null, null, 0);
    }

    /**
     * 设置按钮点击事件回调接口
     */
    public void setOnClickRefreshListener(OnPromptClickListener listener) {
        // Once promptView has been attached, setting a listener moves it to the top so its button
        // can take the clicks.
        if (listener != null) {
            clickListener = listener;
            if (tagAdded) {
                setPromptViewTop(true);
            }
        }
    }

    /**
     * 设置提示退在上层，拦截点击事件功能
     *
     * @param isOnTop
     */
    public void setPromptViewTop(boolean isOnTop) {
        // Returns early only when promptView has been attached before and the requested position
        // equals the stored one.
        if (tagAdded && isOnTop == promptOnTop) {
            return;
        }

        promptOnTop = isOnTop;
        // When there are children, promptView is removed and then re-added either last, drawn over
        // the other children, or first, behind them.
        if (getChildCount() > 0 && promptView != null) {
            removeView(promptView);
            // A set click listener forces the top position even when false is asked, and the flag
            // is then stored as true.
            if (isOnTop || clickListener != null) {
                if (getChildCount() > 0) {
                    // An index equal to the child count appends promptView as the last child,
                    // drawn above the rest.
                    addView(promptView, getChildCount());
                } else {
                    addView(promptView);
                }

                promptOnTop = true;
            } else {
                promptOnTop = false;
                // Index 0 places promptView beneath the content children.
                addView(promptView, 0);
            }
        } else {
            // With no children, this is a plain first attach, and the view counts as on top.
            addView(promptView);
            promptOnTop = true;
        }
    }

    /**
     * 显示标题提示
     *
     * @param title    标题
     * @param text     提示文字
     * @param imageRes 图片ID
     * @param btnText  按钮文字
     * @param listener 按钮点击事件处理回调
     */
    public void showTitledPrompt(String title, String text, int imageRes, String btnText, OnPromptClickListener listener) {
        // A null type shows the given title, image and button exactly as passed, at the default
        // image size.
        hidePrompt();

        setOnClickRefreshListener(listener);
        buildPrompt(null, title, text, btnText, imageRes);
        refreshViews();
    }

    /**
     * 设置promptView内容区外边距
     */
    public void setImageMargins(int left, int top, int right, int bottom) {
        // Changes the margins of the content container inside promptView; the params are changed
        // in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (params != null) {
            params.setMargins(left, top, right, bottom);
        }
    }

    /**
     * 设置promptView布局
     */
    public void setLayout(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom){
        // Gravity positions the content inside promptView, then the margins are passed on to
        // setImageMargins.
        promptView.setGravity(gravity);
        setImageMargins(marginLeft,marginTop,marginRight,marginBottom);
    }

    /**
     * 设置Prompt是否可见
     *
     * @param visibility View.VISIBLE | View.INVISIBLE | View.GONE
     */
    private void setPromptViewVisibility(int visibility) {
        // Showing runs setPromptViewTop with the current flag, which attaches promptView on first
        // use and otherwise returns early; hiding never detaches the view.
        if (visibility == VISIBLE) {
            setPromptViewTop(promptOnTop);
        }
        promptView.setVisibility(visibility);
    }

    /**
     * 开始帧动画
     */
    private void startAnimation() {
        // Clears any view animation on the image before the frame controller starts.
        promptImage.clearAnimation();

        if (animation != null) {
            animation.start();
        }
    }

    /**
     * 结束/gif动画
     */
    private void pauseAnimation() {
        // Acts only on the current controller, and only when it reports that it is running.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }
}

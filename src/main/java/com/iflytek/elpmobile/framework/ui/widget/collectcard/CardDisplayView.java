/*
 * Shows a two-sided collectible card whose front and back layers turn over with a 3D animation
 * when either flip button is tapped. Construction inflates the layout, loads the flip and spinner
 * animations and sets the camera distance. It then waits for the first layout pass with a non-zero
 * size to fit the images to the back border. setCardInfo stores the card, and refreshCard loads
 * the front picture, back picture and border style, then returns to the front face. isFrontShowing
 * is the state shared by flipCard and resetFlipState, and the two animator sets are reused for
 * both directions by retargeting them.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.round.ViewRoundOutlineProvider;

public class CardDisplayView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "CardDisplayView";

    private ImageView backFlipButton;
    private ImageView frontFlipButton;

    private CardInfo cardInfo;
    private FrameLayout frontLayout;
    private FrameLayout backLayout;
    private ImageView loadingImage;

    private AvifImageView frontImage;
    private ImageView backImage;

    private APNBorderImageView frontBorder;

    private APNBorderImageView backBorder;

    /**
     * Loaded once and retargeted on every flip: the out set turns away the visible layer and the
     * in set brings in the hidden one.
     */
    private AnimatorSet flipOutAnimator;
    private AnimatorSet flipInAnimator;
    private Animation loadingAnimation;

    /**
     * True while the front layer is the visible face; flipCard reads it to choose which layer
     * rotates out and toggles it, and resetFlipState sets it back to true.
     */
    private boolean isFrontShowing = true;

    /**
     * Read only by refreshCard for non-rare cards, so enableLightBorder must be called before
     * setCardInfo to affect the card shown.
     */
    private boolean useLightBorder = false;

    public CardDisplayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CardDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    /**
     * Sizing needs measured dimensions, so the listener ignores passes where this view is still
     * zero-sized and removes itself before calling layoutCardSize, which makes it run once.
     */
    private void registerLayoutListener(){
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(getWidth() == 0|| getHeight() == 0){
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutCardSize();
            }
        });
    }

    /**
     * Does nothing until a card is set; both sets start together so one face turns away while the
     * other turns in, and isFrontShowing changes at once rather than when the animation ends.
     */
    private void flipCard(){
        if(cardInfo == null){
            return;
        }
        // 统计
        EmbeddingPointReporter.reportCollectCardDetail(cardInfo.getId(), cardInfo.getCardCode(), "1001");
        // Back showing: the back layer rotates out and the front rotates in; the else branch does
        // the reverse.
        if(!isFrontShowing){
            flipOutAnimator.setTarget(backLayout);
            flipInAnimator.setTarget(frontLayout);
            flipOutAnimator.start();
            flipInAnimator.start();
            isFrontShowing = true;
        }else{
            flipOutAnimator.setTarget(frontLayout);
            flipInAnimator.setTarget(backLayout);
            flipOutAnimator.start();
            flipInAnimator.start();
            isFrontShowing = false;
        }
    }


    /**
     * Order matters: findViews must run first because the animation and camera setup use the
     * loading image and both layers that it looks up.
     */
    private void initViews() {
        findViews();
        initAnimations();
        setCameraDistances();
        registerLayoutListener();
    }

    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true the layout's views are added under this FrameLayout and the
        // returned root is this view itself.
        View root = inflater.inflate(R.layout.view_card_display, this, true);
        backLayout = root.findViewById(R.id.fl_back);
        frontLayout = root.findViewById(R.id.fl_front);
        frontFlipButton = root.findViewById(R.id.iv_flip_front);
        frontFlipButton.setOnClickListener(this);
        backFlipButton  = root.findViewById(R.id.iv_flip_back);
        backFlipButton.setOnClickListener(this);
        frontImage = root.findViewById(R.id.iv_front);
        // Both images are clipped to a rounded outline with the same radius of 36.
        frontImage.setOutlineProvider(new ViewRoundOutlineProvider(36));
        frontImage.setClipToOutline(true);

        backImage = root.findViewById(R.id.iv_back);
        backImage.setOutlineProvider(new ViewRoundOutlineProvider(36));
        backImage.setClipToOutline(true);

        frontBorder = root.findViewById(R.id.iv_border_front);
        backBorder  = root.findViewById(R.id.iv_border_back);
        loadingImage = root.findViewById(R.id.iv_loading);
    }


    /**
     * Hands the dynamic URL to the custom image view, or null when it is empty.
     */
    private void loadFrontDynamicPic() {
        if(!TextUtils.isEmpty(cardInfo.getFrontDynamicPic())){
            frontImage.setUrl(cardInfo.getFrontDynamicPic());
        }else {
            frontImage.setUrl(null);
        }
    }

    /**
     * A static front picture is loaded through Glide; an empty URL instead calls setUrl(null) on
     * the custom view.
     */
    private void loadFrontStaticPic(){
        if(!TextUtils.isEmpty(cardInfo.getFrontPic())){
            Glide.with(frontImage).load(cardInfo.getFrontPic()).into(frontImage);
        }else {
            frontImage.setUrl(null);
        }
    }

    /**
     * Returns the view to its front face: the front is fully opaque with no rotation and the back
     * is transparent; the back layer's rotation is not touched here.
     */
    private void resetFlipState(){
        isFrontShowing = true;
        frontLayout.setAlpha(1.0f);
        frontLayout.setRotationY(0);
        backLayout.setAlpha(0f);
    }


    private void initAnimations() {
        flipOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.ai_learning_card_anim_out);
        flipInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.ai_learning_card_anim_in);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ai_learning_loading_turn_around_slow);
        // The start listener sits on the out set and the end listener on the in set, so the
        // buttons are locked when the outgoing turn begins and unlocked when the incoming turn
        // finishes.
        flipOutAnimator.addListener(flipStartListener);
        flipInAnimator.addListener(flipEndListener);
        loadingImage.startAnimation(loadingAnimation);
    }

    private void setCameraDistances() {
        float distance = 16000;
        // The base distance is scaled by screen density so the Y-rotation perspective looks alike
        // across screens; density 3 gives 48000.
        float scale = getResources().getDisplayMetrics().density * distance;
        backLayout.setCameraDistance(scale);
        frontLayout.setCameraDistance(scale);
    }

    /**
     * Margins are truncated to int, and a width or height of 0 or less leaves that dimension as it
     * is, which callers use to move only margins; the child must hold FrameLayout.LayoutParams or
     * the cast throws.
     */
    private void setViewLayout(View child, float left, float top, float right, float bottom,
                               int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        params.setMargins((int) left, (int) top, (int) right, (int) bottom);
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        child.setLayoutParams(params);
    }

    /**
     * Fits both images inside the back border at a fixed aspect ratio and scales the flip buttons'
     * bottom margin with this view's height. It makes no change while this view or the border is
     * unmeasured, and any exception, such as a failed params cast, is printed and ignored.
     */
    public void layoutCardSize() {
        try {
            if (getWidth() == 0 || getHeight() == 0 || backBorder.getWidth() == 0 || backBorder.getHeight() == 0) {
                return;
            }

            int bkWidth = backBorder.getWidth();
            int bkHeight = backBorder.getHeight();
            float ratio = (bkWidth * 1.0f) / bkHeight;

            int boarderWidth = bkWidth;
            int boarderHeight = bkHeight;

            // fit the card's width/height ratio inside the border
            if (ratio > 0.6359489f) {
                boarderWidth = (int) (bkHeight * 0.6359489f);
            } else {
                boarderHeight = (int) (bkWidth / 0.6359489f);
            }

            // Each side loses twice a truncated inset: width 317 has inset
            // (int)(317*0.0731707)=23, giving 271; height 500 has inset (int)(500*0.0392336)=19,
            // giving 462.
            int itemImageWidth = boarderWidth - (int) (boarderWidth * 0.07317073170731707) * 2;
            int itemImageHeight = boarderHeight - (int) (boarderHeight * 0.039233577f) * 2;
            setViewLayout(frontImage, 0, 0f, 0f, 0f, itemImageWidth, itemImageHeight);
            setViewLayout(backImage, 0, 0f, 0f, 0f, itemImageWidth, itemImageHeight);
            // The margin is 45 per 548 of this view's height: at height 1096 it is 90; the int
            // product 45*getHeight() is divided as a float.
            float flipBtnMarginBottom = 45 * getHeight() / 548f;
            setViewLayout(backFlipButton, 0, 0f, 0f, flipBtnMarginBottom, 0, 0);
            setViewLayout(frontFlipButton, 0, 0f, 0f, flipBtnMarginBottom, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly without a card; exceptions are printed and swallowed, so a failure part-way
     * leaves the later steps undone.
     */
    public void refreshCard() {
        if (cardInfo == null) {
            return;
        }
        try {
            loadingImage.startAnimation(loadingAnimation);
            // The dynamic picture takes precedence, and the static one is used only when there is
            // no dynamic URL.
            if (!TextUtils.isEmpty(cardInfo.getFrontDynamicPic())) {
                loadFrontDynamicPic();
            } else {
                loadFrontStaticPic();
            }
            // Rare cards turn on the border views' own board display; others turn it off and get a
            // plain border drawable, light or normal according to useLightBorder.
            if (cardInfo.isRareCard()) {
                backBorder.setShowBoard(true);
                frontBorder.setShowBoard(true);
            } else {
                backBorder.setShowBoard(false);
                frontBorder.setShowBoard(false);
                ViewUtils.setImageViewSrc(backBorder,
                        useLightBorder ? R.drawable.ai_learning_card_border_light : R.drawable.ai_learning_card_border);
                ViewUtils.setImageViewSrc(frontBorder,
                        useLightBorder ? R.drawable.ai_learning_card_border_light : R.drawable.ai_learning_card_border);
            }
            resetFlipState();
            // The back URL is parsed as a Uri, and a placeholder drawable shows until Glide
            // delivers the image.
            Glide.with(backImage).load(Uri.parse(cardInfo.getOppositePic()))
                    .placeholder(R.drawable.ai_learning_collect_card_default_card_front)
                    .into(backImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Takes effect only at the next refreshCard, and nothing in this class turns it back off.
     */
    public void enableLightBorder() {
        useLightBorder = true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as a fast double click are ignored, so a quick second tap
        // cannot start another flip.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        if(v.getId() == frontFlipButton.getId()
                || v.getId() == backFlipButton.getId()){
            flipCard();
        }
    }



    /**
     * Locks both flip buttons as the outgoing turn starts, after the onFlipStart hook, so a tap
     * mid-flip cannot retarget the running animators.
     */
    private final AnimatorListenerAdapter flipStartListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            onFlipStart();
            if(frontFlipButton != null && backFlipButton !=null){
                frontFlipButton.setClickable(false);
                backFlipButton.setClickable(false);
            }
        }
    };

    /**
     * Unlocks the buttons once the incoming turn ends, after the onFlipEnd hook.
     */
    private final AnimatorListenerAdapter flipEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            onFlipEnd();
            if(frontFlipButton != null && backFlipButton !=null){
                frontFlipButton.setClickable(true);
                backFlipButton.setClickable(true);
            }
        }
    };

    /**
     * 翻转开始
     */
    public void onFlipStart(){

    }

    /**
     * 翻转结束
     */
    public void onFlipEnd(){

    }

    /**
     * A running flip is ended, so its end listener makes the buttons clickable again. Until the
     * view is attached again, flips no longer call the hooks or toggle button clickability.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flipOutAnimator.isStarted()) {
            flipOutAnimator.end();
        }
        if (flipInAnimator.isStarted()) {
            flipInAnimator.end();
        }
        flipOutAnimator.removeListener(flipStartListener);
        flipInAnimator.removeListener(flipEndListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps each listener registered once, since initAnimations has
        // already added them and the first attach would otherwise add a second copy.
        flipOutAnimator.removeListener(flipStartListener);
        flipInAnimator.removeListener(flipEndListener);
        flipOutAnimator.addListener(flipStartListener);
        flipInAnimator.addListener(flipEndListener);
    }

    /**
     * Replaces the card and reloads everything at once; passing null keeps the old images because
     * refreshCard returns early.
     */
    public void setCardInfo(CardInfo cardInfo){
        this.cardInfo = cardInfo;
        refreshCard();
    }
}

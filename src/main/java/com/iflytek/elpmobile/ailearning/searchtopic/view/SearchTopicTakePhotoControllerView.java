/*
 * Overlay for the search-topic camera screen. It inflates its own buttons and hints, then sends
 * taps either to a camera controller (capture, flash) or to a SearchTopicPhotoListener (close,
 * pick from album, reuse last photo, guide play). Guide help appears as a dialog or as an inline
 * option view, depending on the entry source type. The host supplies the controller, the listener
 * and the source type through setters after construction, and showGuideIfFirst reads that source
 * type. animateLayout turns the floating controls together to one absolute angle.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.photo.view.CameraControl;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 搜题拍照页面控制器
 **/
public class SearchTopicTakePhotoControllerView extends FrameLayout implements View.OnClickListener {

    /**
     * Preference flag read with a default of true and set to false once the guide has shown, so
     * the automatic guide appears only while the stored flag is unset or true.
     */
    public static final String FIRST_SHOW_KEY = "AI_LEARNING_FIRST_SHOW_SEARCH_TOPIC";

    /**
     * 拍照相关控制器
     */
    private CameraControl takePhotoController;

    /**
     * 搜题拍照监听器
     */
    private SearchTopicPhotoListener takePhotoListener;

    private ImageView closeButton;

    private TextView guideText;

    private TextView alertText;

    private FrameLayout layFlatHintLayout;

    private ImageView takePhotoButton;

    private ImageView selectPhotoButton;

    private ImageView flashButton;

    private ImageView lastPhotoView;

    private ImageView lastPhotoCloseButton;

    private ConstraintLayout lastPhotoLayout;

    private GuideDialog guideDialog;

    private ImageInfo lastPhoto;

    private SearchTopicFromType fromType;

    /**
     * Kept because initViews builds the GuideDialog from it, so it must be assigned before
     * initViews runs.
     */
    private Context context;

    private AQGuideOptionView guideOptionView;

    public SearchTopicTakePhotoControllerView(@NonNull Context context) {
        this(context, null);
    }

    public SearchTopicTakePhotoControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTopicTakePhotoControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaching to this FrameLayout makes the inflated children its own, which is what lets
        // initViews find them with findViewById; inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.ai_learning_search_topic_take_photo_cover_view, this, true);
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        guideText = findViewById(R.id.tv_guide);
        guideOptionView = findViewById(R.id.guide_option_view);
        alertText = findViewById(R.id.tv_alert);
        layFlatHintLayout = findViewById(R.id.fl_lay_flat_hint);
        takePhotoButton = findViewById(R.id.iv_take_photo);
        selectPhotoButton = findViewById(R.id.iv_select_photo);
        flashButton = findViewById(R.id.iv_flash);
        lastPhotoView = findViewById(R.id.iv_last_photo);
        lastPhotoCloseButton = findViewById(R.id.iv_last_photo_close);
        lastPhotoLayout = findViewById(R.id.cl_last_photo);
        guideDialog = new GuideDialog(context);
        // Forwards the dialog's play click to whichever listener setOnTakePhotoListener stored
        // last.
        guideDialog.setPlayListener(new GuideDialog.OnPlayClickListener() {
            @Override
            public void onPlayClick() {
                takePhotoListener.onGuideSelected();
            }
        });

        // set click listener
        closeButton.setOnClickListener(this);
        guideText.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        selectPhotoButton.setOnClickListener(this);
        lastPhotoCloseButton.setOnClickListener(this);
        lastPhotoView.setOnClickListener(this);
    }

    /**
     * While this is null, flash taps are ignored by toggleFlash.
     */
    public void setTakePhotoController(CameraControl takePhotoController) {
        this.takePhotoController = takePhotoController;
    }

    /**
     * The stored type decides the guide-tap branch in onClick and the dialog variant in
     * showGuideIfFirst, so set it before either can run.
     */
    public void setSearchTopicFromType(SearchTopicFromType fromType) {
        this.fromType = fromType;
        guideOptionView.setFromType(fromType);
    }

    /**
     * 设置提示文案
     *
     * @param text
     */
    public void setAlertText(String text) {
        alertText.setText(text);
    }

    /**
     * INVISIBLE rather than GONE keeps the guide text's layout space, so neighbouring views do not
     * move when it is hidden.
     */
    public void setGuideVisiable(boolean isVisible) {
        guideText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnTakePhotoListener(SearchTopicPhotoListener listener) {
        this.takePhotoListener = listener;
    }

    /**
     * Exactly one of the two hints is visible: true shows the alert text and removes the lay-flat
     * hint, false does the reverse.
     */
    public void setPhotoAlert(boolean alert) {
        alertText.setVisibility(alert ? View.VISIBLE : View.GONE);
        layFlatHintLayout.setVisibility(alert ? View.GONE : View.VISIBLE);
    }

    /**
     * Only stores the image; nothing is drawn until showLastPhoto is called.
     */
    public void setLastPhoto(ImageInfo lastPhoto) {
        this.lastPhoto = lastPhoto;
    }

    /**
     * Rotation is an absolute target angle, so repeated calls with 90 leave the view at 90 instead
     * of adding up.
     */
    private void animateRotation(View view, int rotation) {
        ViewCompat.animate(view)
                .rotation(rotation)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300)
                .start();
    }

    /**
     * 切换闪光灯状态
     */
    private void toggleFlash() {
        if (takePhotoController != null) {
            // The button's selected state is the single record of the flash setting; it is flipped
            // first and then copied to the camera.
            flashButton.setSelected(!flashButton.isSelected());
            takePhotoController.setFlashEnabled(flashButton.isSelected());
        }
    }

    public void showGuideIfFirst() {
        if (PreferenceUtils.getBoolean2(FIRST_SHOW_KEY, true)) {
            guideDialog.showWithType(this.fromType);
            PreferenceUtils.putBoolean2(FIRST_SHOW_KEY, false);
        }
    }

    /**
     * Without a bitmap the thumbnail layout keeps whatever visibility it already had.
     */
    public void showLastPhoto() {
        if (lastPhoto != null && lastPhoto.bitmap != null) {
            lastPhotoLayout.setVisibility(View.VISIBLE);
            lastPhotoView.setImageBitmap(lastPhoto.bitmap);
        }
    }

    public boolean isGuideOptionVisible() {
        return this.guideOptionView.getVisibility() == View.VISIBLE;
    }

    /**
     * 根据角度旋转浮动按钮
     *
     * @param isSwitching
     * @param rotation
     */
    public void animateLayout(boolean isSwitching, int rotation) {
        animateRotation(alertText, rotation);
        animateRotation(layFlatHintLayout, rotation);
        animateRotation(flashButton, rotation);
        animateRotation(takePhotoButton, rotation);
        animateRotation(selectPhotoButton, rotation);
        animateRotation(lastPhotoLayout, rotation);
        // Shift the rotated guide text by half the difference of its width and height while switching.
        int shift = isSwitching ? ((guideText.getWidth() - guideText.getHeight()) / 2) : 0;
        // Example: width 200 and height 60 give (200 − 60) / 2 = 70, so the text moves 70 px on
        // both axes; integer division truncates an odd difference, and passing false animates the
        // offset back to 0.
        ViewCompat.animate(guideText)
                .rotation(rotation)
                .translationX(shift)
                .translationY(shift)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300)
                .start();
    }

    public void hideGuideOption() {
        this.guideOptionView.setVisible(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by view id against the fields bound in initViews.
        if (v.getId() == closeButton.getId()) {
            if (takePhotoListener != null) {
                takePhotoListener.onStop();
            }
        } else if (v.getId() == guideText.getId()) {
            // For these two entry sources the inline option view replaces the dialog.
            if (fromType == SearchTopicFromType.AI_QUESTION || fromType == SearchTopicFromType.LIVE_HOMEWORK) {
                this.guideOptionView.setVisible(View.VISIBLE);
            } else {
                guideDialog.showWithType(fromType);
            }
        } else if (v.getId() == flashButton.getId()) {
            toggleFlash();
        } else if (v.getId() == takePhotoButton.getId()) {
            /**
             * 防快速点击
             */
            takePhotoButton.setEnabled(false);
            // Re-enabled 3000 ms later through the view's message queue, whether or not the
            // capture succeeded.
            takePhotoButton.postDelayed(() -> {
                if (takePhotoButton == null) {
                    return;
                }
                takePhotoButton.setEnabled(true);
            }, 3000);
            // The capture goes to the camera controller, but only after a listener has been
            // registered.
            if (takePhotoListener != null) {
                takePhotoController.takePhoto();
            }
        } else if (v.getId() == selectPhotoButton.getId()) {
            if (takePhotoListener != null) {
                /**
                 * 从相册选择图片
                 */
                takePhotoListener.onStart();
            }
        } else if (v.getId() == lastPhotoCloseButton.getId()) {
            // Clearing lastPhoto means a later thumbnail tap reports nothing and showLastPhoto
            // draws nothing until setLastPhoto supplies a new image.
            lastPhotoLayout.setVisibility(GONE);
            lastPhoto = null;
        } else if (v.getId() == lastPhotoView.getId()) {
            if (takePhotoListener != null && lastPhoto != null) {
                takePhotoListener.onLastPhotoSelected(lastPhoto);
            }
        }
    }
}

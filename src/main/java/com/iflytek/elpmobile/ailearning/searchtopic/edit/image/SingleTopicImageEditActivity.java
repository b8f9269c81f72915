/*
 * Screen where the user frames one question on a photo before it is sent on, with its behaviour
 * chosen by the SearchTopicFromType passed to launch. onCreate reads the extras and loads the
 * image with Glide into showOriginalBitmap. For AI_QUESTION and LIVE_HOMEWORK the image goes to
 * the AQTopicClipView and, unless segmentation is switched off in preferences, a scan animation
 * runs while the presenter saves the bitmap; showSegmentation later frames the detected question
 * nearest the image centre. QA and ERROR_BOOK use the plain TopicClipView. The erase switch swaps
 * between the original and a handwriting-erased copy, and the search button runs submitCapture,
 * whose presenter callbacks launch the next screen or finish this one.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.edit.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.Coord;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.SearchTopicInfoEditActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.topic.mode.SearchTopicInfo;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.ailearning.searchtopic.view.AIRejectDragView;
import com.iflytek.elpmobile.ailearning.ui.view.NaviSlideButton;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.imageclip.AQTopicClipView;
import com.iflytek.elpmobile.framework.imageclip.TopicClipView;
import com.iflytek.elpmobile.framework.imageclip.multiclip.Anchor;
import com.iflytek.elpmobile.framework.manager.ModuleLauncher;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.model.ValidTopicIds;
import com.iflytek.elpmobile.framework.ui.widget.RGB565ImageView;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleTopicImageEditActivity extends BaseTopicImageEditActivity implements View.OnClickListener {

    public static final String KEY_TOPIC_IMAGE_PATH = "key_topic_image_path";
    public static final String KEY_HAS_ADJUST_DIRECTION = "key_has_adjust_direction";
    /**
     * Set by launch; when true, showOriginalBitmap skips the portrait rotation.
     */
    public static final String KEY_HAS_FROM_ALBUMS_EXTRA = "KEY_HAS_FROM_ALBUMS";

    /**
     * Extra key under which launch stores the SearchTopicFromType, whatever its value; onCreate
     * reads the screen's mode from it.
     */
    public static final String KEY_FROM_QA = "key_from_qa";

    /**
     * Loaded image, already turned to portrait for camera shots. The rotate button replaces it
     * outside erase mode, and findNearestCoord uses its centre.
     */
    private Bitmap originalBitmap;
    /**
     * Handwriting-erased image from showBitmap. It stays null until the first erasure, which is
     * how onEraseModeChanged knows whether to request one. It is recycled in onDestroy.
     */
    private Bitmap editedBitmap;
    private TopicClipView clipView;
    private AQTopicClipView aiClipView;
    private TextView tipText;
    private TextView takePhotoText;
    private TextView searchButton;
    private ImageView rotateButton;
    private RGB565ImageView scanView;
    private NaviSlideButton photoTypeSwitch;

    private boolean hasAdjustDirection;
    private SearchTopicFromType fromType;
    /**
     * Main-looper handler used to delay applying segmentation results; its pending runs are
     * removed in onDestroy.
     */
    private Handler mainHandler;
    private RelativeLayout dragLayout;
    private AIRejectDragView rejectDragView;
    private RelativeLayout goBackLayout;

    /**
     * Created in onCreate only for AI_QUESTION and LIVE_HOMEWORK; submitCapture fills it with the
     * clipped and the masked bitmaps.
     */
    private ImageInfo aiImageInfo;
    /**
     * Mirrors the erase switch. It decides which bitmap field a rotation overwrites and whose
     * centre findNearestCoord measures from.
     */
    private boolean isEraseMode;
    /**
     * True from startScanAnimation until stopScanAnimation; onClick ignores every click while it
     * is set.
     */
    private boolean isScanning = false;
    /**
     * Set by showSegmentation when nothing was detected, and passed to submitClipResult.
     */
    private boolean noSegmentationResult = false;

    /**
     * 点击手写擦除：开始擦除逻辑
     */
    private void startEraseOriginal() {
        startHandwritingErase(originalBitmap, hasAdjustDirection);
    }

    private boolean isHomeworkSegmentationClosed() {
        // Homework segmentation counts as off when its preference flag is set or no segmentation
        // host URL is stored; either condition alone is enough.
        return PreferenceUtils.getBoolean2("key_close_homework_segmentation", false)
                || TextUtils.isEmpty(PreferenceUtils.getString2("key_ai_segmentation_host_url", ""));
    }

    private boolean isAiSegmentationClosed() {
        // Same test as above with the AI question flag; both modes share the host URL preference.
        return PreferenceUtils.getBoolean2("key_close_ai_segmentation", false)
                || TextUtils.isEmpty(PreferenceUtils.getString2("key_ai_segmentation_host_url", ""));
    }


    public static void launchFromErrorBook(Context context, String imagePath, boolean hasAdjustDirection) {
        // Error-book entry never marks the image as coming from the album, so the camera rotation
        // rule applies.
        launch(context, imagePath, hasAdjustDirection, false, SearchTopicFromType.ERROR_BOOK);
    }

    public static void launch(Context context, String imagePath, boolean hasAdjustDirection,
                              boolean aiMediaFromAlbum, SearchTopicFromType fromType) {
        // Nothing is started, and no error is shown, when context is null or the path is empty.
        if (context != null && !TextUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(context, SingleTopicImageEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_FROM_QA, fromType);
            bundle.putString(KEY_TOPIC_IMAGE_PATH, imagePath);
            bundle.putBoolean(KEY_HAS_ADJUST_DIRECTION, hasAdjustDirection);
            bundle.putBoolean(KEY_HAS_FROM_ALBUMS_EXTRA, aiMediaFromAlbum);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 展示擦除后的图片
     */
    private void showEditedBitmap(Bitmap editedBitmap) {
        this.editedBitmap = editedBitmap;
        // Only AI_QUESTION clears the clip view's children, hides its frame and re-segments the
        // erased image. Other types just show it in clipView.
        if (fromType == SearchTopicFromType.AI_QUESTION) {
            aiClipView.removeAllViews();
            aiClipView.setShowFrame(false);
            aiClipView.setImageBitmap(this.editedBitmap);
            startSegmentation(this.editedBitmap);
        } else {
            clipView.setImageBitmap(editedBitmap);
        }
    }

    /**
     * 开始扫描动画
     */
    private void startScanAnimation() {
        // Returns before touching isScanning if any view is still unbound.
        if (scanView == null || photoTypeSwitch == null || clipView == null) {
            return;
        }
        isScanning = true;
        scanView.setVisibility(View.VISIBLE);
        // The switch is hidden during the scan. stopScanAnimation shows it again except in
        // LIVE_HOMEWORK, where onCreate keeps it hidden.
        photoTypeSwitch.setVisibility(View.INVISIBLE);
        // Moves the scan line from the top to a full screen height down. Each pass takes 3000 ms
        // and the infinite repeat count makes it loop until cleared.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f,
                0.0f, ScreenUtils.getScreenHeight());
        translateAnimation.setDuration(3000L);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        scanView.startAnimation(translateAnimation);
    }


    /**
     * 开始分割
     */
    private void startSegmentation(Bitmap bitmap) {
        // Server segmentation runs only for AI_QUESTION or LIVE_HOMEWORK with that feature
        // enabled. The scan starts before saveBitmap, so clicks stay blocked until
        // showSegmentation stops it. Otherwise the clip frame is reset and shown at once for
        // manual framing.
        if (fromType == SearchTopicFromType.AI_QUESTION && !isAiSegmentationClosed()) {
            startScanAnimation();
            getPresenter().saveBitmap(bitmap);
        } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK && !isHomeworkSegmentationClosed()) {
            startScanAnimation();
            getPresenter().saveBitmap(bitmap);
        } else {
            aiClipView.resetClip();
            aiClipView.setShowFrame(true);
        }
    }

    private void stopScanAnimation() {
        if (scanView == null || photoTypeSwitch == null) {
            return;
        }
        scanView.clearAnimation();
        if (fromType != SearchTopicFromType.LIVE_HOMEWORK) {
            photoTypeSwitch.setVisibility(View.VISIBLE);
        }
        scanView.setVisibility(View.GONE);
        // Cleared last, so onClick accepts input again only once the scan view is gone.
        isScanning = false;
    }

    /**
     * 提交截取
     */
    public void submitCapture() {
        try {
            // Takes clipView's clip by default; the AI types replace it with what aiClipView
            // shows, since onCreate hides clipView in those modes.
            Bitmap bitmap = clipView.getClippedBitmap();
            if (fromType == SearchTopicFromType.AI_QUESTION || fromType == SearchTopicFromType.LIVE_HOMEWORK) {
                bitmap = aiClipView.captureVisible();
            }
            // A null clip shows a 2-second toast and stops before anything is submitted.
            if (bitmap == null) {
                ToastUtils.show(this, "获取图片失败，请重试", 2000);
                return;
            }
            try {
                // QA and ERROR_BOOK wrap the clip in a new ImageInfo, while the AI types reuse the
                // aiImageInfo created in onCreate.
                switch (fromType) {
                    case QA:
                        submitQa(new ImageInfo(bitmap));
                        break;

                    case ERROR_BOOK:
                        submitErrorBook(new ImageInfo(bitmap), photoTypeSwitch.getChecked());
                        HashMap<String, String> params = new HashMap<>();
                        // The switch state is logged as isOriginal: checked gives "0", unchecked
                        // gives "1".
                        params.put("isOriginal", photoTypeSwitch.getChecked() ? String.valueOf(0) : String.valueOf(1));
                        LogInfoClient.getInstance().report("ax_ai_searchTopic_aiSearch", "1001", params);
                        break;

                    case AI_QUESTION:
                    case LIVE_HOMEWORK:
                        EmbeddingPointReporter.reportAiQuestionEntry();
                        aiImageInfo.bitmap = bitmap;
                        // 缓存起来切图带蒙层图片
                        try {
                            // Renders the whole clip view, mask and frame included, into a bitmap.
                            // A failure here is only reported, so the submission still goes ahead.
                            aiImageInfo.setAllClipBitmap(ImageUtils.view2Bitmap(aiClipView));
                        } catch (Exception | Error e) {
                            JoinPoint joinPoint = Factory.makeJP(startCaptureJoinPoint, this, null, e);
                            ExceptionAspectJ.aspectOf().handleException(joinPoint);
                            LoggerAspectJ.getInstance().logException(joinPoint);
                        }
                        SearchTopicLog.log(String.format("kdkt原切图图片结果 : bitmap = %s", bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "null"));
                        // Passes the flag set by showSegmentation together with the filled
                        // aiImageInfo.
                        submitClipResult(noSegmentationResult, aiImageInfo);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Failures from the switch are reported under their own join point and rethrown.
                // The outer catch then reports them again and prints the stack trace.
                JoinPoint joinPoint = Factory.makeJP(captureErrorJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                throw e;
            }
        } catch (Exception e) {
            // Last stop for any failure in the capture: it is reported and printed, and the screen
            // stays open.
            JoinPoint joinPoint = Factory.makeJP(captureFallbackJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * 展示原始图片
     */
    public void showOriginalBitmap(Bitmap originalBitmap) {
        // A null load result is ignored and the current image stays.
        if (originalBitmap == null) {
            return;
        }
        // Only camera photos are turned to portrait, once, as they arrive. For example, 4000x3000
        // becomes 3000x4000 after a 90 degree turn; album images keep their shape.
        if (!getIntent().getBooleanExtra(KEY_HAS_FROM_ALBUMS_EXTRA, false) && this.originalBitmap == null) {
            if (originalBitmap.getHeight() < originalBitmap.getWidth()) {
                originalBitmap = ImageUtils.rotate(originalBitmap, 90, 0, 0);
            }
        }
        // Because of the null check above, a later call that passes the stored bitmap back, as
        // onEraseModeChanged does, is never turned again.
        this.originalBitmap = originalBitmap;

        // The AI types clear the view and re-segment every time the original is shown, including
        // when erase mode is switched off.
        if (fromType == SearchTopicFromType.AI_QUESTION || fromType == SearchTopicFromType.LIVE_HOMEWORK) {
            aiClipView.removeAllViews();
            aiClipView.setShowFrame(false);
            aiClipView.setImageBitmap(this.originalBitmap);
            startSegmentation(this.originalBitmap);
        } else {
            clipView.setImageBitmap(originalBitmap);
        }
    }

    @Override
    public void showSegmentation(final AISegmentationResult result) {
        super.showSegmentation(result);
        try {
            // 延时执行
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The scan is stopped first, so clicks work again in both branches.
                    stopScanAnimation();
                    // A missing result or an empty coordinate list counts as no detection. The
                    // frame is reset and, except in LIVE_HOMEWORK, the reject panel is shown and
                    // slides in.
                    if (result == null || CollectionUtils2.isEmpty(result.getAllTopicCoord())) {
                        noSegmentationResult = true;
                        aiClipView.resetClip();
                        if (fromType != SearchTopicFromType.LIVE_HOMEWORK) {
                            dragLayout.setVisibility(View.VISIBLE);
                            rejectDragView.slideIn();
                        }
                    } else {
                        noSegmentationResult = false;
                        // Picks the box whose centre is closest to the image centre and turns it
                        // into an anchor for the clip frame.
                        Coord coord = findNearestCoord(result.getAllTopicCoord());
                        aiClipView.applyAnchor(toAnchor(coord));
                    }
                    // The frame is shown again in both branches, after showOriginalBitmap or
                    // showEditedBitmap hid it.
                    aiClipView.setShowFrame(true);
                }
            }, 150);
        } catch (Exception e) {
            // Only a failure while posting is caught here. Exceptions inside run() happen later on
            // the main looper and do not reach this catch.
            JoinPoint joinPoint = Factory.makeJP(segmentationErrorJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }

    }


    @Override
    public void showImageInfo(ImageInfo imageInfo) {
        super.showImageInfo(imageInfo);
        // QA result: closes the search home activity, sends the saved image path through
        // SobotApiHelper, and finishes this screen.
        ActivityUtils.finishActivity(SearchTopicHomeActivity.class);
        SobotApiHelper sobotApiHelper = new SobotApiHelper(this);
        sobotApiHelper.sendMessage(this, imageInfo.savePath, "1");
        finish();
    }

    @Override
    public void showTopicImage(ImageInfo imageInfo) {
        super.showTopicImage(imageInfo);
        // Moves on only when the image has a saved path; otherwise the screen stays open.
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.savePath)) {
            SearchTopicInfo searchTopicInfo = new SearchTopicInfo(imageInfo.savePath,
                    AiImagePaths.typeCodeFirst, AiImagePaths.typeCodeThird);
            // Copies the image size into the info handed to SearchTopicInfoEditActivity.
            searchTopicInfo.setImageInfo(imageInfo.getImageWidth(), imageInfo.getImageHeight());
            SearchTopicInfoEditActivity.launch(this, searchTopicInfo);
            finish();
        }
    }


    @Override
    public void showValidTopics(ImageInfo imageInfo, ValidTopicIds validTopicIds) {
        super.showValidTopics(imageInfo, validTopicIds);
        // A null image reports a failed filter, shows a 3-second toast and closes the screen.
        if (imageInfo == null) {
            // 数据异常，直接返回
            EmbeddingPointReporter.reportAiQuestionFilter(false);
            ToastUtils.show(this, getResources().getString(R.string.ai_question_topic_normal_error), 3000);
            finish();
            return;
        }
        // On success the saved path goes to ModuleLauncher, and both this screen and the search
        // home activity are closed.
        ModuleLauncher.getInstance().notifyResult(imageInfo.savePath);
        ActivityUtils.finishActivity(SearchTopicHomeActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks that ClickFilter judges rapid within a 3000 ms window are dropped.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 3000L)) {
            return;
        }

        if (isScanning) {
            return;
        }

        if (v.getId() == takePhotoText.getId() || v.getId() == R.id.bottom_goback) {
            // 返回拍照界面
            finish();

        } else if (v.getId() == rotateButton.getId()) {
            // 点击旋转
            if (fromType == SearchTopicFromType.AI_QUESTION || fromType == SearchTopicFromType.LIVE_HOMEWORK) {
                // Rotates whatever aiClipView currently shows by 90 degrees and stores the result
                // only in the field for the current mode, so the other bitmap keeps its old
                // orientation. The view is then cleared and re-segmented.
                Bitmap bitmap = ImageUtils.rotate(aiClipView.getImageBitmap(), 90, 0, 0);
                if (isEraseMode) {
                    editedBitmap = bitmap;
                } else {
                    originalBitmap = bitmap;
                }
                aiClipView.removeAllViews();
                aiClipView.setShowFrame(false);
                aiClipView.setImageBitmap(bitmap);
                startSegmentation(bitmap);
            } else {
                // Other types rotate clipView's image in place without storing it in a field.
                clipView.setImageBitmap(ImageUtils.rotate(clipView.getImageBitmap(), 90, 0, 0));
            }

        } else if (v.getId() == searchButton.getId()) {
            // 提交截取
            submitCapture();
        } else if (v.getId() == R.id.iv_close) {
            // The reject panel's close button hides its whole layout.
            dragLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen layout is applied before setContentView inflates the screen.
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
        setContentView(R.layout.activity_ai_learning_search_topic_image_edit);
        mainHandler = new Handler(Looper.getMainLooper());
        photoTypeSwitch = (NaviSlideButton) findViewById(R.id.nvb_photo_type);
        photoTypeSwitch.setOnCheckedListener((isChecked) -> {
            onEraseModeChanged(isChecked);
        });
        // Starts in original, non-erase mode.
        photoTypeSwitch.setChecked(false);
        clipView = (TopicClipView) findViewById(R.id.topic_clip);
        aiClipView = (AQTopicClipView) findViewById(R.id.ai_topic_clip);
        tipText = (TextView) findViewById(R.id.tv_topic_edit_tip);
        takePhotoText = (TextView) findViewById(R.id.tv_take_photo);
        takePhotoText.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        rotateButton = (ImageView) findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(this);
        scanView = (RGB565ImageView) findViewById(R.id.iv_scan);

        dragLayout = (RelativeLayout) findViewById(R.id.rl_drag);
        dragLayout.setOnClickListener(this);
        dragLayout.setVisibility(View.GONE);

        rejectDragView = (AIRejectDragView) findViewById(R.id.drag_view);
        rejectDragView.setOnCloseClickListener(this);

        goBackLayout = (RelativeLayout) findViewById(R.id.bottom_goback);
        goBackLayout.setOnClickListener(this);
        // The mode comes from the KEY_FROM_QA extra; the branches below and many methods depend on
        // it.
        fromType = (SearchTopicFromType) getIntent().getExtras().getSerializable(KEY_FROM_QA);
        String imageUrl = getIntent().getStringExtra(KEY_TOPIC_IMAGE_PATH);
        hasAdjustDirection = getIntent().getBooleanExtra(KEY_HAS_ADJUST_DIRECTION, false);
        // Loads the path with both memory and disk caching off, so each open decodes it fresh. The
        // bitmap arrives asynchronously in showOriginalBitmap, after the mode setup below has run.
        Glide.with(this).asBitmap().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showOriginalBitmap(resource);
                    }
                });

        // QA hides the switch and relabels the button. AI_QUESTION swaps in aiClipView, and
        // LIVE_HOMEWORK does the same and also hides the switch. ERROR_BOOK keeps the layout
        // defaults.
        if (fromType == SearchTopicFromType.QA) {
            tipText.setText(getString(R.string.str_qa_take_photo_tip));
            photoTypeSwitch.setVisibility(View.INVISIBLE);
            searchButton.setText("确定");
        } else if (fromType == SearchTopicFromType.AI_QUESTION) {
            aiImageInfo = new ImageInfo();
            tipText.setText(getString(R.string.str_qa_ai_clip_tip));
            aiClipView.setFrameState(true, true);
            aiClipView.setVisibility(View.VISIBLE);
            clipView.setVisibility(View.GONE);
        } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK) {
            aiImageInfo = new ImageInfo();
            tipText.setText(getString(R.string.str_live_homework_clip_tip));
            photoTypeSwitch.setVisibility(View.INVISIBLE);
            aiClipView.setFrameState(true, true);

            aiClipView.setVisibility(View.VISIBLE);
            clipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending delayed runs are removed before super.onDestroy, so a queued segmentation result
        // cannot touch views after destruction.
        getPresenter().destroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (originalBitmap != null) {
            originalBitmap = null;
        }

        // editedBitmap is recycled, while originalBitmap is only cleared.
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        super.showBitmap(bitmap);
        // The switch reflects whether an erased image arrived; a null result returns right after
        // setting it.
        photoTypeSwitch.setChecked(bitmap != null);
        if (bitmap == null) {
            return;
        }
        showEditedBitmap(bitmap);
    }


    /**
     * Builds the static join point descriptors that the catch blocks pass to Factory.makeJP. The
     * static block below runs it once at class load. The fields are declared further down without
     * initializers, so the values set here are kept.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SingleTopicImageEditActivity.java", SingleTopicImageEditActivity.class);
        startCaptureJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity",
                        "java.lang.Exception", "<missing>"),
                347);
        captureErrorJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity",
                        "java.lang.Exception", "e"),
                356);
        captureFallbackJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity",
                        "java.lang.Exception", "e"),
                356);
        segmentationErrorJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity",
                        "java.lang.Exception", "e"),
                477);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Descriptor for the view2Bitmap catch in submitCapture.
     */
    private static JoinPoint.StaticPart startCaptureJoinPoint;

    /**
     * Descriptor for the outer catch in submitCapture.
     */
    private static JoinPoint.StaticPart captureFallbackJoinPoint;

    /**
     * Descriptor for the catch around the delayed post in showSegmentation.
     */
    private static JoinPoint.StaticPart segmentationErrorJoinPoint;

    /**
     * Descriptor for the inner catch around the switch in submitCapture.
     */
    private static JoinPoint.StaticPart captureErrorJoinPoint;


    private Anchor toAnchor(Coord coord) {
        // Maps a box to anchor edges: ltX, ltX + width, ltY, ltY + height. For example, ltX 100,
        // width 200, ltY 50 and height 80 give 100, 300, 50 and 130.
        return new Anchor("", coord.ltX, coord.ltX + coord.width, coord.ltY, coord.ltY + coord.height);
    }

    private void onEraseModeChanged(boolean isChecked) {
        // Erase mode turns off the frame state's second flag. Leaving it re-shows the original,
        // which re-segments for the AI types. Entering it reuses the cached erased image, or
        // requests erasure of the original the first time, and is reported to analytics each time.
        isEraseMode = isChecked;
        aiClipView.setFrameState(true, !isChecked);
        if (!isChecked) {
            showOriginalBitmap(originalBitmap);
        } else {
            if (editedBitmap == null) {
                startEraseOriginal();
            } else {
                showEditedBitmap(editedBitmap);
            }
            LogInfoClient.getInstance().report("ax_ai_searchTopic_handWriteErase", "1001", null);
        }
    }


    /**
     * 拼接带图片、题目和搜索参数的页面链接
     */
    private String buildTransferPageUrl(ImageInfo imageInfo, ValidTopicIds validTopicIds) {
        // Joins the result page URL with subject and grade codes, then URL-encodes the image URL
        // (empty when imageInfo is null), the valid topic ids as JSON, the search id and the
        // similar-topic value. validTopicIds must be non-null.
        return new StringBuilder(ApiUrls.photoResultUrl).append("?toolbarVisibility=0&subjectCode=")
                .append(AiImagePaths.typeCodeThird).append("&gradeCode=")
                .append(AiImagePaths.typeCodeSecond).append("&imgUrl=")
                .append(imageInfo != null ? EncodeUtils.urlEncode(imageInfo.getUploadImageUrl()) : "").append("&topics=")
                .append(EncodeUtils.urlEncode(GsonUtils.toJson(validTopicIds.getValidTopicIds()))).append("&searchId=")
                .append(EncodeUtils.urlEncode(validTopicIds.getSearchId())).append("&similarTopic=")
                .append(EncodeUtils.urlEncode(validTopicIds.getSimilarTopic())).toString();
    }

    private Coord findNearestCoord(ArrayList<Coord> allTopicCoord) {
        // With no original bitmap the result is null. showSegmentation calls this only with a
        // non-empty list.
        if (originalBitmap == null) {
            return null;
        }

        // The reference centre is the original's, or the erased image's when in erase mode and one
        // exists.
        int centerX = originalBitmap.getWidth() / 2, centerY = originalBitmap.getHeight() / 2;
        if (isEraseMode && editedBitmap != null) {
            centerX = editedBitmap.getWidth() / 2;
            centerY = editedBitmap.getHeight() / 2;
        }

        double minDis = Double.MAX_VALUE;
        int position = 0;
        Coord mCurrentCoord = null;
        for (int i = 0; i < allTopicCoord.size(); i++) {
            // Euclidean distance between box and image centres. For an image centre of (500,800),
            // box centres (200,200) and (450,700) give about 670.8 and 111.8, so the second box
            // wins.
            double dis = Math.sqrt(Math.pow((allTopicCoord.get(i).ltX + allTopicCoord.get(i).width / 2) - centerX, 2)
                    + Math.pow((allTopicCoord.get(i).ltY + allTopicCoord.get(i).height / 2) - centerY, 2));
            // Only a strictly smaller distance replaces the pick, so on ties the earlier box is
            // kept.
            if (dis < minDis) {
                mCurrentCoord = allTopicCoord.get(i);
                minDis = dis;
                position = i;
            }
        }

        String coordStr = "position = " + position + " list =" + allTopicCoord.size() + " x= " + mCurrentCoord.ltX + "  Y=" + mCurrentCoord.ltY +
                "  centerX= " + centerX + "   centerY = " + centerY;
        return mCurrentCoord;
    }


}

/*
 * Shows a photo captured or picked for a pending bridge request, lets the user crop one question
 * from it (optionally from a handwriting-erased copy), and reports either the saved crop path or a
 * cancellation back to DsBridgeRequestManager under the same requestId. Control runs from launch
 * through onCreate, which validates the extras, registers resultListener and binds the presenter,
 * then Glide loading into bindOriginBitmap, requestSegmentation and the delayed showSegmentation
 * that auto-selects the most central topic. Submitting goes through submitCrop, submitClipResult
 * and showValidTopics, ending in completeWithImage or failAndFinish. The finished and retaking
 * flags are shared by every exit path so that exactly one of success, cancel or silent close is
 * sent, and onDestroy cancels only when neither flag is set.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.stagephoto;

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
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.app.zxuilib.widget.ToastUtil;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.AISegmentationResult;
import com.iflytek.elpmobile.ailearning.correction.aiplat.mode.Coord;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicLog;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.BaseTopicImageEditActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.contract.ImageContract;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.ailearning.searchtopic.view.AIRejectDragView;
import com.iflytek.elpmobile.ailearning.ui.view.NaviSlideButton;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.imageclip.AQTopicClipView;
import com.iflytek.elpmobile.framework.imageclip.multiclip.Anchor;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.model.ValidTopicIds;
import com.iflytek.elpmobile.framework.ui.widget.RGB565ImageView;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.request.DsBridgeRequestManager;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * All buttons, the drag hint and its close icon share this class as their single click handler;
 * the presenter comes from createPresenter and its callbacks land in the showSegmentation,
 * showBitmap and showValidTopics overrides.
 */
public class StagePhotoAnswerLegacyEditActivity extends BaseTopicImageEditActivity
        implements View.OnClickListener {

    /**
     * Intent extra keys written by launch and read back by initIntent, loadImage, bindOriginBitmap
     * and submitCrop; renaming one side alone breaks the hand-off.
     */
    private static final String KEY_TOPIC_IMAGE_PATH = "key_topic_image_path";
    private static final String KEY_HAS_ADJUST_DIRECTION = "key_has_adjust_direction";
    private static final String KEY_HAS_FROM_ALBUMS = "key_has_from_albums";
    private static final String KEY_FROM_TYPE = "key_from_type";
    private static final String KEY_STAGE_PHOTO_REQUEST_ID = "key_stage_photo_request_id";

    /**
     * The image being cropped in normal mode, after an optional portrait turn; it can be the very
     * object Glide delivered, which is why every recycle checks it against loaderBitmap.
     */
    private Bitmap originBitmap;
    /**
     * Cached handwriting-erased copy from showBitmap; while it is non-null, turning the switch on
     * reuses it instead of running the erase again.
     */
    private Bitmap handWriteBitmap;
    /**
     * Mirrors the switch state and decides which bitmap rotateBitmap replaces and which one
     * pickCenterCoord and submitCrop measure against.
     */
    private boolean handWrite;
    /**
     * True when the last segmentation gave no topics or its UI step threw; passed to
     * submitClipResult and logged on submit.
     */
    private boolean segmentationFailed;
    /**
     * Set once a success or cancel has been sent or the page closes without reporting;
     * failRequest, resultListener and onDestroy all test it so that nothing is reported twice.
     */
    private boolean finished;
    /**
     * Set by retake so that onDestroy sends no cancel and resultListener ignores a result that
     * arrives while the page is closing.
     */
    private boolean retaking;
    private ImageInfo imageInfo;
    private SearchTopicFromType fromType;
    private String requestId;

    private NaviSlideButton photoTypeSwitch;
    private AQTopicClipView clipView;
    private TextView tipText;
    private TextView takePhotoButton;
    private TextView submitButton;
    private ImageView rotateButton;
    private RGB565ImageView scanImage;
    private RelativeLayout dragLayout;
    private AIRejectDragView dragView;
    private RelativeLayout goBackLayout;
    /**
     * Read from the intent and passed on to startHandwritingErase; it is also logged on page
     * creation.
     */
    private boolean adjustDirection;
    /**
     * True between showScanAnimation and hideScanAnimation; while set, onClick drops every tap,
     * though the back key still reaches retake.
     */
    private boolean scanning;
    /**
     * Main-looper handler used for the delayed segmentation update; onDestroy drops its pending
     * callbacks so none runs on a torn-down page.
     */
    private Handler mainHandler;
    /**
     * Kept so onDestroy can clear the Glide request, which stops a late load from calling
     * bindOriginBitmap after teardown.
     */
    private SimpleTarget<Bitmap> imageTarget;
    /**
     * The bitmap Glide delivered; it is never recycled here because Glide owns it, and each
     * recycle site compares against it.
     */
    private Bitmap loaderBitmap;

    /**
     * Reacts when the request manager reports a result for this requestId from elsewhere: the page
     * closes unless it has already finished or is retaking. The work is moved onto the UI thread
     * before it reads or writes the flags.
     */
    private final DsBridgeRequestManager.Listener resultListener = result -> runOnUiThread(() -> {
        if (finished || retaking) {
            return;
        }
        finished = true;
        finish();
    });

    /**
     * Returns StagePhotoEditPresenter, the type that bindRequestToPresenter later casts to.
     */
    @Override
    @NonNull
    public ImageContract.ImagePresenter createPresenter() {
        return new StagePhotoEditPresenter();
    }

    /**
     * Starts nothing when the context is null or the path or requestId is empty. A null or other
     * fromType still launches, but onCreate then rejects it through isLaunchValid.
     */
    public static void launch(Context context,
                              String imagePath,
                              boolean hasAdjustDirection,
                              boolean hasFromAlbums,
                              SearchTopicFromType fromType,
                              String requestId) {
        if (context == null
                || TextUtils.isEmpty(imagePath)
                || TextUtils.isEmpty(requestId)) {
            return;
        }
        Intent intent = new Intent(context, StagePhotoAnswerLegacyEditActivity.class);
        intent.putExtra(KEY_TOPIC_IMAGE_PATH, imagePath);
        intent.putExtra(KEY_HAS_ADJUST_DIRECTION, hasAdjustDirection);
        intent.putExtra(KEY_HAS_FROM_ALBUMS, hasFromAlbums);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_STAGE_PHOTO_REQUEST_ID, requestId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen layout before setContentView, so the layout is inflated under
        // the new window flags.
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
        setContentView(R.layout.activity_ai_learning_search_topic_image_edit);

        mainHandler = new Handler(Looper.getMainLooper());
        // Must run before the tracking and validation below, since both read fromType, requestId
        // and adjustDirection.
        initIntent();
        StageEventTracker.trackEvent("edit_page_create", fromType, requestId,
                "pathType", pathType(getIntent().getStringExtra(KEY_TOPIC_IMAGE_PATH)),
                "hasAdjustDirection", String.valueOf(adjustDirection));
        // With an empty requestId, failRequest returns at once, so such a launch only closes; with
        // a wrong fromType or an empty path, a cancel is sent.
        if (!isLaunchValid()) {
            StageEventTracker.trackError("edit_invalid_launch", fromType, requestId,
                    "pathType", pathType(getIntent().getStringExtra(KEY_TOPIC_IMAGE_PATH)));
            failAndFinish("launch", "invalid_request", "invalid stage photo request");
            return;
        }
        // A request that is no longer pending is closed without reporting; finished is set first
        // so that onDestroy does not send a cancel for it.
        if (!DsBridgeRequestManager.getInstance().isPending(requestId)) {
            StageEventTracker.trackError("edit_request_not_pending", fromType, requestId);
            finished = true;
            finish();
            return;
        }
        // The listener is registered and the presenter bound before the image loads, so a result
        // that arrives early closes the page and segmentation calls carry the request.
        DsBridgeRequestManager.getInstance().addListener(requestId, resultListener);
        bindRequestToPresenter();
        initViews();
        loadImage();
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit, including the early ones in onCreate where addListener, initViews
        // and loadImage were never reached.
        StageEventTracker.trackEvent("edit_destroy", fromType, requestId,
                "finished", String.valueOf(finished), "retake", String.valueOf(retaking));
        DsBridgeRequestManager.getInstance().removeListener(requestId, resultListener);
        getPresenter().destroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the target cancels any load still in flight, so its onResourceReady cannot
        // touch the released clip view.
        if (imageTarget != null) {
            Glide.with(this).clear(imageTarget);
            imageTarget = null;
        }
        // Reached only when neither a result nor a retake closed the page, for example when the
        // system destroys it, and reports the request as cancelled with stage "destroy".
        if (!finished && !retaking) {
            DsBridgeRequestManager.getInstance().notifyCancel(requestId,
                    "destroy", "page_destroyed", "page destroyed");
        }
        // The origin is recycled only when it is not Glide's bitmap; the handwriting copy has no
        // such guard.
        if (originBitmap != null && originBitmap != loaderBitmap && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
        if (handWriteBitmap != null && !handWriteBitmap.isRecycled()) {
            handWriteBitmap.recycle();
            handWriteBitmap = null;
        }
        imageInfo = null;
        // clipView is still null when onCreate left before initViews.
        if (clipView != null) {
            clipView.release();
        }
        super.onDestroy();
    }

    private void initIntent() {
        // fromType stays null when the extra is missing, which isLaunchValid then rejects.
        fromType = (SearchTopicFromType) getIntent().getSerializableExtra(KEY_FROM_TYPE);
        requestId = getIntent().getStringExtra(KEY_STAGE_PHOTO_REQUEST_ID);
        adjustDirection = getIntent().getBooleanExtra(KEY_HAS_ADJUST_DIRECTION, false);
    }

    /**
     * Hides the older topic_clip view because this page crops in ai_topic_clip, keeps the drag
     * hint hidden until a segmentation fails, and sends every click to onClick.
     */
    private void initViews() {
        photoTypeSwitch = findViewById(R.id.nvb_photo_type);
        photoTypeSwitch.setOnCheckedListener(this::switchPhotoType);
        photoTypeSwitch.setChecked(false);

        View view = findViewById(R.id.topic_clip);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        clipView = findViewById(R.id.ai_topic_clip);
        tipText = findViewById(R.id.tv_topic_edit_tip);
        takePhotoButton = findViewById(R.id.tv_take_photo);
        takePhotoButton.setOnClickListener(this);
        submitButton = findViewById(R.id.iv_search);
        submitButton.setOnClickListener(this);
        rotateButton = findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(this);
        scanImage = findViewById(R.id.iv_scan);
        dragLayout = findViewById(R.id.rl_drag);
        dragLayout.setOnClickListener(this);
        dragLayout.setVisibility(View.GONE);
        dragView = findViewById(R.id.drag_view);
        dragView.setOnCloseClickListener(this);
        goBackLayout = findViewById(R.id.bottom_goback);
        goBackLayout.setOnClickListener(this);

        setupTipForFromType();
    }

    /**
     * Hands fromType and requestId to the presenter; any exception is swallowed so that the page
     * still opens.
     */
    private void bindRequestToPresenter() {
        try {
            if (getPresenter() instanceof StagePhotoEditPresenter) {
                ((StagePhotoEditPresenter) getPresenter()).bindRequest(fromType, requestId);
            }
        } catch (Exception e) {
            // reported by the exception aspect
        }
    }

    /**
     * imageInfo is created only for AI_QUESTION and LIVE_HOMEWORK; since isLaunchValid admits only
     * these two, submitCrop always finds it set. LIVE_HOMEWORK also hides the handwriting switch.
     */
    private void setupTipForFromType() {
        if (fromType == SearchTopicFromType.AI_QUESTION) {
            imageInfo = new ImageInfo();
            tipText.setText(getString(R.string.str_qa_ai_clip_tip));
            clipView.setFrameState(true, true);
            clipView.setVisibility(View.VISIBLE);
        } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK) {
            imageInfo = new ImageInfo();
            tipText.setText(getString(R.string.str_live_homework_clip_tip));
            photoTypeSwitch.setVisibility(View.INVISIBLE);
            clipView.setFrameState(true, true);
            clipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a non-empty requestId, one of the two supported source types and a non-empty image
     * path.
     */
    private boolean isLaunchValid() {
        return !TextUtils.isEmpty(requestId)
                && (fromType == SearchTopicFromType.AI_QUESTION
                || fromType == SearchTopicFromType.LIVE_HOMEWORK)
                && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_TOPIC_IMAGE_PATH));
    }

    /**
     * Skips both the memory and disk caches, so each visit decodes the file anew, and asks Glide
     * for a bitmap sized to a 2560 by 2560 target to bound its memory.
     */
    private void loadImage() {
        String path = getIntent().getStringExtra(KEY_TOPIC_IMAGE_PATH);
        StageEventTracker.trackEvent("edit_load_start", fromType, requestId,
                "pathType", pathType(path));
        // loaderBitmap is set before bindOriginBitmap so that the rotation there knows not to
        // recycle Glide's bitmap.
        imageTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                StageEventTracker.trackEvent("edit_load_success", fromType, requestId,
                        "bitmapSize", StageEventTracker.describeBitmap(resource));
                loaderBitmap = resource;
                bindOriginBitmap(resource, true);
            }
        };
        Glide.with(this)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(2560, 2560)
                .listener(new RequestListener<Bitmap>() {
                    // Reports the failure and closes the page; returning false lets Glide go on
                    // with its normal failure handling.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        StageEventTracker.trackError("edit_load_failed", fromType, requestId,
                                "message", e == null ? "load image failed" : e.getMessage());
                        failAndFinish("load", "load_image_failed",
                                e == null ? "load image failed" : e.getMessage());
                        return false;
                    }

                    // Returning false lets the resource reach imageTarget, where the real handling
                    // happens.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        return false;
                    }
                })
                .load(path)
                .into(imageTarget);
    }

    /**
     * rotateDirection is true only for the fresh load; switching back from handwriting passes
     * false, so a stored origin is not turned again. For example, a 2560x1920 camera bitmap has
     * height below width and becomes 1920x2560.
     */
    private void bindOriginBitmap(Bitmap bitmap, boolean rotateDirection) {
        if (bitmap == null) {
            return;
        }
        Bitmap sourceBitmap = bitmap;
        // Landscape camera shots are turned to portrait; album pictures are kept as they are
        if (rotateDirection
                && !getIntent().getBooleanExtra(KEY_HAS_FROM_ALBUMS, false)
                && bitmap.getHeight() < bitmap.getWidth()) {
            sourceBitmap = ImageUtils.rotate(bitmap, 90, 0, 0);
            if (bitmap != sourceBitmap && bitmap != loaderBitmap && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        StageEventTracker.trackEvent("bind_origin_bitmap", fromType, requestId,
                "normalize", String.valueOf(rotateDirection),
                "bitmapSize", StageEventTracker.describeBitmap(sourceBitmap));
        // The new origin replaces the image in the clip view; old anchors and the frame are
        // cleared until segmentation or its skip branch shows the frame again.
        originBitmap = sourceBitmap;
        clipView.removeAllViews();
        clipView.setShowFrame(false);
        clipView.setImageBitmap(originBitmap);
        requestSegmentation(originBitmap);
    }

    /**
     * Caches the erased copy so later switches reuse it, then shows it and segments it just like
     * the origin.
     */
    private void bindHandWriteBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        StageEventTracker.trackEvent("bind_handwrite_bitmap", fromType, requestId,
                "bitmapSize", StageEventTracker.describeBitmap(bitmap));
        handWriteBitmap = bitmap;
        clipView.removeAllViews();
        clipView.setShowFrame(false);
        clipView.setImageBitmap(handWriteBitmap);
        requestSegmentation(handWriteBitmap);
    }

    /**
     * Three cases: switched off rebinds the origin without rotation, switched on with no cache
     * starts the erase, and switched on with a cache rebinds it.
     */
    private void switchPhotoType(boolean open) {
        handWrite = open;
        StageEventTracker.trackAction("switch_photo_type", fromType, requestId,
                "handWrite", String.valueOf(open),
                "cached", String.valueOf(handWriteBitmap != null));
        clipView.setFrameState(true, !handWrite);
        if (!open) {
            bindOriginBitmap(originBitmap, false);
        } else if (handWriteBitmap == null) {
            // showBitmap treats its input as the erase result; it sets the switch and binds the
            // new bitmap.
            startHandwritingErase(originBitmap, adjustDirection);
        } else {
            bindHandWriteBitmap(handWriteBitmap);
        }
        try {
            if (handWrite) {
                LogInfoClient.getInstance().report("ax_ai_searchTopic_handWriteErase",
                        "1001", null);
            }
        } catch (Exception e) {
            // reported by the exception aspect
        }
    }

    /**
     * Both source types take the same path but check their own off switch, and both need the
     * shared host URL. When skipped, the full frame is shown at once and no scan lock is taken.
     */
    private void requestSegmentation(Bitmap bitmap) {
        if (fromType == SearchTopicFromType.AI_QUESTION
                && !isAiSegmentationClosed()) {
            StageEventTracker.trackSegmentation("segmentation_request", fromType, requestId,
                    "handWrite", String.valueOf(handWrite),
                    "bitmapSize", StageEventTracker.describeBitmap(bitmap));
            showScanAnimation();
            // Starting the scan sets scanning, so taps stay blocked until showSegmentation hides
            // the animation.
            getPresenter().saveBitmap(bitmap);
        } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK
                && !isHomeworkSegmentationClosed()) {
            StageEventTracker.trackSegmentation("segmentation_request", fromType, requestId,
                    "handWrite", String.valueOf(handWrite),
                    "bitmapSize", StageEventTracker.describeBitmap(bitmap));
            showScanAnimation();
            getPresenter().saveBitmap(bitmap);
        } else {
            StageEventTracker.trackSegmentation("segmentation_skip", fromType, requestId,
                    "reason", "switch_closed_or_host_empty",
                    "handWrite", String.valueOf(handWrite));
            clipView.resetClip();
            clipView.setShowFrame(true);
        }
    }

    /**
     * Waits 150 ms before updating the UI. Non-empty topics select the most central one, which is
     * null only when no bitmap exists. An empty result marks the segmentation failed, falls back
     * to a manual crop and slides in the drag hint except for LIVE_HOMEWORK. The frame is shown in
     * every branch.
     */
    @Override
    public void showSegmentation(AISegmentationResult result) {
        super.showSegmentation(result);
        StageEventTracker.trackSegmentation("segmentation_callback", fromType, requestId,
                "success", String.valueOf(result != null),
                "topicCount", String.valueOf(StageEventTracker.countTopics(result)));
        try {
            mainHandler.postDelayed(() -> {
                hideScanAnimation();
                if (result != null && !CollectionUtils2.isEmpty(result.getAllTopicCoord())) {
                    segmentationFailed = false;
                    Coord coord = pickCenterCoord(result.getAllTopicCoord());
                    if (coord != null) {
                        StageEventTracker.trackSegmentation("segmentation_auto_select", fromType, requestId,
                                "topicCount", String.valueOf(StageEventTracker.countTopics(result)),
                                "rect", coord.ltX + "," + coord.ltY + ","
                                        + coord.width + "," + coord.height);
                        clipView.applyAnchor(toAnchor(coord));
                    } else {
                        StageEventTracker.trackSegmentation("segmentation_manual_mode", fromType, requestId,
                                "reason", "center_empty",
                                "topicCount", String.valueOf(StageEventTracker.countTopics(result)));
                        clipView.resetClip();
                    }
                } else {
                    segmentationFailed = true;
                    StageEventTracker.trackSegmentation("segmentation_manual_mode", fromType, requestId,
                            "reason", "empty_result");
                    clipView.resetClip();
                    if (fromType != SearchTopicFromType.LIVE_HOMEWORK) {
                        dragLayout.setVisibility(View.VISIBLE);
                        dragView.slideIn();
                    }
                }
                clipView.setShowFrame(true);
            }, 150);
        } catch (Exception e) {
            StageEventTracker.trackError("segmentation_ui_exception", fromType, requestId,
                    "message", e.getMessage());
            segmentationFailed = true;
            hideScanAnimation();
            clipView.resetClip();
            clipView.setShowFrame(true);
        }
    }

    /**
     * The switch follows the outcome, checked on success and unchecked on null; only a non-null
     * bitmap is cached and shown.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        super.showBitmap(bitmap);
        StageEventTracker.trackAction("handwrite_erase_result", fromType, requestId,
                "success", String.valueOf(bitmap != null),
                "bitmapSize", StageEventTracker.describeBitmap(bitmap));
        photoTypeSwitch.setChecked(bitmap != null);
        if (bitmap != null) {
            bindHandWriteBitmap(bitmap);
        }
    }

    // Picks the topic whose center lies closest to the center of the shown bitmap
    private Coord pickCenterCoord(ArrayList<Coord> coords) {
        if (CollectionUtils2.isEmpty(coords)) {
            return null;
        }
        // Measures against the bitmap actually shown, so coordinates from the erased copy are
        // compared with that copy's center.
        Bitmap bitmap = handWrite && handWriteBitmap != null ? handWriteBitmap : originBitmap;
        if (bitmap == null) {
            return null;
        }
        Coord bestCoord = null;
        double distance = Double.MAX_VALUE;
        int index = 0;
        int centerX = bitmap.getWidth() / 2;
        int centerY = bitmap.getHeight() / 2;
        for (int i = 0; i < coords.size(); i++) {
            Coord coord = coords.get(i);
            double curDistance = Math.sqrt(Math.pow((coord.ltX + coord.width / 2f) - centerX, 2)
                    + Math.pow((coord.ltY + coord.height / 2f) - centerY, 2));
            if (curDistance < distance) {
                bestCoord = coord;
                distance = curDistance;
                index = i;
            }
        }
        if (bestCoord != null) {
            String msg = "position = " + index
                    + " list =" + coords.size()
                    + " x= " + bestCoord.ltX
                    + "  Y=" + bestCoord.ltY
                    + "  centerX= " + centerX
                    + "   centerY = " + centerY;
        }
        return bestCoord;
    }

    /**
     * Maps a coordinate to the x start, x end, y start and y end it covers; for example (100,50)
     * sized 300x200 gives 100, 400, 50 and 250. The label is left empty.
     */
    private Anchor toAnchor(Coord coord) {
        return new Anchor("", coord.ltX, coord.ltX + coord.width, coord.ltY,
                coord.ltY + coord.height);
    }

    /**
     * Segmentation is off when its preference flag is set or no host URL is stored; the homework
     * check below uses its own flag but the same URL key.
     */
    private boolean isAiSegmentationClosed() {
        return PreferenceUtils.getBoolean2("key_close_ai_segmentation", false)
                || TextUtils.isEmpty(PreferenceUtils.getString2(
                "key_ai_segmentation_host_url", ""));
    }

    private boolean isHomeworkSegmentationClosed() {
        return PreferenceUtils.getBoolean2("key_close_homework_segmentation", false)
                || TextUtils.isEmpty(PreferenceUtils.getString2(
                "key_ai_segmentation_host_url", ""));
    }

    private String pathType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "empty";
        }
        return path.startsWith("android.resource://") ? "resource" : "file";
    }

    /**
     * Taps on the same view id within 3000 ms are dropped, as is every tap during a scan. The
     * take-photo button and the bottom go-back view both retake; iv_close comes from the drag hint
     * and only hides it.
     */
    @Override
    public void onClick(View v) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 3000L) || scanning) {
            return;
        }
        if (v.getId() == takePhotoButton.getId() || v.getId() == R.id.bottom_goback) {
            StageEventTracker.trackAction("click_retake", fromType, requestId);
            retake();
            return;
        }
        if (v.getId() == rotateButton.getId()) {
            StageEventTracker.trackAction("click_rotate", fromType, requestId,
                    "handWrite", String.valueOf(handWrite));
            rotateBitmap();
            return;
        }
        if (v.getId() == submitButton.getId()) {
            StageEventTracker.trackAction("click_submit", fromType, requestId,
                    "segmentationFail", String.valueOf(segmentationFailed),
                    "handWrite", String.valueOf(handWrite));
            submitCrop();
            return;
        }
        if (v.getId() == R.id.iv_close) {
            StageEventTracker.trackAction("click_drag_close", fromType, requestId);
            dragLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back always retakes, even during a scan, so no cancel is sent from onDestroy.
     */
    @Override
    public void onBackPressed() {
        retake();
    }

    /**
     * Closes without reporting; retaking makes onDestroy skip its cancel and makes resultListener
     * ignore late results.
     */
    private void retake() {
        StageEventTracker.trackAction("retake", fromType, requestId);
        retaking = true;
        finish();
    }

    /**
     * This rotates whatever is shown and recycles the previous bitmap unless the loader still owns
     * it. The result replaces the
     * origin or handwriting bitmap depending on the mode. Segmentation is requested again because
     * earlier coordinates no longer match.
     */
    private void rotateBitmap() {
        // Rotates by 90 degrees about (0,0), so a 1920x2560 image becomes 2560x1920.
        Bitmap bitmap = clipView.getImageBitmap();
        Bitmap rotateBitmap = ImageUtils.rotate(bitmap, 90, 0, 0);
        if (bitmap != null && bitmap != rotateBitmap && bitmap != loaderBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The rotated bitmap replaces the cached copy for the current mode, so a later mode switch
        // shows it in its new orientation.
        if (handWrite) {
            handWriteBitmap = rotateBitmap;
        } else {
            originBitmap = rotateBitmap;
        }
        StageEventTracker.trackAction("rotate_bitmap", fromType, requestId,
                "handWrite", String.valueOf(handWrite),
                "bitmapSize", StageEventTracker.describeBitmap(rotateBitmap));
        clipView.removeAllViews();
        clipView.setShowFrame(false);
        clipView.setImageBitmap(rotateBitmap);
        requestSegmentation(rotateBitmap);
    }

    /**
     * Returns without setting scanning when the views are missing, for example before initViews.
     */
    private void showScanAnimation() {
        if (scanImage == null || photoTypeSwitch == null) {
            return;
        }
        scanning = true;
        scanImage.setVisibility(View.VISIBLE);
        photoTypeSwitch.setVisibility(View.INVISIBLE);
        // The scan line sweeps from the top to screen height every 3000 ms, and an infinite
        // repeat count repeats it indefinitely. The switch is hidden so the mode cannot change mid-scan.
        TranslateAnimation scanAnimation = new TranslateAnimation(0, 0, 0,
                ScreenUtils.getScreenHeight());
        scanAnimation.setDuration(3000);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanImage.startAnimation(scanAnimation);
    }

    /**
     * The switch is shown again only when fromType is not LIVE_HOMEWORK, keeping it hidden as
     * setupTipForFromType left it.
     */
    private void hideScanAnimation() {
        if (scanImage == null || photoTypeSwitch == null) {
            return;
        }
        scanImage.clearAnimation();
        if (fromType != SearchTopicFromType.LIVE_HOMEWORK) {
            photoTypeSwitch.setVisibility(View.VISIBLE);
        }
        scanImage.setVisibility(View.GONE);
        scanning = false;
    }

    /**
     * Reads the visible crop from the clip view; a null crop shows a retry toast and leaves the
     * page open. A real file path is kept as the full-image reference, while a resource URI or
     * empty path falls back to the bitmap now shown.
     */
    public void submitCrop() {
        try {
            Bitmap bitmap = clipView.captureVisible();
            if (bitmap == null) {
                StageEventTracker.trackError("crop_bitmap_empty", fromType, requestId,
                        "segmentationFail", String.valueOf(segmentationFailed),
                        "handWrite", String.valueOf(handWrite));
                ToastUtil.show(
                        this,
                        "获取图片失败，请重试",
                        2000);
                return;
            }
            try {
                EmbeddingPointReporter.reportAiQuestionEntry();
            } catch (Exception e) {
                // reported by the exception aspect
            }
            StageEventTracker.trackAction("crop_bitmap_ready", fromType, requestId,
                    "bitmapSize", StageEventTracker.describeBitmap(bitmap),
                    "segmentationFail", String.valueOf(segmentationFailed),
                    "handWrite", String.valueOf(handWrite));
            // Attaches the crop and requestId to the ImageInfo created in setupTipForFromType,
            // which travels through submitClipResult.
            imageInfo.bitmap = bitmap;
            imageInfo.setStagePhotoRequestId(requestId);
            String originImgPath = getIntent().getStringExtra(KEY_TOPIC_IMAGE_PATH);
            if (!TextUtils.isEmpty(originImgPath) && !originImgPath.startsWith("android.resource://")) {
                imageInfo.setAllAnchorImagePath(originImgPath);
            } else {
                imageInfo.setAllClipBitmap(handWrite && handWriteBitmap != null
                        ? handWriteBitmap : originBitmap);
            }
            SearchTopicLog.log(String.format("kdkt原切图图片结果 : bitmap = %s",
                    bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "null"));
            // The saved result comes back in showValidTopics.
            submitClipResult(segmentationFailed, imageInfo);
        } catch (OutOfMemoryError e) {
            failAndFinish("crop", "crop_failed", e.getMessage());
        } catch (Exception e) {
            StageEventTracker.trackError("crop_exception", fromType, requestId,
                    "message", e.getMessage());
            failAndFinish("crop", "crop_failed", e.getMessage());
        }
    }

    @Override
    public void showValidTopics(ImageInfo imageInfo, ValidTopicIds validTopicIds) {
        super.showValidTopics(imageInfo, validTopicIds);
        // A missing save path counts as a failure: the filter outcome is reported, a toast is
        // shown, and the request is failed.
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.savePath)) {
            StageEventTracker.trackError("save_crop_result_failed", fromType, requestId);
            try {
                EmbeddingPointReporter.reportAiQuestionFilter(false);
            } catch (Exception e) {
                // reported by the exception aspect
            }
            ToastUtil.show(this,
                    getResources().getString(R.string.ai_question_topic_normal_error), 3000);
            failAndFinish("crop", "crop_failed", "save crop image failed");
            return;
        }
        // The save path is already known to be non-empty here; it becomes the success payload,
        // after which the capture activity and this page are both closed.
        StageEventTracker.trackEvent("save_crop_result_success", fromType, requestId,
                "pathEmpty", String.valueOf(TextUtils.isEmpty(imageInfo.savePath)));
        completeWithImage(imageInfo.savePath);
        ActivityUtils.finishActivity(StagePhotoAnswerLegacyActivity.class);
        finish();
    }

    /**
     * finished is set before reportSuccess, so resultListener returns early even if it still
     * fires; with an empty id, failRequest also returns at once and nothing is reported.
     */
    private void completeWithImage(String imagePath) {
        if (TextUtils.isEmpty(requestId)) {
            failRequest("crop", "invalid_request", "stage photo request id is empty");
            return;
        }
        StageEventTracker.trackEvent("complete_success", fromType, requestId,
                "imagePathEmpty", String.valueOf(TextUtils.isEmpty(imagePath)));
        finished = true;
        DsBridgeRequestManager.getInstance().removeListener(requestId, resultListener);
        DsBridgeRequestManager.getInstance().reportSuccess(requestId, imagePath);
    }

    /**
     * Reports at most once: a later call after success, failure or an early close returns without
     * sending a cancel.
     */
    private void failRequest(String stage, String errorCode, String errorMessage) {
        if (finished || TextUtils.isEmpty(requestId)) {
            return;
        }
        StageEventTracker.trackError("complete_fail", fromType, requestId,
                "stage", stage, "errorCode", errorCode, "message", errorMessage);
        finished = true;
        DsBridgeRequestManager.getInstance().removeListener(requestId, resultListener);
        DsBridgeRequestManager.getInstance()
                .notifyCancel(requestId, stage, errorCode, errorMessage);
    }

    /**
     * Besides failing the request, it closes StagePhotoAnswerLegacyActivity and this page, so the
     * user does not land back on the capture screen.
     */
    private void failAndFinish(String stage, String errorCode, String errorMessage) {
        failRequest(stage, errorCode, errorMessage);
        ActivityUtils.finishActivity(StagePhotoAnswerLegacyActivity.class);
        finish();
    }
}

/*
 * Camera and album screen that turns one photo into a work image for a pending bridge request,
 * identified by the requestId extra. A captured or picked bitmap goes through preprocessBitmap on
 * an IO thread, then its saved path is passed to StagePhotoAnswerLegacyEditActivity. Every
 * failure, back press, close or destroy outside the edit hand-off cancels the request through
 * cancelRequest and finishes. The flags finished, processing and inEditPage are shared by the
 * callbacks and lifecycle methods. They make the request end only once, allow only one image to be
 * processed at a time, and keep the edit hand-off from counting as a cancel.
 */
package com.iflytek.elpmobile.ailearning.searchtopic.stagephoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.base.SimpleFragmentActivity;
import com.iflytek.elpmobile.ailearning.correction.photo.view.SimpleOrientationEventListener;
import com.iflytek.elpmobile.ailearning.correction.photo.view.TakePhotoView;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.ailearning.searchtopic.view.SearchTopicTakePhotoControllerView;
import com.iflytek.elpmobile.ailearning.searchtopic.view.SearchTopicPhotoListener;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.request.DsBridgeRequestManager;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.io.InputStream;

public class StagePhotoAnswerLegacyActivity extends SimpleFragmentActivity {
    private static final String EXTRA_FROM_TYPE = "key_from_type";
    private static final String EXTRA_REQUEST_ID = "key_stage_photo_request_id";
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Set at the start of onDestroy so that async callbacks arriving later drop their results.
     */
    private boolean destroyed;
    /**
     * True once the request has ended here, whether by result, cancel or no longer pending; later
     * cancelRequest calls and result callbacks then do nothing.
     */
    private boolean finished;
    /**
     * True from the start of a preprocess until it succeeds or fails, so a second bitmap that
     * arrives meanwhile is dropped.
     */
    private boolean processing;
    private boolean fromAlbum;
    /**
     * Set just before launching the edit page and cleared in onResume; while it is true, onDestroy
     * does not cancel the request.
     */
    private boolean inEditPage;

    private SearchTopicFromType fromType;
    private String requestId;
    private TakePhotoView takePhotoView;
    private SearchTopicTakePhotoControllerView controllerView;
    private SimpleOrientationEventListener orientationListener;

    /**
     * Fires when the manager reports this requestId; it hops to the UI thread and finishes only if
     * the page is still alive and the request was not already ended here.
     */
    private final DsBridgeRequestManager.Listener resultListener = currentRequestId -> runOnUiThread(() -> {
        if (destroyed || finished) {
            return;
        }
        finished = true;
        finish();
    });

    /**
     * A null context or empty requestId launches nothing; a null fromType still launches, and
     * onCreate then finishes at once.
     */
    public static void launch(Context context, SearchTopicFromType fromType, String requestId) {
        if (context == null || TextUtils.isEmpty(requestId)) {
            return;
        }
        Intent intent = new Intent(context, StagePhotoAnswerLegacyActivity.class);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
        // The start time is stored before the extras are checked, so it is written even for a
        // launch that is rejected just below.
        PreferenceUtils.putLong2("key_topic_ai_question_start_time", System.currentTimeMillis());
        setContentView(R.layout.activity_ai_learning_search_topic_home);

        fromType = (SearchTopicFromType) getIntent().getSerializableExtra(EXTRA_FROM_TYPE);
        requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        StageEventTracker.logKeyEvent("camera_page_create", fromType, requestId);
        // Returns before the listener is registered. If only fromType is missing, onDestroy still
        // reaches cancelRequest with a non-empty requestId and cancels the request.
        if (fromType == null || TextUtils.isEmpty(requestId)) {
            StageEventTracker.logError("camera_invalid_launch", fromType, requestId);
            finish();
            return;
        }

        initView();
        DsBridgeRequestManager.getInstance().addListener(requestId, resultListener);
    }

    private void initView() {
        controllerView = findViewById(R.id.v_take_photo_controller);
        controllerView.setSearchTopicFromType(fromType);

        takePhotoView = findViewById(R.id.take_photo_view);
        // Same 2560 bound that onActivityResult uses for album images, so both sources reach
        // preprocessing at a similar size.
        takePhotoView.setDecodeMaxEdge(2560);
        takePhotoView.setOnTakePhotoCallback((cameraView, bitmap) -> {
            // Reset here because the flag may still be true from an earlier album pick; logs and
            // the edit page read it.
            fromAlbum = false;
            StageEventTracker.logEvent("camera_picture_taken", fromType, requestId, "bitmapSize", StageEventTracker.bitmapSize(bitmap));
            // Only these two source types are processed; for any other fromType the captured
            // bitmap is ignored.
            if (fromType == SearchTopicFromType.AI_QUESTION) {
                onAiQuestionBitmap(bitmap);
            } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK) {
                onLiveHomeworkBitmap(bitmap);
            }
        });
        controllerView.setTakePhotoController(takePhotoView);
        controllerView.setOnTakePhotoListener(new SearchTopicPhotoListener() {
            @Override
            public void onGuideSelected() {
                StageEventTracker.logEvent("example_click", fromType, requestId);
                openExample();
            }

            @Override
            public void onStart() {
                StageEventTracker.logEvent("album_click", fromType, requestId);
                openAlbum();
            }

            @Override
            public void onStop() {
                StageEventTracker.logEvent("camera_close_click", fromType, requestId);
                // Cancel runs before finish so that finished is already true when onDestroy calls
                // cancelRequest again.
                cancelRequest("camera", "cancel_by_user", "cancel by user");
                finish();
            }

            @Override
            public void onLastPhotoSelected(ImageInfo imageInfo) {
                // This page never hands the controller a last photo, so there is none to pick.
            }
        });

        // Enabled in onResume and disabled in onPause, so the controller and crop rectangle follow
        // the device only while the page is in front.
        orientationListener = new SimpleOrientationEventListener(this) {
            @Override
            public void onRotationChanged(int rotation) {
                super.onRotationChanged(rotation);
                controllerView.animateLayout(isLandscape(), rotation);
                takePhotoView.setRectangleRotation(isLandscape(), rotation);
            }
        };

        updateTipText();
    }

    private void updateTipText() {
        // Both known types show the crop rectangle and guide, and differ only in the tip text;
        // other types keep the layout defaults.
        if (fromType == SearchTopicFromType.AI_QUESTION) {
            controllerView.setAlertText(getString(R.string.str_qa_ai_take_photo_tip));
            takePhotoView.setRectangleVisible(true);
            controllerView.setGuideVisiable(true);
        } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK) {
            controllerView.setAlertText(getString(R.string.str_live_home_take_photo_tip));
            takePhotoView.setRectangleVisible(true);
            controllerView.setGuideVisiable(true);
        }
    }

    private void onAiQuestionBitmap(Bitmap bitmap) {
        // A reporting failure is swallowed so that it cannot stop the photo from being processed.
        try {
            EmbeddingPointReporter.reportAiQuestionView();
        } catch (Exception e) {
            // ignored, processing continues
        }
        StageEventTracker.logEvent("camera_bitmap_received", fromType, requestId,
                "source", fromAlbum ? "album" : "camera", "bitmapSize", StageEventTracker.bitmapSize(bitmap));
        preprocessBitmap(bitmap, true);
    }

    private void onLiveHomeworkBitmap(Bitmap bitmap) {
        StageEventTracker.logEvent("camera_bitmap_received", fromType, requestId,
                "source", fromAlbum ? "album" : "camera", "bitmapSize", StageEventTracker.bitmapSize(bitmap));
        preprocessBitmap(bitmap, false);
    }

    /**
     * Takes ownership of source: it is recycled on every path except when it becomes the work
     * bitmap. The caller must not use it afterwards.
     */
    private void preprocessBitmap(final Bitmap source, final boolean aiQuestion) {
        final String stageName = aiQuestion ? "ai_question" : "live_homework";
        StageEventTracker.logKeyEvent("preprocess_start", fromType, requestId,
                "stage", stageName, "source", fromAlbum ? "album" : "camera",
                "bitmapSize", StageEventTracker.bitmapSize(source));
        // A null bitmap, for example an album stream that failed to decode, ends the whole request
        // rather than letting the user retry.
        if (source == null) {
            failPreprocess(stageName, "decode camera bitmap failed");
            return;
        }
        if (processing) {
            StageEventTracker.logEvent("preprocess_duplicate_drop", fromType, requestId, "stage", stageName);
            // A dropped duplicate is recycled here because no other code will release it.
            if (!source.isRecycled()) {
                source.recycle();
            }
            return;
        }
        processing = true;
        mLoadingDialog.showDialog("", false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ImageInfo>() {
            @Override
            public ImageInfo doInBackground() {
                Bitmap decoded = null;
                try {
                    decoded = BitmapDecoder.createWorkBitmap(source);
                    // When createWorkBitmap returns a new bitmap, the source is freed at once to
                    // save memory; when it returns the same object, nothing is recycled yet.
                    if (decoded != source && !source.isRecycled()) {
                        source.recycle();
                    }
                    if (decoded == null) {
                        return null;
                    }
                    final ImageInfo imageInfo = ImagePreprocessor.preprocess(decoded,
                            aiQuestion ? SearchTopicFromType.AI_QUESTION : SearchTopicFromType.LIVE_HOMEWORK,
                            requestId);
                    // A result without a save path counts as failure, because the edit page is
                    // given only the path.
                    if (imageInfo == null || TextUtils.isEmpty(imageInfo.savePath)) {
                        if (!decoded.isRecycled()) {
                            decoded.recycle();
                        }
                        return null;
                    }
                    return imageInfo;
                } catch (Exception e) {
                    // bitmaps are released below
                } catch (OutOfMemoryError e) {
                    // bitmaps are released below
                }
                // Cleanup after a thrown error. If decoded is the source itself, the source check
                // below recycles it, so it is never recycled twice.
                if (decoded != null && decoded != source && !decoded.isRecycled()) {
                    decoded.recycle();
                }
                if (!source.isRecycled()) {
                    source.recycle();
                }
                return null;
            }

            @Override
            public void onSuccess(ImageInfo result) {
                // The page is gone or leaving, so the result's bitmap is released and no request
                // state is touched.
                if (destroyed || isFinishing()) {
                    recycleImageInfo(result);
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.savePath)) {
                    failPreprocess(stageName, "save work image failed");
                    return;
                }
                onPreprocessSuccess(result, stageName);
            }

            @Override
            public void onFail(Throwable t) {
                if (destroyed || isFinishing()) {
                    return;
                }
                // A null message falls through to the default text "create work bitmap failed" in
                // failPreprocess.
                failPreprocess(stageName, t == null ? null : t.getMessage());
            }
        });
    }

    private void onPreprocessSuccess(ImageInfo result, String stageName) {
        // The loading state is cleared first, so it is reset on both branches below.
        processing = false;
        mLoadingDialog.dismiss();
        if (result == null || TextUtils.isEmpty(result.savePath)) {
            StageEventTracker.logError("preprocess_result_empty", fromType, requestId, "stage", stageName);
            recycleImageInfo(result);
            cancelRequest(stageName, "preprocess_failed", "save source image failed");
            finish();
            return;
        }
        StageEventTracker.logKeyEvent("preprocess_success", fromType, requestId,
                "stage", stageName,
                "savePathEmpty", String.valueOf(TextUtils.isEmpty(result.savePath)),
                "hasAdjustDirection", String.valueOf(result.hasAdjustDirection));
        // Set before launching, so that this page being destroyed behind the edit page does not
        // cancel the request.
        inEditPage = true;
        StagePhotoAnswerLegacyEditActivity.launch(
                this,
                result.savePath,
                result.hasAdjustDirection,
                fromAlbum,
                fromType,
                requestId);
        // The edit page gets only the saved path, so the in-memory bitmap can be freed right after
        // the launch.
        recycleImageInfo(result);
    }

    /**
     * Order matters: cancelRequest marks the request finished before finish() runs, so onDestroy
     * does not issue a second cancel.
     */
    private void failPreprocess(String stageName, String message) {
        StageEventTracker.logError("preprocess_failed", fromType, requestId, "stage", stageName, "message", message);
        processing = false;
        mLoadingDialog.dismiss();
        cancelRequest(stageName, "preprocess_failed", TextUtils.isEmpty(message) ? "create work bitmap failed" : message);
        finish();
    }

    private void recycleImageInfo(@Nullable ImageInfo result) {
        // release() is called only when a live bitmap is present; an already recycled bitmap skips
        // it as well.
        if (result == null || result.bitmap == null || result.bitmap.isRecycled()) {
            return;
        }
        result.bitmap.recycle();
        result.release();
    }

    private void openExample() {
        // example images are bundled drawables addressed by resource id
        String exampleUri;
        if (fromType == SearchTopicFromType.AI_QUESTION) {
            exampleUri = "android.resource://" + getPackageName() + "/2131230971";
        } else {
            exampleUri = "android.resource://" + getPackageName() + "/2131230981";
        }
        StageEventTracker.logEvent("example_open", fromType, requestId);
        inEditPage = true;
        // The example image is treated as already direction-adjusted and not from the album.
        // Opening it also counts as an edit hand-off.
        StagePhotoAnswerLegacyEditActivity.launch(this, exampleUri, true, false, fromType, requestId);
    }

    private void openAlbum() {
        try {
            StageEventTracker.logEvent("album_open", fromType, requestId);
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            StageEventTracker.logError("album_open_failed", fromType, requestId, "message", e.getMessage());
            cancelRequest("album", "album_failed", e.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick only logs and leaves the camera open; results for other
        // request codes are ignored.
        if (resultCode != RESULT_OK || requestCode != REQUEST_PICK_IMAGE) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                StageEventTracker.logEvent("album_result_cancel", fromType, requestId,
                        "resultCode", String.valueOf(resultCode));
            }
            return;
        }
        try {
            // Set before decoding so that the received-bitmap logs and the edit page see the album
            // as the source.
            fromAlbum = true;
            Uri imageUri = data == null ? null : data.getData();
            if (imageUri == null) {
                StageEventTracker.logError("album_uri_empty", fromType, requestId);
                cancelRequest("album", "album_failed", "album uri is null");
                finish();
                return;
            }
            StageEventTracker.logEvent("album_result_ok", fromType, requestId);
            // The stream is closed after this block, which is safe because preprocessBitmap works
            // on the decoded bitmap, not on the stream.
            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                // Decoded with 2560 as the largest width and height; a null result is handled as a
                // failure in preprocessBitmap.
                Bitmap bitmap = ImageUtils.getBitmap(inputStream, 2560, 2560);
                if (fromType == SearchTopicFromType.AI_QUESTION) {
                    onAiQuestionBitmap(bitmap);
                } else if (fromType == SearchTopicFromType.LIVE_HOMEWORK) {
                    onLiveHomeworkBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            StageEventTracker.logError("album_result_failed", fromType, requestId, "message", e.getMessage());
            cancelRequest("album", "album_failed", e.getMessage());
            finish();
        } catch (Error e) {
            cancelRequest("album", "album_failed", e.getMessage());
            finish();
        }
    }

    private void cancelRequest(String stage, String errorCode, String message) {
        // Makes cancelling happen at most once. An empty requestId, as after an invalid launch,
        // never notifies the manager.
        if (finished || TextUtils.isEmpty(requestId)) {
            return;
        }
        StageEventTracker.logError("camera_cancel", fromType, requestId, "stage", stage, "errorCode", errorCode, "message", message);
        finished = true;
        // The listener is removed before notifying, and finished is already true, so this page's
        // resultListener cannot also finish it from the cancel.
        DsBridgeRequestManager.getInstance().removeListener(requestId, resultListener);
        DsBridgeRequestManager.getInstance().notifyCancel(requestId, stage, errorCode, message);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open guide option; only a later press cancels the
        // request.
        if (controllerView != null && controllerView.isGuideOptionVisible()) {
            StageEventTracker.logEvent("guide_back_close", fromType, requestId);
            controllerView.hideGuideOption();
            return;
        }
        StageEventTracker.logEvent("back_cancel", fromType, requestId);
        cancelRequest("camera", "cancel_by_user", "cancel by user");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (takePhotoView != null) {
            takePhotoView.stopPreview();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front means the user is no longer on the edit page, so a later
        // destroy cancels again.
        inEditPage = false;
        // If the request was resolved or cancelled while this page was in the background, for
        // example from the edit page, the camera closes without sending its own cancel.
        if (!DsBridgeRequestManager.getInstance().isPending(requestId)) {
            StageEventTracker.logError("camera_request_not_pending", fromType, requestId);
            finished = true;
            finish();
            return;
        }
        if (takePhotoView != null) {
            takePhotoView.startPreview();
        }
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (takePhotoView != null) {
            takePhotoView.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so that preprocess callbacks still running see it and discard their results.
        destroyed = true;
        StageEventTracker.logKeyEvent("camera_destroy", fromType, requestId,
                "finished", String.valueOf(finished),
                "inEditPage", String.valueOf(inEditPage));
        DsBridgeRequestManager.getInstance().removeListener(requestId, resultListener);
        // While the edit page owns the request, destroying the camera must not cancel it.
        if (!inEditPage) {
            cancelRequest("destroy", "page_destroyed", "page destroyed");
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (takePhotoView != null) {
            takePhotoView.stopPreview();
            takePhotoView = null;
        }
        controllerView = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, with the same call as in onCreate.
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
    }
}

/*
 * Camera and gallery screen that captures a question image and routes it, by the
 * SearchTopicFromType passed in through start(), to one of four presenter preparation calls. A
 * photo from TakePhotoView's callback, or an image picked from the gallery, becomes a Bitmap
 * wrapped in an ImageInfo and is handed to the presenter. While that happens a loading dialog is
 * shown and isLoading blocks further submissions. The presenter answers through one of the
 * on...ImageReady view methods, which clear isLoading, record the last photo on the controller and
 * open SingleTopicImageEditActivity with the saved path. Camera preview and the orientation
 * listener are started in onResume and stopped in onPause.
 */
package com.iflytek.elpmobile.ailearning.searchtopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.photo.view.SimpleOrientationEventListener;
import com.iflytek.elpmobile.ailearning.correction.photo.view.TakePhotoView;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.mode.ImageInfo;
import com.iflytek.elpmobile.ailearning.searchtopic.presenter.SearchTopicContract;
import com.iflytek.elpmobile.ailearning.searchtopic.presenter.SearchTopicPresenterImpl;
import com.iflytek.elpmobile.ailearning.searchtopic.view.SearchTopicPhotoListener;
import com.iflytek.elpmobile.ailearning.searchtopic.view.SearchTopicTakePhotoControllerView;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.InputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchTopicHomeActivity extends MvpActivity<SearchTopicContract.SearchTopicView, SearchTopicContract.SearchTopicPresenter>
        implements SearchTopicContract.SearchTopicView {

    /**
     * Intent extra key under which start() stores the SearchTopicFromType; onCreate reads it back
     * with the same key.
     */
    private static final String EXTRA_FROM_QA = "from_qa";
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 0x01;

    /**
     * Entry mode read once in onCreate; every routing switch in this class branches on it, so it
     * needs a non-null value.
     */
    private SearchTopicFromType fromType;

    private TakePhotoView takePhotoView;

    private SearchTopicTakePhotoControllerView takePhotoController;

    private SimpleOrientationEventListener orientationListener;

    /**
     * Set by each submit method before it asks the presenter, and cleared by each ready callback;
     * while it is true, further captures are dropped so only one image is prepared at a time.
     */
    private boolean isLoading;

    /**
     * True when the current image came from the gallery and false when it came from the camera;
     * the AI question and live homework callbacks forward it to the editor.
     */
    private boolean fromGallery;

    /**
     * Error book ImageInfo most recently handed to the presenter.
     */
    private ImageInfo pendingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen layout is applied before the content view is set, and again in
        // onWindowFocusChanged.
        FullScreenUtils2.applyFullScreenLayout(this.getWindow(), true);
        // Records when this screen opened, in milliseconds since the epoch, under a preference
        // key.
        PreferenceUtils.putLong2("key_topic_ai_question_start_time", System.currentTimeMillis());
        setContentView(R.layout.activity_ai_learning_search_topic_home);

        Bundle extras = getIntent().getExtras();
        // Precondition: the launching intent carries extras with a SearchTopicFromType, as start()
        // provides; the switches below need a non-null value.
        fromType = (SearchTopicFromType) extras.getSerializable(EXTRA_FROM_QA);

        takePhotoController = findViewById(R.id.v_take_photo_controller);
        takePhotoController.setSearchTopicFromType(fromType);
        takePhotoView = findViewById(R.id.take_photo_view);
        // Camera capture path: marks the image as not from the gallery, then dispatches by mode;
        // ERROR_BOOK also reports a take-photo analytics event, and any other mode is ignored.
        takePhotoView.setOnTakePhotoCallback((view, bitmap) -> {
            fromGallery = false;
            switch (fromType) {
                case QA:
                    submitQa(bitmap);
                    break;
                case AI_QUESTION:
                    submitAiQuestion(bitmap);
                    break;
                case LIVE_HOMEWORK:
                    submitLiveHomework(bitmap);
                    break;
                case ERROR_BOOK:
                    submitErrorBook(bitmap);
                    LogInfoClient.getInstance().report("ax_ai_searchTopic_takePhoto", "1001", null);
                    break;
                default:
                    break;
            }
        });

        //监听屏幕反转
        orientationListener = new SimpleOrientationEventListener(this) {
            @Override
            public void onRotationChanged(int rotation) {
                super.onRotationChanged(rotation);
                // On each rotation the controller layout and the capture rectangle get the same
                // landscape flag and rotation, so they stay aligned.
                takePhotoController.animateLayout(isLandscape(), rotation);
                takePhotoView.setRectangleRotation(isLandscape(), rotation);
            }

            @Override
            public void onUnknownChanged(boolean unknown) {
                super.onUnknownChanged(unknown);
            }
        };

        takePhotoController.setTakePhotoController(takePhotoView);
        takePhotoController.setOnTakePhotoListener(new SearchTopicPhotoListener() {
            @Override
            public void onGuideSelected() {
                openExample();
            }

            @Override
            public void onLastPhotoSelected(ImageInfo path) {
                onErrorBookImageReady(path);
            }

            @Override
            public void onStart() {
                // The controller's start action opens the system gallery, and its stop action
                // finishes this activity.
                pickFromGallery();
            }

            @Override
            public void onStop() {
                finish();
            }
        });

        // Sets mode-specific tip text and guide visibility; only AI_QUESTION and LIVE_HOMEWORK
        // show the capture rectangle, and ERROR_BOOK keeps the layout's defaults.
        switch (fromType) {
            case QA:
                takePhotoController.setAlertText(getString(R.string.str_qa_take_photo_tip));
                takePhotoController.setGuideVisiable(false);
                break;
            case AI_QUESTION:
                takePhotoController.setAlertText(getString(R.string.str_qa_ai_take_photo_tip));
                takePhotoView.setRectangleVisible(true);
                takePhotoController.setGuideVisiable(true);
                break;
            case LIVE_HOMEWORK:
                takePhotoController.setAlertText(getString(R.string.str_live_home_take_photo_tip));
                takePhotoView.setRectangleVisible(true);
                takePhotoController.setGuideVisiable(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the system UI flags from a stable, layout-fullscreen, sticky-immersive base. Passing
     * false for fullScreen adds SYSTEM_UI_FLAG_FULLSCREEN, and passing false for hideNavigation
     * adds SYSTEM_UI_FLAG_HIDE_NAVIGATION. So (false, false) sets all five flags while (true,
     * true) sets only the base three; the status bar is then made transparent.
     */
    public void applyImmersiveUi(boolean fullScreen, boolean hideNavigation) {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!fullScreen) {
            uiFlags = uiFlags | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (!hideNavigation) {
            uiFlags = uiFlags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        setStatusBarColor2(Color.TRANSPARENT);
    }

    /**
     * Status bar color can only be set from Lollipop on, and below that this does nothing;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for setStatusBarColor to take effect.
     */
    public void setStatusBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Starts the system image picker over external media, and the result arrives in
     * onActivityResult with REQUEST_PICK_IMAGE. A failure to start, such as no app handling
     * ACTION_PICK, is reported to both exception aspects and printed instead of crashing.
     */
    private void pickFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(pickErrorJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            try {
                // Set before decoding so the ready callback forwards the gallery origin for this
                // image.
                fromGallery = true;
                Uri selectedImage = data.getData();
                InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                // Reads the whole stream into bytes and decodes it with the camera view's width
                // and height as the maximum size. Unlike the camera path, ERROR_BOOK reports no
                // analytics event here.
                Bitmap bitmap = ImageUtils.getBitmap(ConvertUtils.inputStream2Bytes(inputStream), 0, takePhotoView.getWidth(), takePhotoView.getHeight());
                switch (fromType) {
                    case QA:
                        submitQa(bitmap);
                        break;
                    case AI_QUESTION:
                        submitAiQuestion(bitmap);
                        break;
                    case LIVE_HOMEWORK:
                        submitLiveHomework(bitmap);
                        break;
                    case ERROR_BOOK:
                        submitErrorBook(bitmap);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(resultErrorJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }

    }

    /**
     * Pattern shared by every submit method: drop the call if a submission is pending; otherwise
     * set isLoading, show the loading dialog and pass a new ImageInfo to the presenter.
     */
    private void submitQa(Bitmap bitmap) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadingDialog.showDialog("", false);
        ImageInfo imageInfo = new ImageInfo(bitmap);
        getPresenter().prepareQaImage(imageInfo);
    }

    private void submitErrorBook(Bitmap bitmap) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadingDialog.showDialog("", false);
        // Kept in pendingImage as well as passed to the presenter.
        pendingImage = new ImageInfo(bitmap);
        getPresenter().prepareErrorBookImage(pendingImage);
    }

    @Override
    public void onErrorBookImageReady(ImageInfo imageInfo) {
        isLoading = false;
        mLoadingDialog.dismiss();
        // The editor opens only when the presenter produced a non-empty save path; otherwise the
        // dialog closes and the user stays on the camera.
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.savePath)) {
            takePhotoController.setLastPhoto(imageInfo);
            SingleTopicImageEditActivity.launchFromErrorBook(this, imageInfo.savePath, imageInfo.hasAdjustDirection);
        }
    }

    private void submitLiveHomework(Bitmap bitmap) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadingDialog.showDialog("", false);
        ImageInfo imageInfo = new ImageInfo(bitmap);
        getPresenter().prepareLiveHomeworkImage(imageInfo);
    }

    @Override
    public void onLiveHomeworkImageReady(ImageInfo imageInfo) {
        isLoading = false;
        mLoadingDialog.dismiss();
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.savePath)) {
            takePhotoController.setLastPhoto(imageInfo);
            SingleTopicImageEditActivity.launch(this, imageInfo.savePath, imageInfo.hasAdjustDirection, fromGallery,fromType);
        }
    }

    private void submitAiQuestion(Bitmap bitmap) {
        // The AI question view event is reported before the isLoading check, so it is sent even
        // for captures that get dropped.
        EmbeddingPointReporter.reportAiQuestionView();
        if (isLoading) {
            return;
        }
        isLoading = true;
        mLoadingDialog.showDialog("", false);
        ImageInfo imageInfo = new ImageInfo(bitmap);
        getPresenter().prepareAiQuestionImage(imageInfo);
    }

    @Override
    public void onAiQuestionImageReady(ImageInfo info) {
        isLoading = false;
        mLoadingDialog.dismiss();
        if (info != null && !TextUtils.isEmpty(info.savePath)) {
            takePhotoController.setLastPhoto(info);
            SingleTopicImageEditActivity.launch(this, info.savePath, info.hasAdjustDirection,fromGallery, fromType);
        }
    }

    @Override
    public void onQaImageReady(ImageInfo imageInfo) {
        isLoading = false;
        mLoadingDialog.dismiss();
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.savePath)) {
            takePhotoController.setLastPhoto(imageInfo);
            // QA passes false for the gallery flag whatever fromGallery holds.
            SingleTopicImageEditActivity.launch(this, imageInfo.savePath, imageInfo.hasAdjustDirection, false,fromType);
        }
    }

    /**
     * Entry point for every mode: a null context returns without doing anything, and the mode
     * travels as a Serializable extra. Launch failures go to the aspects with no target object,
     * because this method is static.
     */
    public static void start(Context context, SearchTopicFromType fromType) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, SearchTopicHomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_FROM_QA, fromType);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(startErrorJoinPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen in ERROR_BOOK mode.
     */
    public static void launch(Context context) {
        start(context, SearchTopicFromType.ERROR_BOOK);
    }

    @NonNull
    @Override
    public SearchTopicContract.SearchTopicPresenter createPresenter() {
        return new SearchTopicPresenterImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview and orientation tracking run only while the activity is resumed; onPause undoes
        // both in the same order.
        takePhotoView.startPreview();
        orientationListener.enable();
        // Only ERROR_BOOK shows the last photo and the first-time guide, and it does so on every
        // resume.
        if (fromType == SearchTopicFromType.ERROR_BOOK) {
            takePhotoController.showLastPhoto();
            takePhotoController.showGuideIfFirst();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        takePhotoView.stopPreview();
        orientationListener.disable();
    }

    private void openExample() {
        // Builds an android.resource URI to a bundled drawable. AI_QUESTION swaps in its own guide
        // image, and every other mode, including ERROR_BOOK, uses the default example. The editor
        // receives true for the adjust flag and false for the gallery flag.
        String imagePath = "android.resource://" + getPackageName() + "/" + R.drawable.ic_home_search_topic_example;
        switch (fromType) {
            case QA:
                break;
            case AI_QUESTION:
                imagePath = "android.resource://" + getPackageName() + "/" + R.drawable.bg_photo_status_guide_ai;
                break;
            case LIVE_HOMEWORK:
                break;
            default:
                break;
        }
        SingleTopicImageEditActivity.launch(this, imagePath, true, false, fromType);
        LogInfoClient.getInstance().report("ax_ai_searchTopic_example", "1001", null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open guide option; only when none is visible does it leave the
        // screen.
        if(takePhotoController.isGuideOptionVisible()){
            takePhotoController.hideGuideOption();
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the onCreate full-screen layout on every focus change.
        FullScreenUtils2.applyFullScreenLayout(this.getWindow(), true);
    }

    /**
     * Static parts built once by initJoinPoints; each catch block in this class pairs with one of
     * them when reporting to the aspects.
     */
    private static JoinPoint.StaticPart startErrorJoinPoint;
    private static JoinPoint.StaticPart resultErrorJoinPoint;
    private static JoinPoint.StaticPart pickErrorJoinPoint;

    static {
        initJoinPoints();
    }

    // Join points passed to the exception aspects from the catch blocks above.
    private static void initJoinPoints() {
        Factory factory = new Factory("SearchTopicHomeActivity.java", SearchTopicHomeActivity.class);
        startErrorJoinPoint = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity","java.lang.Exception","e"),63);
        resultErrorJoinPoint = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity","java.lang.Exception","e"),295);
        pickErrorJoinPoint = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity","java.lang.Exception","e"),305);
    }
}

/*
 * Screen that captures or picks a photo, lets the user crop it and sends the crop to a presenter
 * for text recognition. A shutter photo and a gallery image both go through showPhoto into the
 * crop view, whose crop callback calls recognize. Results come back through showResult, which
 * dismisses the dialog opened by showLoading, then either opens the correction screen or shows a
 * retake toast. Camera preview and orientation tracking run only between onResume and onPause.
 */
package com.iflytek.elpmobile.ailearning.correction.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.iflytek.android.cameraview.CameraView;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.correct.IntelligentCorrectActivity;
import com.iflytek.elpmobile.ailearning.correction.photo.contract.TakePhotoContract;
import com.iflytek.elpmobile.ailearning.correction.photo.contract.TakePhotoOcrPresenter;
import com.iflytek.elpmobile.ailearning.correction.photo.view.CropPhotoView;
import com.iflytek.elpmobile.ailearning.correction.photo.view.PhotoLifecycleListener;
import com.iflytek.elpmobile.ailearning.correction.photo.view.PhotoTakenListener;
import com.iflytek.elpmobile.ailearning.correction.photo.view.SimpleOrientationEventListener;
import com.iflytek.elpmobile.ailearning.correction.photo.view.TakePhotoControllerView;
import com.iflytek.elpmobile.ailearning.correction.photo.view.TakePhotoView;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;

import java.io.InputStream;
import java.util.List;

public class TakePhotoOcrActivity extends MvpActivity<TakePhotoContract.TakePhotoView2, TakePhotoContract.TakePhotoPresenter> implements TakePhotoContract.TakePhotoView2 {

    /**
     * Request code tying the gallery chooser launch to its result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private TakePhotoView takePhotoView;
    private TakePhotoControllerView takePhotoControllerView;
    private CropPhotoView cropPhotoView;
    private SimpleOrientationEventListener orientationListener;

    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, TakePhotoOcrActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public TakePhotoContract.TakePhotoPresenter createPresenter() {
        return new TakePhotoOcrPresenter();
    }

    /**
     * Dismisses the loading dialog in every case; only a non-null result whose OCR succeeded moves
     * on to the correction screen, otherwise the user is asked to retake the photo.
     */
    @Override
    public void showResult(final PhotoOcrResult result) {
        mLoadingDialog.dismiss();
        if (result != null && result.isSuccess()) {
            IntelligentCorrectActivity.start(TakePhotoOcrActivity.this, result);
        } else {
            ToastUtils.show(this, "图片清晰度过低或为非英语手写图片，请重新拍摄", 2000);
        }
    }

    /**
     * Shows the recognition dialog that showResult later dismisses.
     */
    @Override
    public void showLoading() {
        mLoadingDialog.showDialog("识别中", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the gallery chooser is handled; canceled picks and other
        // request codes do nothing here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            // Any failure reading or decoding the picked image is caught and only printed, so the
            // screen stays as it was.
            try {
                // Gets the content:// URI.
                Uri selectedImage = data.getData();

                // select bitmap.
                try (InputStream inputStream = getContentResolver().openInputStream(selectedImage)) {
                    // The stream is closed by try-with-resources once the bitmap is decoded.
                    Bitmap bitmap = ImageUtils.getBitmap(inputStream);
                    showPhoto(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shared by the camera and gallery paths; a null bitmap, such as from a failed decode, leaves
     * the crop view untouched.
     */
    private void showPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            cropPhotoView.setVisibility(View.VISIBLE);
            cropPhotoView.setPhotoBitmap(bitmap);

            takePhotoControllerView.resetFlash();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_learning_take_photo_ocr);

        takePhotoView = findViewById(R.id.take_photo_view);
        // A captured frame goes straight to cropping, the same as a gallery pick.
        takePhotoView.setOnTakePhotoCallback(new PhotoTakenListener() {
            @Override
            public void onPhotoTaken(CameraView photoView, final Bitmap bitmap) {
                showPhoto(bitmap);
            }
        });

        takePhotoControllerView = findViewById(R.id.take_photo_controller);
        // Links the controller buttons to the camera view they act on.
        takePhotoControllerView.setTakePhotoController(takePhotoView);
        // The controller's start event opens the gallery after a storage permission check; its
        // stop event closes this screen.
        takePhotoControllerView.setOnTakePhotoListener(new PhotoLifecycleListener() {

            @Override
            public void onStart() {
                requestStoragePermission();
            }

            @Override
            public void onStop() {
                finish();
            }
        });

        cropPhotoView = findViewById(R.id.crop_photo_view);
        cropPhotoView.setOnCropPhotoCallback(new CropPhotoView.OnCropPhotoCallback() {
            @Override
            public void onCropped(final Bitmap bitmap) {
                // Recognition starts only after cropping; the presenter gets the cropped bitmap,
                // not the full photo.
                getPresenter().recognize(bitmap);
            }
        });

        // Each rotation change turns the controller's controls, passing both the landscape flag
        // and the degree.
        orientationListener = new SimpleOrientationEventListener(this) {
            @Override
            public void onRotationChanged(int degree) {
                super.onRotationChanged(degree);

                takePhotoControllerView.rotateControls(isLandscape(), degree);
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Preview stops and orientation tracking is disabled when the screen leaves the
        // foreground, matching the restart in onResume.
        takePhotoView.stopPreview();

        orientationListener.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preview restarts on every resume, including the return from the gallery chooser.
        takePhotoView.startPreview();

        orientationListener.enable();
    }

    /**
     * Checks READ_EXTERNAL_STORAGE, then opens a chooser for any openable image; the picked image
     * returns through onActivityResult with REQUEST_PICK_IMAGE.
     */
    private void requestStoragePermission() {
        PermissionRequester.with(this).permission("android.permission.READ_EXTERNAL_STORAGE")
                           .request(CustomPermission.PERMISS_STORAGE.getKey(), CustomPermission.PERMISS_STORAGE.getValue(),
                              getResources().getString(R.string.permission_storage_dialog_content), new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> allPermission, boolean isAllGranted) {

                                // choose picture
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                // CATEGORY_OPENABLE limits results to content that openInputStream
                                // can read.
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");

                                startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_PICK_IMAGE);
                            }

                            @Override
                            public void noPermission(List<String> refuseAndNoAskPermission, boolean keyPermissionNoGranted, boolean alreadyRefuseAndNoAskPermission) {
                                // When denied, the storage permission dialog is shown only if
                                // alreadyRefuseAndNoAskPermission is false.
                                if (!alreadyRefuseAndNoAskPermission) {
                                    PermissionRequester.showPermissionDialog(TakePhotoOcrActivity.this, CustomPermission.PERMISS_STORAGE.getValue(),
                                                          getResources().getString(R.string.permission_storage_dialog_content), false);
                                }
                            }
                        });
    }
}

/*
 * Runs a full-screen dialog that lets the user take a photo, rotate and crop it, then save and
 * upload the crop, reporting the outcome to KDKTIMManager. Two states, camera and crop, are
 * switched through initControllerView, which sets which controls show and whether the orientation
 * helper listens. The camera callback's onPictureTaken moves the screen to crop state. Pressing
 * the take-photo button in crop state runs cropDown, which hands saving and uploading to a lazily
 * started HandlerThread. The upload callback then closes both the loading dialog and this
 * fragment. The fragment also observes KDKTIMManager between onCreateView and onDetach, and starts
 * and stops the camera with onResume and onPause.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.Utils;
import com.iflytek.android.cameraview.CameraView;
import com.iflytek.android.crop.view.CropImageView;
import com.iflytek.android.notch.NotchCompat;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.UploadFileHelper;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvTakePhotoListener;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.BitmapUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.OrientationEventHelper;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoGuideView;

import java.util.Objects;

public class TakePhotoFragment extends SafeDialogFragment implements View.OnClickListener, OnRecvTakePhotoListener {

    private CameraView mCameraView;
    private ViewGroup mRePhotoBtn;
    private ImageView mTakePhotoBtn;
    private ImageView mDoneImage;
    private View mBackBtn;
    private ViewGroup mImageContainer;
    private TextView mTakePhotoAlert;
    private ImageView mRotateBtn;
    private ImageView ivFlash;
    private TextView mRePhotoAlert;
    private View mRootView;
    private TextView mCutAlertPor;
    private TextView mCutAlertLan;
    private VideoInfo mQuestions;
    private TextView mTvPhotoGuide;
    private TakePhotoGuideView mTakePhotoGuide;

    /**
     * onClick switches on these two state values to decide what the take-photo, back and re-photo
     * buttons do.
     */
    private final int STATUS_CAMERA = 0;
    private final int STATUS_CROP = 1;

    /**
     * Only initControllerView writes this, from the same flag as isCameraView, so the two always
     * agree.
     */
    private int mCurrentStatus = STATUS_CAMERA;
    private CropImageView mCropImageView;
    private ViewGroup mCropContainer;
    private Bitmap mPhotoBitmap;

    /**
     * Main-looper handler that dismissAllowingStateLoss clears and sets to null, so code running
     * after a dismiss must check it for null, as onReSet does.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use by getBackgroundHandler and quit and cleared by quitBackgroundThread.
     */
    private Handler mBackgroundHandler;
    private UpLoadingDialog mUpLoadingDialog;

    /**
     * 是否处于onPause状态
     */
    private boolean isPause = true;
    /**
     * true为camera，false为cropview
     */
    private boolean isCameraView = true;
    /**
     * 是否拍过照片
     */
    private boolean isTakenPhoto = false;
    /**
     * 是否主动close
     */
    private boolean isRequestClose = false;

    /**
     * Added to the camera in onCreateView and removed in onDestroyView. onPictureTaken decodes the
     * JPEG bytes, switches to crop state, keeps the bitmap for rotation and saves the raw bytes.
     */
    private final CameraView.CameraCallback mCallback = new CameraView.CameraCallback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "onCameraClosed");

        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            isTakenPhoto = true;
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "onPictureTaken");
            // Switching to crop state here also turns the flash off and stops orientation tracking
            // while the user crops.
            initControllerView(false);
            Bitmap bitmap = BitmapUtils.Bytes2Bimap(data);
            if (mCropImageView != null && bitmap != null) {
                mCropImageView.setImageBitmap(bitmap);

            }
            // Stored even when decoding failed, and roateBitmap checks for null before rotating.
            mPhotoBitmap = bitmap;
            // These are the uncropped bytes; cropDown saves the cropped image separately.
            BitmapUtils.savePic(Utils.getApp(), data);
            // Re-enables the button that onClick disabled before takePicture, so a second capture
            // cannot start while one is pending.
            mTakePhotoBtn.setEnabled(true);
        }

    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dimAmount of 0 stops the window behind this full-screen dialog from being dimmed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the addObserver call in onCreateView so KDKTIMManager stops calling back into a
        // detached fragment.
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws at once if the fragment is not attached to an activity.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.KDKTAnswerDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTTakePhotoAnimation);
        // Android requires requestFeature before any content is added to the window, so it must
        // come before the dialog is shown.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // swallow the back key so the dialog can only be closed by its own buttons
        dialog.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        dialog.show();

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_take_photo, container, false);
        mCameraView = mRootView.findViewById(R.id.camera);
        if (mCameraView != null) {
            mCameraView.addCameraCallback(mCallback);
            // The camera starts with the flash off, which matches the unselected state of ivFlash.
            mCameraView.setFlash(0);
        }
        mTakePhotoBtn = mRootView.findViewById(R.id.btn_take_photo);
        mTakePhotoAlert = mRootView.findViewById(R.id.takephoto_alert);
        mTakePhotoBtn.setOnClickListener(this);
        mBackBtn = mRootView.findViewById(R.id.btn_close);
        mBackBtn.setOnClickListener(this);
        mRotateBtn = mRootView.findViewById(R.id.btn_rotate);
        ivFlash = mRootView.findViewById(R.id.iv_flash);
        ivFlash.setOnClickListener(this);

        // The flash icon is hidden here, but the initControllerView(true) call below makes it
        // visible again for camera state.
        ivFlash.setVisibility(View.GONE);
        mRotateBtn.setOnClickListener(this);
        mCropImageView = mRootView.findViewById(R.id.crop_view);
        mCropContainer = mRootView.findViewById(R.id.crop_container);
        mDoneImage = mRootView.findViewById(R.id.crop_done);
        mRePhotoAlert = mRootView.findViewById(R.id.rephoto_alert);
        mCutAlertLan = mRootView.findViewById(R.id.cut_alert_land);
        mCutAlertPor = mRootView.findViewById(R.id.cut_alert_por);
        // The portrait crop hint starts shifted sideways by the px90 dimension.
        mCutAlertPor.setTranslationX(getActivity().getResources().getDimension(R.dimen.px90));
        mRePhotoBtn = mRootView.findViewById(R.id.btn_rephoto);
        mRePhotoBtn.setOnClickListener(this);
        mTvPhotoGuide = mRootView.findViewById(R.id.tv_guide);
        mTvPhotoGuide.setOnClickListener(this);
        mTakePhotoGuide = mRootView.findViewById(R.id.ll_take_phone_guide);
        // This runs before orientationEventHelper exists, so the null checks in
        // setUpOrientationEventHelper and setCutAlertView make those steps do nothing on this
        // first call.
        initControllerView(true);
        NotchCompat.getInstance().applyImmersive(getDialog().getWindow());
        KDKTIMManager.getInstance().addObserver(this);
        // Each orientation change passes the previous and next degrees to roateViews so the
        // controls turn with the device.
        orientationEventHelper = new OrientationEventHelper(getActivity(), (prevOrientationDegree, nextOrientationDegree) ->
                roateViews(prevOrientationDegree, nextOrientationDegree));
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // mQuestions is set only when the fragment was opened through the show overload that takes
        // data. Otherwise it stays null and onClick skips the event record.
        if (bundle != null && bundle.containsKey("data")) {
            mQuestions = (VideoInfo) bundle.getSerializable("data");
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the callback keeps onPictureTaken from touching views that are being torn down.
        if (mCameraView != null) {
            mCameraView.removeCameraCallback(mCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the background thread even when the fragment is destroyed without going through
        // dismissAllowingStateLoss.
        quitBackgroundThread();
        super.onDestroy();
    }

    /**
     * Runs on the background thread from cropDown. A non-empty path is uploaded, and the callback
     * closes the loading dialog, reports the relative URL on success or shows a toast and resets
     * on failure, and dismisses the fragment either way. An empty path means saving failed.
     */
    private void upload(String path) {
        if (!TextUtils.isEmpty(path)) {
            UploadFileHelper uploadFileHelper = new UploadFileHelper();
            uploadFileHelper.uploadFileToZhiXueOSS(path, uploadResult -> {
                mUpLoadingDialog.dismiss();
                if (uploadResult != null && uploadResult.isSuccess()) {
                    KDKTIMManager.getInstance().takePhotoDone("100", uploadResult.getRelativeUrl(), false, "");
                } else {
                    // The toast includes the error code in brackets: a code of 500 gives "[500]",
                    // and a null result leaves the bracketed part out.
                    KDKTCommonToast.showShort("图片上传失败" + (uploadResult != null ? "[" + uploadResult.getErrorCode() + "]" : "") + ",请重试");
                    KDKTIMManager.getInstance().resetTakePhoto(false);
                }
                dismissAllowingStateLoss();
            });
        } else {
            // This branch still runs on the background thread, so the dialog, toast and dismiss
            // are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                // cropDown assigns mUpLoadingDialog only after posting the save task, so it may
                // still be null when this runs.
                if (mUpLoadingDialog != null) {
                    mUpLoadingDialog.dismiss();
                }
                KDKTCommonToast.showShort("图片保存失败,请重试");
                KDKTIMManager.getInstance().resetTakePhoto(false);
                dismissAllowingStateLoss();
            });
        }
    }

    /**
     * Clears every pending main-thread callback, such as the 1500 ms re-photo alert hide, then
     * stops the background thread before dismissing. Both steps are guarded by null checks, so
     * repeated calls are harmless.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        quitBackgroundThread();
        super.dismissAllowingStateLoss();
    }

    private void quitBackgroundThread() {
        if (mBackgroundHandler != null) {
            // On API 18 and above, quitSafely lets messages already due finish. Older versions use
            // quit, which drops every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            // Clearing the field lets getBackgroundHandler start a fresh thread on its next call.
            mBackgroundHandler = null;
        }
    }

    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            // The thread is created and started on first use, and its looper drives every task
            // cropDown posts.
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Returns null without showing anything if a fragment tagged "take_photo" already exists, so
     * these factories never stack two instances.
     */
    public static TakePhotoFragment show(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("take_photo") != null) {
            return null;
        } else {
            TakePhotoFragment takePhotoFragment = new TakePhotoFragment();
            takePhotoFragment.show(fragmentManager, "take_photo");
            return takePhotoFragment;
        }
    }

    public static TakePhotoFragment show(FragmentManager fragmentManager, VideoInfo data) {
        if (fragmentManager.findFragmentByTag("take_photo") != null) {
            return null;
        } else {
            TakePhotoFragment takePhotoFragment = new TakePhotoFragment();
            Bundle b = new Bundle();
            b.putSerializable("data", data);
            takePhotoFragment.setArguments(b);
            takePhotoFragment.show(fragmentManager, "take_photo");
            return takePhotoFragment;
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the fragment in a transaction committed with commitAllowingStateLoss, so showing it
        // after the host saved its state does not throw.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void ondestory() {
        if (mPhotoBitmap != null) {
            mPhotoBitmap.recycle();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists, making its window transparent and full screen so the camera
        // layout fills it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        if (view == mTakePhotoBtn) {
            // Disabled first against double taps. onPictureTaken, the catch below or cropDown
            // turns it back on.
            mTakePhotoBtn.setEnabled(false);
            switch (mCurrentStatus) {
                case STATUS_CAMERA:
                    try {
                        // The captured image comes back through mCallback.onPictureTaken. The
                        // shutter sound plays only if this call does not throw.
                        mCameraView.takePicture();
                        playAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mTakePhotoBtn.setEnabled(true);
                        KDKTCommonToast.showShort("相机打开失败，请稍后重试");
                    }
                    break;
                case STATUS_CROP:
                    cropDown();
                    break;
            }

        } else if (view == mBackBtn || view == mRePhotoBtn) {
            switch (mCurrentStatus) {
                // In camera state, back closes the screen: it records an event when a question is
                // known, restarts the AI countdown, reports an empty OCR response, then slides the
                // root view down by its own height over 300 ms and dismisses at the end.
                case STATUS_CAMERA:
                    if (mQuestions != null) {
                        OperateRecordUtils.aiRecord("1003", mQuestions.topicId);
                    }
                    KDKTIMManager.getInstance().startAICountdown();
                    KDKTIMManager.getInstance().takePhotoDoneV2(new MathOcrResponse(), "");
                    ViewCompat.animate(mRootView).translationY(mRootView.getHeight()).setDuration(300).withEndAction(() ->
                            dismissAllowingStateLoss()).start();
                    break;
                case STATUS_CROP:
                    // In crop state, back or re-photo returns to camera state and animates the
                    // crop container out, discarding the current capture.
                    initControllerView(true);
                    AnimationHelpler.downAnimationOut(mCropContainer, 300, animation -> {
                    });
                    break;
            }
        } else if (view == mRotateBtn) {
            // Each press turns the photo another 90 degrees counter-clockwise, and four presses
            // bring it back to the start.
            roateBitmap(-90);
        } else if (view.getId() == mTvPhotoGuide.getId()) {
            // The guide prompt is laid out for the current orientation, or for 0 degrees when the
            // helper does not exist.
            int orientation = orientationEventHelper != null ? orientationEventHelper.getOrientation() : 0;
            mTakePhotoGuide.showPrompt(orientation);
        } else if (view.getId() == ivFlash.getId()) {
            // The selected state records whether the torch is on, and the next line maps it to a
            // flash mode.
            ivFlash.setSelected(!ivFlash.isSelected());
            try {
                // 2 = torch, 0 = off
                mCameraView.setFlash(ivFlash.isSelected() ? 2 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag true means camera state and false means crop state. For example, false shows the
     * crop view, its container, the rotate and re-photo buttons, hides back and flash, and swaps
     * the shutter icon for the cut icon. Exceptions are caught and printed, so a failed step
     * leaves the views partly updated.
     */
    private void initControllerView(boolean init) {
        try {
            isCameraView = init;
            // The state flag must be set before this call because the helper is enabled only in
            // camera state.
            setUpOrientationEventHelper();
            mCropImageView.setVisibility(init ? View.GONE : View.VISIBLE);
            mCurrentStatus = init ? STATUS_CAMERA : STATUS_CROP;
            mCropContainer.setVisibility(init ? View.GONE : View.VISIBLE);
            mRotateBtn.setVisibility(init ? View.GONE : View.VISIBLE);
            // The result image is hidden in both states, and only cropDown shows it.
            mDoneImage.setVisibility(View.GONE);
            mTakePhotoBtn.setImageResource(init ? R.drawable.kdkt_zb_ic_zx_camera : R.drawable.kdkt_zb_ic_zx_cutdown);
            mCutAlertPor.setVisibility(init ? View.GONE : View.VISIBLE);
            setCutAlertView(init);
            mRePhotoBtn.setVisibility(init ? View.GONE : View.VISIBLE);
            mBackBtn.setVisibility(init ? View.VISIBLE : View.GONE);
            ivFlash.setVisibility(init ? View.VISIBLE : View.GONE);
            // Leaving camera state clears the flash selection and sets the flash to off, so the
            // torch is not left on behind the crop view.
            if (!init) {
                ivFlash.setSelected(false);
                mCameraView.setFlash(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAudio() {
        HXSound.sound().load(R.raw.kdkt_take_photo).play(getContext());
    }

    @Override
    public void onReSet(boolean useNextOne) {
        // When isRequestClose is set, a reset closes the screen instead of returning to the
        // camera.
        if (isRequestClose) {
            dismissAllowingStateLoss();
            return;
        }
        initControllerView(true);
        // mMainHandler is null after a dismiss, so the alert is skipped then. With useNextOne
        // true, the re-photo hint shows for 1500 ms and isTakenPhoto is cleared.
        if (mRePhotoAlert != null && mMainHandler != null && useNextOne) {
            mRePhotoAlert.setVisibility(View.VISIBLE);
            isTakenPhoto = false;
            mMainHandler.postDelayed(() -> {
                mRePhotoAlert.setVisibility(View.GONE);
            }, 1500);
        }
    }

    @Override
    public void onPause() {
        if (mCameraView != null) {
            // Stops the camera and marks the fragment paused so the orientation helper below is
            // disabled.
            mCameraView.stopCamera();
        }
        isPause = true;
        setUpOrientationEventHelper();
        super.onPause();
    }

    private void setUpOrientationEventHelper() {
        // The helper listens only while in camera state and resumed. Crop state or a pause, or
        // both, disables it.
        if (!isCameraView || isPause) {
            if (orientationEventHelper != null)
                orientationEventHelper.disable();
        } else {
            if (orientationEventHelper != null)
                orientationEventHelper.enable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        setUpOrientationEventHelper();
        // Camera permission is checked on every resume. Without it, or if startCamera throws, the
        // user sees a toast and the fragment dismisses itself.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mCameraView != null) {
                try {
                    mCameraView.startCamera();
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIPRACTISE.type, e.getMessage());
                    KDKTCommonToast.showShort("没有获取到相机权限");
                    dismissAllowingStateLoss();
                }
            }
        } else {
            KDKTCommonToast.showShort("没有获取到相机权限");
            dismissAllowingStateLoss();
        }
    }

    private OrientationEventHelper orientationEventHelper;

    /**
     * The main controls rotate with a 300 ms animation, while the re-photo alert and button snap
     * at once with a duration of 0.
     */
    private void roateViews(int prevOrientationDegree, int nextOrientationDegree) {
        AnimationHelpler.roateView(mTakePhotoAlert, prevOrientationDegree, nextOrientationDegree, 300);
        AnimationHelpler.roateView(mTakePhotoBtn, prevOrientationDegree, nextOrientationDegree, 300);
        AnimationHelpler.roateView(mBackBtn, prevOrientationDegree, nextOrientationDegree, 300);
        AnimationHelpler.roateView(mRotateBtn, prevOrientationDegree, nextOrientationDegree, 300);
        AnimationHelpler.roateView(ivFlash, prevOrientationDegree, nextOrientationDegree, 300);
        AnimationHelpler.roateView(mRePhotoAlert, prevOrientationDegree, nextOrientationDegree, 0);
        AnimationHelpler.roateView(mRePhotoBtn, prevOrientationDegree, nextOrientationDegree, 0);
        setCutAlertView(isCameraView);
        // In landscape the guide label is shifted by half the gap between its width and height. A
        // 200×60 label gives an offset of 70, moved to translationX -70 and translationY 70.
        int offset = orientationEventHelper.isLandScapeOrientation() ? (mTvPhotoGuide.getWidth() - mTvPhotoGuide.getHeight()) / 2 : 0;

        ViewCompat.animate(mTvPhotoGuide).rotation(nextOrientationDegree).setInterpolator(AnimationHelpler.getBesselInterpolator()).setDuration(300)
                .translationX(-offset).translationY(offset).start();
    }

    /**
     * Shows the landscape or portrait crop hint to match the current orientation, only in crop
     * state (init false), and rotates it to the current angle. It does nothing until the
     * orientation helper exists.
     */
    private void setCutAlertView(boolean init) {
        if (orientationEventHelper != null) {
            if (orientationEventHelper.isLandScapeOrientation()) {
                mCutAlertPor.setVisibility(View.GONE);
                mCutAlertLan.setVisibility(init ? View.GONE : View.VISIBLE);
                mCutAlertLan.setRotation(orientationEventHelper.getOrientation());
            } else {
                mCutAlertLan.setVisibility(View.GONE);
                mCutAlertPor.setVisibility(init ? View.GONE : View.VISIBLE);
                mCutAlertPor.setRotation(orientationEventHelper.getOrientation());
            }
        }
    }


    /**
     * Replaces the crop view with the cropped result, hides the hints, posts the save and upload
     * to the background thread and shows the loading dialog. If posting or showing the dialog
     * throws, the screen returns to camera state with a toast. The button is re-enabled on both
     * paths.
     */
    private void cropDown() {
        if (mCropImageView != null) {
            Bitmap bitmap = mCropImageView.getCroppedImage();
            mCropImageView.setVisibility(View.GONE);
            mDoneImage.setVisibility(View.VISIBLE);
            mDoneImage.setImageBitmap(bitmap);
            mCutAlertPor.setVisibility(View.GONE);
            mCutAlertLan.setVisibility(View.GONE);
            try {
                getBackgroundHandler().post(() -> {
                    // The orientation is read when the task runs on the background thread, not
                    // when the crop button was pressed.
                    String path = BitmapUtils.savePic(Objects.requireNonNull(getContext()), bitmap, orientationEventHelper.getOrientation());
                    upload(path);
                });
                mUpLoadingDialog = UpLoadingDialog.show(getContext());
            } catch (Exception e) {
                initControllerView(true);
                AnimationHelpler.downAnimationOut(mCropContainer, 300, animation -> {
                });
                KDKTCommonToast.showShort("请重新拍照");
                e.printStackTrace();
            }
            mTakePhotoBtn.setEnabled(true);
        }
    }

    /**
     * mPhotoBitmap is replaced by the rotated result, so turns add up: two presses of -90 give
     * -180 from the original.
     */
    private void roateBitmap(int BitmapDegree) {
        if (mPhotoBitmap != null && mCropImageView != null) {
            mPhotoBitmap = BitmapUtils.rotateBitmap(mPhotoBitmap, BitmapDegree);
            mCropImageView.setImageBitmap(mPhotoBitmap);
        }

    }

}

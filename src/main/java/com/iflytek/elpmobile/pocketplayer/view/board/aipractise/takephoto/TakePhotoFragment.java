/*
 * Lets the user photograph a question, crop it, and pass the crop on to a scan screen, all inside
 * a full-screen dialog that cannot be cancelled. It has two states, held in mCurrentStatus. In the
 * camera state the shutter button takes a picture. In the crop state the same button confirms the
 * crop. onPictureTaken moves from camera to crop, and onReSet or the back and rephoto buttons move
 * back; initControllerView sets every control for the current state. OrientationEventHelper
 * rotates the controls, but it runs only while the fragment is resumed and in the camera state.
 * Saving the crop is posted to a background HandlerThread that is created on demand and quit on
 * dismiss or when the view is destroyed.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.Utils;
import com.iflytek.android.cameraview.CameraView;
import com.iflytek.android.crop.view.CropImageView;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvTakePhotoListener;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.MathOcrResponse;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.BitmapUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;

import java.util.Objects;

public class TakePhotoFragment extends SafeDialogFragment implements View.OnClickListener, OnRecvTakePhotoListener {

    /**
     * Runs the delayed hiding of the rephoto alert. dismissAllowingStateLoss sets it to null, so
     * any later onReSet skips posting to it.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CameraView mCameraView;
    private CropImageView mCropImageView;
    private ViewGroup mCropContainer, mRePhotoBtn;

    private ImageView mTakePhotoBtn, mDoneImage;
    private TextView mRePhotoAlert, mTvPhotoGuide, mCutAlertPor, mCutAlertLan, mTakePhotoAlert;
    private TakePhotoGuideView mTakePhotoGuide;
    private ImageView mRotateBtn;
    private ImageView ivFlash;
    private View mBackBtn;
    private View mRootView;
    protected VideoInfo mQuestions;
    private Handler mBackgroundHandler;
    private Bitmap mPhotoBitmap;
    protected OrientationEventHelper orientationEventHelper;
    /**
     * These are the only two values mCurrentStatus takes. onClick chooses what the shutter, back
     * and rephoto buttons do by switching on them.
     */
    private final int STATUS_CAMERA = 0, STATUS_CROP = 1;
    private int mCurrentStatus = STATUS_CAMERA;
    /**
     * Starts true, so the orientation helper stays disabled until the first onResume.
     */
    private boolean isPause = true;
    private boolean isCameraView = true;
    /**
     * Set when a picture arrives and cleared only by onReSet for a bad question. canClose returns
     * the negation.
     */
    private boolean isTakenPhoto = false;
    /**
     * Once requestClose sets this, the next onReSet dismisses the dialog instead of returning to
     * the camera.
     */
    private boolean isRequestClose = false;

    /**
     * Opens ScanFragment with the current orientation, plus the question when one was passed in.
     * Does nothing if the context is not a FragmentActivity. Needs orientationEventHelper, which
     * onCreateView creates.
     */
    protected void showScanFragment() {
        if (getContext() instanceof FragmentActivity)
            if (null == mQuestions)
                ScanFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), orientationEventHelper.getOrientation());
            else
                ScanFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), mQuestions, orientationEventHelper.getOrientation());
    }

    /**
     * Confirms the crop. It replaces the editable crop view with a static preview of the cropped
     * bitmap, hides both cut alerts, opens the scan screen, and queues the save on the background
     * thread.
     */
    private void cropDown() {
        if (mCropImageView != null) {
            final Bitmap bitmap = mCropImageView.getCroppedImage();
            mCropImageView.setVisibility(View.GONE);
            mDoneImage.setVisibility(View.VISIBLE);
            mDoneImage.setImageBitmap(bitmap);
            mCutAlertPor.setVisibility(View.GONE);
            mCutAlertLan.setVisibility(View.GONE);
            showScanFragment();
            try {
                // The lambda runs later on the background thread, so the catch below covers only
                // getting the handler and posting to it. The orientation is read when the save
                // runs, not when it is queued.
                getBackgroundHandler().post(() -> BitmapUtils.savePic(Objects.requireNonNull(getContext()), bitmap, orientationEventHelper.getOrientation()));
            } catch (Exception e) {
                // On failure it returns to the camera state, slides the crop container down over
                // 300 ms, and asks the user to take the photo again.
                initControllerView(true);
                AnimationHelpler.downAnimationOut(mCropContainer, 300, animator -> {
                });
                KDKTCommonToast.showShort("请重新拍照");
                e.printStackTrace();
            }
            // Re-enables the shutter that onClick disabled, on both the success and failure paths.
            mTakePhotoBtn.setEnabled(true);
        }
    }

    /**
     * Creates one HandlerThread on first use. dismissAllowingStateLoss or onDestroyView quits it
     * and clears the field, so a call after that starts a new thread.
     */
    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            // The handler is bound to the new thread's looper, so work posted through it runs off
            // the main thread.
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Registered on the camera in onCreateView and removed in onDestroyView. Only onPictureTaken
     * changes state; the other two callbacks only write log lines.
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
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // From here on canClose returns false until a bad-question reset.
            isTakenPhoto = true;
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "onPictureTaken");
            // Switches to the crop state before decoding, so the controls change even if decoding
            // returns null.
            initControllerView(false);
            Bitmap bitmap = BitmapUtils.Bytes2Bimap(data);
            if (mCropImageView != null && bitmap != null)
                mCropImageView.setImageBitmap(bitmap);
            // If decoding returned null, the crop view keeps its previous image, but mPhotoBitmap
            // becomes null and the rotate button then does nothing.
            mPhotoBitmap = bitmap;
            // The raw bytes are saved right here with the application context, not through the
            // background handler.
            BitmapUtils.savePic(Utils.getApp(), data);
            mTakePhotoBtn.setEnabled(true);
        }
    };

    /**
     * true selects the camera state, false the crop state. isCameraView is set first because
     * setUpOrientationEventHelper reads it. Exceptions are only printed, so a failure part-way
     * leaves the controls partly updated.
     */
    private void initControllerView(boolean cameraView) {
        try {
            isCameraView = cameraView;
            setUpOrientationEventHelper();
            mCropImageView.setVisibility(cameraView ? View.GONE : View.VISIBLE);
            mCurrentStatus = cameraView ? STATUS_CAMERA : STATUS_CROP;
            mCropContainer.setVisibility(cameraView ? View.GONE : View.VISIBLE);
            mRotateBtn.setVisibility(cameraView ? View.GONE : View.VISIBLE);
            // Hidden in both states; only cropDown shows the preview.
            mDoneImage.setVisibility(View.GONE);
            mTakePhotoBtn.setImageResource(cameraView ? R.drawable.kdkt_zb_ic_camera : R.drawable.kdkt_zb_ic_cutdown);
            // setCutAlertView on the next line may override this per orientation. When the helper
            // does not exist yet (the first call from onCreateView), this line alone decides.
            mCutAlertPor.setVisibility(cameraView ? View.GONE : View.VISIBLE);
            setCutAlertView(cameraView);
            mRePhotoBtn.setVisibility(cameraView ? View.GONE : View.VISIBLE);
            mBackBtn.setVisibility(cameraView ? View.VISIBLE : View.GONE);
            ivFlash.setVisibility(cameraView ? View.VISIBLE : View.GONE);
            // Leaving the camera turns the flash off and clears its icon. 0 is the same value set
            // in onCreateView and used by the flash toggle when unselected.
            if (!cameraView) {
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

    /**
     * Rotates the current photo by the given degrees, stores the result as the new mPhotoBitmap
     * and shows it. Repeated rotate taps therefore add up: four taps of -90 give a full turn.
     */
    private void roateBitmap(int rotate) {
        if (null != mPhotoBitmap && null != mCropImageView) {
            final Bitmap bitmap = BitmapUtils.rotateBitmap(mPhotoBitmap, rotate);
            mPhotoBitmap = bitmap;
            mCropImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Called by the orientation helper when the device turns. Most controls animate from fRotate
     * to tRotate over 300 ms; the rephoto alert and button jump at once (duration 0).
     */
    private void roateViews(int fRotate, int tRotate) {
        AnimationHelpler.roateView(mTakePhotoAlert, fRotate, tRotate, 300);
        AnimationHelpler.roateView(mTakePhotoBtn, fRotate, tRotate, 300);
        AnimationHelpler.roateView(mBackBtn, fRotate, tRotate, 300);
        AnimationHelpler.roateView(mRotateBtn, fRotate, tRotate, 300);
        AnimationHelpler.roateView(ivFlash, fRotate, tRotate, 300);
        AnimationHelpler.roateView(mRePhotoAlert, fRotate, tRotate, 0);
        AnimationHelpler.roateView(mRePhotoBtn, fRotate, tRotate, 0);
        setCutAlertView(isCameraView);
        // In landscape the rotated guide label is shifted to keep its position. For example, with
        // width 200 and height 40, translationX is 80, so it moves 80 left and 80 down. In
        // portrait the value is 0, which moves it back.
        int translationX = 0;
        if (orientationEventHelper.isLandScapeOrientation()) {
            translationX = (mTvPhotoGuide.getWidth() - mTvPhotoGuide.getHeight()) / 2;
        }

        ViewCompat.animate(mTvPhotoGuide).rotation(tRotate).setInterpolator(AnimationHelpler.getBesselInterpolator())
                .setDuration(300).translationX(-translationX)
                .translationY(translationX).start();
    }

    /**
     * At most one cut alert is shown: the landscape one or the portrait one, chosen by the
     * helper's orientation and rotated to match. In the camera state both are hidden. Does nothing
     * until the helper exists.
     */
    private void setCutAlertView(boolean cameraView) {
        if (null != orientationEventHelper) {
            if (orientationEventHelper.isLandScapeOrientation()) {
                mCutAlertPor.setVisibility(View.GONE);
                mCutAlertLan.setVisibility(cameraView ? View.GONE : View.VISIBLE);
                mCutAlertLan.setRotation(orientationEventHelper.getOrientation());
            } else {
                mCutAlertLan.setVisibility(View.GONE);
                mCutAlertPor.setVisibility(cameraView ? View.GONE : View.VISIBLE);
                mCutAlertPor.setRotation(orientationEventHelper.getOrientation());
            }
        }
    }

    /**
     * The helper is enabled only when the fragment is resumed and in the camera state. In the crop
     * state or while paused, rotating the device leaves the controls as they are.
     */
    private void setUpOrientationEventHelper() {
        if (!isCameraView || isPause) {
            if (null != orientationEventHelper) {
                orientationEventHelper.disable();
            }
        } else {
            if (null != orientationEventHelper) {
                orientationEventHelper.enable();
            }
        }
    }

    /**
     * Returns null without showing anything if a fragment tagged "take_photo" is already present,
     * so only one of these dialogs is added at a time.
     */
    public static TakePhotoFragment show(FragmentManager manager) {
        if (manager.findFragmentByTag("take_photo") != null) {
            return null;
        }
        TakePhotoFragment fragment = new TakePhotoFragment();
        fragment.show(manager, "take_photo");
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as the other show, but also puts the question in the arguments under "data";
     * onViewCreated reads it back.
     */
    public static TakePhotoFragment show(FragmentManager manager, VideoInfo question_v2) {
        if (manager.findFragmentByTag("take_photo") != null) {
            return null;
        }
        TakePhotoFragment fragment = new TakePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", question_v2);
        fragment.setArguments(bundle);
        fragment.show(manager, "take_photo");
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == mTakePhotoBtn) {
            // The shutter is disabled at once to block repeated taps. onPictureTaken, cropDown, or
            // the catch below enables it again.
            mTakePhotoBtn.setEnabled(false);
            switch (mCurrentStatus) {
                case STATUS_CAMERA:
                    try {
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
                default:
                    break;
            }
        } else if (v == mBackBtn || v == mRePhotoBtn) {
            // Back and rephoto share one handler. In the camera state it closes the dialog; in the
            // crop state it returns to the camera.
            switch (mCurrentStatus) {
                case STATUS_CAMERA:
                    // Before closing, it records the action when a question exists, starts the AI
                    // countdown, and reports an empty MathOcrResponse with an empty string to the
                    // manager.
                    if (mQuestions != null)
                        OperateRecordUtils.aiRecord("1003", mQuestions.topicId);
                    KDKTIMManager.getInstance().startAICountdown();
                    KDKTIMManager.getInstance().takePhotoDoneV2(new MathOcrResponse(), "");
                    // Slides the root view down by its own height over 300 ms and dismisses when
                    // the animation ends.
                    ViewCompat.animate(mRootView).translationY(mRootView.getHeight())
                            .setDuration(300).withEndAction(() -> dismissAllowingStateLoss()).start();
                    break;
                case STATUS_CROP:
                    initControllerView(true);
                    AnimationHelpler.downAnimationOut(mCropContainer, 300, animator -> {
                    });
                    break;
                default:
                    break;
            }
        } else if (v == mRotateBtn) {
            roateBitmap(-90);
        } else if (v.getId() == mTvPhotoGuide.getId()) {
            // Falls back to orientation 0 when the helper is missing.
            int orientation = 0;
            if (null != orientationEventHelper) {
                orientation = orientationEventHelper.getOrientation();
            }
            mTakePhotoGuide.showPrompt(orientation);
        } else if (v.getId() == ivFlash.getId()) {
            // Toggles the flash icon; selected sends 2 to the camera, unselected sends 0.
            ivFlash.setSelected(!ivFlash.isSelected());
            try {
                mCameraView.setFlash(ivFlash.isSelected() ? 2 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Marks the fragment resumed and updates the orientation helper. The camera starts only when
     * the CAMERA permission is granted. Without the permission, or if starting throws, it shows a
     * toast and dismisses.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        setUpOrientationEventHelper();
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {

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

    @Override
    public void onPause() {
        // Stops the camera before marking the fragment paused, which also disables the orientation
        // helper.
        if (mCameraView != null) {
            mCameraView.stopCamera();
        }
        isPause = true;
        setUpOrientationEventHelper();
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("data")) {
                mQuestions = ((VideoInfo) bundle.getSerializable("data"));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views and wires the click listeners. The rotate button, flash icon and crop
        // views start in the camera-state layout set by initControllerView(true).
        mRootView = inflater.inflate(R.layout.kdkt_zb_dialog_take_photo, container, false);
        mCameraView = mRootView.findViewById(R.id.camera);
        if (mCameraView != null) {
            mCameraView.addCameraCallback(mCallback);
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
        ivFlash.setVisibility(View.GONE);
        mRotateBtn.setOnClickListener(this);
        mCropImageView = mRootView.findViewById(R.id.crop_view);
        mCropContainer = mRootView.findViewById(R.id.crop_container);
        mDoneImage = mRootView.findViewById(R.id.crop_done);
        mRePhotoAlert = mRootView.findViewById(R.id.rephoto_alert);
        mCutAlertLan = mRootView.findViewById(R.id.cut_alert_land);
        mCutAlertPor = mRootView.findViewById(R.id.cut_alert_por);
        mCutAlertPor.setTranslationX(getActivity().getResources().getDimension(R.dimen.px90));
        mRePhotoBtn = mRootView.findViewById(R.id.btn_rephoto);
        mRePhotoBtn.setOnClickListener(this);
        mTvPhotoGuide = mRootView.findViewById(R.id.tv_guide);
        mTvPhotoGuide.setOnClickListener(this);
        mTakePhotoGuide = mRootView.findViewById(R.id.ll_take_phone_guide);
        // Runs before orientationEventHelper is created, so on this first call setCutAlertView and
        // setUpOrientationEventHelper do nothing.
        initControllerView(true);
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        // This observer registration is paired with deleteObserver in onDetach. It is how onReSet
        // and ondestory reach this fragment.
        KDKTIMManager.getInstance().addObserver(this);
        // Created last. Its rotation callback drives roateViews, and onResume enables it.
        orientationEventHelper = new OrientationEventHelper(getActivity(), (fromRotation, toRotation) -> roateViews(fromRotation, toRotation));
        return mRootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Besides setCancelable(false), the key listener returns true for the back key, consuming
        // it, so the only ways out are the buttons, a failed camera start, or the listener
        // callbacks.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.KDKTAnswerDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTTakePhotoAnimation);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        dialog.show();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A dim amount of 0 keeps the content behind the dialog from being darkened.
        layoutParams.dimAmount = 0;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Transparent background and match-parent size make the dialog fill the window, so the
        // layout's own views cover the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the manager from calling onReSet or ondestory after the fragment is detached.
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (null != mMainHandler) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        quitBackgroundThread();
        super.dismissAllowingStateLoss();
    }

    /**
     * On API 18 and above, quitSafely still delivers messages that are already due, so a queued
     * save can finish. On older versions, quit drops them. In both cases the field is cleared, so
     * getBackgroundHandler would start a fresh thread.
     */
    private void quitBackgroundThread() {
        if (null != mBackgroundHandler) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the callback keeps onPictureTaken from touching views after they are destroyed.
        if (mCameraView != null) {
            mCameraView.removeCameraCallback(mCallback);
        }
        quitBackgroundThread();
        super.onDestroyView();
    }

    /**
     * true until a picture has been taken, and again after a bad-question reset.
     */
    public boolean canClose() {
        return !isTakenPhoto;
    }

    @Override
    public void onReSet(boolean isBadQuestion) {
        if (isRequestClose) {
            dismissAllowingStateLoss();
        } else {
            initControllerView(true);
            if (mRePhotoAlert != null && mMainHandler != null) {
                if (isBadQuestion) {
                    mRePhotoAlert.setVisibility(View.VISIBLE);
                    isTakenPhoto = false;
                    mMainHandler.postDelayed(() -> mRePhotoAlert.setVisibility(View.GONE), 1500);
                }
            }
        }
    }

    @Override
    public void ondestory() {
        if (mPhotoBitmap != null) {
            if (mCropImageView != null) {
                mCropImageView.setVisibility(View.GONE);
            }
            mPhotoBitmap.recycle();
            mPhotoBitmap = null;
        }
        dismissAllowingStateLoss();
    }

    /**
     * Does not close anything now; the next onReSet dismisses instead of resetting.
     */
    public void requestClose() {
        isRequestClose = true;
    }

}

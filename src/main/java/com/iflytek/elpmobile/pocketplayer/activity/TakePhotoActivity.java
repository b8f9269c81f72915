/*
 * Runs a capture-then-crop flow: the camera preview takes a photo, the bytes are decoded into a
 * bitmap shown in a crop view, and the cropped result is saved to the path from the intent before
 * the activity returns RESULT_OK. mCurrentStatus holds the camera or crop state,
 * initControllerView swaps the visible controls when it changes, and onClick branches on it. An
 * orientation helper, active only while resumed in camera mode, rotates the on-screen controls to
 * follow the device. The camera starts in onResume and stops in onPause, and the save runs on a
 * lazily created background thread that onDestroy stops.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.Utils;
import com.iflytek.android.cameraview.CameraView;
import com.iflytek.android.crop.view.CropImageView;
import com.iflytek.android.notch.NotchCompat;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimationHelpler;
import com.iflytek.elpmobile.pocketplayer.base.KDKTAppCompatActivity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.BitmapUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.OrientationEventHelper;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoGuideView;

/**
 * 拍摄页面
 **/
public class TakePhotoActivity extends KDKTAppCompatActivity implements View.OnClickListener {
    //相机视图
    private CameraView mCameraView;
    //拍摄按钮
    private ImageView mTakePhotoBtn;
    //关闭按钮
    private View mBackBtn;
    //旋转按钮
    private ImageView mRotateBtn;
    //闪关灯
    private ImageView ivFlash;
    //上下提示文字
    private TextView mTakePhotoAlert;
    //剪切是横屏的提示文字
    private TextView mCutAlertLan;
    //剪切时竖屏的提示文字
    private TextView mCutAlertPor;
    //完成后的图片
    private ImageView mDoneImage;
    //中间容器
    private ViewGroup mImageContainer;
    //重拍提示容器
    private ViewGroup mRePhotoBtn;
    //整个剪切条容器
    private ViewGroup mCropContainer;
    //裁剪视图
    private CropImageView mCropImageView;
    //重拍提示文字
    private TextView mRePhotoAlert;
    //拍照引导
    private TextView mTvPhotoGuide;
    //拍照指导的界面
    private TakePhotoGuideView mTakePhotoGuide;


    /**
     * Bound to the main looper; onDestroy drops its pending messages and sets it to null.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by getBackgroundHandler on its own thread; null until the first crop is saved, and
     * null again after onDestroy.
     */
    private Handler mBackgroundHandler;
    //当前页面状态
    private final int STATUS_CAMERA = 0;
    private final int STATUS_CROP = 1;
    /**
     * Decides what the shutter, close and re-photo buttons do in onClick; only initControllerView
     * writes it.
     */
    private int mCurrentStatus = STATUS_CAMERA;
    //暂停状态，只有在拍摄状态下有用
    private boolean isPause = true;
    //是否为拍摄页面，切换方向需要看当前是哪个页面
    private boolean isCameraView = true;
    /**
     * Intent extra key for the file path that cropDown saves the cropped photo to.
     */
    public static String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
    /**
     * Intent extra key for the text shown in the top alert.
     */
    public static String KEY_TIPS_TEXT = "KEY_TIPS_TEXT";
    private String mImagePath;
    /**
     * Bitmap decoded from the latest capture; each rotation replaces this reference, and onDestroy
     * recycles whichever one is held last.
     */
    private Bitmap mPhotoBitmap;
    //是否已经拍照了
    private boolean isTakenPhoto = false;
    //是否允许手动关闭
    private boolean isRequestClose = false;
    //角度传感器
    private OrientationEventHelper orientationEventHelper;

    @Override
    public int bindLayout() {
        return R.layout.kdkt_zb_activity_take_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        KDKTManager.getInstance().mScreenHeight = OSUtils.getScreenHeight();
        KDKTManager.getInstance().mScreenWidth = OSUtils.getScreenWidth();
        // May be null if the extra is absent; it is passed unchanged to the save in cropDown.
        mImagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        //相机视图
        mCameraView = findViewById(R.id.camera);
        if (mCameraView != null) {
            mCameraView.addCameraCallback(mCallback);
            //设置默认关闭闪关灯
            mCameraView.setFlash(0);
        }
        //拍摄按钮
        mTakePhotoBtn = findViewById(R.id.btn_take_photo);
        //中上文字提示
        mTakePhotoAlert = findViewById(R.id.takephoto_alert);
        mTakePhotoAlert.setText(getIntent().getStringExtra(KEY_TIPS_TEXT));
        mTakePhotoBtn.setOnClickListener(this);
        //关闭按钮
        mBackBtn = findViewById(R.id.btn_close);
        mBackBtn.setOnClickListener(this);
        //旋转按钮
        mRotateBtn = findViewById(R.id.btn_rotate);
        ivFlash = findViewById(R.id.iv_flash);
        ivFlash.setOnClickListener(this);
        // Hidden at first; initControllerView shows it again for camera mode.
        ivFlash.setVisibility(View.GONE);
        mRotateBtn.setOnClickListener(this);
        //切边视图
        mCropImageView = findViewById(R.id.crop_view);
        mCropImageView.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.px1000));
        //切边控制区
        mCropContainer = findViewById(R.id.crop_container);
        //切边完成后的图片
        mDoneImage = findViewById(R.id.crop_done);
        //重拍提示文字
        mRePhotoAlert = findViewById(R.id.rephoto_alert);
        //横版裁剪提示
        mCutAlertLan = findViewById(R.id.cut_alert_land);
        //竖版裁剪提示
        mCutAlertPor = findViewById(R.id.cut_alert_por);
        mCutAlertPor.setTranslationX(getResources().getDimension(R.dimen.px90));
        //重拍按钮
        mRePhotoBtn = findViewById(R.id.btn_rephoto);
        mRePhotoBtn.setOnClickListener(this);
        mTvPhotoGuide = findViewById(R.id.tv_guide);
        mTvPhotoGuide.setOnClickListener(this);
        mTakePhotoGuide = findViewById(R.id.ll_take_phone_guide);
        //初始化为拍摄页面
        initControllerView(true);
        //沉浸式体验
        NotchCompat.getInstance().applyImmersive(getWindow());
        // Created after initControllerView(true) has run, so that first call finds the helper null
        // and neither enables it nor places the cut alerts; onResume enables it later.
        orientationEventHelper = new OrientationEventHelper(this, (oldRotation, newRotation) -> {
            roateViews(oldRotation, newRotation);
        });
    }


    @Override
    public void initData() {


    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
    }

    /**
     * 初始化视图
     *
     * @param showTakePhotoView true:初始化为拍摄页面，false:初始化为裁剪页面
     */
    private void initControllerView(boolean showTakePhotoView) {
        // Any exception stops the remaining visibility updates and is only printed, which leaves
        // the screen partly switched.
        try {
            isCameraView = showTakePhotoView;
            // Must come after isCameraView is updated, so the helper is switched off as soon as
            // cropping starts.
            setUpOrientationEventHelper();
            mCropImageView.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
            mCurrentStatus = showTakePhotoView ? STATUS_CAMERA : STATUS_CROP;
            mCropContainer.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
            mRotateBtn.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
            mDoneImage.setVisibility(View.GONE);
            mTakePhotoBtn.setImageResource(showTakePhotoView ? R.drawable.kdkt_zb_ic_camera : R.drawable.kdkt_zb_ic_cutdown);
            mCutAlertPor.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
            // Runs after the line above, so in landscape the orientation check can hide the
            // portrait alert that was just shown.
            setCutAlertView(showTakePhotoView);
            mRePhotoBtn.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
            mBackBtn.setVisibility(showTakePhotoView ? View.VISIBLE : View.GONE);
            ivFlash.setVisibility(showTakePhotoView ? View.VISIBLE : View.GONE);
            if (!showTakePhotoView) {//为裁切页面，需要关闭闪关灯
                ivFlash.setSelected(false);
                mCameraView.setFlash(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canClose() {
        // Returns false once a picture has been taken, even after going back to camera mode,
        // because nothing resets isTakenPhoto.
        return !isTakenPhoto;
    }

    @Override
    public void onClick(View v) {
        if (v == mTakePhotoBtn) {
            // Disabled to block repeated taps; onPictureTaken, the catch below or cropDown enables
            // it again.
            mTakePhotoBtn.setEnabled(false);
            switch (mCurrentStatus) {
                case STATUS_CAMERA:
                    //拍照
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
                    //切边
                    cropDown();
                    break;
            }
        } else if (v == mBackBtn || v == mRePhotoBtn) {
            // Close and re-photo share one path: in camera mode they end the activity, and in crop
            // mode they restore the camera controls and slide the crop bar out.
            switch (mCurrentStatus) {
                case STATUS_CAMERA:
                    finish();
                    break;
                case STATUS_CROP:
                    initControllerView(true);
                    AnimationHelpler.downAnimationOut(mCropContainer, 300, animation -> {});
                    break;
            }
        } else if (v == mRotateBtn) {
            //旋转
            if (mPhotoBitmap != null && mCropImageView != null) {
                // Each press turns the stored bitmap by -90 degrees; the guard skips the press
                // when decoding failed and no bitmap is held.
                roateBitmap(-90);
            }
        } else if (v.getId() == mTvPhotoGuide.getId()) {
            // Passes the current device angle to the guide, or 0 when the helper is absent.
            int offset = 0;
            if (orientationEventHelper != null) {
                offset = orientationEventHelper.getOrientation();
            }
            mTakePhotoGuide.showPrompt(offset);
        } else if (v.getId() == ivFlash.getId()) {
            // The selected state acts as the flash toggle: selected sends 2 and unselected sends
            // 0, the same value initView sets as the default.
            ivFlash.setSelected(!ivFlash.isSelected());
            try {
                mCameraView.setFlash(ivFlash.isSelected() ? 2 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void promptClick() {

    }

    /**
     * 旋转Bitmap
     *
     * @param roate 角度
     */
    private void roateBitmap(int roate) {
        // The returned bitmap replaces the stored one, so repeated presses add up: four presses
        // bring the image back to its starting angle.
        mPhotoBitmap = BitmapUtils.rotateBitmap(mPhotoBitmap, roate);
        mCropImageView.setImageBitmap(mPhotoBitmap);
    }

    /**
     * 旋转View
     *
     * @param old 旧的角度
     * @param now 新的角度
     */
    private void roateViews(int old, int now) {
        // The controls above animate over 300 ms, while the two re-photo views below jump straight
        // to the new angle.
        AnimationHelpler.roateView(mTakePhotoAlert, old, now, 300);
        AnimationHelpler.roateView(mTakePhotoBtn, old, now, 300);
        AnimationHelpler.roateView(mBackBtn, old, now, 300);
        AnimationHelpler.roateView(mRotateBtn, old, now, 300);
        AnimationHelpler.roateView(ivFlash, old, now, 300);
        AnimationHelpler.roateView(mRePhotoAlert, old, now, 0);
        AnimationHelpler.roateView(mRePhotoBtn, old, now, 0);
        // Picks the landscape or portrait cut alert again for the new orientation.
        setCutAlertView(isCameraView);
        int offsetlayout = 0;
        // In landscape the rotated label's box is offset from its laid-out box by half of width
        // minus height; for a 200x60 label that is (200-60)/2 = 70, so it moves 70 px left and 70
        // px down.
        if (orientationEventHelper.isLandScapeOrientation()) {
            offsetlayout = (mTvPhotoGuide.getWidth() - mTvPhotoGuide.getHeight()) / 2;
        }
        ViewCompat.animate(mTvPhotoGuide)
                .rotation(now)
                .setInterpolator(AnimationHelpler.getBesselInterpolator())
                .setDuration(300)
                .translationX(-offsetlayout)
                .translationY(offsetlayout).start();


    }

    /**
     * 设置剪切视图提示
     *
     * @param showTakePhotoView true:为拍摄页面，false:为剪切页面
     */
    private void setCutAlertView(boolean showTakePhotoView) {
        // The helper is null during initView's first initControllerView call, so the alerts keep
        // their layout visibility at that point.
        if (orientationEventHelper != null) {
            // At most one alert is visible, and only in crop mode; that alert is turned to the
            // current device angle.
            if (orientationEventHelper.isLandScapeOrientation()) {
                mCutAlertPor.setVisibility(View.GONE);
                mCutAlertLan.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
                mCutAlertLan.setRotation(orientationEventHelper.getOrientation());
            } else {
                mCutAlertLan.setVisibility(View.GONE);
                mCutAlertPor.setVisibility(showTakePhotoView ? View.GONE : View.VISIBLE);
                mCutAlertPor.setRotation(orientationEventHelper.getOrientation());
            }

        }
    }

    /**
     * Plays the shutter sound straight after takePicture is requested, before the picture callback
     * arrives.
     */
    private void playAudio() {
        // 拍摄音频播放
        HXSound.sound().load(R.raw.kdkt_take_photo).play(this);
    }

    /**
     * 切割完成
     */
    private void cropDown() {
        if (mCropImageView != null) {
            //图片切割
            final Bitmap crop = mCropImageView.getCroppedImage();
            mCropImageView.setVisibility(View.GONE);
            mDoneImage.setVisibility(View.VISIBLE);
            mDoneImage.setImageBitmap(crop);
            mCutAlertPor.setVisibility(View.GONE);
            mCutAlertLan.setVisibility(View.GONE);
            try {
                // Saving, setting RESULT_OK and finishing all run on the background thread; the
                // catch covers only creating the thread and posting the task, and on that failure
                // it returns to camera mode.
                getBackgroundHandler().post(() -> {
                    // Reads the device angle when the task runs, not when the button was pressed.
                    BitmapUtils.savePic(this, crop, orientationEventHelper.getOrientation(), mImagePath);
                    setResult(Activity.RESULT_OK);
                    finish();
                });
            } catch (Exception e) {
                initControllerView(true);
                AnimationHelpler.downAnimationOut(mCropContainer, 300, animation -> {});
                KDKTCommonToast.showShort("请重新拍照");
                e.printStackTrace();
            }
            // Enabled again as soon as the task is posted, before the save has finished.
            mTakePhotoBtn.setEnabled(true);
        }
    }

    /**
     * 拍照回调
     */
    private final CameraView.CameraCallback mCallback
            = new CameraView.CameraCallback() {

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
            // From now on canClose returns false.
            isTakenPhoto = true;
            //拍摄成功后，显示切边区域
            initControllerView(false);
            Bitmap bitmap = BitmapUtils.byteToBitmap(data);
            if (mCropImageView != null && bitmap != null) {
                mCropImageView.setImageBitmap(bitmap);
            }
            // Stored even when null, and a null here makes the rotate button do nothing.
            mPhotoBitmap = bitmap;
            // The raw capture bytes also go to the two-argument save with the application context;
            // this is separate from the cropped save in cropDown.
            BitmapUtils.savePic(Utils.getApp(), data);
            mTakePhotoBtn.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last capture held, so the crop and preview views must not draw it after this.
        if (mPhotoBitmap != null) {
            mPhotoBitmap.recycle();
        }
        if (mCameraView != null) {
            // Removed so the camera no longer calls back into this destroyed activity.
            mCameraView.removeCameraCallback(mCallback);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        if (mBackgroundHandler != null) {
            // On API 18 and later quitSafely lets messages that are already due run before the
            // looper stops, so a save posted just before destruction can still finish; older
            // versions use quit, which drops the queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }

    private void setUpOrientationEventHelper() {
        // The sensor runs only while the activity is resumed and showing the camera; isPause
        // starts true, so the sensor stays off until onResume.
        if (!isCameraView || isPause) {
            if (orientationEventHelper != null) {
                orientationEventHelper.disable();
            }
        } else {
            if (orientationEventHelper != null) {
                orientationEventHelper.enable();
            }
        }
    }


    @Override
    public void onPause() {
        if (mCameraView != null) {
            // The camera is released before super.onPause and reopened in onResume.
            mCameraView.stopCamera();
        }
        isPause = true;
        setUpOrientationEventHelper();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        setUpOrientationEventHelper();
        // If camera permission is missing, or startCamera throws, the activity shows a toast and
        // finishes; the throw is also logged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if (mCameraView != null) {
                try {
                    mCameraView.startCamera();
                } catch (Exception e) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIPRACTISE.type, e.getMessage());
                    KDKTCommonToast.showShort("没有获取到相机权限");
                    finish();
                }
            }
        } else {
            KDKTCommonToast.showShort("没有获取到相机权限");
            finish();
        }
    }

    /**
     * The back key does nothing here, so the screen can be left only through the close control in
     * camera mode or a finished crop.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    public void requestClose() {
        isRequestClose = true;
    }

    private Handler getBackgroundHandler() {
        // One HandlerThread is created on first use and reused for later posts until onDestroy
        // stops its looper.
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

}

/*
 * Keeps one volume/brightness popup per fragment, created in onCreate and anchored at the top of
 * the fragment's view with a fixed offset. showVolume and showBrightness first make sure the popup
 * is visible, then push the new value into it, and onDestroyView dismisses it before the view goes
 * away. The screen capture is created lazily by getScreenCapture.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTVolumeBrightnessPopupWindow;

/**
 * Dialog fragment that shows the volume/brightness popup. It owns an optional screen capture,
 * which receives activity results and is released on dismissAllowingStateLoss or when the fragment is destroyed.
 */
public class KDKTGestureDialogFragment extends KDKTDialogFragment {

    private KDKTVolumeBrightnessPopupWindow mVolumeBrightnessPopupWindow;
    protected KDKTScreenCapture mScreenCapture;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVolumeBrightnessPopupWindow = new KDKTVolumeBrightnessPopupWindow(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mScreenCapture != null) {
            // Results are forwarded only after getScreenCapture has created a capture; before that
            // they stop at the superclass.
            mScreenCapture.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 隐藏音量/亮度PopupWindow
     */
    public void dismissVolumeBrightness() {
        if(mVolumeBrightnessPopupWindow != null){
            mVolumeBrightnessPopupWindow.dismiss();
        }
    }

    /**
     * 显示亮度PopupWindow
     *
     * @param brightness
     */
    public void showBrightness(int brightness) {
        showVolumeBrightness();
        if(mVolumeBrightnessPopupWindow != null){
            mVolumeBrightnessPopupWindow.showBrightness(brightness);
        }
    }

    /**
     * 显示声音PopupWindow
     *
     * @param volume
     */
    public void showVolume(int volume) {
        showVolumeBrightness();
        if(mVolumeBrightnessPopupWindow != null){
            mVolumeBrightnessPopupWindow.showVolume(volume);
        }
    }

    /**
     * 显示音量/亮度PopupWindow
     */
    public void showVolumeBrightness() {
        // Skipped when the popup is already showing, so repeated value updates do not reposition
        // it.
        if(mVolumeBrightnessPopupWindow != null && !mVolumeBrightnessPopupWindow.isShowing()){
            try {
                // Any exception while showing is printed and ignored, leaving the popup hidden.
                mVolumeBrightnessPopupWindow.showAtLocation(getView(), Gravity.TOP, 0,
                        getResources().getDimensionPixelSize(R.dimen.px75));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on first call and reused after that, until a dismiss or destroy releases it.
     */
    public KDKTScreenCapture getScreenCapture() {
        if (mScreenCapture == null) {
            mScreenCapture = KDKTScreenCapture.newInstance();
        }

        return mScreenCapture;
    }

    @Override
    public void onDestroyView() {
        dismissVolumeBrightness();
        super.onDestroyView();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Nulling after release lets onDestroy skip a second release, and a later getScreenCapture
        // builds a fresh instance.
        if (mScreenCapture != null) {
            mScreenCapture.release();
            mScreenCapture = null;
        }

        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (mScreenCapture != null) {
            mScreenCapture.release();
            mScreenCapture = null;
        }
        super.onDestroy();
    }
}

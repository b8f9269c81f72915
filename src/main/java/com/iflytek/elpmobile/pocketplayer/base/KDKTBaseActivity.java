/*
 * Base screen that sets up a full-screen activity and reports its content size to the shared
 * KDKTManager. onCreate runs a fixed sequence: state restore, message listener registration,
 * full-screen window, the subclass layout and views, an optional black background, a one-shot
 * layout listener, a mobile-data toast, and the volume/brightness popup. Once the content view has
 * been laid out, the listener passes the largest 16:9 area to resizeDone. Subclasses call
 * screenSizeAdapter to split the screen into a 4:3 board and a right panel. The screen-capture,
 * mark and volume/brightness popups are owned here and released in onDestroy.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTVolumeBrightnessPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkPopupWindow;

public abstract class KDKTBaseActivity extends AppCompatActivity implements KDKTIBase, UiMessageUtils.UiMessageCallback {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Read in onCreate after initView, so a subclass must set it in a field initializer or in
     * initView to keep the content view from turning black.
     */
    protected boolean noBackground = false;
    /**
     * Created lazily by getScreenCapture; stays null, and receives no activity results, until that
     * is called.
     */
    private KDKTScreenCapture mScreenCapture;
    private KDKTVolumeBrightnessPopupWindow mVolumeBrightnessPopupWindow;
    private KDKTMarkPopupWindow mMarkPopupWindow;
    /**
     * The public board and panel sizes below are zero until screenSizeAdapter fills them in
     * pixels.
     */
    public int boardX = 0;
    public int rightX = 0;
    public int rightY = 0;
    public int screenW = 0;  //屏幕宽
    public int screenH = 0;  //屏幕高
    public int fullScreenBoardX = 0;
    public int fullScreenBoardY = 0;
    public int normalBoardX = 0;
    public int normalBoardY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before anything else so later setup sees whatever state the manager restores.
        KDKTManager.getInstance().checkAndRestore(this);

        UiMessageUtils.getInstance().addListener(this);
        mContext = this;
        // Applied before setContentView so the layout is inflated into the full-screen window.
        FullScreenUtils.showFullScreen(getWindow());
        setContentView(bindLayout());
        // initView runs after setContentView, so subclasses can look up their views here.
        initView(savedInstanceState);

        View decorContent = findViewById(android.R.id.content);
        if (!noBackground) {
            decorContent.setBackgroundColor(Color.BLACK);
        }
        // Registered after the content is set; the real width and height are only known after the
        // first layout pass.
        resize();
        showNetworkTypePrompt();
        mVolumeBrightnessPopupWindow = new KDKTVolumeBrightnessPopupWindow(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mScreenCapture != null) {
            mScreenCapture.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no UI message reaches this activity while its popups are being
        // torn down.
        UiMessageUtils.getInstance().removeListener(this);
        releaseMarkPopupWindow();
        dismissVolumeBrightness();
        if (mScreenCapture != null) {
            mScreenCapture.release();
        }
        super.onDestroy();
    }

    private void resize() {
        try {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits a 16:9 box into the content view: try full height first, and if that box is too wide,
     * use full width instead. For example, a 2340x1080 content gives width 1080*16/9 = 1920, which
     * fits, so resizeDone(1920, 1080) is called. A 1080x1920 content gives 3413, which is too
     * wide, so it gives 1080x607. The listener removes itself after reporting, so resizeDone runs
     * once.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                View content = getWindow().getDecorView().findViewById(android.R.id.content);
                int newHeight = content.getHeight();
                int newWidth = content.getWidth();
                KDKTManager.getInstance().mScreenHeight = newHeight;
                KDKTManager.getInstance().mScreenWidth = newWidth;

                // largest 16:9 area that fits into the content view
                int realContentHeight = newHeight;
                int realContentWidth = newHeight * 16 / 9;
                if (realContentWidth > newWidth) {
                    realContentWidth = newWidth;
                    realContentHeight = realContentWidth * 9 / 16;
                }

                if (realContentWidth == KDKTManager.getInstance().mScreenWidth
                        || realContentHeight == KDKTManager.getInstance().mScreenHeight) {
                    resizeDone(realContentWidth, realContentHeight);
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void animationCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                float scale = Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
                if (scale == 0) {
                    KDKTManager.getInstance().animationEnabled = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hook, called from the layout listener with the 16:9 area in pixels; subclasses
     * override it to lay out their content.
     */
    public void resizeDone(final int width, final int height) {
        //子类自行重写
    }

    public boolean isMultiWindowMode() {
        return false;
    }

    private void showNetworkTypePrompt() {
        if (NetworkUtils.isMobileData()) {
            KDKTCommonToast.showShort(getResources().getString(R.string.kdkt_zb_mobile_network_prompt));
        }
    }

    /**
     * Splits the content width between the board container rix and the right panel, then sizes
     * both video containers at 4:3 of their widths. measure(0, 0) uses an unspecified spec, so the
     * right panel's measured width is its natural width. On a non-tablet with 2340x1080 content
     * and a 500px panel, 1080*4/3 = 1440 plus 500 fits in 2340. The board becomes 1440x1080 and
     * the panel takes min(900, max(197dp in px, 500)). Otherwise the board takes whatever width
     * remains beside the panel, and its height stays as the layout params had it.
     */
    public void screenSizeAdapter(ViewGroup rix, ViewGroup rixVideo, ViewGroup rightRelative, ViewGroup rightVideo) {
        ViewGroup.LayoutParams rixParams = rix.getLayoutParams();
        ViewGroup.LayoutParams rightRelativeParams = rightRelative.getLayoutParams();
        rix.measure(0, 0);
        rightRelative.measure(0, 0);
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        screenW = content.getWidth();
        screenH = content.getHeight();
        KDKTManager.getInstance().mScreenHeight = screenH;
        KDKTManager.getInstance().mScreenWidth = screenW;

        int rightWidth = rightRelative.getMeasuredWidth();
        if (!OSUtils.isTablet(this) && screenW >= screenH * 4 / 3 + rightWidth) {
            rixParams.width = screenH * 4 / 3;
            rixParams.height = screenH;

            int surplusWidth = screenW - rixParams.width;
            int maxRightWidth = Math.max(OSUtils.dp2px(this, 197), rightWidth);
            // Caps the panel at the leftover width, so board and panel never exceed the screen
            // width.
            rightRelativeParams.width = (surplusWidth > maxRightWidth ? maxRightWidth : surplusWidth);
        } else {
            if (OSUtils.isTablet(this)) {
                rightRelativeParams.width = OSUtils.dp2px(this, 250);
            }
            rixParams.width = screenW - rightRelativeParams.width;
        }
        rix.setLayoutParams(rixParams);
        rightRelative.setLayoutParams(rightRelativeParams);

        setBoardOrVideoLayoutParams(rixVideo, rixParams.width);
        KDKTManager.getInstance().mBoardWidth = rixParams.width;
        setBoardOrVideoLayoutParams(rightVideo, rightRelativeParams.width);

        // The full-screen board size is always the 4:3 box at full height, whichever branch ran.
        fullScreenBoardX = screenH * 4 / 3;
        fullScreenBoardY = screenH;

        normalBoardX= rixParams.width;
        normalBoardY= rixParams.height;

        boardX = rixParams.width;
        rightX = rightRelativeParams.width;
        rightY = rixParams.height;
    }

    /**
     * Height is width*3/4, e.g. 1440 -> 1080; integer division rounds down.
     */
    public void setBoardOrVideoLayoutParams(ViewGroup lyBoard, int broadWidth) {
        ViewGroup.LayoutParams boardVideoParams = lyBoard.getLayoutParams();
        boardVideoParams.width = broadWidth;
        boardVideoParams.height = broadWidth * 3 / 4;
        lyBoard.setLayoutParams(boardVideoParams);
    }

    /**
     * 实现textView的晃动功能
     */
    protected void showToastAndShakeAnimation(int resId, EditText lyEdit) {
        KDKTCommonToast.showShort(resId);
        lyEdit.requestFocus();
        // Moves 10px right and down; CycleInterpolator(5) turns this into five back-and-forth
        // swings over 1000ms, about 200ms each.
        TranslateAnimation anim = new TranslateAnimation(0, 10, 0, 10);
        anim.setInterpolator(new CycleInterpolator(5));
        anim.setDuration(1000);
        lyEdit.startAnimation(anim);
    }

    /**
     * Lazily creates one capture instance and reuses it for later calls, for onActivityResult and
     * for onDestroy.
     */
    public KDKTScreenCapture getScreenCapture() {
        if (mScreenCapture == null) {
            mScreenCapture = KDKTScreenCapture.newInstance();
        }
        return mScreenCapture;
    }

    public void showMarkPopupWindow(KDKTMarkPopupWindow.SnapShotInfo snapShotInfo) {
        if (mMarkPopupWindow == null) {
            // Created on first use and reused afterwards; it is anchored to the decor view each
            // time.
            mMarkPopupWindow = new KDKTMarkPopupWindow(this);
        }
        mMarkPopupWindow.showMark(getWindow().getDecorView(), snapShotInfo);
    }

    public void releaseMarkPopupWindow() {
        if (mMarkPopupWindow != null) {
            mMarkPopupWindow.release();
        }
    }

    public void showBrightness(int brightness) {
        // Makes sure the popup is on screen before updating its level.
        showVolumeBrightness();
        if (mVolumeBrightnessPopupWindow != null) {
            mVolumeBrightnessPopupWindow.showBrightness(brightness);
        }
    }

    public void showVolume(int volume) {
        showVolumeBrightness();
        if (mVolumeBrightnessPopupWindow != null) {
            mVolumeBrightnessPopupWindow.showVolume(volume);
        }
    }

    public void showVolumeBrightness() {
        // Skips showing again if the popup is already visible. It is placed at the top of the
        // decor view, offset down by the px75 dimension. Failures while showing are only logged.
        if (mVolumeBrightnessPopupWindow != null && !mVolumeBrightnessPopupWindow.isShowing()) {
            try {
                View decorView = getWindow().getDecorView();
                int offsetY = getResources().getDimensionPixelSize(R.dimen.px75);
                mVolumeBrightnessPopupWindow.showAtLocation(decorView, Gravity.TOP, 0, offsetY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissVolumeBrightness() {
        if (mVolumeBrightnessPopupWindow != null) {
            mVolumeBrightnessPopupWindow.dismiss();
        }
    }

}

/*
 * Shows a draggable robot GIF as an EasyFloat window tied to the current Activity and identified
 * by TAG. show posts the creation to the main looper; createFloatView adds the window only when
 * none exists under that tag and places it with a horizontal offset chosen from the screen's
 * aspect ratio. hide and onDestroy work on the same tag, and onDestroy also removes any pending
 * posts. The context given to the constructor is cast to Activity everywhere.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.lang.ref.WeakReference;

/***
 *
 * 机器人悬浮窗
 */
public class HxRobotFloatView {

    /**
     * The EasyFloat tag that identifies this window; getFloatTag returns it.
     */
    public static final String TAG = "robot_float";

    /**
     * Must be an Activity: every EasyFloat call here casts it, and a failed cast is caught and not
     * rethrown.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so show can be called from any thread and the window is still
     * built on the UI thread.
     */
    private final Handler mHandler;

    public HxRobotFloatView(Context mContext) {
        this.mContext = mContext;
        this.mHandler = new UIHandler(Looper.getMainLooper(), this);
    }

    public String getFloatTag() {
        return TAG;
    }

    /**
     * 显示
     */
    public void show() {
        // Any exception while building the window is caught inside the posted task, so show itself
        // never throws from it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    createFloatView();
                } catch (Exception e) {
                    // 异常由 ExceptionAspectJ 切面统一处理
                }
            }
        });
    }

    /**
     * 显示隐藏
     */
    public void showOrHint(boolean isShow) {
        // true posts a show and false hides at once.
        if (isShow) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        try {
            // Hiding keeps the window under the tag, so a later show finds it and does not build a
            // second one.
            EasyFloat.hide((Activity) mContext, TAG);
        } catch (Exception e) {
            // 异常由 ExceptionAspectJ 切面统一处理
        }
    }

    private void createFloatView() {
        // An existing window under TAG, shown or hidden, stops a second one from being built.
        View floatView = EasyFloat.getFloatView((Activity) mContext, TAG);
        if (floatView == null) {
            int screenHeight = ScreenUtils.getScreenHeight();
            int screenWidth = ScreenUtils.getScreenWidth();
            int offsetX = FullScreenUtils.getSafeMargin();
            // A 2400x1080 screen gives about 2.22, which is above the threshold, so the px90
            // dimension replaces the safe margin; 1920x1080 gives 1.77777777…, which is just below
            // it, so the safe margin stays.
            double ratio = 1.0d * screenWidth / screenHeight;
            if (ratio > 1.7777777910232544d) {
                offsetX = (int) mContext.getResources().getDimension(R.dimen.px90);
            }
            // The layout callback starts the GIF when the view is inflated; the window is placed
            // at offsetX and the px80 dimension from the top.
            EasyFloat.with(mContext)
                    .setLayout(R.layout.kdkt_zb_hx_live_float_robot_view, new OnInvokeView() {
                        @Override
                        public void invoke(View view) {
                            ImageView ivGif = view.findViewById(R.id.board_guide_anim);
                            String path = SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo, "gif");
                            GifUtils.loadGif(path, -1, ivGif);
                        }
                    })
                    .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                    .setSidePattern(SidePattern.RESULT_SIDE)
                    .setTag(TAG)
                    .setDragEnable(true)
                    .hasEditText(false)
                    .setLocation(offsetX, mContext.getResources().getDimensionPixelSize(R.dimen.px80))
                    .setMatchParent(false, false)
                    .setAnimator(new DefaultAnimator())
                    .show();
        }
    }

    /**
     * Pending callbacks are removed first, so a queued show cannot rebuild the window after it is
     * dismissed.
     */
    public void onDestroy() {
        try {
            if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
            EasyFloat.dismiss((Activity) mContext, TAG);
        } catch (Exception e) {
            // 异常由 ExceptionAspectJ 切面统一处理
        }
    }

    /**
     * A Handler bound to the main looper that holds its owner only through a WeakReference.
     */
    static class UIHandler extends Handler {

        /**
         * A weak reference, so the handler does not keep the float view object reachable.
         */
        private WeakReference<HxRobotFloatView> outter;

        public UIHandler(Looper mainLooper, HxRobotFloatView hxRobotFloatView) {
            super(mainLooper);
            this.outter = new WeakReference<HxRobotFloatView>(hxRobotFloatView);
        }

        @Override
        public void handleMessage(Message msg) {
            HxRobotFloatView store = outter.get();
        }
    }
}

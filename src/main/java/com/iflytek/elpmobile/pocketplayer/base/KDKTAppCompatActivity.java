/*
 * Base activity for the player screens. On create it restores shared state through KDKTManager,
 * makes the window full-screen and keeps the screen on, then sets the subclass layout through
 * bindLayout and initView, which it calls but does not define. It then looks up shared views by
 * fixed ids, sizes the content to 16:9 once layout settles and finally calls initData.
 * Registrations made in onCreate with UiMessageUtils and RequestCommonParams are undone in
 * onDestroy, together with the popups, the screen capture and pending handler messages.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.interceptor.ResponseInterceptor;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.udid.UdidContentResolver;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.screencapture.KDKTScreenCapture;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.gesturescroll.KDKTVolumeBrightnessPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.KDKTMarkPopupWindow;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInterceptor;

/**
 * 继承自AppCompatActivity的父Activity
 *
 */

public abstract class KDKTAppCompatActivity extends AppCompatActivity implements UiMessageUtils.UiMessageCallback, KDKTIBase, KDKTExceptionalPromptView.OnPromptClickListener {
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    /**
     * These four views are looked up by fixed ids after the layout is set, so each one is null
     * when the subclass layout lacks that id.
     */
    protected View mLoadingLayout;

    protected View mViewParent;

    protected KDKTExceptionalPromptView mPromptView;

    protected FrameLayout mFlScreenCapture;

    /**
     * Kept so that the same instance added to RequestCommonParams in onCreate can be removed in
     * onDestroy.
     */
    private ResponseInterceptor mIntegralInterceptor;

    protected KDKTScreenCapture mScreenCapture;
    /**
     * Created in onCreate only when restore succeeds, which is why every show and dismiss method
     * null-checks it.
     */
    private KDKTVolumeBrightnessPopupWindow mVolumeBrightnessPopupWindow;

    /**
     * Main-looper handler that forwards every message to the overridable handleMessage; onDestroy
     * clears its queue so nothing arrives after the activity is gone.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            KDKTAppCompatActivity.this.handleMessage(msg);
        }
    };

    /**
     * Puts the popup on screen first, then updates the brightness value; showVolume follows the
     * same order.
     */
    public void showBrightness(int values) {
        showVolumeBrightness();
        if (mVolumeBrightnessPopupWindow != null) {
            mVolumeBrightnessPopupWindow.showBrightness(values);
        }
    }

    public void showVolume(int values){
        showVolumeBrightness();
        if(mVolumeBrightnessPopupWindow != null){
            mVolumeBrightnessPopupWindow.showVolume(values);
        }
    }

    /**
     * 显示亮度音量窗口
     */
    public void showVolumeBrightness() {
        try {
            // Shows the popup only when it isn't already showing, anchored to the decor view at
            // the top and offset down by the px75 dimension; any failure is printed instead of
            // thrown.
            if (mVolumeBrightnessPopupWindow != null && !mVolumeBrightnessPopupWindow.isShowing()) {
                mVolumeBrightnessPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0,
                        getResources().getDimensionPixelSize(R.dimen.px75));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 隐藏音量亮度窗口
     */
    public void dismissVolumeBrightness(){
        if(mVolumeBrightnessPopupWindow != null){
            mVolumeBrightnessPopupWindow.dismiss();
        }
    }

    /**
     * Created lazily by the first showMarkPopupWindow call and reused after that.
     */
    private KDKTMarkPopupWindow mMarkPopupWindow;

    public void showMarkPopupWindow(KDKTMarkPopupWindow.SnapShotInfo info) {
        if (mMarkPopupWindow == null) {
            mMarkPopupWindow = new KDKTMarkPopupWindow(this);
        }
        mMarkPopupWindow.showMark(getWindow().getDecorView(), info);
    }

    /**
     * Releases the popup but keeps the reference, so a later show reuses the same instance.
     */
    public void releaseMarkPopupWindow() {
        if (mMarkPopupWindow != null) {
            mMarkPopupWindow.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 数据恢复失败时执行
        if (!KDKTManager.getInstance().checkAndRestore(this)) {
            // On failure none of the setup below runs, so mContext, the popups and the interceptor
            // stay null.
            KDKTCommonToast.showShort("数据恢复异常，请重新进入");
            finish();
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The two flags are separate bits, so adding them gives the same mask as OR-ing them.
            params.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE + View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().setAttributes(params);
            UiMessageUtils.getInstance().addListener(this);
            mContext = this;
            //绑定布局
            setContentView(bindLayout());
            //初始化View
            initView(savedInstanceState);
            // Looked up only after setContentView and initView, because these ids must come from
            // the subclass layout.
            mLoadingLayout = findViewById(R.id.loading_layout);
            mPromptView = findViewById(R.id.prompt_view);
            mFlScreenCapture = findViewById(R.id.fl_screen_capture);
            mViewParent = findViewById(R.id.view_parent);
            // Must follow the view lookups: resize attaches to mPromptView and does nothing when
            // it is null.
            resize();
            showNetworkTypePrompt();
            KDKTManager.getInstance().getNotchInfo(this);
            // The interceptor is stored in the field within the same expression, so onDestroy
            // removes this exact instance.
            RequestCommonParams.addResponseInterceptor(mIntegralInterceptor = new IntegralInterceptor(mContext));
            mVolumeBrightnessPopupWindow = new KDKTVolumeBrightnessPopupWindow(this);
            // Runs last among the setup steps, so subclass data loading can use the views, popup
            // and interceptor created above.
            initData();
            UdidContentResolver.insert();
        }
    }

    @Override
    protected void onDestroy() {
        // The null token clears all pending callbacks and messages, so none of them run after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        UiMessageUtils.getInstance().removeListener(this);
        RequestCommonParams.removeResponseInterceptor(mIntegralInterceptor);
        releaseMarkPopupWindow();
        dismissVolumeBrightness();
        if(mScreenCapture != null){
            mScreenCapture.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the loading layout and a network-error prompt whose retry button calls the given
     * listener.
     */
    protected void showPromptView(String tip, KDKTExceptionalPromptView.OnPromptClickListener listener) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mPromptView != null) {
            mPromptView.show(tip, R.drawable.kdkt_zb_excepion_network_error, "重试", listener);
        }
    }

    protected void showRefreshView(String tip) {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mPromptView != null) {
            // Same as showPromptView, except that retry goes to this activity's own
            // OnPromptClickListener implementation.
            mPromptView.show(tip, R.drawable.kdkt_zb_excepion_network_error, "重试", this);
        }
    }

    protected boolean isNetWorkWrong(int errorCode) {
        // 408 is the HTTP request-timeout status; -1000 and -1 are also counted as network
        // failures.
        return errorCode == -1000 || errorCode == 408 || errorCode == -1;
    }

    private void showNetworkTypePrompt() {
        // Warns only on mobile data; Wi-Fi or no connection shows nothing.
        if (NetworkUtils.isMobileData()) {
            KDKTCommonToast.showShort(getResources().getString(R.string.kdkt_zb_mobile_network_prompt));
        }
    }

    /**
     * 布局完成后按16:9自适应尺寸
     */
    private void resize() {
        // Any failure is printed, and the listener is then never attached, so no 16:9 sizing
        // happens.
        try {
            if (mPromptView != null) {
                ViewTreeObserver vto = mPromptView.getViewTreeObserver();
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(layoutListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否处于分屏模式
     */
    public boolean isMultiWindowMode() {
        // Base answer is false; subclasses may override it.
        return false;
    }

    /**
     * 尺寸调整完成后的回调
     *
     * @param width  控件宽度
     * @param height 控件高度
     */
    public void resizeDone(int width, int height) {

    }

    /**
     * Fits the largest 16:9 box inside the content view, e.g. 2340×1080 gives 1920×1080 and
     * 1080×1920 gives 1080×607. It then applies that size to mViewParent, calls resizeDone and
     * removes itself, so the sizing happens once.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                View view = getWindow().getDecorView().findViewById(android.R.id.content);
                // Also publishes the raw content size to KDKTManager for use elsewhere.
                KDKTManager.getInstance().mScreenHeight = view.getHeight();
                KDKTManager.getInstance().mScreenWidth = view.getWidth();
                int currentHeight = view.getHeight();
                int currentWidth = view.getHeight() * 16 / 9;
                if (currentWidth > view.getWidth()) {
                    currentWidth = view.getWidth();
                    currentHeight = currentWidth * 9 / 16;
                }
                // Width and height were just stored from the same view, so this compares the
                // fitted box with the content on each side.
                if (currentWidth == KDKTManager.getInstance().mScreenWidth || currentHeight == KDKTManager.getInstance().mScreenHeight) {
                    // mViewParent must sit in a FrameLayout; a different params type or a null
                    // view throws, and the catch prints the error.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                            mViewParent.getLayoutParams();
                    lp.width = currentWidth;
                    lp.height = currentHeight;
                    mViewParent.setLayoutParams(lp);
                    resizeDone(currentWidth, currentHeight);
                    // Removed from mPromptView's observer, the same one resize added it to.
                    mPromptView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created lazily; onActivityResult and onDestroy touch it only once it exists.
     */
    public KDKTScreenCapture getScreenCapture() {
        if(mScreenCapture == null){
            mScreenCapture = KDKTScreenCapture.newInstance();
        }
        return mScreenCapture;
    }

    /**
     * 普通日志方法
     */
    public void writeLog(Object... text){
        // The log methods forward straight to the plugin manager singleton.
        KdktSdkPluginManager.getInstance().writeLog(text);
    }

    /**
     * 错误日志输出方法
     */
    public void writeErrorLog(String text, Object... objects){
        KdktSdkPluginManager.getInstance().writeErrorLog(text, objects);
    }

    /**
     * info 输出
     */
    public void writeInfoLog(String text, Object... objects){
        KdktSdkPluginManager.getInstance().writeInfoLog(text, objects);
    }

    /**
     * Called on the main thread for every message sent to mHandler; the body is empty here.
     */
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when a capture exists, so a capture obtained through
        // getScreenCapture receives its activity result.
        if(mScreenCapture != null){
            mScreenCapture.onActivityResult(requestCode, resultCode, data);
        }
    }
}

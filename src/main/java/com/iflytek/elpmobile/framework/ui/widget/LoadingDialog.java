/*
 * Wraps a ProgressDialog to show a loading animation with an optional message, in one of two
 * layouts chosen by style. Each instance shows at most one dialog, because every show method
 * returns early while one is showing. show, showCancelable and showWithTimeout also post a timeout
 * that dismisses the dialog; showNonCancelable and showDialog do not. Every dismissal goes through
 * dismissDialog, which cancels the timeout, stops the animation and reports a reason to the
 * DismissListener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.lang.ref.WeakReference;

public class LoadingDialog {

    private static final String TAG = "LoadingDialog";

    /**
     * Default auto-dismiss delay in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 20 * 1000;

    /**
     * Set by createAndShow and cleared by dismissDialog; a new ProgressDialog is built for each
     * show.
     */
    private ProgressDialog progressDialog = null;

    private Context context = null;

    private View contentView = null;

    private TextView loadingText = null;

    private AnimationDrawable circleAnimation = null;

    /**
     * Bound to the constructing thread's looper, so the timeout runs on that thread.
     */
    private final Handler handler = new Handler();

    // 样式
    private LoadingDialogStyle style = LoadingDialogStyle.SPECIALSTYLE;

    /**
     * A single shared instance, so removeCallbacks in dismissDialog cancels whichever timeout is
     * pending.
     */
    private Runnable timeoutRunnable = new TimeoutRunnable(this);

    // 关闭回调
    private DismissListener dismissListener;

    /**
     * Reason codes passed to DismissListener.onDismiss.
     */
    public static final int REASON_MANUAL = 0;
    public static final int REASON_TIMEOUT = 1;
    public static final int REASON_BACK_KEY = 2;

    /**
     * 关闭对话框回调
     * 
     */
    public static interface DismissListener {
        public void onDismiss(int reason);
    }

    /**
     * 样式
     * 
     */
    public static enum LoadingDialogStyle {
        SPECIALSTYLE(1),
        NORMALSTYLE(0);

        LoadingDialogStyle(int define) {
            this.define = define;
        }

        private int define;

        public int getDefine() {
            return define;
        }
    }

    public LoadingDialog(Context ctx) {
        this.context = ctx;
    }

    public LoadingDialog(Context ctx, LoadingDialogStyle style) {
        this.context = ctx;
        this.style = style;
    }

    /**
     * 关闭自己
     */
    public void dismiss() {
        dismissDialog(REASON_MANUAL);
    }

    private void dismissDialog(int reason) {
        // dismiss can throw IllegalArgumentException when the dialog's window is already detached,
        // and the catch ignores it.
        try {
            // Dismissing when nothing is showing does nothing and does not call the listener, so a
            // timeout firing after a manual dismiss has no effect.
            if (progressDialog != null && progressDialog.isShowing()) {
                Logger.debug(TAG, "dismissDialog reason = " + reason);
                handler.removeCallbacks(timeoutRunnable);
                circleAnimation.stop();
                progressDialog.dismiss();
                // Cleared before the listener runs, so isShowing returns false inside onDismiss
                // and the listener can show the dialog again.
                progressDialog = null;
                if(dismissListener != null){
                    dismissListener.onDismiss(reason);
                }
            }
        } catch (IllegalArgumentException e) {
            // ignore it
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 设置样式
     * 
     * @param style
     */
    public void setStyle(LoadingDialogStyle style) {
        this.style = style;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show(String msg) {
        showWithTimeout(msg, true, DEFAULT_TIMEOUT);
    }

    public void show(String msg, int timeout) {
        showWithTimeout(msg, true, timeout);
    }

    public void showCancelable(String msg, boolean cancalbe) {
        showWithTimeout(msg, cancalbe, DEFAULT_TIMEOUT);
    }

    public void showWithTimeout(String msg, boolean cancalbe, int timeout) {
        // Returns before anything is posted, so a second call while showing neither restarts the
        // timeout nor adds another one.
        if (isDialogShowing()) {
            return;
        }
        try {
            Logger.debug(TAG, "showDialog msg = " + msg);
            createAndShow(msg, cancalbe);
            // The timeout is posted only after a successful show; if createAndShow throws, none is
            // scheduled.
            handler.postDelayed(timeoutRunnable, timeout);
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
            Logger.error(TAG, "", e);
        }
    }

    public void showNonCancelable(String msg) {
        if (isDialogShowing()) {
            return;
        }
        try {
            Logger.debug(TAG, "showDialog msg = " + msg);
            // No timeout is posted, and the back key cannot close it either, so the dialog stays
            // until dismiss is called.
            createAndShow(msg, false);
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
            Logger.error(TAG, "", e);
        }
    }

    public void showDialog(String msg, boolean cancable) {
        if (isDialogShowing()) {
            return;
        }
        try {
            Logger.debug(TAG, "showDialog msg = " + msg);
            // Like showWithTimeout but with no timeout; the dialog stays until dismiss or, when
            // cancelable, the back key.
            createAndShow(msg, cancable);
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
            Logger.error(TAG, "", e);
        }

    }

    private void createAndShow(final String msg, final boolean cancable) {
        // Each style sets both contentView and progressDialog, and the code after the switch needs
        // both.
        switch (style) {
            case SPECIALSTYLE: {
                contentView = LayoutInflater.from(context).inflate(R.layout.special_loding_layout, null);
                progressDialog = new ProgressDialog(context, R.style.TranslucentLoadingDialog);
                AnimationDrawable frameAnimation = new AnimationDrawable();
                // Frames ai_learning_refresh_01 to _25 are looked up by name: "0"+i is cut to its
                // last two characters, so i=7 gives "07" and i=12 gives "012", which becomes "12".
                for (int i = 1; i <= 25; i++) {
                    try {
                        String path = "0" + i;
                        path = path.substring(path.length() - 2);
                        int ressource = context.getResources().getIdentifier("ai_learning_refresh_" + path,
                            "drawable", context.getPackageName());
                        // getIdentifier returns 0 for a missing drawable, so that frame is skipped
                        // and the animation holds only the frames found.
                        if (ressource == 0) {
                            continue;
                        }
                        // Each frame shows for 60 ms, so with all 25 frames found one loop lasts
                        // 1500 ms.
                        frameAnimation.addFrame(
                            ConvertUtils.bitmap2Drawable(ViewUtils2.decodeRawBitmap(context, ressource)),
                            60);
                    } catch (Exception e) {
                        // 跳过无法加载的帧
                    }
                }
                // Loops until dismissDialog stops it.
                frameAnimation.setOneShot(false);
                View loadingCiecile = contentView.findViewById(R.id.big_circle);
                loadingCiecile.setBackground(frameAnimation);
                break;
            }
            case NORMALSTYLE: {
                contentView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);
                progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
                break;
            }
        }

        loadingText = (TextView) contentView.findViewById(R.id.loading_text);
        // For SPECIALSTYLE this is the frameAnimation set above; for NORMALSTYLE it is the
        // background that the big_loading layout gives big_circle.
        circleAnimation = (AnimationDrawable) ((ImageView) contentView.findViewById(R.id.big_circle)).getBackground();
        // A blank message hides the text view instead of showing empty text.
        if (!StringUtils.isBlank(msg)) {
            loadingText.setText(msg);
        } else {
            loadingText.setVisibility(View.GONE);
        }

        progressDialog.setCancelable(cancable);
        // Touches outside never close the dialog, even when it is cancelable.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Logger.debug(TAG, "onKey keycode = " + event.getKeyCode() + " action = " + event.getAction());
                // Back on key-down closes the dialog only when it is cancelable and reports
                // REASON_BACK_KEY; returning true consumes the event, while false hands it to
                // normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && cancable) {
                    dismissDialog(REASON_BACK_KEY);
                    return true;
                }
                return false;
            }
        });
        // Set after show(), which creates the dialog, so this layout replaces the ProgressDialog's
        // own content.
        progressDialog.setContentView(contentView);
        // Started through post so the animation runs once the content view is attached to the
        // window.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                circleAnimation.start();
            }
        });
    }

    /**
     * 超时Runnable
     * 
     */
    private static class TimeoutRunnable implements Runnable {

        /**
         * A weak reference, so a timeout still waiting in the handler's queue does not keep the
         * LoadingDialog reachable.
         */
        private final WeakReference<LoadingDialog> dialogRef;

        public TimeoutRunnable(LoadingDialog dialog) {
            dialogRef = new WeakReference<LoadingDialog>(dialog);
        }

        @Override
        public void run() {
            LoadingDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismissDialog(REASON_TIMEOUT);
            }
        }
    }
}

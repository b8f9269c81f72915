/*
 * Wraps a ProgressDialog that shows a message and an animated loading icon, with an optional
 * auto-dismiss timeout and optional back-key cancel. Each show method returns early if a dialog is
 * already showing; otherwise initDialog inflates the layout for the current style, creates and
 * shows the dialog and starts the animation, and the timed methods then post mTimeoutRunnable.
 * Every close goes through private dismissDialog(int), which cancels the timeout, stops the
 * animation, dismisses, drops the dialog reference and passes a reason code to the listener.
 * Shows, dismisses and caught exceptions are reported to DialogAspectJ and ExceptionAspectJ
 * through join points made from static parts built at class load.
 */
package com.iflytek.elpmobile.pocketplayer.view;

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

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 加载中提示框
 */
public class KDKTLoadingDialog {
    public interface DialogDismissListener {
        public void onDismiss(int reason);
    }

    /**
     * Chooses the layout and theme in initDialog; the define value is only exposed through
     * getDefine.
     */
    public enum KDKTLoadingDialogStyle {
        /**
         * 特殊 样式
         */
        SPECIALSTYLE(1),
        /**
         * 普通样式
         */
        NORMALSTYLE(0);

        private int define;

        private KDKTLoadingDialogStyle(int i) {
            define = i;
        }

        public int getDefine() {
            return define;
        }

    }

    private static final String TAG = "LoadingDialog";

    /***
     * 默认显示时长
     */
    private static final int DEFAULT_DURATION = 20000;

    /**
     * The reason codes passed to onDismiss: 0 for dismissDialog(), 1 for the timeout, 2 for the
     * back key.
     */
    public static final int REASON_USER_CANCEL = 0;

    public static final int REASON_TIMEOUT = 1;

    public static final int REASON_BACK = 2;

    //加载框
    private ProgressDialog mProgressDialog = null;
    private Context mContext = null;
    private View mLoadingView = null;
    //加载框标题
    private TextView mLoadingText = null;
    //加载框中间图标
    private AnimationDrawable mLoadingCircle = null;

    /**
     * Created with no looper argument, so it is bound to the constructing thread's looper and the
     * timeout runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Read only when initDialog runs, so setDefualtStyle affects the next show, not a dialog
     * already on screen.
     */
    private KDKTLoadingDialogStyle mDefualtStyle = KDKTLoadingDialogStyle.NORMALSTYLE;

    /**
     * 对话框关闭时的回调接口
     */
    private DialogDismissListener mListener;

    public KDKTLoadingDialog(Context context) {
        this.mContext = context;
    }

    public KDKTLoadingDialog(Context context, KDKTLoadingDialogStyle loadingDialogStyle) {
        this.mContext = context;
        this.mDefualtStyle = loadingDialogStyle;
    }

    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout path; it does nothing if the dialog was already closed, because
            // dismissDialog checks isShowing.
            dismissDialog(REASON_TIMEOUT);
        }
    };

    private void initDialog(String msg, boolean bCanceled) {
        //创建mProgressDialog
        switch (mDefualtStyle) {
            case SPECIALSTYLE:
                mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.kdkt_zb_small_loading, null);
                this.mProgressDialog = new ProgressDialog(mContext, R.style.KDKTTranslucentLoadingDialog);
                break;
            case NORMALSTYLE:
                mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.kdkt_zb_big_loading, null);
                this.mProgressDialog = new ProgressDialog(mContext, R.style.KDKTTransparentAlertDlgStyle);
                break;
        }

        mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
        // The image's background must be an AnimationDrawable; a cast failure is caught by the
        // calling show method's catch block.
        mLoadingCircle = (AnimationDrawable) ((ImageView) mLoadingView
                .findViewById(R.id.big_circle)).getBackground();

        // 设置对话框内文字
        mLoadingText.setText(msg);

        // 对话框外不可点击
        mProgressDialog.setCancelable(bCanceled);
        // setCancelable above takes the caller's flag, but outside touches never close the dialog.
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Reports the ProgressDialog.show call to DialogAspectJ in finally, even if show throws.
        JoinPoint joinPoint = Factory.makeJP(progressDialogShow, this, mProgressDialog);
        try {
            mProgressDialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }

        this.mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                String logMessage = "onKey keycode = " + event.getKeyCode() + " action = " + event.getAction();
                // Only ACTION_DOWN of the back key is handled, so the matching ACTION_UP does not
                // dismiss a second time.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (bCanceled) {
                        // Consuming the event here means a cancelable dialog closes through
                        // dismissDialog, and the listener gets REASON_BACK rather than nothing.
                        dismissDialog(REASON_BACK);
                        return true;
                    }
                }
                return false;
            }
        });

        // The content view is set after show, replacing the default progress layout.
        mProgressDialog.setContentView(mLoadingView);
        // Starting the animation is put on the loading view's queue so it runs after the content
        // view has been set.
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                mLoadingCircle.start();
            }
        });
    }

    /**
     * Reports REASON_USER_CANCEL to the listener.
     */
    public void dismissDialog() {
        dismissDialog(REASON_USER_CANCEL);
    }


    /**
     * 对话框是否正在显示
     */
    public boolean isShow() {
        // False before the first show and after any dismiss, because dismissDialog nulls
        // mProgressDialog.
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * 对话框是否正在显示
     */
    public boolean isShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void setDefualtStyle(KDKTLoadingDialogStyle defualtStyle) {
        this.mDefualtStyle = defualtStyle;
    }

    /**
     * 设置对话监听
     */
    public void setListener(DialogDismissListener listener) {
        this.mListener = listener;
    }

    /**
     * 展示指定内容的加载框
     */
    public void showDialog(String msg) {
        showDialog(msg, true, DEFAULT_DURATION);
    }

    /**
     * No timeout is posted and the back key is ignored, so only dismissDialog() closes this
     * dialog.
     */
    public void showDialogWithNoTimeOut(String msg) {
        if (isShowing()) {
            return;
        }
        try {
            String logMessage = "showDialog msg = " + msg;
            initDialog(msg, false);

        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(showDialogNoTimeOutException, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);

            e.printStackTrace();
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog(int resaon) {
        try {
            // Repeated calls do nothing, so a manual dismiss followed by the timeout gives the
            // listener only one callback.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                String logMessage = "dismissDialog reason = " + resaon;
                mHandler.removeCallbacks(mTimeoutRunnable);
                mLoadingCircle.stop();
                JoinPoint joinPoint = Factory.makeJP(progressDialogDismiss, this, mProgressDialog);
                try {
                    mProgressDialog.dismiss();
                } finally {
                    DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
                }

                // Dropping the reference lets the next show build a fresh dialog with the current
                // style.
                mProgressDialog = null;
                if (mListener != null) {
                    mListener.onDismiss(resaon);
                }
            }
        } catch (IllegalArgumentException e) {
            JoinPoint joinPoint = Factory.makeJP(dismissDialogException, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
        }
    }

    /**
     * 展示指定内容的加载框
     *
     * @param msg         展示的语言
     * @param bCanCelable 加载框是否可以取消
     */
    public void showDialog(String msg, boolean bCanCelable) {
        showDialog(msg, bCanCelable, DEFAULT_DURATION);
    }

    public void showDialog(String msg, int timeOut) {
        showDialog(msg, true, timeOut);
    }

    /**
     * For example, showDialog("x") comes here with cancelAble true and timeOut 20000, so 20
     * seconds later onDismiss gets 1 unless the dialog was closed earlier.
     */
    public void showDialog(String msg, boolean cancelAble, int timeOut) {
        if (isShowing()) {
            return;
        }
        try {
            // The timeout is posted only if initDialog returns normally; if it throws, nothing is
            // posted.
            initDialog(msg, cancelAble);
            // 超时后自动关闭对话框
            mHandler.postDelayed(mTimeoutRunnable, timeOut);

        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(showDialogException, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * Like the timed version but with no timeout, so it stays up until dismissDialog() or, when
     * cancelAble is true, the back key.
     */
    public void showDialogWithNoTimeOut(String msg, boolean cancelAble) {
        if (isShowing()) {
            return;
        }
        try {
            String logMessage = "showDialog msg = " + msg;
            initDialog(msg, cancelAble);

        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(showDialogWithNoTimeOutException, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }


    /**
     * Each static part describes one catch block or dialog call site, and the matching makeJP call
     * uses it.
     */
    private static JoinPoint.StaticPart showDialogException;

    private static JoinPoint.StaticPart showDialogNoTimeOutException;

    private static JoinPoint.StaticPart showDialogWithNoTimeOutException;

    private static JoinPoint.StaticPart progressDialogShow;

    private static JoinPoint.StaticPart progressDialogDismiss;

    private static JoinPoint.StaticPart dismissDialogException;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static initializer, before any instance can make a join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTLoadingDialog.java", KDKTLoadingDialog.class);
        showDialogException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog",
                "java.lang.Exception",
                "e"), 88);
        showDialogNoTimeOutException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog", "java.lang.Exception", "e"), 111);
        showDialogWithNoTimeOutException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog", "java.lang.Exception", "e"), 126);
        progressDialogShow = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.app.ProgressDialog", "", "", "", "void"), 160);
        progressDialogDismiss = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "android.app.ProgressDialog", "", "", "", "void"), 196);
        dismissDialogException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog", "java.lang.IllegalArgumentException", "<missing>"), 203);
    }
}

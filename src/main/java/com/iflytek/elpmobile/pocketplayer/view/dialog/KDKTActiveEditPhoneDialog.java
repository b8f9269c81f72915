/*
 * Shows a full-screen, non-cancelable dialog where the user types a mobile number and submits it
 * through VideoPlayPresenter. The static show builds the fragment with the task status in its
 * arguments. onCreateView wires the views and creates the presenter, and onViewCreated picks the
 * title from that status. Each text change re-checks the number with checkMobileNum and enables
 * the submit button only when it passes. onClick sends the number, restores the button on failure,
 * and on success notifies the listener and dismisses; the close icon notifies the listener and
 * dismisses without a request.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.presenter.videoplay.VideoPlayPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.video.EmbeddingPointHelper;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.view.phoneeidt.PhoneEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class KDKTActiveEditPhoneDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Callbacks to the host. onSubmitSuccess receives the number, with spaces removed, after the
     * request succeeds; closeDialog fires only from the close icon.
     */
    public interface OnDialogListener {

        void onSubmitSuccess(String phone);

        void closeDialog();
    }

    /**
     * Static part for the Dialog.show call in onCreateDialog, set once by preClinit when the class
     * loads.
     */
    private static JoinPoint.StaticPart joinPoint0;

    private ImageView mImgClose;
    private TextView mTvSubmit;

    private PhoneEditText mEditPhone;
    private TextView mTvTitle;

    /**
     * Optional, like mPointHelper; each use checks for null first.
     */
    private OnDialogListener mListener;
    private EmbeddingPointHelper mPointHelper;

    /**
     * Created in onCreateView, so it is null until the view exists; onClick relies on it to
     * submit.
     */
    private VideoPlayPresenter mPresenter;

    /**
     * Read from the fragment arguments in onViewCreated. It stays null when no arguments were set,
     * which selects the not-finished title.
     */
    private VideoTaskInfo.TaskStatus mTaskStatus;

    /**
     * Returns false for null or for any length other than 11, then requires a leading 1 followed
     * by ten digits. For example "12345678901" passes, "23456789012" fails on its first digit, and
     * "1234567890" fails the length check.
     */
    public static boolean checkMobileNum(String mobileNum) {
        return mobileNum != null && mobileNum.length() == 11 && isWellFormed(mobileNum, "^[1][0-9]{10}$");
    }

    /**
     * Compiles the given pattern on every call and uses matches(), so the whole string must fit,
     * not just part of it. Pattern.matcher throws on a null input, which is why checkMobileNum
     * tests for null first.
     */
    public static boolean isWellFormed(String phoneString, String regexString) {
        Pattern phonePattern = Pattern.compile(regexString);
        Matcher phoneMatcher = phonePattern.matcher(phoneString);
        return phoneMatcher.matches() ? true : false;
    }

    /**
     * onCreateDialog calls this before dialog.show(), so the window is already full screen and
     * sized to its parent when it first appears.
     */
    private void setDialogFullScreen(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        // 全屏沉浸式，隐藏底部导航栏 顶部状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 适配刘海屏。防止内容区域缩小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } else {
            lp.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // Touching the screen can bring the system bars back and clear the fullscreen bit. The
            // listener then waits 2000 ms and re-applies the full set of hide flags, so the bars
            // stay visible for two seconds before hiding again.
            decorView.setOnSystemUiVisibilityChangeListener(
                    visibility -> {
                        // 当触摸屏幕，退出全屏，视图可见性改变，延迟设置全屏
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.postDelayed(
                                    () ->
                                            decorView.setSystemUiVisibility(
                                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE),
                                    2000);
                        }
                    });
        }
        // Both dimensions match the parent so the dialog covers the screen; setAttributes applies
        // every change collected in lp, including the cutout mode or visibility flags set above.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void setPhoneEditListener() {
        mEditPhone.setListener(
                new PhoneEditText.OnPhoneEditTextListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text keeps the normal typeface, and any entered text switches to
                        // bold.
                        if (TextUtils.isEmpty(s.toString())) {
                            mEditPhone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        } else {
                            mEditPhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                        // Spaces are stripped before the check, so "123 4567 8901" becomes
                        // "12345678901" and enables submit; any other stray character keeps it
                        // disabled.
                        boolean phoneNum =
                                checkMobileNum(mEditPhone.getText().toString().replace(" ", ""));
                        if (phoneNum) {
                            mTvSubmit.setEnabled(true);
                        } else {
                            mTvSubmit.setEnabled(false);
                        }
                    }

                    @Override
                    public void onClear() {
                    }

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });
    }

    /**
     * Stores the task status under the key "taskStatus" and shows the fragment with the tag
     * "edit_phone". The returned instance lets the caller chain setDialogListener and
     * setPointHelper, whose fields are read only when a click is handled.
     */
    public static KDKTActiveEditPhoneDialog show(
            FragmentManager manager, VideoTaskInfo.TaskStatus taskStatus) {
        KDKTActiveEditPhoneDialog dialog = new KDKTActiveEditPhoneDialog();
        Bundle args = new Bundle();
        args.putSerializable("taskStatus", taskStatus);
        dialog.setArguments(args);
        dialog.show(manager, "edit_phone");
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id within the interval ClickUtils applies are ignored.
        if (ClickUtils.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.tv_submit_phone) {
            if (mPointHelper != null) {
                mPointHelper.axActiveEditClick(true);
            }
            // Disabling the button and showing the in-progress text blocks a second request while
            // this one is pending; both callbacks restore the label.
            mTvSubmit.setEnabled(false);
            mTvSubmit.setText("提交中...");
            // Captured here so the success callback reports exactly the number that was sent, even
            // if the field changes while the request runs.
            String phone = mEditPhone.getText().toString().replace(" ", "");
            mPresenter.saveActivePhone(
                    phone,
                    new VideoPlayPresenter.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode, String msg) {
                            // The callback may arrive after the activity is gone, so views and
                            // toasts are touched only while it is alive; otherwise the result is
                            // ignored.
                            if (ActivityUtils.isActivityAlive(getContext())) {
                                mTvSubmit.setText("提交并前往");
                                mTvSubmit.setEnabled(true);
                                // An empty or null message produces no toast, only the restored
                                // button.
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (ActivityUtils.isActivityAlive(getContext())) {
                                mTvSubmit.setText("提交并前往");
                                ToastUtils.showShort("手机号已领取成功");
                                if (mListener != null) {
                                    mListener.onSubmitSuccess(phone);
                                }
                                mTvSubmit.setEnabled(true);
                                // dismissAllowingStateLoss lets the dismissal go through even
                                // after the activity has saved its state, where dismiss would
                                // throw.
                                dismissAllowingStateLoss();
                            }
                        }
                    });
        } else if (v.getId() == R.id.img_close_edit) {
            if (mPointHelper != null) {
                mPointHelper.axActiveEditClick(false);
            }
            if (mListener != null) {
                mListener.closeDialog();
            }
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Outside touches cannot cancel the dialog, and the key listener below swallows back, so
        // only a successful submit or the close icon ends it.
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBDimTransparentVideoDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 设置全屏
        setDialogFullScreen(dialog);
        // 监听返回键
        dialog.setOnKeyListener(
                (dialog1, keyCode, event) -> {
                    // Consuming KEYCODE_BACK keeps the back press from reaching the dialog's
                    // default handling; all other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                });
        // The call to show is wrapped so DialogAspectJ.onShowDialog receives this call's join
        // point. The finally block reports it even if show throws.
        JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, dialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the dialog built in onCreateDialog hosts it.
        View contentView = View.inflate(getActivity(), R.layout.kdkt_zb_video_active_edit_phone, null);
        mImgClose = contentView.findViewById(R.id.img_close_edit);
        mEditPhone = contentView.findViewById(R.id.kdkt_edit_phone);
        mTvSubmit = contentView.findViewById(R.id.tv_submit_phone);
        mTvTitle = contentView.findViewById(R.id.tv_edit_title);
        // Submit starts disabled, and only the text listener enables it once a valid number is
        // typed.
        mTvSubmit.setEnabled(false);
        setPhoneEditListener();
        mTvSubmit.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        // A new presenter is created with each view, so onClick has one as soon as the buttons can
        // be clicked.
        mPresenter = new VideoPlayPresenter();
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskStatus = (VideoTaskInfo.TaskStatus) arguments.getSerializable("taskStatus");
        }
        // FINISH gives the immediate-reward title. Every other status, including null, gives the
        // after-activity title.
        mTvTitle.setText(mTaskStatus == VideoTaskInfo.TaskStatus.FINISH ? "即刻发放能量积分" : "活动完成后发放能量积分");
    }

    public KDKTActiveEditPhoneDialog setDialogListener(OnDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    public KDKTActiveEditPhoneDialog setPointHelper(EmbeddingPointHelper pointHelper) {
        mPointHelper = pointHelper;
        return this;
    }
    static {
        preClinit();
    }




    // Static join point parts for the AspectJ-woven dialog calls
    private static void preClinit() {
        Factory factory = new Factory("KDKTActiveEditPhoneDialog.java", KDKTActiveEditPhoneDialog.class);
        joinPoint0 = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 77);

    }
}

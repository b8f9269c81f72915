/*
 * Modal dialog that confirms a phone number with an SMS code. Tapping get-code disables the button
 * and asks NetworkManager to send a code; on success a 60-second countdown starts, whose ticks
 * show the seconds left and whose finish re-enables the button. If sending fails, the button is
 * re-enabled with retry text. Confirming checks the input, calls onRequestStart and verifies the
 * code; success dismisses the dialog and calls onVerified and then onDismissLoading, while failure
 * clears the field and calls only onDismissLoading. The requesting flag, shared by the dialog and
 * the timer, alone decides whether the button is clickable.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.network.NetworkErrorMessages;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

public class CheckPhoneVercodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String phoneNumber;
    private TextView phoneNumberText;
    private EditText codeEdit;
    private TextView getSmsButton;
    private TextView confirmButton;
    private ImageView closeButton;
    /**
     * True from a get-code tap until sending fails or the countdown finishes; updateSmsButtonState
     * reads it to grey out the button.
     */
    private boolean requesting;
    /**
     * Optional: every use is null-checked, so the dialog works without a callback.
     */
    private VercodeCallback callback;
    /**
     * Created once in initViews; dismissTimer cancels it and sets it to null when the dialog is
     * dismissed.
     */
    private SmsCountDownTimer countDownTimer;

    public CheckPhoneVercodeDialog(Context context, String phoneNumber) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        // 屏蔽NoBar和ABar; 屏蔽标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_class_pay_check_phone_vercode, null));
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The back key does not close the dialog; only the close button or a successful
        // verification dismisses it.
        setCancelable(false);

        this.phoneNumber = phoneNumber;
        // initViews must run first, because bindListeners attaches listeners to the views it looks
        // up.
        initViews();
        bindListeners();
    }

    private void dismissTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void submitCode() {
        String codeValue = codeEdit.getText().toString();
        // Blank input is rejected first, then anything under four characters: "123" gets the
        // second toast, while "1234" or longer goes to the server, since no upper limit is
        // checked.
        if (StringUtils.isBlank(codeValue)) {
            ToastUtils.show(context, "请输入短信验证码", 1);
            return;
        }
        if (codeEdit.length() < 4) {
            ToastUtils.show(context, "请输入正确的验证码", 1);
            return;
        }

        // Fires before the network call so the host can show loading; both the success and the
        // failure path later call onDismissLoading.
        if (callback != null) {
            callback.onRequestStart();
        }

        NetworkManager manager = (NetworkManager) AppEngine.getInstance()
                .getManager((byte) 1);
        manager.verifySmsCode(context, phoneNumber, codeEdit
                .getText().toString(), new NetworkCallbacks.TypedCallback() {

            @Override
            public void onFailed(int code, String desc) {
                ToastUtils.show(context, desc, 1);
                // Clearing the field after a rejected code makes the user type a fresh one.
                codeEdit.setText("");
                if (callback != null) {
                    callback.onDismissLoading();
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Dismissing first also cancels the countdown, before the host is told the number
                // is verified.
                dismiss();
                if (callback != null) {
                    callback.onVerified();
                }
                if (callback != null) {
                    callback.onDismissLoading();
                }
            }

        });
    }

    private void requestSmsCode() {
        //获取验证码后"获取按钮"显示为"重新获取"进入倒计时
        getSmsButton.setText("正在获取...");
        requesting = true;
        updateSmsButtonState(getSmsButton);
        NetworkManager manager = (NetworkManager) AppEngine
                .getInstance().getManager((byte) 1);
        manager.sendSmsCode(context, phoneNumber, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                // Any exception while starting the countdown goes to onFailed, which ignores the
                // code and message passed and shows its fixed failure text.
                try {
                    onSmsSent();
                } catch (Exception e) {
                    onFailed(7340033, NetworkErrorMessages.getMessage(-2));
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                onSmsRequestFailed("获取验证码失败");
            }
        });
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_dialog);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);
        codeEdit = (EditText) findViewById(R.id.edit_sms_code);
        getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
        confirmButton = (TextView) findViewById(R.id.dialog_right);
        // The countdown lasts 60 seconds, with one tick per second.
        countDownTimer = new SmsCountDownTimer(getSmsButton, 60 * 1000, 1 * 1000);

        phoneNumberText.setText(CommonUtils.formatPhoneNum(phoneNumber));
    }

    /**
     * Grey and unclickable while requesting, orange and clickable otherwise.
     */
    private void updateSmsButtonState(TextView smsButton) {
        if (requesting) {
            smsButton.setClickable(false);
            smsButton.setTextColor(Color.parseColor("#888888"));

        } else {
            smsButton.setClickable(true);
            smsButton.setTextColor(Color.parseColor("#FE6234"));
        }
    }

    @Override
    public void dismiss() {
        dismissTimer();
        super.dismiss();
    }

    public void onSmsRequestFailed(String result) {
        ToastUtils.show(context, result, 1);

        getSmsButton.setText("重新获取");
        requesting = false;
        updateSmsButtonState(getSmsButton);
    }

    /**
     * requesting stays true here; only the timer's onFinish clears it.
     */
    public void onSmsSent() {
        countDownTimer.start();
        ToastUtils.show(context, "验证码已发送", 1);

    }

    /**
     * Returns the dialog itself, so calls can be chained right after construction.
     */
    public CheckPhoneVercodeDialog setCallback(VercodeCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_sms) {
            requestSmsCode();
        } else if (id == R.id.dialog_right) {
            // Reported on every confirm tap, before the input is checked.
            EmbedPointReporter.reportPayResult(true);
            submitCode();
        } else if (id == R.id.close_dialog) {
            EmbedPointReporter.reportPayResult(false);
            // The dialog is dismissed before the host hears about the cancellation.
            dismiss();
            if (callback != null) {
                callback.onCancelled();
            }
        }
    }

    /**
     * The host is told the order of events: onRequestStart, then onVerified on success, then
     * onDismissLoading either way; onCancelled comes only from the close button.
     */
    public interface VercodeCallback {
        void onRequestStart();

        void onVerified();

        void onDismissLoading();

        void onCancelled();

    }

    /**
     * 处理短信验证码 计时器
     */
    private class SmsCountDownTimer extends
            CountDownTimerBase {

        private TextView buttonView;

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {#start()} until the countdown is done and {#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {#onTick(long)} callbacks.
         */
        public SmsCountDownTimer(TextView buttonView,
                                 long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.buttonView = buttonView;
        }

        @Override
        public void onFinish() {
            // Ends the cooldown: restores the retry label and clears requesting, so the button
            // becomes clickable again.
            buttonView.setText("重新获取");
            requesting = false;
            updateSmsButtonState(buttonView);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 45300 ms left shows "(45s)".
            buttonView.setText("重新获取" + "(" + millisUntilFinished / 1000 + "s)");
            // requesting is still true during ticks, so this keeps the button grey and
            // unclickable.
            updateSmsButtonState(buttonView);
        }
    }
}

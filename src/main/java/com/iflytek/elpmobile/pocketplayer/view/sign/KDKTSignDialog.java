/*
 * Shows a sign-in prompt for a live or replayed class, sends the sign request when its button is
 * tapped, and passes the awarded points to a result dialog. One shared instance is kept through
 * newInstance and registered as an observer of the IM manager, so pushed sign and reset events
 * open or close it. Replayed sign records go through showRecordSign, which also schedules an
 * automatic close after the record's push time. Closing the prompt cancels that pending close.
 * release unregisters the observer and drops the shared instance.
 */
package com.iflytek.elpmobile.pocketplayer.view.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvResetListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvSignListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import org.json.JSONObject;

public class KDKTSignDialog extends Dialog implements OnRecvResetListener, OnRecvSignListener, DialogInterface.OnDismissListener {

    private static final int RECORD_SIGN_DISMISS = 0x01;

    private static final String URL_SIGN = "/userAction/save_userSign_record";
    /**
     * Shared instance returned by newInstance. Only release clears it, so it keeps the Context it
     * was first built with.
     */
    private static KDKTSignDialog mDialog;

    /**
     * Sign id sent with the request; showSign replaces it each time the prompt opens.
     */
    private String mSignId;
    /**
     * Replay record currently shown, if any. It is marked done once a sign response succeeds, so
     * showRecordSign skips it afterwards.
     */
    private RecordClassBaseActionInfo mRecordAction;
    private KDKTSignResultDialog mResultDialog;

    // Closes a replayed sign dialog once its push time has elapsed
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_SIGN_DISMISS:
                    dismissSign();
                    break;
                default:
                    break;
            }
        }
    };

    public KDKTSignDialog(Context context) {
        super(context, R.style.KCornerDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.kdkt_zb_sign_dialog);
        ViewUtils.setViewBackground(findViewById(R.id.fl_bg), R.drawable.kdkt_zb_sign_bg);
        // Tapping only sends the request. The prompt stays open until a successful response closes
        // it; a failure just shows the message.
        findViewById(R.id.tv_sign).setOnClickListener(view -> {
            sign();

        });

        setOnDismissListener(this);
        // Stays registered until release is called, so the IM manager keeps a reference to this
        // dialog.
        KDKTIMManager.getInstance().addObserver(this);
    }


    /**
     * Returns the existing instance even when a different context is passed.
     */
    public static KDKTSignDialog newInstance(Context context) {
        if (mDialog == null) {
            mDialog = new KDKTSignDialog(context);
        }
        return mDialog;
    }

    private void sign() {
        OperateRecordUtils.signOperate();

        RequestParams params = new RequestParams();
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("userSignId", mSignId);
        params.put("zbptAppId", KDKTManager.getInstance().zbptAppId);
        params.put("t", KDKTManager.getInstance().t);
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("role", "STUDENT");
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        // Sends an empty class code when no class info is set.
        params.put("classCode", KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");

        String url = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_SIGN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int i, String s) {
                Utils.showLong(String.valueOf(s));
            }

            @Override
            public void onSuccess(String s) {
                Activity activity = ActivityUtils.getActivityByContext(getContext());
                // Stops before any UI work if the host activity is finishing. A null activity does
                // not stop it.
                if (activity != null && activity.isFinishing()) {
                    return;
                }

                // -1 means no score. A blank body, an unparsable body or a missing "integral" all
                // keep -1, and the result then hides the score row.
                int score = -1;
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject object = new JSONObject(s);
                        score = object.optInt("integral", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Closes the prompt first. Its onDismiss also cancels any pending replay
                // auto-close.
                dismiss();
                showSignResult(score);
            }
        });
    }


    public void showSign(String signId) {
        // Clears any open prompt and result so the new sign id replaces the old one.
        dismissSign();

        mSignId = signId;
        show();
    }

    public void showRecordSign(RecordClassBaseActionInfo record) {
        if (record == null || record.isDone() || TextUtils.isEmpty(record.getEventData())) {
            return;
        }

        try {
            JSONObject object = new JSONObject(record.getEventData());
            // Falls back to 60 seconds. For example, pushTime 30 schedules the close after 30000
            // ms.
            int pushTime = object.optInt("pushTime", 60);
            String signId = object.optString("userSignId");
            if (TextUtils.isEmpty(signId)) {
                return;
            }
            mRecordAction = record;
            showSign(signId);

            if (mHandler != null) {
                // Drops an earlier record's timer, which onDismiss does not clear when the prompt
                // was not showing, so only the latest timer runs.
                mHandler.removeMessages(RECORD_SIGN_DISMISS);
                mHandler.sendEmptyMessageDelayed(RECORD_SIGN_DISMISS, pushTime * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissSign() {
        dismiss();
        dismissSignResult();
    }

    private void showSignResult(int score) {
        if (mResultDialog == null) {
            mResultDialog = new KDKTSignResultDialog(getContext());
        }

        try {
            // A score row appears only for a score of 0 or more; e.g. integral 5 shows 5 and
            // updates the IM score, while -1 shows only the sound and the dialog.
            mResultDialog.showSignResult(score > -1, score);
            if (score > -1) {
                KDKTIMManager.getInstance().updateScore(score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mRecordAction != null) {
            // Set even when the score is -1, so any successful response completes the replay
            // record.
            mRecordAction.setDone(true);
        }
    }

    private void dismissSignResult() {
        if (mResultDialog != null && mResultDialog.isShowing()) {
            mResultDialog.dismiss();
        }
    }

    /**
     * Unregisters the observer and forgets the shared instance, so the next newInstance builds a
     * fresh dialog; it does not close open windows.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        KDKTIMManager.getInstance().deleteObserver(this);
        mDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRecvResetView() {
        dismissSign();
    }

    @Override
    public void onRecvSignDialogStatus(String type, String signId, boolean isShow) {
        if (isShow) {
            showSign(signId);
        } else {
            dismissSign();
        }
    }
}

/*
 * Invitation dialog that asks the user to come up to the blackboard, built on the AI board
 * mic-invite dialog with its own layout and logo. Callers chain setConfirm and setTitle, then call
 * show. Each show restarts a 15-second timer that dismisses the dialog if it is still open.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.guidelearn.KDKTAIBoardInviteMicDialog;

public class HxInviteBoardDialog extends KDKTAIBoardInviteMicDialog {
    public HxInviteBoardDialog(@NonNull Context context) {
        super(context);
    }

    private ImageView ivLogo;

    @Override
    protected void bindLayout() {
        setContentView(R.layout.kdkt_zb_dialog_hx_invite_board);
    }

    /**
     * Bound to the main looper so the auto-close runnable dismisses the dialog on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initViews() {
        super.initViews();
        ivLogo = findViewById(R.id.iv_logo);
        ViewUtils.setImageViewSrc(ivLogo, R.drawable.kdkt_zb_hx_live_board_invite_logo);
    }

    /**
     * Writes to the inherited connect button text and listener, and returns this so calls can be
     * chained.
     */
    public HxInviteBoardDialog setConfirm(String text, KDKTMicConnectListener listener) {
        tvConnect.setText(text);
        mListener = listener;
        return this;
    }

    /**
     * The name gets a 老师 suffix unless it already ends with one, so an empty or null name becomes
     * just 老师; the template should take one %s.
     */
    public HxInviteBoardDialog setTitle(String template,String teacherName) {
        if (TextUtils.isEmpty(teacherName)){
            teacherName = "";
        }
        if (TextUtils.isEmpty(teacherName) || !teacherName.endsWith("老师")){
            teacherName = teacherName + "老师";
        }

        tvTeacher.setText(String.format(template,teacherName));
        return this;
    }

    @Override
    public void show(boolean cancelable) {
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG,"慧学大班课上黑板弹窗弹窗");
        if (!isShowing()){
            super.show(true);
        }
        mHandler.removeCallbacks(autoCloseInvite);
        mHandler.postDelayed(autoCloseInvite,15000);
    }

    private Runnable autoCloseInvite = () -> {
        if (isShowing()){
            dismiss();
        }
    };

    private static final String TAG = "HxInviteBoardDialog";
}

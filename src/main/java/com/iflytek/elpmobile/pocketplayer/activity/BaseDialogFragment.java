/*
 * Base for full-screen modal dialog fragments that follow the shared class timer. In LIVE and
 * RECORD classes the fragment registers as a timer observer when attached, and it unregisters both
 * on detach and on dismissAllowingStateLoss. onCreateDialog builds the dialog through newDialog,
 * which uses backPress to decide whether the dialog can be cancelled, and then stretches the
 * window to fill the screen. handleOverCommand is a hook for subclasses.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;

public abstract class  BaseDialogFragment extends SafeDialogFragment implements KDKTTimerUtils.ITimer {
    /**
     * Read only when newDialog runs, so a subclass must set it before onCreateDialog; false makes
     * the dialog non-cancelable and consumes every key.
     */
    protected boolean backPress = false;

    @Override
    public void onAttach(Context context) {
        // Only LIVE and RECORD classes register with the timer. Other class types never receive
        // onTick/onFinish from it.
        if (KDKTManager.getInstance().classType == ClassType.LIVE || KDKTManager.getInstance().classType == ClassType.RECORD) {
            KDKTTimerUtils.getInstance().addObserver(this);
        }

        // Registration happens before the framework attach, so the fragment is already observing
        // when super.onAttach runs.
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Unregisters whatever the class type, mirroring the conditional registration in onAttach.
        KDKTTimerUtils.getInstance().deleteObserver(this);
        super.onDetach();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The observer is removed even when the dialog is absent or hidden; in that case nothing
        // beyond unregistering happens.
        KDKTTimerUtils.getInstance().deleteObserver(this);
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = newDialog();
        Window window = dialog.getWindow();
        // FLAG_FULLSCREEN together with MATCH_PARENT width and height below makes the dialog cover
        // the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    private Dialog newDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.KCornerDialog);
        dialog.setCancelable(backPress);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown here, before onCreateDialog changes the window flags and size.
        dialog.show();
        if (!backPress) {
            // Swallow all key events so the back key cannot close the dialog
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }
        return dialog;
    }

    /**
     * No-op by default. Subclasses override it to react to the room's over command.
     */
    public void handleOverCommand(long controlTimeStamp) {

    }
}

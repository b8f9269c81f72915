package com.iflytek.elpmobile.pocketplayer.view;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the player's dialog fragments: showing is allowed after the host saved its state
 * (the room activities show dialogs from network and IM callbacks), and a fragment that is
 * already added is not added twice.
 */
public class KDKTDialogFragment extends DialogFragment {

    private boolean mFullScreen;

    /**
     * Main-thread handler for the subclasses' delayed steps; what is still pending when the view
     * goes is dropped.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mAutoDismiss;
    private long mAutoDismissMillis;
    private final Runnable mAutoDismissTask = this::dismissAllowingStateLoss;

    /**
     * An auto-dismissing dialog closes itself the given time after it starts showing.
     */
    public void setAutoDismiss(boolean autoDismiss, long millis) {
        mAutoDismiss = autoDismiss;
        mAutoDismissMillis = millis;
    }

    /**
     * A full-screen dialog's window fills the screen once it starts.
     */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (mFullScreen && window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mHandler.removeCallbacks(mAutoDismissTask);
        if (mAutoDismiss) {
            mHandler.postDelayed(mAutoDismissTask, mAutoDismissMillis);
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (isAdded() || manager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}

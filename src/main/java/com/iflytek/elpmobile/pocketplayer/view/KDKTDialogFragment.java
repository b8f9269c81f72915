package com.iflytek.elpmobile.pocketplayer.view;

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

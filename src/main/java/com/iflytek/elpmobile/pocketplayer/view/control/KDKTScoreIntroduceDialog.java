/*
 * Shows a full-screen, cancellable dialog fragment that introduces scoring and closes from its own
 * close button. The static show helper goes through the overridden show, which commits its
 * transaction with commitAllowingStateLoss. The close button uses the matching state-loss-tolerant
 * dismissal, so neither showing nor closing throws when the activity state is already saved.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;

public class KDKTScoreIntroduceDialog extends SafeDialogFragment {
    private View mRootView;
    private ImageView mResultImage;

    public static KDKTScoreIntroduceDialog show(FragmentManager fm) {
        KDKTScoreIntroduceDialog dialog = new KDKTScoreIntroduceDialog();
        // Dispatches to the overridden show below, not to the base implementation.
        dialog.show(fm, "score_introduce");
        return dialog;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTAnswerDialog);
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width and height, together with the zero decor padding set below, make the
        // dialog window fill the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A back press and a touch outside the content both cancel the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_score_indroduce_layout, container, false);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the same way the dialog was shown, tolerating an already saved
                // activity state.
                dismissAllowingStateLoss();
            }
        });
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces the base show so that a call made after the activity has saved its state does
        // not throw, as a plain commit would.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}

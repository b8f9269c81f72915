/*
 * The static show stores the IntegralInfo in the arguments and adds the fragment through the base
 * class's show, which skips an already added fragment or a destroyed manager. onCreateView binds
 * the info to the answer layout and starts a three-second dismiss timer, which onDestroyView
 * cancels.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.AnswerBinding;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInfo;

/**
 * Shows the points an answer earned (the answer-score layout bound to the IntegralInfo) and
 * closes itself after a few seconds.
 */
public class KDKTAnswerDialog extends KDKTDialogFragment {

    private static final String TAG = "KDKTAnswerDialog";
    private static final String KEY_INFO = "integral_info";
    private static final long SHOW_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static KDKTAnswerDialog show(FragmentManager fragmentManager, IntegralInfo info) {
        KDKTAnswerDialog dialog = new KDKTAnswerDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_INFO, info);
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the no-title style and
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KDKTAnswerDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AnswerBinding binding = AnswerBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        // Missing arguments bind a null info to the layout.
        binding.setInfo(args == null ? null : (IntegralInfo) args.getSerializable(KEY_INFO));
        // dismissAllowingStateLoss lets the timer close the dialog even if the host has saved its
        // state by then.
        mHandler.postDelayed(this::dismissAllowingStateLoss, SHOW_MILLIS);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clears this class's own handler, which hides the base class's field of the same name;
        // super then clears the base one.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

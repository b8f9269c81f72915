/*
 * Shows a full-screen, undimmed "+score" popup that closes itself after TIME seconds. The static
 * show overloads create the fragment, put text, score and optionally a source type into its
 * arguments, and add it through a state-loss-tolerant transaction. onCreateDialog builds and shows
 * the window and reports that show call to DialogAspectJ. onCreateView inflates the layout and
 * schedules the auto-dismiss on mHandler, and onViewCreated then fills the labels from the
 * arguments. dismissAllowingStateLoss clears mHandler so that an early dismiss also cancels the
 * pending timer.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 零基础模块 加分提示
 */
public class KDKTAddScoreDialog extends SafeDialogFragment {

    /**
     * Static join point describing the Dialog.show call; it is built once in the static
     * initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart showJoinPoint;
    /**
     * Auto-dismiss delay in seconds; onCreateView multiplies it by 1000, so 3 becomes 3000 ms.
     */
    public static final int TIME = 3;
    /**
     * Main-looper handler that owns the auto-dismiss timer; it is cleared in
     * dismissAllowingStateLoss.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Source type; it stays AIRECORD unless arguments exist, in which case onViewCreated reads it
     * from "from".
     */
    private int mFrom = ClassType.AIRECORD.type;

    static {
        initJoinPoints();
    }

    // Dialog.show() 的连接点，交给 DialogAspectJ 处理
    private static void initJoinPoints() {
        // The factory is tagged with this file and class; the signature describes a public void
        // Dialog.show() with no parameters.
        Factory factory = new Factory("KDKTAddScoreDialog.java", KDKTAddScoreDialog.class);
        showJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 146);
    }

    /**
     * Passes no arguments, so getArguments() is null and onViewCreated leaves both labels at their
     * layout text and mFrom at its default.
     */
    public static KDKTAddScoreDialog show(FragmentManager manager) {
        KDKTAddScoreDialog dialog = new KDKTAddScoreDialog();
        dialog.show(manager, "add_score");
        return dialog;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Removing the callbacks after dismissing keeps the delayed dismiss posted in onCreateView
        // from running again on an already dismissed fragment.
        mHandler.removeCallbacksAndMessages(null);
    }

    private TextView tvAddScore;
    private TextView tvHint;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBFullTransparentDialog);
        // Neither cancel nor an outside touch closes it, so only the timer or an explicit dismiss
        // does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBScoreAnime);
        window.setGravity(Gravity.CENTER);
        // Clearing the dim flag keeps the content behind the popup at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        dialog.getWindow().setAttributes(params);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for back key events, both down and up, so back is swallowed; every
                // other key falls through to the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Builds the runtime join point with this fragment as caller and the dialog as target; the
        // finally block makes DialogAspectJ.onShowDialog run even if show throws.
        JoinPoint timeCost = Factory.makeJP(showJoinPoint, this, dialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(timeCost);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.kdkt_zb_scoring_view, null);
        tvHint = view.findViewById(R.id.tv_hint);
        tvAddScore = view.findViewById(R.id.tv_add_score);
        // The timer starts when the view is created, not when the popup becomes visible, and each
        // onCreateView call posts another one.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, TIME * 1000);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when "score" is absent, giving "+0"; a score of 5 is shown as "+5".
            int addScore = bundle.getInt("score");
            tvAddScore.setText("+" + addScore);
            String hint = bundle.getString("text");
            // A null or empty hint keeps the layout's default hint text.
            if (!TextUtils.isEmpty(hint)) {
                tvHint.setText(hint);
            }
            // Only the four-argument show stores "from"; after the three-argument one this falls
            // back to AIRECORD.
            mFrom = bundle.getInt("from", ClassType.AIRECORD.type);
        }
    }


    /**
     * Unlike the no-argument show, this fills the score and hint labels but leaves the source type
     * at its default.
     */
    public static KDKTAddScoreDialog show(FragmentManager manager, String text, int score) {
        KDKTAddScoreDialog dialog = new KDKTAddScoreDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("score", score);
        dialog.setArguments(bundle);
        dialog.show(manager, "add_score");
        return dialog;
    }

    public static KDKTAddScoreDialog show(FragmentManager manager, String text, int score, int from) {
        KDKTAddScoreDialog dialog = new KDKTAddScoreDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("score", score);
        bundle.putInt("from", from);
        dialog.setArguments(bundle);
        dialog.show(manager, "add_score");
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses its own transaction with commitAllowingStateLoss, so showing after the activity
        // saved state does not throw; the commit is asynchronous, so the dialog appears once the
        // transaction runs.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}

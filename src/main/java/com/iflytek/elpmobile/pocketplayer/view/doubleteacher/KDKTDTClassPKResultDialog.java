/*
 * Shows a centered PK result card for two classes and closes it by itself after five seconds.
 * showRankResultDialog stores the listener and, unless a dialog with this tag is already showing,
 * also stores the result statically and shows a new instance. onCreateView binds the views, fills
 * them through setData from that static result and schedules the close, which dismisses the dialog
 * and then notifies the listener. onDismiss cancels the pending close and drops the listener
 * except during a configuration change.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.DTPkHelper;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.ScrollingDigitalTextView;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKClassInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKResult;

public class KDKTDTClassPKResultDialog extends KDKTDialogFragment {

    public static final String Tag = "kdkt_dt_class_pk_result_dialog";

    /**
     * These are static so the result and listener handed to showRankResultDialog are visible to
     * the instance created there, including after recreation.
     */
    private static DTPKResult mResult;
    private static OnPKResultDialogListener mListener;

    private ImageView mImgPkResult;
    private RelativeLayout mRlPkResult;
    private TextView mTvPrefix;
    private TextView mTvCount;
    private TextView mTvSuffix;
    private LinearLayout mLlScore;
    private ScrollingDigitalTextView mTvOutSideScore;
    private TextView mTvOutSideName;
    private ScrollingDigitalTextView mTvOpponentScore;
    private TextView mTvOpponentName;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public KDKTDTClassPKResultDialog() {
        setFullScreen(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    private boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public static void showRankResultDialog(FragmentManager fragmentManager, DTPKResult result, OnPKResultDialogListener listener) {
        // The listener is replaced before the duplicate check, while the result is stored only
        // after it. A call made while a dialog is showing therefore redirects that dialog's close
        // callback but leaves its displayed result unchanged.
        mListener = listener;
        KDKTDTClassPKResultDialog dialog = new KDKTDTClassPKResultDialog();
        Fragment existing = fragmentManager.findFragmentByTag(Tag);
        if (existing instanceof KDKTDTClassPKResultDialog && ((KDKTDTClassPKResultDialog) existing).isDialogShowing()) {
            return;
        }
        mResult = result;
        dialog.show(fragmentManager, Tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.KDKTOverShootAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.px720);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_dt_class_pk_result_dialog, container, false);
        mImgPkResult = (ImageView) view.findViewById(R.id.pk_result);
        mRlPkResult = (RelativeLayout) view.findViewById(R.id.pk_result_content);
        mTvPrefix = (TextView) view.findViewById(R.id.add_energy_prefix);
        mTvCount = (TextView) view.findViewById(R.id.add_energy_count);
        mTvSuffix = (TextView) view.findViewById(R.id.add_energy_suffix);
        mLlScore = (LinearLayout) view.findViewById(R.id.pk_class_score);
        mTvOutSideScore = (ScrollingDigitalTextView) view.findViewById(R.id.outside_score);
        mTvOutSideName = (TextView) view.findViewById(R.id.outside_class_name);
        mTvOpponentScore = (ScrollingDigitalTextView) view.findViewById(R.id.opponent_score);
        mTvOpponentName = (TextView) view.findViewById(R.id.opponent_class_name);


        ViewUtils.setViewBackground(mRlPkResult, R.drawable.kdkt_dt_pk_result_bg);

        // setData reads the static result, so it must run after the view lookups above; with a
        // null or malformed result the inflated layout is shown as it is.
        setData(mResult);


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is taken before dismissing because onDismiss may clear mListener
                // while dismissAllowingStateLoss runs; the delay is 5 * 1000 = 5000 ms.
                OnPKResultDialogListener listener = mListener;
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPKResultDialogClose();
                }
            }
        }, 5 * 1000);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Skipping the clear during a configuration change lets the recreated dialog still notify
        // the caller.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fills the card from a result holding exactly two classes, with index 0 on the outside side
     * and index 1 on the opponent side; any other size, a null list or a null result returns with
     * nothing changed.
     */
    public void setData(DTPKResult result) {
        if (result == null || result.getClazzList() == null || result.getClazzList().size() != 2) {
            return;
        }
        DTPKClassInfo one = result.getClazzList().get(0);
        DTPKClassInfo two = result.getClazzList().get(1);
        // With zero credit only the prefix view stays visible; the count and suffix views are
        // hidden, though their text is still set below.
        if (result.getCredit() == 0) {
            mTvCount.setVisibility(View.GONE);
            mTvSuffix.setVisibility(View.GONE);
        }
        // Each score view receives DTPkHelper's stored score for that side and the class's score
        // from the result, both as decimal strings.
        mTvOutSideScore.setNumberString(Integer.toString(DTPkHelper.mOutsideScore), String.valueOf(one.getScore()));
        mTvOutSideName.setText(one.getClazzName());
        mTvOpponentScore.setNumberString(Integer.toString(DTPkHelper.mOpponentScore), String.valueOf(two.getScore()));
        mTvOpponentName.setText(two.getClazzName());

        // The outside side is reset to white here; only the losing branch below recolours a side.
        mTvOutSideScore.setTextColor(getResources().getColor(R.color.white));
        mTvOutSideName.setTextColor(getResources().getColor(R.color.white));
        // The result is a win when the class flagged isThisClazz has the higher score. For
        // example, class one flagged with 8 against 5 passes the first test. Class two flagged
        // with 5 against class one's 8 fails both tests, is not a tie, and falls to the losing
        // branch.
        if ((one.isThisClazz() && one.getScore() > two.getScore()) || two.isThisClazz() && one.getScore() < two.getScore()) {
            mTvPrefix.setText("干的漂亮！");
            mTvCount.setText("+" + result.getCredit());
            mTvSuffix.setText("能量奖励");
            ViewUtils.setViewBackground(mImgPkResult, R.drawable.kdkt_dt_pk_result_win);
            ViewUtils.setViewBackground(mLlScore, R.drawable.kdkt_dt_pk_result_class_bg_normal);
        } else if (one.getScore() == two.getScore()) {
            mTvPrefix.setText("再接再厉~");
            mTvCount.setText("+" + result.getCredit());
            mTvSuffix.setText("能量鼓励");
            ViewUtils.setViewBackground(mImgPkResult, R.drawable.kdkt_dt_pk_result_planish);
            ViewUtils.setViewBackground(mLlScore, R.drawable.kdkt_dt_pk_result_class_bg_normal);
        } else {
            // The flagged side is recoloured and given the matching lost background. When class
            // one is not flagged the opponent side is used, which also covers a result where
            // neither class is flagged.
            if (one.isThisClazz()) {
                mTvOutSideScore.setTextColor(getResources().getColor(R.color.kdkt_dt_pk_result_outside_score));
                mTvOutSideName.setTextColor(getResources().getColor(R.color.kdkt_dt_pk_result_outside_score));
                ViewUtils.setViewBackground(mLlScore, R.drawable.kdkt_dt_pk_result_class_bg_lost);
            } else {
                mTvOpponentScore.setTextColor(getResources().getColor(R.color.kdkt_dt_pk_result_outside_score));
                mTvOpponentName.setTextColor(getResources().getColor(R.color.kdkt_dt_pk_result_outside_score));
                ViewUtils.setViewBackground(mLlScore, R.drawable.kdkt_dt_pk_result_class_bg_right_lost);
            }
            mTvPrefix.setText("再接再厉~");
            mTvCount.setText("+" + result.getCredit());
            mTvSuffix.setText("能量鼓励");
            ViewUtils.setViewBackground(mImgPkResult, R.drawable.kdkt_dt_pk_result_lost);
        }
    }

    public interface OnPKResultDialogListener {
        void onPKResultDialogClose();
    }
}

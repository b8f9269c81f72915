/*
 * Shows a centered, non-cancelable dialog where the user picks one of fourteen report reasons for
 * a chat message and submits it. showReportDialog or showDialog stores the Chart and shows the
 * fragment under the tag kdkt_report_dialog, which dismissDialog and isSowing look up by the same
 * tag. Option clicks go through onClick to checkSelected, which keeps at most one option selected,
 * copies its label into mContent and enables commit only while that text is non-empty. Commit
 * sends the message sequence, scene and chosen label as a GET request and dismisses at once, and
 * the callback shows a toast for the result.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;

import java.util.ArrayList;
import java.util.List;

public class KDKTReportDialog extends KDKTDialogFragment implements View.OnClickListener{

    private TextView mCancle;
    private TextView mConfirm;
    /**
     * Label of the selected option, sent as reportType; empty after a selection is cleared and
     * null until an option is first tapped.
     */
    private String mContent;
    /**
     * Message being reported; when it is null, commit sends no request but still closes the
     * dialog.
     */
    private Chart mChart;
    /**
     * Every option view that checkSelected toggles; it is filled in onCreateView, so it is only
     * populated once the view exists.
     */
    private List<TextView> mOptions;

    /**
     * The dialog has no title and is not cancelable, so back does nothing by itself; the key
     * listener set in onCreateView handles it instead.
     */
    public KDKTReportDialog(){
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.KDKTZBDimTransparentDialog);
        setCancelable(false);
    }


    /**
     * Example: with A selected, tapping B sets mContent to B's label and leaves only B selected;
     * tapping B again empties mContent and deselects it, which disables commit.
     */
    private void checkSelected(View view) {
        if (!view.isSelected()) {
            for (TextView option : mOptions) {
                if (view == option) {
                    mContent = option.getText().toString();
                }
                option.setSelected(view == option);
            }
        }else {
            mContent = "";
            view.setSelected(!view.isSelected());
        }


        if (TextUtils.isEmpty(mContent)) {
            setDisableConfirm();
        } else {
            setEnableConfirm();
        }
    }
    /**
     * Removes the fragment only while it is visible; commitAllowingStateLoss lets this run after
     * the host has saved its state, where a plain commit would throw.
     */
    public static void dismissDialog(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag("kdkt_report_dialog");
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * True only when a fragment with the dialog tag exists and is visible, so one that is added
     * but not yet shown counts as not showing.
     */
    public static boolean isSowing(FragmentManager fm) {
        Fragment fragment = fm.findFragmentByTag("kdkt_report_dialog");
        return fragment != null && fragment.isVisible();
    }


    /**
     * Puts the message sequence, the scene from KDKTManager and the report label into the query
     * and issues a GET through the plugin's network manager; the outcome reaches only the
     * callback.
     */
    private void report(String msgSeq, String type,ResponseHandler.CommonHandler callback) {
        String requestUrl = NetworkConstants.getZBPTUrl("/roomChatMsg/report?");
        RequestParams params = new RequestParams();
        params.put("msgSeq",msgSeq);
        params.put("scene", KDKTManager.getInstance().getSceneParams());
        params.put("reportType", type);


        KdktSdkPluginManager.getInstance().getNetworkManager().get(requestUrl,params,getContext(),callback);
    }

    private void setDisableConfirm() {
        if (mConfirm != null) {
            mConfirm.setEnabled(false);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, which are set first to a px28
     * square; left unset they would be empty and the icon would not appear.
     */
    private void setDrawableLeft(TextView textView) {
        if (null != textView) {
            Drawable drawable = getResources().getDrawable(R.drawable.kdkt_zb_ai_report_item);
            int with = (int) getResources().getDimension(R.dimen.px28);
            drawable.setBounds(0, 0, with, with);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void setEnableConfirm() {
        if (mConfirm != null) {
            mConfirm.setEnabled(true);
        }
    }

    /**
     * Builds a new instance on each call without checking isSowing, and always returns true.
     */
    public static boolean showReportDialog(FragmentManager fm, Chart chart) {
        new KDKTReportDialog().showDialog(fm, chart);
        return true;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_commit) {
            if (mChart != null) {
                // msgSeq becomes a string by concatenation; mContent is non-empty here because
                // commit stays disabled until an option is chosen.
                report(mChart.msgSeq + "",  mContent,new ResponseHandler.CommonHandler(){
                    @Override
                    public void onFailed(int code, String msg) {
                        // 16001 and 16002 show the server's message, 16003 shows nothing, and any
                        // other code shows a fixed network-error text.
                        switch (code){
                            case 16001:
                                KDKTCommonToast.showShort(msg);
                                break;
                            case 16002:
                                KDKTCommonToast.showShort(msg);
                                break;
                            case 16003:
                                // no toast for this code
                                break;
                            default:
                                KDKTCommonToast.showShort("网络出现异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        KDKTCommonToast.showShort("举报成功");

                    }
                });

            }
            // Dismisses without waiting for the response, so the result toast appears after the
            // dialog is gone.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else {
            checkSelected(view);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the base dialog but sizes its window to wrap the layout, centered on screen.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.kdkt_zb_dialog_ai_report, container, false);
        mCancle = layout.findViewById(R.id.tv_cancel);
        mConfirm = layout.findViewById(R.id.tv_commit);
        mCancle.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        setDrawableLeft((TextView) layout.findViewById(R.id.btn_zz));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_sq));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_bl));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_xs));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_db));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_zp));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_qt));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_xjxc));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_bsxx));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_yy));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_rsgj));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_txrm));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_eygjxw));
        setDrawableLeft((TextView) layout.findViewById(R.id.btn_xltrys));


        // Any clicked id other than commit or cancel falls through in onClick to checkSelected.
        layout.findViewById(R.id.btn_zz).setOnClickListener(this);
        layout.findViewById(R.id.btn_sq).setOnClickListener(this);
        layout.findViewById(R.id.btn_bl).setOnClickListener(this);
        layout.findViewById(R.id.btn_xs).setOnClickListener(this);
        layout.findViewById(R.id.btn_db).setOnClickListener(this);
        layout.findViewById(R.id.btn_zp).setOnClickListener(this);
        layout.findViewById(R.id.btn_qt).setOnClickListener(this);
        layout.findViewById(R.id.btn_xjxc).setOnClickListener(this);
        layout.findViewById(R.id.btn_bsxx).setOnClickListener(this);
        layout.findViewById(R.id.btn_yy).setOnClickListener(this);
        layout.findViewById(R.id.btn_rsgj).setOnClickListener(this);
        layout.findViewById(R.id.btn_txrm).setOnClickListener(this);
        layout.findViewById(R.id.btn_eygjxw).setOnClickListener(this);
        layout.findViewById(R.id.btn_xltrys).setOnClickListener(this);



        // The order here differs from the listener order above, but checkSelected visits every
        // entry, so the result is the same.
        mOptions = new ArrayList<>();
        mOptions.add((TextView) layout.findViewById(R.id.btn_qt));
        mOptions.add((TextView) layout.findViewById(R.id.btn_zz));
        mOptions.add((TextView) layout.findViewById(R.id.btn_sq));
        mOptions.add((TextView) layout.findViewById(R.id.btn_bl));
        mOptions.add((TextView) layout.findViewById(R.id.btn_xs));
        mOptions.add((TextView) layout.findViewById(R.id.btn_db));
        mOptions.add((TextView) layout.findViewById(R.id.btn_zp));
        mOptions.add((TextView) layout.findViewById(R.id.btn_xjxc));
        mOptions.add((TextView) layout.findViewById(R.id.btn_bsxx));
        mOptions.add((TextView) layout.findViewById(R.id.btn_yy));
        mOptions.add((TextView) layout.findViewById(R.id.btn_rsgj));
        mOptions.add((TextView) layout.findViewById(R.id.btn_txrm));
        mOptions.add((TextView) layout.findViewById(R.id.btn_eygjxw));
        mOptions.add((TextView) layout.findViewById(R.id.btn_xltrys));

        // Commit starts disabled so it cannot be pressed before a reason is chosen.
        setDisableConfirm();

        // getDialog is already set because onCreateDialog runs before onCreateView; back is
        // consumed here and closes the dialog, which the non-cancelable setting alone would not
        // do.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                return true;
            }

            return false;
        });
        return layout;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    /**
     * mChart is set before show because onClick reads it when commit is pressed.
     */
    public void showDialog(FragmentManager fm, Chart chart) {

        mChart = chart;
        show(fm, "kdkt_report_dialog");
    }





}

/*
 * Shows a dialog that asks the user to update their grade, in one of two modes chosen by
 * gradeInfo.getType(). In type 1, a countdown relabels the confirm button each tick and, when it
 * finishes, confirms the grade carried in gradeInfo locally, without a network call. In other
 * types, the user picks a grade from a three-column grid, which enables the confirm button, and
 * confirming sends that grade to the server behind a loading dialog. On success, either path
 * writes the grade into the user's tag info, reloads user info and posts a message to the app
 * handler before dismissing, and dismiss notifies the listener and cancels any countdown.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.UpdateGradeInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

public class UpdateGradeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = UpdateGradeDialog.class.getSimpleName();
    /**
     * Kept for resources and for the Activity state checks in network callbacks; it must be
     * assigned before initView runs, since initView reads it.
     */
    private Context context;
    private RelativeLayout topLayout;
    private TextView confirmButton;
    private RecyclerView gradeList;
    private TextView promptText;
    private UpdateGradeInfo gradeInfo;
    /**
     * Set only by a tap in the grade grid, so it stays null in type 1; in other types the confirm
     * button stays disabled until it is set.
     */
    private GradeInfo selectedGrade;
    private UpdateGradeAdapter gradeAdapter;
    /**
     * Created only in the non-type-1 branch of setupContent, so showLoading and hideLoading do
     * nothing in type 1.
     */
    private LoadingDialog loadingDialog;
    /**
     * Non-null only in type 1 while the countdown may still run; dismiss cancels it and clears it.
     */
    private CountDownHelper countDownHelper;
    private MainPopupListener listener;

    public UpdateGradeDialog(Context context, UpdateGradeInfo gradeInfo, MainPopupListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.gradeInfo = gradeInfo;
        this.listener = listener;
        // Must follow the field assignments because initView, through setupContent, reads context,
        // gradeInfo and listener-independent state.
        initView();
    }

    private void setupContent() {
        // Type 1: the grade is fixed and confirmed automatically after a 5 second countdown
        if (gradeInfo.getType() == 1) {
            // 5000 ms in total with a tick every 1000 ms; each tick shows the whole seconds left.
            countDownHelper = new CountDownHelper(5 * 1000, 1000);
            countDownHelper.start();
            gradeList.setVisibility(View.GONE);
            promptText.setText(String.format(context.getResources().getString(R.string.str_update_grade_force), gradeInfo.getGradeName()));
            // Shows 5 until the first tick replaces it.
            confirmButton.setText(String.format(context.getResources().getString(R.string.str_update_grade_auto_confirm), 5));
        }
        else {
            promptText.setText(context.getResources().getString(R.string.str_update_grade_recommend));
            confirmButton.setText(context.getResources().getString(R.string.str_update_grade_confirm));
            // Re-enabled by the adapter's click handler once a grade is picked, so confirmGrade
            // never sends a null grade from this path.
            confirmButton.setEnabled(false);
            gradeList.setVisibility(View.VISIBLE);
            loadingDialog = new LoadingDialog(context, LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            gradeAdapter.setData(gradeInfo.getGrades());
        }
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_grade, null);
        setContentView(layout);
        // Neither the back key nor an outside touch closes it, so it closes only through
        // confirmGrade.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        topLayout = layout.findViewById(R.id.rl_dialog_top);
        ViewUtils2.setBackgroundResource(context, topLayout, R.drawable.bg_update_grade_dialog_top);

        confirmButton = layout.findViewById(R.id.btn_confirm);
        gradeList = layout.findViewById(R.id.rv_grade);
        promptText = layout.findViewById(R.id.tv_grade_prompt);
        confirmButton.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gradeList.setLayoutManager(gridLayoutManager);
        gradeAdapter = new UpdateGradeAdapter(context);
        gradeList.setAdapter(gradeAdapter);

        // Runs last because it uses the views and adapter found above.
        setupContent();
    }

    private void confirmGrade() {
        if (gradeInfo.getType() == 1) {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
            // The local save is skipped if tag info is missing or the grade code or name is empty,
            // but the dialog still closes.
            if (tagInfo != null && !TextUtils.isEmpty(gradeInfo.getGradeCode()) && !TextUtils.isEmpty(gradeInfo.getGradeName())) {
                saveGradeToUser(tagInfo, gradeInfo.getGradeCode(), gradeInfo.getGradeName());
            }
            // dismiss also cancels the countdown, which is still running when the user taps
            // confirm before it ends.
            dismiss();
        }
        else {
            showLoading("正在设置");
            // Only the grade is sent; the four other profile arguments are passed as null.
            AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(selectedGrade,
                    null, null, null, null, new NetworkCallbacks.TypedCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The reply may arrive after the Activity has finished or been destroyed, or
                    // when the context is not an Activity; the callback then returns without
                    // touching the dialog.
                    if (!(context instanceof Activity)
                            || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    if (tagInfo != null && selectedGrade != null && !TextUtils.isEmpty(selectedGrade.gradeCode) && !TextUtils.isEmpty(selectedGrade.gradeName)) {
                        saveGradeToUser(tagInfo, selectedGrade.gradeCode, selectedGrade.gradeName);
                    }
                    dismiss();
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    if (!(context instanceof Activity)
                            || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    ToastUtils.showToast(context,
                            context.getResources().getString(R.string.str_save_update_grade_fail), 2000);
                    // On failure, the toast is shown and the dialog still closes; the grade is not
                    // saved locally.
                    dismiss();
                }
            });
        }
    }

    /**
     * Updates the cached tag info in place, reloads user info, then posts a message with what set
     * to 10020 on the AppCore message handler.
     */
    private void saveGradeToUser(VirtualTagInfo tagInfo, String gradeCode, String gradeName) {
        tagInfo.setGradeName(gradeName);
        tagInfo.setGradeCode(gradeCode);
        UserManager.getInstance().reloadHXUserInfo();
        Message msg = Message.obtain();
        msg.what = 10020;
        AppCore.getInstance().getMessageHandler().sendMessage(msg);
    }

    /**
     * Returns null when the context is not an Activity or the Activity is finishing or destroyed;
     * otherwise it returns the dialog already shown.
     */
    public static UpdateGradeDialog showDialog(Context context, UpdateGradeInfo gradeInfo, MainPopupListener listener) {
        UpdateGradeDialog dialog = null;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return null;
            }
            else {
                dialog = new UpdateGradeDialog(context, gradeInfo, listener);
                dialog.show();
            }
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onClose();
        }
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        super.dismiss();
    }

    public void showLoading(String tips) {
        if (loadingDialog != null) {
            loadingDialog.show(tips);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            confirmGrade();
        }
    }

    /**
     * An inner class, so its clicks can set the dialog's selectedGrade and enable its confirm
     * button.
     */
    public class UpdateGradeAdapter extends CommonAdapter<GradeInfo> {

        /**
         * Code of the tapped grade; it is null until the first tap.
         */
        private String selectedCode = null;

        public UpdateGradeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.ai_learning_grade_item;
        }

        @Override
        protected void convert(ViewHolder holder, final GradeInfo grade, int position) {
            holder.setText(R.id.tv_grade, grade.gradeName);
            // TextUtils.equals treats two nulls as equal, so a grade with a null code shows as
            // selected before any tap.
            holder.getView(R.id.tv_grade).setSelected(TextUtils.equals(this.selectedCode, grade.gradeCode));
            holder.getView(R.id.tv_grade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the grade that is already selected changes nothing.
                    if (!TextUtils.equals(selectedCode, grade.gradeCode)) {
                        selectedCode = grade.gradeCode;
                        selectedGrade = grade;
                        // Rebinds every row so the previously selected item loses its selected
                        // state.
                        notifyDataSetChanged();
                        confirmButton.setEnabled(true);
                    }
                }
            });
        }
    }

    private class CountDownHelper extends CountDownTimerBase {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval between {@link #onTick(long)} calls.
         */
        public CountDownHelper(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sets the label to 0 before the automatic confirm.
            confirmButton.setText(String.format(context.getResources().getString(R.string.str_update_grade_auto_confirm), 0));
            confirmGrade();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so for example 3600 ms left shows 3.
            confirmButton.setText(String.format(context.getResources().getString(R.string.str_update_grade_auto_confirm), millisUntilFinished / 1000));
        }
    }
}

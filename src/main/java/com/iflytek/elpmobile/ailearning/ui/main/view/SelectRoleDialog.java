/*
 * Shows a non-cancelable bottom sheet asking the user to pick a role, with its layout, height and
 * title supplied to CommonBottomDialog through overrides. Each click is debounced, mapped to a
 * role code, reported, and sent through MainNetWorkHelper.updateUserType. The dialog then closes
 * via the listener's onClose, and no path calls onResult.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainNetWorkHelper;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;

public class SelectRoleDialog extends CommonBottomDialog implements View.OnClickListener {

    private RelativeLayout llParent;
    private RelativeLayout llStudent;
    private final MainPopupListener listener;

    public SelectRoleDialog(@NonNull Context context, MainPopupListener listener) {
        super(context);
        this.listener = listener;
        setTitleColorAndSize(R.color.pocket_color_777777, R.dimen.px28,false);
        setCancelable(false);
        initViews();
    }

    /**
     * Shared exit for every choice: notifies the listener before dismissing.
     */
    private void closeDialog() {
        if(listener != null){
            listener.onClose();
        }
        dismiss();
    }

    private void initViews() {
        llParent = findViewById(R.id.ll_parent);
        llStudent = findViewById(R.id.ll_student);
        llParent.setOnClickListener(this);
        llStudent.setOnClickListener(this);
    }

    /**
     * Every option follows the same order: report the code, send the update, then close.
     */
    private void selectRole(int type){
        EmbeddingPointReporter.reportNewUserGuideRole(type);
        MainNetWorkHelper helper = new MainNetWorkHelper();
        helper.updateUserType(getContext(),type);
        closeDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide_select_role_dialog;
    }

    public static SelectRoleDialog showDialog(Context context, MainPopupListener listener) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return null;
        }
        SelectRoleDialog dialog = new SelectRoleDialog(context, listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getHeight() {
        // The height comes from the px610 dimension, converted to int by truncation.
        return (int) getContext().getResources().getDimension(R.dimen.px610);
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_new_hand_select_role_title);
    }

    @Override
    public void onClick(View v) {
        // A repeat click on the same view id that the filter counts as within 2000 ms is ignored,
        // so one choice is not reported or sent twice.
        if(ClickFilter.isRapidKeyClickWithin(v.getId(),2000)){
            return;
        }
        switch (v.getId()) {
            // Parent maps to 1, student to 2 and close to 3; any other id does nothing.
            case R.id.ll_parent:
                selectRole(1);
                break;
            case R.id.ll_student:
                selectRole(2);
                break;
            case R.id.iv_close:
                selectRole(3);
                break;
            default:
                break;
        }
    }
}

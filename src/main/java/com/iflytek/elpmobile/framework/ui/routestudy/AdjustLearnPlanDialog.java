/*
 * Shows a non-cancelable dialog offering two ways to adjust a learning plan. Each option asks
 * PlugManager to open a module under the KDKT product tag and then closes the dialog. The static
 * show method builds the dialog only for a live Activity context. The constructor inflates the
 * layout and wires all three clickable views to onClick, which routes by view id. The two option
 * handlers differ only in the module string they serialize with GsonUtils.
 */
package com.iflytek.elpmobile.framework.ui.routestudy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

public class AdjustLearnPlanDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton;
    private TextView pressGradeView, learnProgressView;
    String adjustSource;

    public AdjustLearnPlanDialog(Context context, String source) {
        super(context, R.style.MyDialog);
        adjustSource = source;
        // Views are wired inside the constructor, so the dialog is fully set up before show() is
        // called.
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_adjust_learn_plan, null);
        setContentView(contentView);
        // With cancel disabled, back presses and outside touches leave the dialog open; it closes
        // only through the close icon or after an option is handled.
        setCancelable(false);
        // The dialog's findViewById resolves views only after setContentView, which is why every
        // lookup follows it.
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        pressGradeView = contentView.findViewById(R.id.change_press_grade);
        learnProgressView = contentView.findViewById(R.id.change_learn_progress);
        ViewUtils2.setBackgroundResource(getContext(), pressGradeView, R.drawable.bg_learn_plan_change_press_grade);
        ViewUtils2.setBackgroundResource(getContext(), learnProgressView, R.drawable.bg_learn_plan_change_learn_progress);
        pressGradeView.setOnClickListener(this);
        learnProgressView.setOnClickListener(this);
    }

    /**
     * Returns null instead of a dialog when the context is not an Activity or the activity is
     * finishing or destroyed, so callers must null-check the result; an application context, for
     * example, yields null.
     */
    public static AdjustLearnPlanDialog show(Context context, String source) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing a dialog on a finishing or destroyed activity's window fails with a
            // bad-token error, so those cases are refused before the dialog is built.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            AdjustLearnPlanDialog dialog = new AdjustLearnPlanDialog(context, source);
            dialog.show();
            return dialog;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.change_press_grade) {
            changePressGrade();
        } else if (id == R.id.change_learn_progress) {
            changeLearnProgress();
        }
    }

    private void changePressGrade() {

        // A failure while building or dispatching the request is only printed; the dialog still
        // dismisses afterwards.
        try {
            BaseModuleParamInfo paramInfo = new BaseModuleParamInfo();
            paramInfo.setModule("ax_adjust_route_press");
            PlugManager.getInstance().dispatchByTagSimple(getContext(), ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    private void changeLearnProgress() {
        try {
            BaseModuleParamInfo paramInfo = new BaseModuleParamInfo();
            // Same flow as changePressGrade, differing only in the module name sent.
            paramInfo.setModule("ax_adjust_route_progress");
            PlugManager.getInstance().dispatchByTagSimple(getContext(), ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }
}

/*
 * Bottom dialog for reporting content. It shows a list of selectable reasons and a free-text
 * field, with cancel and OK buttons. OK joins the selected labels and the extra text, rejects an
 * empty result with a toast, and otherwise sends it as feedback and dismisses. Shows from
 * showDialog and dismisses from cancel or submit pass through two dialog aspects using prebuilt
 * static join points. Every dismiss also hides the soft keyboard when the dialog's context is an
 * Activity.
 */
package com.iflytek.elpmobile.framework.ui.virtualman;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportDialog extends CommonBottomDialog implements View.OnClickListener {
    private Context context;
    private ReportListAdapter adapter;
    private RecyclerView recyclerView;
    private EditText extraEdit;
    private TextView cancelView;
    private TextView okView;
    /**
     * One static join point per woven call site: showDialog, the cancel button and submit.
     */
    private static JoinPoint.StaticPart showJoinPoint;
    private static JoinPoint.StaticPart dismissJoinPoint;
    private static JoinPoint.StaticPart dismissJoinPoint2;

    static {
        initJoinPoints();
    }

    public ReportDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
        setTitleColorAndSize(R.color.pocket_color_777777, R.dimen.px27, false);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReportDialog.java", ReportDialog.class);
        showJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.framework.ui.virtualman.ReportDialog", "", "", "", "void"), 80);
        dismissJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.framework.ui.virtualman.ReportDialog", "", "", "", "void"), 100);
        dismissJoinPoint2 = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.framework.ui.virtualman.ReportDialog", "", "", "", "void"), 119);
    }

    private void initViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new ReportListAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);
        // Adds the four default reasons, all unselected, right after setAdapter and before the
        // list is first laid out.
        this.adapter.fillDefaultItems();
        this.extraEdit = (EditText) findViewById(R.id.et_extra);
        // Closing happens only through the cancel and OK buttons.
        this.ivClose.setVisibility(View.GONE);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.okView = (TextView) findViewById(R.id.tv_ok);
        this.cancelView.setOnClickListener(this);
        this.okView.setOnClickListener(this);
        this.extraEdit = (EditText) findViewById(R.id.et_extra);
    }

    /**
     * Builds the report text from the adapter labels plus the typed text, separated by a space.
     * Example: selected A and B with extra "note" gives "A B  note"; nothing selected with "note"
     * gives " note", which is non-empty and gets submitted. Only nothing selected and no text
     * leads to the toast.
     */
    private void submit() {
        String selectedLabels;
        ReportListAdapter reportListAdapter = this.adapter;
        // Stops before touching views if initViews has not set the adapter or the text field.
        if (reportListAdapter == null || this.extraEdit == null) {
            return;
        }
        String selectedLabels2 = reportListAdapter.getSelectedLabels();
        String obj = this.extraEdit.getText().toString();
        if (!TextUtils.isEmpty(obj)) {
            selectedLabels = selectedLabels2 + " " + obj;
        } else {
            selectedLabels = selectedLabels2;
        }
        if (TextUtils.isEmpty(selectedLabels)) {
            KDKTCommonToast.showShort("请至少选择一项");
            return;
        }
        // No callback is passed, so the dialog closes without waiting for the submission result.
        AppCore.getInstance().getNetworkManager().submitFeedback(selectedLabels);
        JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint2, this, this);
        try {
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        } finally {
            DialogAspectJ2.getInstance().onDialogDismiss(joinPoint);
        }
    }

    /**
     * The keyboard is hidden after the dialog closes because the extra-text field may have opened
     * it. This only happens for Activity contexts, since hideSoftInput needs an Activity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Context context = this.context;
        if (context instanceof Activity) {
            KeyboardUtils.hideSoftInput((Activity) context);
        }
    }

    /**
     * Calling show() directly skips both aspect notifications; this wrapper is the path that
     * reports the show.
     */
    public void showDialog() {
        // woven show call: inner aspect first, outer aspect always last
        JoinPoint joinPoint = Factory.makeJP(showJoinPoint, this, this);
        try {
            try {
                show();
            } finally {
                DialogAspectJ.aspectOf().onShowDialog(joinPoint);
            }
        } finally {
            DialogAspectJ2.getInstance().onDialogShow(joinPoint);
        }
    }

    @Override
    protected int getHeight() {
        return (int) getContext().getResources().getDimension(R.dimen.px885);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_virtual_man_report_dialog;
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_virtual_man_report_dialog_title);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, so even a click rejected below as too rapid
        // still reaches super.onClick.
        super.onClick(view);
        if (ClickFilter.isRapidTimeClick()) {
            return;
        }
        // Matches by view id, so the clicked view is compared with the OK and cancel buttons found
        // in initViews.
        if (view.getId() == this.okView.getId()) {
            submit();
        } else if (view.getId() == this.cancelView.getId()) {
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, this);
            try {
                try {
                    dismiss();
                } finally {
                    DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
                }
            } finally {
                DialogAspectJ2.getInstance().onDialogDismiss(joinPoint);
            }
        }
    }
}

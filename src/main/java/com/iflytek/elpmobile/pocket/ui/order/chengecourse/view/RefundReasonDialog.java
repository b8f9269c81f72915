/*
 * Shows a bottom sheet where the user picks one refund reason from a fixed list and reports the
 * choice to a Listener. onCreate sets up the RecyclerView with a vertical LinearLayoutManager and
 * an adapter, registers the click handlers, may reveal the change-course row, and then calls
 * loadReasons. loadReasons fills the adapter and sets the first reason as selectedReason. The
 * adapter reports taps through onReasonSelected, and onClick sends selectedReason to the listener
 * when commit is tapped.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.PocketRefundReasonAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.RefundReasonInfo;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.BaseBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonDialog extends BaseBottomSheetDialog implements View.OnClickListener, PocketRefundReasonAdapter.RefundReasonListener {
    private RecyclerView reasonList;
    private PocketRefundReasonAdapter reasonAdapter;
    /**
     * This reason is sent on commit. loadReasons sets it to the first entry, so it is not null
     * once onCreate has finished, and onReasonSelected replaces it.
     */
    private RefundReasonInfo selectedReason;
    private final Listener listener;
    /**
     * The change-course row is made visible and clickable only when this is true.
     */
    private final boolean showChangeCourse;

    public RefundReasonDialog(@NonNull Context context, boolean showChangeCourse, Listener listener) {
        super(context);
        this.listener = listener;
        this.showChangeCourse = showChangeCourse;
    }

    /**
     * Builds the eleven reasons in display order and marks the first one both on its item and in
     * selectedReason, so the highlighted row and the value sent on commit match. It uses
     * reasonAdapter, so it must run after onCreate has created the adapter.
     */
    private void loadReasons() {
        List<RefundReasonInfo> reasons = new ArrayList<>();
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.versionDifferent));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.closeClass));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.childReason));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.progressDifferent));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.dislikeTeacher));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.payError));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.hardOfCourse));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.onlineTimeConflict));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.offlineTimeConflict));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.ineffectiveLearn));
        reasons.add(new RefundReasonInfo(RefundReasonInfo.ReasonType.other));
        reasons.get(0).setSelect(true);
        reasonAdapter.setData(reasons);
        selectedReason = reasons.get(0);
    }

    @Override
    public void onReasonSelected(RefundReasonInfo reason) {
        selectedReason = reason;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pocket_refund_reason_dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_commit_reason) {
            // With no listener, tapping commit does nothing and the dialog stays open.
            if (listener != null) {
                listener.onReasonConfirmed(selectedReason);
                dismiss();
            }
        } else if (R.id.rl_change_course == v.getId()) {
            if (listener != null) {
                listener.onChangeCourseClicked();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reasonList = findViewById(R.id.recycler_view);
        findViewById(R.id.tv_commit_reason).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(OrientationHelper.VERTICAL);
        reasonList.setLayoutManager(manager);
        reasonAdapter = new PocketRefundReasonAdapter(context, this);
        reasonList.setAdapter(reasonAdapter);
        // When this is false the row keeps whatever visibility the layout gives it.
        if (showChangeCourse) {
            findViewById(R.id.rl_change_course).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_change_course).setOnClickListener(this);
        }
        // This runs last because loadReasons depends on the adapter created above.
        loadReasons();
    }

    public interface Listener {
        void onReasonConfirmed(RefundReasonInfo reason);

        void onChangeCourseClicked();
    }
}

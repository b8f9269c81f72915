/*
 * Shows a bottom-sheet list of cancellation reasons and hands the chosen one to a caller-supplied
 * listener. The mode flag picks which reasons are listed. The first reason starts selected, the
 * adapter's selection callback replaces it, and the commit button passes the current choice to the
 * listener.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.PocketCancelOrderReasonAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.CancelOrderReasonInfo;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.BaseBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler for the close and commit buttons, and as the adapter's selection
 * callback, so the reason list and the buttons share one selectedReason field.
 */
public class CancelOrderReasonDialog extends BaseBottomSheetDialog implements View.OnClickListener, PocketCancelOrderReasonAdapter.CancelReasonListener {

    private final OnCancelReasonListener listener;
    private RecyclerView reasonList;
    private PocketCancelOrderReasonAdapter reasonAdapter;
    /**
     * Holds the reason that commit will report; it is set in loadReasons and changed by each
     * adapter selection callback.
     */
    private CancelOrderReasonInfo selectedReason;

    public interface OnCancelReasonListener {
        void onReasonSubmitted(CancelOrderReasonInfo reasonInfo);
        void onCancelRequested();
    }

    /**
     * True switches the list to the second set of six reasons in loadReasons; it is fixed at
     * construction.
     */
    private boolean changeCourseMode;

    public CancelOrderReasonDialog(@NonNull Context context, boolean changeCourseMode, OnCancelReasonListener listener) {
        super(context);
        this.listener = listener;
        this.changeCourseMode = changeCourseMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pocket_order_detail_cancel_pay_reason_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reasonList = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.tv_commit_reason).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reasonList.setLayoutManager(layoutManager);
        reasonAdapter = new PocketCancelOrderReasonAdapter(context, this);
        reasonList.setAdapter(reasonAdapter);
        // Must run after the adapter is created and attached, because loadReasons pushes the data
        // into reasonAdapter.
        loadReasons();
    }

    /**
     * 数据源
     */
    private void loadReasons() {
        List<CancelOrderReasonInfo> reasons = new ArrayList<>();
        // Each mode builds six reasons. The payError type appears in both sets, so it can be
        // submitted in either mode.
        if (!changeCourseMode) {
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.changeCourse));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.addressError));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.timerConflict));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.courseVersionConflict));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.payError));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.unthinkPay));
        } else {
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.moreThink));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.mobileError));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.productDifferent));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.noTime));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.payError));
            reasons.add(new CancelOrderReasonInfo(CancelOrderReasonInfo.ReasonType.unthinkBuy));
        }
        // The first entry is marked selected both in the adapter data and in selectedReason, so a
        // commit with no tap still reports a reason. Both sets are non-empty, so get(0) cannot
        // fail here.
        reasons.get(0).setSelect(true);
        reasonAdapter.setData(reasons);
        selectedReason = reasons.get(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_commit_reason) {
            // The chosen reason goes to the listener before the dialog closes; with no listener,
            // the tap leaves the dialog open.
            if (listener != null) {
                listener.onReasonSubmitted(selectedReason);
                dismiss();
            }
        }
    }

    @Override
    public void onReasonSelected(CancelOrderReasonInfo info) {
        selectedReason = info;
    }
}

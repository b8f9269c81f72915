/*
 * A modal dialog that draws a three-step refund timeline of apply, approve and refund from the
 * goods' drop-course progress map. The constructor inflates the layout, looks up the views and
 * binds the data once. A later change in the goods is not reflected until a new dialog is built.
 * Only the close button dismisses it.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.GoodsDetailInfo;

class RefundProgressDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private ImageView applyLine;
    private TextView applyTime;
    private ImageView approveCircle;
    private ImageView approveLine;
    private TextView approveState;
    private TextView approveTime;
    private ImageView refundCircle;
    private TextView refundState;
    private TextView refundTime;

    /**
     * The ordering is required: the no-title feature must be requested before setContentView adds
     * content, and initViews must run before bindProgress uses the views. setCancelable(false)
     * stops the back key and outside touches from dismissing the dialog.
     */
    public RefundProgressDialog(@NonNull Context context, GoodsDetailInfo goodsInfo) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.pocket_order_refund_progress_dialog);
        setCancelable(false);
        initViews();
        bindProgress(goodsInfo);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        applyLine = (ImageView) findViewById(R.id.apply_line);
        applyTime = (TextView) findViewById(R.id.apply_time);
        approveCircle = (ImageView) findViewById(R.id.approve_circle);
        approveLine = (ImageView) findViewById(R.id.approve_line);
        approveState = (TextView) findViewById(R.id.approve_state);
        approveTime = (TextView) findViewById(R.id.approve_time);
        refundCircle = (ImageView) findViewById(R.id.refund_circle);
        refundState = (TextView) findViewById(R.id.refund_state);
        refundTime = (TextView) findViewById(R.id.refund_time);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    /**
     * The furthest step with a non-empty time decides the case, and the refund time wins over the
     * approve time. For example, a map with apply and approve but no refund gives the "退款中" title,
     * completes the first two steps and leaves the refund step pending. A null map leaves every
     * view at its layout default.
     */
    private void bindProgress(GoodsDetailInfo goodsInfo) {
        if (goodsInfo.getDropCourseProgress() != null) {
            String applyTimeStr = goodsInfo.getDropCourseProgress().get("apply");
            String approveTimeStr = goodsInfo.getDropCourseProgress().get("approve");
            String refundTimeStr = goodsInfo.getDropCourseProgress().get("refund");
            // The refund time alone chooses the title; an empty or missing refund entry reads as
            // still in progress.
            titleView.setText(TextUtils.isEmpty(refundTimeStr) ? "退款中" : "退款成功");
            if (!TextUtils.isEmpty(refundTimeStr)) {
                applyLine.setBackgroundResource(R.drawable.bg_order_refund_lined);
                // The ternary turns a missing apply time into an empty string, so setText never
                // receives null.
                applyTime.setText(TextUtils.isEmpty(applyTimeStr) ? "" : applyTimeStr);

                approveCircle.setBackgroundResource(R.drawable.ic_order_refunded);
                approveLine.setBackgroundResource(R.drawable.bg_order_refund_lined);
                approveState.setTextColor(context.getResources().getColor(R.color.pocket_color_00B8AC));
                approveTime.setText(TextUtils.isEmpty(approveTimeStr) ? "" : approveTimeStr);

                refundCircle.setBackgroundResource(R.drawable.ic_order_refunded);
                refundState.setTextColor(context.getResources().getColor(R.color.pocket_color_00B8AC));
                refundTime.setText(refundTimeStr);
            } else if (!TextUtils.isEmpty(approveTimeStr)) {
                applyLine.setBackgroundResource(R.drawable.bg_order_refund_lined);
                applyTime.setText(TextUtils.isEmpty(applyTimeStr) ? "" : applyTimeStr);

                approveCircle.setBackgroundResource(R.drawable.ic_order_refunded);
                approveLine.setBackgroundResource(R.drawable.ic_order_refund_line);
                approveState.setTextColor(context.getResources().getColor(R.color.pocket_color_00B8AC));
                approveTime.setText(approveTimeStr);

                refundCircle.setBackgroundResource(R.drawable.ic_order_refunding);
                refundState.setTextColor(context.getResources().getColor(R.color.pocket_color_888888));
                refundTime.setText("");
            } else {
                // Neither approve nor refund time is present. Only the apply time may show, and
                // every later step is drawn pending in grey with its time cleared.
                applyLine.setBackgroundResource(R.drawable.ic_order_refund_line);
                applyTime.setText(TextUtils.isEmpty(applyTimeStr) ? "" : applyTimeStr);

                approveCircle.setBackgroundResource(R.drawable.ic_order_refunding);
                approveLine.setBackgroundResource(R.drawable.ic_order_refund_line);
                approveState.setTextColor(context.getResources().getColor(R.color.pocket_color_888888));
                approveTime.setText("");

                refundCircle.setBackgroundResource(R.drawable.ic_order_refunding);
                refundState.setTextColor(context.getResources().getColor(R.color.pocket_color_888888));
                refundTime.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
    }
}

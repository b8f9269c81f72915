/*
 * Dialog announcing a granted voucher. The constructor builds the window, content and close
 * button, and creates a handler. setVoucherInfo, which must follow construction because it looks
 * up views in the content, fills in the title, expiry date and price, and sizes the price by its
 * digit count. When the voucher has a link, a button opens the course detail page. Without a link,
 * the handler dismisses the dialog after five seconds. dismiss always cancels that pending
 * message, so a manual close and the timer do not both act.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.VoucherInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.lang.ref.WeakReference;

/**
 * 发放代金券弹窗
 */
public class VoucherDialog extends Dialog {

    /**
     * what code of the one delayed message, which closes the dialog.
     */
    private static final int MSG_DISMISS_DIALOG = 200;

    private MyHandler mMyHandler;

    public VoucherDialog(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_voucher_layout);
        //设置背景
        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.ll_voucher_detail_container)
                , R.drawable.p_v_price_bg);

        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back key cancels the dialog, but touches outside it do not.
        this.setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Created last, but before any setVoucherInfo or dismiss call, both of which use it.
        mMyHandler = new MyHandler(this);
    }

    @Override
    public void dismiss() {
        // Cancels a queued auto-dismiss so it cannot fire after the dialog has already closed.
        mMyHandler.removeMessages(MSG_DISMISS_DIALOG);
        super.dismiss();
    }

    public void setVoucherInfo(VoucherInfo info){
        TextView txtTime = findViewById(R.id.tv_voucher_time);
        TextView txtPrice = findViewById(R.id.tv_voucher_price);
        TextView txtTitle = findViewById(R.id.txt_title);
        // A non-empty server title is shown, but in the pocket app the fixed string below always
        // replaces it.
        if(!TextUtils.isEmpty(info.getToastTitle())){
            txtTitle.setText(info.getToastTitle());
        }
        if (CommonUtils.isPocketApp()) {
            txtTitle.setText(getContext().getResources().getString(R.string.str_pocket_app_voucher_name));
        }
        txtTime.setText(getContext()
                .getString(R.string.str_pocket_voucher_time,
                        DateTimeUtils.formatTime(info.getEndTime(), DateTimeUtils.DateFormater.DD.getValue())));
        // reductionPrice is in hundredths and the cast drops the fraction, e.g. 2550 becomes 25.5
        // and then 25.
        int price = (int) (1f * info.getReductionPrice() / 100);
        txtPrice.setText(String.format("%d", price));
        // Prices 10 to 99 get the px50 text size and prices of 100 or more get px30 with a px15
        // top margin on the container; below 10 keeps the layout's size.
        if(price >= 10 && price < 100){
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.px50));
        }else if(price >= 100){
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px30));
            View priceContainer = findViewById(R.id.rl_price_container);
            ViewGroup.LayoutParams layoutParams = priceContainer.getLayoutParams();
            // The margin is changed only when the container's layout params support margins.
            if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin,
                        getContext().getResources().getDimensionPixelOffset(R.dimen.px15)
                        ,marginLayoutParams.rightMargin
                        ,marginLayoutParams.bottomMargin);
                priceContainer.setLayoutParams(marginLayoutParams);
            }
        }

        TextView txtSee = findViewById(R.id.txt_see);
        // The URL is stored as the view's tag and read back on click. A linked voucher never
        // starts the auto-dismiss timer.
        if(!TextUtils.isEmpty(info.getLinkUrl())){
            txtSee.setVisibility(View.VISIBLE);
            txtSee.setTag(info.getLinkUrl());
            txtSee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PocketCourseDetailActivity.launch(getContext(),null,v.getTag().toString());
                    EmbedPointReporter.reportYuekeView22();
                    dismiss();
                }
            });
        }else{
            // Each call to this branch queues another five-second dismiss, and all of them are
            // cleared by dismiss.
            mMyHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 5000);
            txtSee.setVisibility(View.GONE);
        }
    }


    /**
     * Static, holding only a weak reference, so a queued message does not keep the dialog alive.
     */
    private static final class MyHandler extends Handler {
        private WeakReference<VoucherDialog> mVoucherDialog;

        MyHandler(VoucherDialog dialog) {
            mVoucherDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            VoucherDialog dialog = mVoucherDialog.get();
            // The dialog has already been collected, so the message is dropped.
            if (dialog == null) return;
            if (MSG_DISMISS_DIALOG == msg.what) {
                dialog.dismiss();
            }
        }
    }
}

/*
 * Bottom-sheet dialog that lists one set of coupons through CouponAdapter, or shows an empty
 * placeholder when there are none. The list reference goes to the adapter, which writes selection
 * flags into its entries, so getCoupons returns those same objects with their updated state. The
 * dialog closes from the close button or as soon as the adapter reports a tap on a usable coupon,
 * so the owner reads the outcome in its dismiss listener.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.BaseBottomSheetDialog;

import java.util.List;

public class CouponDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private List<CouponInfo> coupons;
    private RecyclerView couponRecycler;
    private LinearLayout emptyView;
    private CouponAdapter adapter;

    public CouponDialog(@NonNull Context context, List<CouponInfo> coupons) {
        super(context, R.style.PTransparentDialogStyle);
        this.coupons = coupons;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pocket_pay_coupon_dialog;
    }

    /**
     * Returns the list passed to the constructor, not a copy.
     */
    public List<CouponInfo> getCoupons() {
        return coupons;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {//关闭
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponRecycler = findViewById(R.id.rv_coupon);
        emptyView = findViewById(R.id.ll_empty);
        findViewById(R.id.iv_close).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        couponRecycler.setLayoutManager(manager);
        // A zero change duration makes notifyItemChanged redraw rows at once instead of animating
        // between the old and new content.
        couponRecycler.getItemAnimator().setChangeDuration(0);
        // A null or empty list shows the placeholder and never creates an adapter, so no selection
        // can happen.
        if (coupons != null && coupons.size() > 0) {
            couponRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new CouponAdapter(context, coupons);
            adapter.setSelectListener(new CouponAdapter.CouponSelectListener() {
                @Override
                public void onCouponSelected(int position) {
                    // Any selection or deselection closes the dialog right away.
                    dismiss();
                }
            });
            couponRecycler.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            couponRecycler.setVisibility(View.GONE);
        }
    }
}

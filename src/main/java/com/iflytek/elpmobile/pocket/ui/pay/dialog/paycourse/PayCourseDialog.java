/*
 * Bottom-sheet dialog that lists the courses of an order and lets the user open a coupon chooser
 * for each one. Tapping a row's voucher area reports the click, has PayUtils refresh that course's
 * coupon list against the shared couponSelections map, and opens a CouponDialog over that list.
 * When the chooser closes, PayUtils resets selections across all courses with the same map, every
 * row is rebound, and the course id is reported with its applied coupon id. The course list and
 * the map come from the caller and are worked on in place.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.paycourse;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PayUtils;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.BaseBottomSheetDialog;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon.CouponDialog;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.util.HashMap;
import java.util.List;

public class PayCourseDialog extends BaseBottomSheetDialog implements PayCourseAdapter.OnCourseClickListener, View.OnClickListener {
    private RecyclerView courseRecycler;
    private PayCourseAdapter adapter;
    private List<PayCourseInfo> courses;
    private CouponDialog couponDialog;
    /**
     * Passed to PayUtils both before a chooser opens and after it closes; its contents are managed
     * there.
     */
    private HashMap<String, Boolean> couponSelections;

    public PayCourseDialog(@NonNull Context context, List<PayCourseInfo> courses, HashMap<String, Boolean> couponSelections) {
        super(context);
        this.courses = courses;
        this.couponSelections = couponSelections;
    }

    private void showCouponDialog(final int position) {
        // A new chooser is built on each tap over the tapped course's own coupon list, so choices
        // made there land in that course's CouponInfo entries.
        couponDialog = new CouponDialog(getContext(), courses.get(position).getCouponList());
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //重置优惠券选中状态
                PayUtils.resetCouponSelection(courses, couponSelections);
                // The reset is given every course, so the whole list is rebound rather than only
                // the tapped row.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                //打点
                if (courses != null && courses.get(position) != null) {
                    PayCourseInfo payCourseInfo = courses.get(position);
                    // When no coupon is applied, an empty id is reported.
                    EmbedPointReporter.reportPayPageCoupon(payCourseInfo.getCourseId(), payCourseInfo.getUsedCoupon() == null ? "" : payCourseInfo.getUsedCoupon().getId());
                }
            }
        });
        couponDialog.show();
    }

    @Override
    public void onCourseDetailClick(int position) {
        // Taps on a null course do nothing.
        if (courses != null && courses.get(position) != null) {

            EmbedPointReporter.reportPayPageCourse7(courses.get(position).getCourseId());

            // Runs before the chooser is built, so whatever it changes in the coupon list is
            // already in place at the chooser's first bind.
            PayUtils.refreshCouponUsed(courses.get(position).getCouponList(), couponSelections);
            showCouponDialog(position);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pocket_pay_course_coupon_dialog;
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
        courseRecycler = findViewById(R.id.rv_courses_detail);
        findViewById(R.id.iv_close).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        courseRecycler.setLayoutManager(manager);
        // The adapter holds the constructor's list, so changes PayUtils makes to those entries
        // appear on the rebind after each chooser closes.
        adapter = new PayCourseAdapter(courses);
        adapter.setListener(this);
        courseRecycler.setAdapter(adapter);
    }
}

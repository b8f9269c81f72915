/*
 * Compound view showing the course count, the final and discount prices, a coupon status line and
 * a tappable coupon area. The owner pushes values in through updatePrices, setCourseCount and the
 * two setCouponStatus overloads. A tap on the coupon area is first reported to EmbedPointReporter
 * and then forwarded to the registered callback.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

public class CouponPickView extends FrameLayout implements View.OnClickListener {
    private TextView courseCountView;
    private TextView payPriceView;
    private TextView discountPriceView;
    private TextView rmbView;
    private TextView couponStatusView;
    private CouponPickCallback callback;

    public CouponPickView(Context context) {
        this(context, null);
    }

    public CouponPickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponPickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout to it, so initView's lookups search
        // this FrameLayout's children.
        View itemView = FrameLayout.inflate(getContext(), R.layout.pocket_pay_coupon_pick_view, this);
        initView(itemView);
    }

    private void initView(View view) {
        courseCountView = view.findViewById(R.id.tv_course_count);
        payPriceView = view.findViewById(R.id.tv_pay_price);
        rmbView = view.findViewById(R.id.tv_rmb);
        // The currency label stays hidden until the first updatePrices call, so no symbol shows
        // before a price exists.
        rmbView.setVisibility(GONE);
        discountPriceView = view.findViewById(R.id.tv_discount_price);
        couponStatusView = view.findViewById(R.id.tv_coupon_status);
        view.findViewById(R.id.ll_coupon_container).setOnClickListener(this);
    }

    public void updatePrices(float oriDiscountPrice, float finalPrice) {
        // The discount line is hidden when the value is negative or within 1e-10 of zero: 0f hides
        // it and 12.5f shows it. Its text is set in both cases.
        if (oriDiscountPrice < 0 || Math.abs(oriDiscountPrice - 0f) <= 1.0E-10) {
            discountPriceView.setVisibility(GONE);
        } else {
            discountPriceView.setVisibility(VISIBLE);
        }
        // The int cast truncates before formatting, so 12.9f reaches showCoursePrice as 12.
        discountPriceView.setText(String.format(getContext().getResources().getString(R.string.pocket_pay_course_discount_price),
                CommonUtils.showCoursePrice((int) oriDiscountPrice)));
        rmbView.setVisibility(VISIBLE);
        // The final price is truncated the same way and also reveals the currency label.
        payPriceView.setText(CommonUtils.showCoursePrice((int) finalPrice));
    }

    /**
     * 设置课程数量文字
     */
    public void setCourseCount(int coursesCount) {
        courseCountView.setText(String.format(getContext().getResources().getString(R.string.pocket_pay_course_count),
                coursesCount));
    }

    /**
     * 设置优惠券文字描述
     */
    public void setCouponStatus(int usedCount) {
        // The count form uses one text color and shows the count followed by a fixed suffix.
        couponStatusView.setTextColor(getContext().getResources().getColor(R.color.pocket_color_111111));
        couponStatusView.setText(usedCount + "张可用");
    }

    /**
     * 设置优惠券文字描述
     */
    public void setCouponStatus(float price) {
        // The float form shows a formatted reduction amount in a different color. The overload is
        // chosen by the argument's static type, so an int argument always selects the count form.
        couponStatusView.setTextColor(getContext().getResources().getColor(R.color.pocket_color_FE6234));
        couponStatusView.setText(String.format(getContext().getResources().getString(R.string.pocket_pay_course_coupon_price),
                CommonUtils.showCoursePrice((int) price)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_coupon_container) {

            // The report is sent on every tap of the coupon area, even when no callback is set.
            EmbedPointReporter.reportPayPageCancel();

            if (callback != null) {
                callback.onCouponPicked();
            }
        }
    }

    public interface CouponPickCallback {
        void onCouponPicked();
    }

    /**
     * Replaces any earlier callback; passing null stops the forwarding of taps.
     */
    public void setOnCouponCallBack(CouponPickCallback callback) {
        this.callback = callback;
    }
}

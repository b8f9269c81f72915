/*
 * Binds a list of PayCourseInfo entries into rows that show the title, grade, class time and a
 * coupon summary, and forwards taps on a row's voucher area to a listener by position. Each row's
 * coupon summary takes one of three forms: the reduction of the coupon already applied, the number
 * of available coupons, or a no-coupon message, each in its own color. The adapter only reads the
 * entries. Coupon choices are made elsewhere and appear once the owner asks for a rebind.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.paycourse;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PayUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

import java.util.List;

public class PayCourseAdapter extends RecyclerView.Adapter<PayCourseAdapter.PayCourseViewHolder> {
    /**
     * Only read here; a null list counts as empty.
     */
    private List<PayCourseInfo> courseList;
    private OnCourseClickListener listener;

    public PayCourseAdapter(List<PayCourseInfo> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PayCourseViewHolder holder, int position) {
        // These two views are hidden on every bind, and nothing in this adapter shows them again.
        holder.priceView.setVisibility(View.GONE);
        holder.subjectView.setVisibility(View.GONE);

        PayCourseInfo courseInfo = courseList.get(position);
        // A null entry stops after hiding those two views and binds no text.
        if (courseInfo == null) {
            return;
        }
        holder.titleView.setText(courseInfo.getCourseName());

        //上课时间
        String timeStr = CourseTimeFormatter.formatRange(courseInfo.getBeginTime(), courseInfo.getEndTime());
        // The grade gets a leading dot separator when a grade name exists, and is cleared otherwise.
        if (!TextUtils.isEmpty(courseInfo.getGradeName()))
            holder.gradeView.setText("·" + courseInfo.getGradeName());
        else
            holder.gradeView.setText("");
        holder.timeView.setText(timeStr);

        // An applied coupon takes priority over counting the course's coupon list.
        if (courseInfo.getUsedCoupon() != null) {//当前订单使用优惠券
            holder.couponView.setTextColor(holder.couponView.getContext().getResources().getColor(R.color.pocket_color_FE6234));
            CouponInfo.EffectInfoBean effectInfo = courseInfo.getUsedCoupon().getEffectInfo();
            // Missing effect info formats an empty amount into the string instead of failing.
            String reductionPrice = effectInfo == null ? "" : effectInfo.getReductionPrice();
            holder.couponView.setText(String.format(holder.couponView.getContext().getResources().getString(R.string.pocket_pay_course_coupon_price),
                    reductionPrice));
        } else {//当前订单未使用优惠券
            // The counting rules live in PayUtils. A count of 2 shows the number followed by a
            // fixed suffix, and 0 falls through to the no-coupon text in a third color.
            int availableCount = PayUtils.countAvailableCoupons(courseInfo.getCouponList());
            if (availableCount > 0) {
                holder.couponView.setTextColor(holder.couponView.getContext().getResources().getColor(R.color.pocket_color_111111));
                holder.couponView.setText(availableCount + "张可用");
            } else {
                holder.couponView.setTextColor(holder.couponView.getContext().getResources().getColor(R.color.pocket_color_CCCCCC));
                holder.couponView.setText(R.string.str_no_coupon);
            }
        }
    }

    @NonNull
    @Override
    public PayCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coupon_dialog_coursedetail_item, parent, false);
        final PayCourseViewHolder holder = new PayCourseViewHolder(itemView);
        // Only the voucher area is clickable. The listener gets the holder's adapter position at
        // click time, which stays correct after items move.
        holder.voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCourseDetailClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Looks up each child view once per inflated row.
     */
    class PayCourseViewHolder extends RecyclerView.ViewHolder {
        TextView subjectView;
        TextView titleView;
        TextView timeView;
        TextView couponView;
        TextView priceView;
        TextView gradeView;
        TextView lessonCountView;
        RelativeLayout voucherLayout;

        public PayCourseViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.txt_course_time);
            subjectView = itemView.findViewById(R.id.txt_course_subject);
            titleView = itemView.findViewById(R.id.txt_course_title);
            couponView = itemView.findViewById(R.id.txt_coupon);
            priceView = itemView.findViewById(R.id.txt_course_price);
            gradeView = itemView.findViewById(R.id.txt_course_grade);
            lessonCountView = itemView.findViewById(R.id.txt_lesson_count);
            voucherLayout = itemView.findViewById(R.id.layout_voucher);
        }
    }

    /**
     * Implemented by PayCourseDialog to open the coupon chooser for the tapped course.
     */
    public interface OnCourseClickListener {
        void onCourseDetailClick(int position);
    }

    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }
}

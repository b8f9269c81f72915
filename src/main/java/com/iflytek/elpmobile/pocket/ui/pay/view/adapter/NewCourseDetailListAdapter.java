/*
 * Binds a list of PayCourseInfo into course rows for a RecyclerView. Each row shows the first
 * character of the subject, the course name, the time, the grade, the original price and a coupon
 * line. The list is held by reference, not copied, and rows are rebuilt from it whenever
 * notifyDataSetChanged runs. Two flags change what appears: expanded, when false, caps the row
 * count at two, and couponSelectable, cleared by disableCouponSelection, lets rows with a usable
 * coupon ask the user to pick one.
 */
package com.iflytek.elpmobile.pocket.ui.pay.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;

import java.util.ArrayList;

/**
 * 课程列表数据适配器
 */
public class NewCourseDetailListAdapter extends RecyclerView.Adapter<NewCourseDetailListAdapter.ViewHolder> {
    private ArrayList<PayCourseInfo> courses;
    private LayoutInflater inflater;
    /**
     * When false, a row whose coupon list holds an unused, available, unexpired coupon shows a
     * pick-a-coupon prompt instead of the no-coupon text.
     */
    private boolean couponSelectable = true;
    /**
     * When false, at most the first two courses are shown; it is set by the constructor or by
     * setExpanded.
     */
    private boolean expanded = true;
    private boolean priceHidden = false;

    public NewCourseDetailListAdapter(Context context, ArrayList<PayCourseInfo> courses, boolean expanded, boolean hidePrice) {
        inflater = LayoutInflater.from(context);
        this.courses = courses;
        this.expanded = expanded;
        this.priceHidden = hidePrice;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows rather than failing.
        if (courses == null) return 0;
        int currentSize = courses.size();
        // Collapsed mode caps the count: 5 courses give 2 rows and 1 course gives 1 row, while
        // expanded mode shows all 5.
        if (!expanded) {
            if (currentSize > 2) {
                currentSize = 2;
            }
        } else {
            currentSize = courses.size();
        }
        return currentSize;
    }

    /**
     * 获取指定索引的课程
     */
    public PayCourseInfo getCourse(int position) {
        // A position at or past the end returns null, and bindCourseItem then leaves the row
        // unfilled.
        if (courses == null || courses.size() <= position) return null;
        return courses.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindCourseItem(position, holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_coursedetail_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void disableCouponSelection() {
        couponSelectable = false;
        // Rebinds every row so the coupon check in bindCourseItem picks up the new flag.
        notifyDataSetChanged();
    }


    private void bindCourseItem(int position, ViewHolder holder) {
        // Holders are recycled, so view state set here has to be reset on each bind; the voucher
        // area is always hidden.
        holder.voucherLayout.setVisibility(View.GONE);
        PayCourseInfo course = getCourse(position);
        if (course != null) {
            // 设置科目
            if ("-1".equals(course.getSubjectCode())) {//隐藏科目view
                holder.subject.setVisibility(View.GONE);
            } else {
                holder.subject.setVisibility(View.VISIBLE);
                // Only the first character of the subject name is shown, so "Math" becomes "M".
                holder.subject.setText(course.getSubjectName().substring(0, 1));
            }

            // 设置标题
            holder.title.setText(course.getCourseName());

            // 设置时间
            String time = CourseTimeFormatter.formatStartLabel(course.getBeginTime(), course.getEndTime(), false, false);
            // The grade follows a middle-dot separator, for example "·Grade 7"; an empty grade
            // clears any text left by a recycled row.
            if (!TextUtils.isEmpty(course.getGradeName())) {
                holder.grade.setText("·" + course.getGradeName());
            } else {
                holder.grade.setText("");
            }
            holder.time.setText(time);

            // 设置原价
            if (priceHidden) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
            }
            // The discount price is cast to int before CommonUtils formats it, so any fractional
            // part is dropped.
            String price = CommonUtils.showCoursePrice((int) course.getOriDiscountPrice());
            holder.price.setText("¥" + price);

            // 设置优惠券优惠金额
            if (course.getUsedCoupon() != null) {
                // 设置优惠信息的颜色为红色
                holder.coupon.setTextColor(0xFFFF673E);
                holder.coupon.setText(course.getUsedCoupon().getEffectInfo().getReductionPrice() + "元优惠券");
            } else if (course.getCouponList() != null && course.getCouponList().size() > 0) {
                // 设置优惠信息的颜色为灰色
                holder.coupon.setTextColor(0xFF999999);
                holder.coupon.setText(R.string.str_no_coupon);
                // The loop does not stop at the first match; any one coupon that passes all checks
                // switches the text to the prompt for this bind.
                for (int i = 0; i < course.getCouponList().size(); i++) {
                    // 如果不是全部需要选择优惠券，就显示需要选择优惠券
                    if (!couponSelectable && !course.getCouponList().get(i).getUsed()
                            && course.getCouponList().get(i).isIsAvailable()
                            && !course.getCouponList().get(i).getEffectInfo().isExpried()) {
                        // 设置优惠信息的颜色为灰色
                        holder.coupon.setTextColor(0xFF999999);
                        holder.coupon.setText("请选择优惠券");
                    }
                }
            } else {
                holder.coupon.setText("");
            }
        }
    }

    /**
     * 设置是否只能展示两条
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated item so that each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView subject, title, time, grade, lessonCount, price, coupon;
        RelativeLayout voucherLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.txt_course_subject);
            title = itemView.findViewById(R.id.txt_course_title);
            time = itemView.findViewById(R.id.txt_course_time);
            grade = itemView.findViewById(R.id.txt_course_grade);
            lessonCount = itemView.findViewById(R.id.txt_lesson_count);
            price = itemView.findViewById(R.id.txt_course_price);
            coupon = itemView.findViewById(R.id.txt_coupon);
            voucherLayout = itemView.findViewById(R.id.layout_voucher);
        }
    }
}

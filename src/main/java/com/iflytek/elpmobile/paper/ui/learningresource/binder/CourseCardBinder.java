/*
 * Static helpers that fill course card views from a course list bean: lecturer avatar, title with
 * an optional subject tag, grade, price or bought mark, lesson count and bought count. A code
 * equal to NO_CODE or an empty name hides the related view or tag, and a count hides its view when
 * it is too small to show.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.binder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PocketSpecialCourseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RoundedBorderSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseCardBinder {


    /**
     * Sentinel compared against subject and grade codes to mean "no value".
     */
    public static final String NO_CODE = "-1";
    public static final String NO_ID = "-1";


    // 绑定讲师头像
    public static void bindLecturerAvatar(ImageView imgLecturerAvatar, PocketSpecialCourseInfo.CourseListBean bean) {
        // Only the first lecturer's avatar is shown. With no lecturers, a fixed default image is
        // loaded instead, and the avatar load itself uses a default head image as its placeholder.
        if (bean.getLectures() == null || bean.getLectures().size() == 0) {
            // 显示默认图片
            ViewUtils2.loadImageResource(imgLecturerAvatar.getContext(), imgLecturerAvatar, R.drawable.p_loading_default_img);
        } else {
            // 显示头像
            ImageLoader.getInstance().displayImage(bean.getLectures().get(0).getAvatar(),
                    imgLecturerAvatar, ImageLoadUtils.createDisplayOptions(R.drawable.pocket_default_head,
                            true, true));
        }
    }

    // 绑定课程标题
    public static void bindCourseTitle(TextView tvTitle, PocketSpecialCourseInfo.CourseListBean bean, boolean hasTag) {
        Context context = tvTitle.getContext();
        String title = bean.getName();
        // The tag is added only when hasTag is set, the subject name is non-empty and the subject
        // code is not NO_CODE. If any of these fails, the plain title is shown.
        if (TextUtils.isEmpty(bean.getSubjectName()) || TextUtils.equals(bean.getSubjectCode(), NO_CODE) || !hasTag) {
            tvTitle.setText(title);
        } else {
            if (!TextUtils.equals(bean.getSubjectCode(), NO_CODE)) {
                int subjectColor =
                        context.getResources().getColor(R.color.subject_color);
                // The tag is just the subject name's first character. This is safe because an
                // empty name was ruled out above.
                String tagName = bean.getSubjectName().substring(0, 1);
                int textSize =
                        context.getResources().getDimensionPixelSize(R.dimen.px22);
                int insets =
                        context.getResources().getDimensionPixelSize(R.dimen.px10);
                int topBottomInset =
                        context.getResources().getDimensionPixelSize(R.dimen.px5);

                RoundedBorderSpan span = new RoundedBorderSpan(subjectColor, textSize,
                        topBottomInset, insets);
                SpannableString span1 = new SpannableString(tagName + title);
                // The span covers only the prepended tag character, so the rest of the title keeps
                // the view's own style. For example, tag "M" and title "Algebra" give "MAlgebra"
                // with only "M" boxed.
                span1.setSpan(span, 0, tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(span1);
            } else {
                tvTitle.setText(title);
            }
        }
    }

    // 绑定年级文本
    public static void bindGradeName(TextView tvGrade, PocketSpecialCourseInfo.CourseListBean bean) {
        // Hidden when either the code is NO_CODE or the name is empty, and shown with the name
        // otherwise.
        if (TextUtils.equals(bean.getGradeCode(), NO_CODE) ||
                TextUtils.isEmpty(bean.getGradeName())) {
            tvGrade.setVisibility(View.GONE);
        } else {
            tvGrade.setVisibility(View.VISIBLE);
            tvGrade.setText(bean.getGradeName());
        }
    }

    // 绑定价格或已购标记
    public static void bindPrice(TextView tvBought, TextView tvPrice, PocketSpecialCourseInfo.CourseListBean bean) {
        // A bought course hides tvBought and shows the bought-mark string in the price view
        // instead of a number.
        if (bean.isBuy()) {
            tvBought.setVisibility(View.GONE);
            tvPrice.setText(tvPrice.getContext().getString(R.string.str_pocket_bought_mark));
        } else {
            tvBought.setVisibility(View.VISIBLE);
            // The price is held in hundredths, so a discount price of 1990 shows as 19.90.
            tvPrice.setText(String.format("%.2f", bean.getDiscountPrice() * 1.f / 100));
        }
    }

    // 绑定课时数
    public static void bindLessonCount(TextView tvLessionCount, PocketSpecialCourseInfo.CourseListBean bean) {
        // The count is shown only for 2 or more lessons; a single lesson or zero hides the view.
        if (bean.getLessionCount() > 1) {
            tvLessionCount.setVisibility(View.VISIBLE);
            tvLessionCount.setText(tvLessionCount.getContext().getString(R.string.str_pocket_lesson_num,
                    bean.getLessionCount()));
        } else {
            tvLessionCount.setVisibility(View.GONE);
        }
    }

    // 绑定已购数
    public static void bindBoughtCount(TextView tvBoughtCount, PocketSpecialCourseInfo.CourseListBean bean) {
        // Zero or negative counts hide the view, and positive counts fill the bought-count string.
        if (bean.getBuyCount() <= 0) {
            tvBoughtCount.setVisibility(View.GONE);
        } else {
            tvBoughtCount.setVisibility(View.VISIBLE);
            tvBoughtCount.setText(tvBoughtCount.getContext().getString(R.string.str_p_already_bug_course,
                    bean.getBuyCount()));
        }
    }
}

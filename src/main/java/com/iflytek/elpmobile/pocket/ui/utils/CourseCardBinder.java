/*
 * Static helpers fill the views of course cards, chapter lists and course folder rows from model
 * objects such as SpecialCourseInfo and CourseFolders. Most bind methods set both text and
 * visibility on every path, so a view ends up in a state fixed by the current model rather than
 * one left by an earlier bind. The name and chapter binders pass <em> highlight markup through
 * toHighlightText. The two public price binders both delegate to bindPriceSectionInternal, which
 * calls the private bindPrice and then bindFreeLabel. The status binders map an integer status
 * code onto text, colors and backgrounds.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.ServiceTagInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 课程卡片绑定工具类
 */
public final class CourseCardBinder {

    // ===================== 常量 =====================
    public static final String STATUS_ZERO = "0";
    /**
     * Two constant pairs share values: STATUS_THREE and STATUS_THREE_B are both "3", and
     * STATUS_TWO_CODE and STATUS_TWO are both "2", so comparing against either constant of a pair
     * gives the same result.
     */
    public static final String STATUS_THREE = "3";
    public static final String STATUS_TWO_CODE = "2";
    public static final String STATUS_THREE_B = "3";

    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";

    /**
     * NO_CODE is compared with getSubjectCode in bindCourseNameInternal, where a match suppresses
     * the subject tag. NO_GRADE is compared with getGradeCode in bindGrade, where a match hides
     * the grade view.
     */
    public static final String NO_CODE = "-1";
    public static final String NO_GRADE = "-1";

    // ===================== 工具方法 =====================

    /**
     * 高亮正则匹配到的文本
     *
     * @param text      原始文本
     * @param key       匹配的正则表达式
     * @param colorFull 高亮颜色
     * @return SpannableStringBuilder 高亮后的文本
     */
    public static SpannableStringBuilder highlightMatches(String text, String key, int colorFull) {
        // Returns null, not an empty builder, for null or empty text; TextView.setText(null) shows
        // an empty view, so callers that pass the result straight to setText still work.
        if (TextUtils.isEmpty(text)) return null;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            // key is compiled as a regular expression, not a literal, so characters such as '.' or
            // '(' carry regex meaning. An invalid pattern throws PatternSyntaxException, which is
            // caught and printed, and the builder is still returned without spans.
            Pattern pattern = Pattern.compile(key);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String matchKey = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpanFull = new ForegroundColorSpan(colorFull);
                // Every match gets its own span: key "ab" on "abxab" colors 0..2 and 3..5.
                // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at a span's end take the
                // color.
                builder.setSpan(colorSpanFull, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards anything thrown in the try block, so this method
            // hands back the builder instead of propagating an error.
            return builder;
        }
    }

    /**
     * 将 &lt;em&gt;...&lt;/em&gt; 标记替换为高亮文本
     *
     * @param target 原始文本
     * @return SpannableStringBuilder 高亮后的文本
     */
    public static SpannableStringBuilder toHighlightText(String target) {
        if (TextUtils.isEmpty(target)) return null;
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(target);
            // Matches an opening tag that begins with <em, then at least one character taken
            // lazily up to the first </em>. An empty pair such as <em></em> is therefore not
            // matched and stays in the text.
            Pattern p = Pattern.compile("<em.*?>.+?</em>");
            Matcher m = p.matcher(target);
            // Each pass rebuilds the matcher over the edited builder and searches again from its
            // start, because the old matcher's offsets refer to the text before the tags were
            // removed. The loop ends once no tagged segment remains.
            while (m.find()) {
                //搞红SpannableStringBuilder中所有匹配的字符串
                int start = m.start();
                int end = m.end();
                ForegroundColorSpan colorSpanText = new ForegroundColorSpan(Color.parseColor("#05c1ae"));
                // The span covers only the inner text. For "a<em>bc</em>d", start is 1 and end is
                // 12, so the color goes on 5..8, the "bc".
                style.setSpan(colorSpanText, start + "<em>".length(), end - "</em>".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                //替换标签
                style.replace(start, start + "<em>".length(), "");
                // With the 4-character opening tag gone, the 5-character closing tag sits from
                // end-4-5 to end-4, which is 3..8 in the example. Removing it leaves "abcd" with
                // "bc" colored. This offset arithmetic only works because the opening tag is
                // removed first.
                style.replace(end - "<em>".length() - "</em>".length(), end - "<em>".length(), "");
                //matcher的内容要更新
                m = p.matcher(style);
            }
            return style;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during rewriting yields null rather than partly edited text.
        return null;
    }

    // ===================== 章节列表 =====================

    /**
     * 绑定章节列表到容器
     *
     * @param context   上下文
     * @param course    课程信息
     * @param lession_line 分割线
     * @param lession   章节列表容器
     */
    public static void bindChapters(Context context, SpecialCourseInfo course,
                                       LinearLayout lession_line, LinearLayout lession) {
        // course must be non-null. When ListUtils2.isEmpty reports the lessons empty, only the
        // divider container is hidden, and the lesson container is left as it was.
        if (ListUtils2.isEmpty(course.getLessions())) {
            lession_line.setVisibility(View.GONE);
        } else {
            lession_line.setVisibility(View.VISIBLE);
            // Existing rows are removed before inflating, so rebinding the same container does not
            // stack chapters from an earlier course on top of the new ones.
            lession.removeAllViews();
            for (int i = 0; i < course.getLessions().size(); i++) {
                View chapterView = View.inflate(context, R.layout.search_chapter_item_view, null);
                TextView tv = (TextView) chapterView.findViewById(R.id.chapter_name_tv);
                // A lesson with highlight text shows that text through toHighlightText in place of
                // its plain title.
                if (TextUtils.isEmpty(course.getLessions().get(i).getHighlight())) {
                    tv.setText(course.getLessions().get(i).getTitle());
                } else {
                    tv.setText(toHighlightText(course.getLessions().get(i).getHighlight()));
                }
                try {
                    // A failing addView is printed and skipped, so one bad row does not stop the
                    // remaining chapters from being added.
                    lession.addView(chapterView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ===================== 老师头像动画 =====================

    /**
     * 取前四个老师
     *
     * @param mTeachers 老师列表
     * @return 前4个老师的列表
     */
    public static List<LectureInfo> filterLectures(List<LectureInfo> mTeachers) {
        // Null or empty input is returned as is. Otherwise a new list holds at most the first four
        // items, in their original order.
        if (!ListUtils2.isEmpty(mTeachers)) {
            List<LectureInfo> tempList = new ArrayList<LectureInfo>(4);
            for (int i = 0; i < mTeachers.size(); i++) {
                LectureInfo teacher = mTeachers.get(i);
                tempList.add(teacher);
                // The break comes after the add, so index 3 is the last one copied. Six teachers
                // give indices 0 to 3, which is four items.
                if (i >= 3) break;
            }
            return tempList;
        }
        return mTeachers;
    }

    /**
     * 播放老师头像抖动动画
     *
     * @param imgTeachers        头像 ImageView
     * @param teacherAnimatorSet 动画集合
     */
    public static void playBounceAnimation(ImageView imgTeachers, AnimatorSet teacherAnimatorSet) {
        // Only configures the set; nothing moves until the caller starts teacherAnimatorSet.
        // translationY goes from 0 to 8 pixels, and rotation goes from 0 to 10 and back to 0
        // degrees.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgTeachers, "translationY", new float[]{0, 8});
        ObjectAnimator objectAnim2 = ObjectAnimator.ofFloat(imgTeachers, "rotation", new float[]{0, 10, 0});
        // INFINITE repeats with REVERSE make each 50 ms run play back and forth without end. The
        // shake therefore stops only when the set is cancelled or ended.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setDuration(50);
        // OvershootInterpolator carries the motion past its target before settling, which adds to
        // the jitter of each short cycle.
        objectAnimator.setInterpolator(new OvershootInterpolator());

        objectAnim2.setRepeatCount(ValueAnimator.INFINITE);
        objectAnim2.setRepeatMode(ValueAnimator.REVERSE);
        objectAnim2.setDuration(50);
        objectAnim2.setInterpolator(new OvershootInterpolator());
        teacherAnimatorSet.playTogether(objectAnimator, objectAnim2);
    }

    // ===================== 活动标签 =====================

    /**
     * 绑定活动标签（公共部分）
     *
     * @param imgCoursePromotion 活动图标（可为空）
     * @param tvActivity         活动标签文字
     * @param courseInfo         课程信息
     */
    public static void bindAttendedNum(TextView imgCoursePromotion,
                                       TextView tvActivity,
                                       SpecialCourseInfo courseInfo) {
        // courseInfo must be non-null. The tag is hidden for live or bought courses as well as
        // when no tag text exists.
        if (courseInfo.isLive() || courseInfo.isBuy() || TextUtils.isEmpty(courseInfo.getActivityTag())) {
            tvActivity.setVisibility(View.GONE);
        } else {
            tvActivity.setText(courseInfo.getActivityTag());
            tvActivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定课时总数（课次）
     */
    public static void bindLessonCount(TextView lessonNumTextView, SpecialCourseInfo courseInfo) {
        // Hidden only when the count is not positive and the lesson list is also empty. The number
        // shown always comes from getLessionCount, even when only the list is non-empty.
        if (courseInfo.getLessionCount() <= 0 &&
                (ListUtils2.isEmpty(courseInfo.getLessions()) || courseInfo.getLessions().size() <= 0)) {
            lessonNumTextView.setVisibility(View.GONE);
        } else {
            lessonNumTextView.setVisibility(View.VISIBLE);
            lessonNumTextView.setText(lessonNumTextView.getContext().getString(R.string.str_pocket_lesson_num_add_point, courseInfo.getLessionCount()));
        }
    }

    /**
     * 绑定适用区域
     */
    public static void bindApplyArea(TextView applyAreaTextView, SpecialCourseInfo courseInfo) {
        // A null course returns without touching the view.
        if (courseInfo == null) return;
        applyAreaTextView.setVisibility(TextUtils.isEmpty(courseInfo.applyArea) ? View.GONE : View.VISIBLE);
        // Text is set even when the view is hidden, so a value from an earlier bind is replaced
        // either way.
        applyAreaTextView.setText(courseInfo.applyArea);
    }

    /**
     * 绑定参与人数
     */
    public static void bindJoinCount(TextView promotionNumTextView, SpecialCourseInfo courseInfo) {
        int maxJoinCount = courseInfo.getMaxJoinCount();
        int buyCount = courseInfo.getBuyCount();
        // With no positive maxJoinCount, only the bought count is shown, and only when buyCount is
        // positive.
        if (maxJoinCount <= 0) {
            if (buyCount <= 0) {
                promotionNumTextView.setVisibility(View.GONE);
            } else {
                promotionNumTextView.setVisibility(View.VISIBLE);
                promotionNumTextView.setText(promotionNumTextView.getContext().getString(R.string.str_p_already_bug_course, buyCount));
            }
        } else {
            // With maxJoinCount 50, a buyCount of 50 or more takes this branch and shows just the
            // bought count. A buyCount of 20 goes to the else branch and shows both 50 and 20
            // through already_pay_course_count.
            if (buyCount >= maxJoinCount) {
                // 名额已满
                promotionNumTextView.setVisibility(View.VISIBLE);
                promotionNumTextView.setText(promotionNumTextView.getContext().getString(R.string.str_p_already_bug_course, buyCount));
            } else {
                promotionNumTextView.setVisibility(View.VISIBLE);
                promotionNumTextView.setText(promotionNumTextView.getContext().getString(R.string.already_pay_course_count, maxJoinCount, buyCount));
            }
        }
    }

    // ===================== 文件夹标题 =====================

    /**
     * 绑定文件夹标题（带标签前缀）
     *
     * @param mName  文件夹标题 TextView
     * @param object 文件夹信息
     */
    public static void bindFolderTitle(TextView mName, CourseFolders object) {
        Context context = mName.getContext();
        // The folder title falls back to the folder name when the title is empty.
        String tag = object.getTitle();
        if (TextUtils.isEmpty(tag)) {
            tag = object.getName();
        }
        // When CourseTagSpans returns a tag prefix, the title is appended after it inside one
        // Truss. A null prefix leaves the plain title.
        Truss folderTag = CourseTagSpans.createFolderTag(context, object);
        if (folderTag != null) {
            folderTag.append(new SpannableStringBuilder(tag));
            mName.setText(folderTag.build());
        } else {
            mName.setText(tag);
        }
    }

    // ===================== 学段/标题 =====================

    /**
     * 绑定学段信息
     *
     * @param mGradeTV    学段 TextView
     * @param courseInfo  课程信息
     */
    public static void bindGrade(TextView mGradeTV, SpecialCourseInfo courseInfo) {
        // courseInfo must be non-null. The view is hidden when the grade code equals NO_GRADE or
        // the grade name is empty.
        if (TextUtils.equals(courseInfo.getGradeCode(), NO_GRADE) || TextUtils.isEmpty(courseInfo.getGradeName())) {
            mGradeTV.setVisibility(View.GONE);
        } else {
            mGradeTV.setVisibility(View.VISIBLE);
            mGradeTV.setText(courseInfo.getGradeName());
        }
    }

    // ===================== 头像/老师 =====================

    /**
     * 绑定老师头像（单头像模式，使用 ImageLoader 加载）
     *
     * @param mIcon       头像 ImageView
     * @param courseInfo  课程信息
     */
    public static void bindAvatar(ImageView mIcon, SpecialCourseInfo courseInfo) {
        // Only the first lecturer's avatar is loaded. With no lecturers, a local user drawable is
        // set directly instead.
        if (ListUtils2.isEmpty(courseInfo.getLectures())) {
            ViewUtils2.loadImageResource(mIcon.getContext(), mIcon, R.drawable.user);
        } else {
            // ImageLoader.displayImage loads the URL asynchronously into mIcon, so the image may
            // appear after this method returns.
            ImageLoader.getInstance().displayImage(courseInfo.getLectures().get(0).getAvatar(),
                    mIcon,
                    ImageLoadUtils.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true));
        }
    }

    // ===================== 课程名称/价格 =====================

    /**
     * 绑定课程名称（带学科标签Span）
     *
     * @param mName    课程名称 TextView
     * @param courseInfo 课程信息
     * @param showSubjectTag 是否显示学科标签
     */
    public static void bindTitle(TextView mName, SpecialCourseInfo courseInfo,
                                      boolean showSubjectTag) {
        // Passes false as hasMoreThanOneTags, which bindCourseNameInternal forwards to
        // CourseTagSpans.createSubjectTag.
        bindCourseNameInternal(mName, courseInfo, showSubjectTag, false);
    }

    /**
     * 绑定课程名称内部方法
     *
     * @param mName    课程名称 TextView
     * @param courseInfo 课程信息
     * @param showSubjectTag 是否显示学科标签
     * @param hasMoreThanOneTags 传给学科标签的标志
     */
    private static void bindCourseNameInternal(TextView mName, SpecialCourseInfo courseInfo,
                                              boolean showSubjectTag, boolean hasMoreThanOneTags) {
        if (courseInfo == null) return;
        Context context = mName.getContext();
        String name;
        // TrolleyInfo.CourseGood items read their name from getCourseName instead of getName.
        if (courseInfo instanceof TrolleyInfo.CourseGood) {
            name = ((TrolleyInfo.CourseGood) courseInfo).getCourseName();
        } else {
            name = courseInfo.getName();
        }
        // A null name becomes empty, so the SpannableStringBuilder is never built from null.
        name = TextUtils.isEmpty(name) ? "" : name;
        SpannableStringBuilder courseName = new SpannableStringBuilder(name);
        // The highlight text replaces the name entirely. toHighlightText can return null, and the
        // empty check below then skips the subject tag.
        if (!TextUtils.isEmpty(courseInfo.getHighlight())) {
            courseName = toHighlightText(courseInfo.getHighlight());
        }
        // The subject tag needs four things: a subject name, a subject code other than NO_CODE,
        // showSubjectTag set to true and a non-empty course name. If any check fails, the name
        // text is set alone.
        if (!TextUtils.isEmpty(courseInfo.getSubjectName()) && !TextUtils.equals(courseInfo.getSubjectCode(), NO_CODE) && showSubjectTag) {
            if (!TextUtils.equals(courseInfo.getSubjectCode(), NO_CODE) && !TextUtils.isEmpty(courseName)) {
                Truss courseNameTruss = CourseTagSpans.createSubjectTag(context, courseInfo, hasMoreThanOneTags);
                if (courseNameTruss != null) {
                    // The name is appended after the tag, so the tag span comes first in the text.
                    courseNameTruss.append(courseName);
                    mName.setText(courseNameTruss.build());
                } else {
                    mName.setText(courseName);
                }
            } else {
                mName.setText(courseName);
            }
        } else {
            mName.setText(courseName);
        }
    }

    /**
     * 绑定免费标签（PocketConfigManager 免费逻辑）
     *
     * @param tvFreePrice 免费时隐藏的 TextView
     * @param tvPrice     价格 TextView
     * @param originDiscountPrice 原折扣价
     */
    public static void bindFreeLabel(TextView tvFreePrice, TextView tvPrice, int originDiscountPrice) {
        // Does nothing unless PocketConfigManager reports free-for-zero courses on. Even then,
        // only a discount price of exactly 0 changes the views; any other price leaves both views
        // untouched.
        if (!PocketConfigManager.getInstance().isFreeForZeroCourse()) {
            return;
        }
        if (originDiscountPrice == 0) {
            tvFreePrice.setVisibility(View.GONE);
            // This overwrites whatever price text was set before, so it has to run after the
            // caller writes the formatted price.
            tvPrice.setText("免费");
        }
    }

    /**
     * 绑定课时总数（课次）
     */
    public static void bindLessonNum(TextView tvLessonNum, SpecialCourseInfo courseInfo) {
        // Same visibility rule as bindLessonCount, but the text is formatted with
        // str_pocket_lesson_num.
        if (courseInfo.getLessionCount() <= 0 &&
                (ListUtils2.isEmpty(courseInfo.getLessions()) || courseInfo.getLessions().size() <= 0)) {
            tvLessonNum.setVisibility(View.GONE);
        } else {
            tvLessonNum.setVisibility(View.VISIBLE);
            tvLessonNum.setText(tvLessonNum.getContext().getString(R.string.str_pocket_lesson_num, courseInfo.getLessionCount()));
        }
    }

    /**
     * 绑定直播标签透明度效果
     */
    public static void bindLiveAlpha(TextView imgLiving, ImageView imgLecturesBG, SpecialCourseInfo courseInfo) {
        // Live courses show the living badge and fade the lecturer background to 10% opacity.
        // Other courses restore full opacity, which matters when a view is rebound from a live
        // course.
        if (courseInfo.isLive()) {
            imgLiving.setVisibility(View.VISIBLE);
            imgLecturesBG.setAlpha(0.1f);
        } else {
            imgLiving.setVisibility(View.GONE);
            imgLecturesBG.setAlpha(1.0f);
        }
    }

    /**
     * 绑定原价文字，原价与折扣价相同时隐藏
     */
    private static void bindPrice(SpecialCourseInfo courseInfo, TextView priceV, TextView priceLabelV) {
        // getPrice is formatted with two decimals, so 99.5 gives "99.50", and the result goes
        // through NumberUtils.stripTrailingZeros. The pattern has no grouping, so 1234.5 gives
        // "1234.50" before stripping.
        final String price = NumberUtils.stripTrailingZeros(new DecimalFormat("##0.00").format(courseInfo.getPrice()));
        // The original price is hidden when the discount and original prices differ by at most
        // 1e-8, a tolerance that treats nearly equal doubles as equal.
        if (Math.abs(courseInfo.getDiscountPrice() - courseInfo.getPrice()) <= 1e-8) {
            priceV.setVisibility(View.GONE);
        } else {
            priceV.setVisibility(View.VISIBLE);
        }
        // Text is set even when the view is hidden, prefixed with the str_pocket_money string.
        priceV.setText(priceV.getContext().getResources().getString(R.string.str_pocket_money) + price);
    }

    /**
     * 绑定价格或已购标记
     */
    public static void bindOriginPrice(TextView imgCurrentV, TextView tvPrice, SpecialCourseInfo courseInfo) {
        // Bought courses hide imgCurrentV and show the bought mark. Other courses show
        // CommonUtils.showPrice of the original discount price.
        if (courseInfo.isBuy()) {
            imgCurrentV.setVisibility(View.GONE);
            tvPrice.setText(tvPrice.getContext().getString(R.string.str_pocket_bought_mark));
        } else {
            imgCurrentV.setVisibility(View.VISIBLE);
            tvPrice.setText(CommonUtils.showPrice(courseInfo.getOriginDiscountPrice()));
        }
    }

    /**
     * 绑定价格区域（带显示标志）
     *
     * @param showCurrencyAndPrice 是否显示货币和原价
     * @param imgCurrentV    货币图标 TextView（可为空）
     * @param tvPriceLabel   总是隐藏的价格附加 TextView
     * @param imgPriceOnline 原价 TextView
     * @param imgLivingV     免费时隐藏的 TextView
     * @param tvPrice        价格 TextView
     * @param tvPromotionNum 参与人数 TextView
     * @param courseInfo     课程信息
     */
    public static void bindPrice(boolean showCurrencyAndPrice,
                                        TextView imgCurrentV,
                                        TextView tvPriceLabel,
                                        TextView imgPriceOnline,
                                        TextView imgLivingV,
                                        TextView tvPrice,
                                        TextView tvPromotionNum,
                                        SpecialCourseInfo courseInfo) {
        // Passes false as the last argument; bindPriceSectionWithFlag makes the same call with
        // true.
        bindPriceSectionInternal(showCurrencyAndPrice, imgCurrentV, tvPriceLabel, imgPriceOnline, imgLivingV, tvPrice, tvPromotionNum, courseInfo, false);
    }

    /**
     * 绑定价格区域内部方法
     *
     * @param showCurrencyAndPrice 是否显示货币和原价
     * @param imgCurrentV    货币图标 TextView（可为空）
     * @param tvPriceLabel   总是隐藏的价格附加 TextView
     * @param imgPriceOnline 原价 TextView
     * @param imgLivingV     免费时隐藏的 TextView
     * @param tvPrice        价格 TextView
     * @param tvPromotionNum 参与人数 TextView
     * @param courseInfo     课程信息
     * @param hasMoreThanOneTags 未使用的标志
     */
    private static void bindPriceSectionInternal(boolean showCurrencyAndPrice,
                                                TextView imgCurrentV,
                                                TextView tvPriceLabel,
                                                TextView imgPriceOnline,
                                                TextView imgLivingV,
                                                TextView tvPrice,
                                                TextView tvPromotionNum,
                                                SpecialCourseInfo courseInfo,
                                                boolean hasMoreThanOneTags) {
        // imgCurrentV may be null, and every use of it in this method is guarded. tvPriceLabel is
        // hidden here and is never made visible again in this method.
        if (imgCurrentV != null) {
            imgCurrentV.setVisibility(showCurrencyAndPrice ? View.VISIBLE : View.GONE);
        }
        tvPriceLabel.setVisibility(View.GONE);
        // Text size and visibility are reset to the px32 base before branching. This keeps a price
        // shown earlier at px34, or a hidden price, from carrying over into the live, bought or
        // zero-price states.
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPrice.getContext().getResources().getDimensionPixelSize(R.dimen.px32));
        tvPrice.setVisibility(View.VISIBLE);
        // Branch order gives live precedence over bought, so a course that is both live and bought
        // shows the having-class text.
        if (courseInfo.isLive()) {
            imgLivingV.setVisibility(View.GONE);
            imgPriceOnline.setVisibility(View.GONE);
            if (imgCurrentV != null) {
                imgCurrentV.setVisibility(View.GONE);
            }
            tvPrice.setText(tvPrice.getContext().getString(R.string.str_pocket_course_having_class));
            tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.subject2_color));
        } else if (courseInfo.isBuy()) {
            imgLivingV.setVisibility(View.GONE);
            imgPriceOnline.setVisibility(View.GONE);
            if (imgCurrentV != null) {
                imgCurrentV.setVisibility(View.GONE);
            }
            tvPrice.setText(tvPrice.getContext().getString(R.string.str_pocket_bought_mark));
            tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.subject2_color));
        } else {
            // A zero original price hides the whole price area only when showCurrencyAndPrice is
            // true. With the flag false, a zero price falls through to the normal branch.
            if (showCurrencyAndPrice && courseInfo.getPrice() == 0) {
                imgLivingV.setVisibility(View.GONE);
                imgPriceOnline.setVisibility(View.GONE);
                tvPrice.setVisibility(View.GONE);
                if (imgCurrentV != null) {
                    imgCurrentV.setVisibility(View.GONE);
                }
            } else {
                imgLivingV.setVisibility(View.VISIBLE);
                imgPriceOnline.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                // bindPrice may hide imgPriceOnline again when the original and discount prices
                // match, undoing the VISIBLE set just above.
                bindPrice(courseInfo, imgPriceOnline, tvPriceLabel);
                tvPrice.setText(CommonUtils.showCoursePrice(courseInfo.getOriginDiscountPrice()));
                tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.pocket_color_FE6234));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPrice.getContext().getResources().getDimensionPixelSize(R.dimen.px34));
                // bindFreeLabel runs last so that its free text replaces the formatted price when
                // the config flag is on and the discount price is 0.
                bindFreeLabel(imgLivingV, tvPrice, courseInfo.getOriginDiscountPrice());
            }
        }

        // The join-count block runs after the price block and can override both its text and its
        // visibility.
        int maxJoinCount = courseInfo.getMaxJoinCount();
        int buyCount = courseInfo.getBuyCount();
        if (maxJoinCount <= 0) {
            if (buyCount > 0) {
                tvPromotionNum.setVisibility(View.VISIBLE);
                tvPromotionNum.setText(tvPromotionNum.getContext().getString(R.string.course_card_already_buy_count, buyCount));
            } else {
                tvPromotionNum.setVisibility(View.GONE);
            }

            // For a course not yet on sale, a positive getSaleTime replaces the bought-count text
            // with the CourseTimeFormatter countdown. It also shows the view when buyCount is 0.
            if (!courseInfo.isInSale()) {
                long leftDay = courseInfo.getSaleTime();
                if (leftDay > 0) {
                    tvPromotionNum.setVisibility(View.VISIBLE);
                    tvPromotionNum.setText(CourseTimeFormatter.formatCountdownNow(leftDay));
                }
            }
        } else {
            if (buyCount >= maxJoinCount) {
                // 名额已满
                tvPromotionNum.setVisibility(View.VISIBLE);
                tvPromotionNum.setText(tvPromotionNum.getContext().getString(R.string.already_learn_count, maxJoinCount, buyCount));
                // A full course that is neither bought nor live gets the all_course text in
                // p_ori_price color, and the original price and imgLivingV are hidden. tvPrice
                // keeps the visibility set above, so after the zero-price branch it stays hidden.
                if (!courseInfo.isBuy() && !courseInfo.isLive()) {
                    imgLivingV.setVisibility(View.GONE);
                    imgPriceOnline.setVisibility(View.GONE);
                    tvPriceLabel.setVisibility(View.GONE);
                    tvPrice.setTextColor(tvPrice.getContext().getResources().getColor(R.color.p_ori_price));
                    tvPrice.setText(tvPrice.getContext().getString(R.string.all_course));
                }
            } else {
                tvPromotionNum.setVisibility(View.VISIBLE);
                // Example with maxJoinCount 30: a buyCount of 12 shows already_learn_count with 30
                // and 12, and a buyCount of 0 shows already_pay_course_num with 30.
                if (buyCount > 0) {
                    tvPromotionNum.setText(tvPromotionNum.getContext().getString(R.string.already_learn_count, maxJoinCount, buyCount));
                } else {
                    tvPromotionNum.setText(tvPromotionNum.getContext().getString(R.string.already_pay_course_num, maxJoinCount));
                }
                if (!courseInfo.isInSale()) {
                    long leftDay = courseInfo.getSaleTime();
                    if (leftDay > 0) {
                        // Before sale starts, a positive getSaleTime rebuilds the text as the
                        // quota string, a comma and the countdown. This drops the bought count
                        // even when buyCount is positive.
                        tvPromotionNum.setText(tvPromotionNum.getContext().getString(R.string.already_pay_course_num, maxJoinCount) + "," + CourseTimeFormatter.formatCountdownNow(leftDay));
                    }
                }
            }
        }
    }

    // ===================== 活动标签/服务标签 =====================

    /**
     * 绑定活动标签，前一个标签可见时追加逗号
     *
     * @param imgCoursePromotion 前一个标签 TextView
     * @param tvActivity         活动标签 TextView
     * @param courseInfo         课程信息
     */
    public static void bindActivityTagWithComma(TextView imgCoursePromotion,
                                                 TextView tvActivity,
                                                 SpecialCourseInfo courseInfo) {
        // Unlike bindAttendedNum, live or bought courses still show the tag.
        if (TextUtils.isEmpty(courseInfo.getActivityTag())) {
            tvActivity.setVisibility(View.GONE);
        } else {
            // This reads imgCoursePromotion's current visibility, so that view must be bound
            // before this call. When it is visible, the tag gets a full-width comma appended.
            if (imgCoursePromotion.getVisibility() == View.VISIBLE) {
                tvActivity.setText(courseInfo.getActivityTag() + "，");
            } else {
                tvActivity.setText(courseInfo.getActivityTag());
            }
            tvActivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定课程名称（带学科标签Span）
     * 与 bindTitle 相同
     *
     * @param mName              课程名称 TextView
     * @param courseInfo         课程信息
     * @param showSubjectTag     是否显示学科标签
     */
    public static void bindCourseNameWithFlag(TextView mName, SpecialCourseInfo courseInfo,
                                              boolean showSubjectTag) {
        bindCourseNameInternal(mName, courseInfo, showSubjectTag, false);
    }

    /**
     * 绑定价格区域（带显示标志）
     *
     * @param showCurrencyAndPrice 是否显示货币和原价
     * @param imgCurrentV          货币图标 TextView（可为空）
     * @param tvPriceLabel         总是隐藏的价格附加 TextView
     * @param imgPriceOnline       原价 TextView
     * @param imgLivingV           免费时隐藏的 TextView
     * @param tvPrice              价格 TextView
     * @param tvPromotionNum       参与人数 TextView
     * @param courseInfo           课程信息
     */
    public static void bindPriceSectionWithFlag(boolean showCurrencyAndPrice,
                                                 TextView imgCurrentV,
                                                 TextView tvPriceLabel,
                                                 TextView imgPriceOnline,
                                                 TextView imgLivingV,
                                                 TextView tvPrice,
                                                 TextView tvPromotionNum,
                                                 SpecialCourseInfo courseInfo) {
        bindPriceSectionInternal(showCurrencyAndPrice, imgCurrentV, tvPriceLabel, imgPriceOnline, imgLivingV, tvPrice, tvPromotionNum, courseInfo, true);
    }

    /**
     * 绑定服务标签（最多3个）
     *
     * @param extendLayout 标签容器
     * @param tags         标签数组
     * @param serviceTags  服务标签列表
     */
    public static void bindServiceTags(LinearLayout extendLayout, TextView[] tags, List<ServiceTagInfo> serviceTags) {
        // tags must hold at least three views, because all three are hidden before filling, even
        // when fewer service tags arrive.
        if (!ListUtils2.isEmpty(serviceTags)) {
            extendLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                tags[i].setVisibility(View.GONE);
            }
            // At most three tags are filled, so five tags give a count of 3. A tag with a null
            // name leaves its slot hidden while later tags keep their own index, so slot 1 can be
            // hidden while slot 2 shows.
            int count = serviceTags.size() > 3 ? 3 : serviceTags.size();
            for (int i = 0; i < count; i++) {
                if (serviceTags.get(i).getName() != null) {
                    tags[i].setText(serviceTags.get(i).getName());
                    tags[i].setVisibility(View.VISIBLE);
                }
            }
        } else {
            extendLayout.setVisibility(View.GONE);
        }
    }

    // ===================== 教材/状态 =====================

    /**
     * 绑定教材信息
     *
     * @param tvTeachingMaterial 教材 TextView
     * @param course            课程信息
     */
    public static void bindTeachingMaterial(TextView tvTeachingMaterial, SpecialCourseInfo course) {
        // A null course returns without changing the view.
        if (course == null) {
            return;
        }
        if (TextUtils.isEmpty(course.getTeachingMaterial())) {
            tvTeachingMaterial.setVisibility(View.GONE);
        } else {
            tvTeachingMaterial.setVisibility(View.VISIBLE);
            tvTeachingMaterial.setText(course.getTeachingMaterial());
        }
    }

    /**
     * 绑定底部按钮状态
     *
     * @param tvBottomBtn 底部按钮 TextView
     * @param typeStatus 课程状态
     * @param isPlaybackEnabled 是否开启回放
     */
    public static void bindButtonState(TextView tvBottomBtn, int typeStatus, boolean isPlaybackEnabled) {
        // 2 and 4 share the playback look. The view is shown first; only the default hides it.
        tvBottomBtn.setVisibility(View.VISIBLE);
        // Cases 0, 2 and 4 share the gray stroke background but differ in text color. Cases 1 and
        // 3 share the green gradient with white text.
        switch (typeStatus) {
            case 0:
                // 未开始
                tvBottomBtn.setBackgroundResource(R.drawable.bg_gray_stroke_conner_40px);
                tvBottomBtn.setTextColor(tvBottomBtn.getContext().getResources().getColor(R.color.color_CCCCCC));
                tvBottomBtn.setText("未开始");
                break;
            case 1:
                // 正在直播
                tvBottomBtn.setBackgroundResource(R.drawable.pocket_bg_btn_gradient_green_nor);
                tvBottomBtn.setTextColor(tvBottomBtn.getContext().getResources().getColor(R.color.white));
                tvBottomBtn.setText("正在直播");
                break;
            case 2:
            case 4:
                // 看回放
                tvBottomBtn.setBackgroundResource(R.drawable.bg_gray_stroke_conner_40px);
                tvBottomBtn.setTextColor(tvBottomBtn.getContext().getResources().getColor(R.color.color_444444));
                tvBottomBtn.setText("看回放");
                break;
            case 3:
                // 进入教室
                tvBottomBtn.setBackgroundResource(R.drawable.pocket_bg_btn_gradient_green_nor);
                tvBottomBtn.setTextColor(tvBottomBtn.getContext().getResources().getColor(R.color.white));
                tvBottomBtn.setText("进入教室");
                break;
            // Any code outside 0 to 4, such as -1 or 5, hides the button.
            default:
                tvBottomBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 绑定课程状态文字
     *
     * @param mCourseStatus 课程状态 TextView
     * @param typeStatus   课程类型状态
     * @param playback     是否有回放
     */
    public static void bindStatusText(TextView mCourseStatus, int typeStatus, boolean playback) {
        // Visibility is set before the switch, so a view hidden by an earlier unknown status
        // reappears. Only the default case hides it.
        mCourseStatus.setVisibility(View.VISIBLE);
        switch (typeStatus) {
            case 0:
                // 未开始
                mCourseStatus.setTextColor(mCourseStatus.getContext().getResources().getColor(R.color.pocket_class_not_live_color));
                mCourseStatus.setText(mCourseStatus.getContext().getResources().getString(R.string.str_pocket_course_not_updated));
                break;
            case 1:
                // 直播中
                mCourseStatus.setTextColor(mCourseStatus.getContext().getResources().getColor(R.color.subject2_color));
                mCourseStatus.setText(mCourseStatus.getContext().getResources().getString(R.string.str_pocket_course_is_live));
                break;
            case 2:
                // Status 2 is the only case that reads playback. True shows the continue-watching
                // text in subject2_color, and false shows the watch-playback text in
                // pocket_class_is_having_color.
                if (playback) {
                    mCourseStatus.setTextColor(mCourseStatus.getContext().getResources().getColor(R.color.subject2_color));
                    mCourseStatus.setText(mCourseStatus.getContext().getResources().getString(R.string.str_pocket_continue_see_play));
                } else {
                    mCourseStatus.setTextColor(mCourseStatus.getContext().getResources().getColor(R.color.pocket_class_is_having_color));
                    mCourseStatus.setText(mCourseStatus.getContext().getResources().getString(R.string.course_chapter_btn_watch_playback));
                }
                break;
            case 3:
                // 即将开课
                mCourseStatus.setTextColor(mCourseStatus.getContext().getResources().getColor(R.color.subject2_color));
                mCourseStatus.setText(mCourseStatus.getContext().getResources().getString(R.string.str_pocket_course_is_about_to_start));
                break;
            case 4:
                // 可看回放
                mCourseStatus.setTextColor(mCourseStatus.getContext().getResources().getColor(R.color.subject2_color));
                mCourseStatus.setText(mCourseStatus.getContext().getResources().getString(R.string.str_pocket_see_play_back));
                break;
            default:
                mCourseStatus.setVisibility(View.GONE);
                break;
        }
    }
}

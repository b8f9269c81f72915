/*
 * Builds styled tag labels for course lists. Each method picks a text and a TextTagSpan style,
 * then wraps the text in the span through Truss push/append/pop, so only that text is styled.
 * Folder tags map a folder's pName to a label by comparing it with localized string resources.
 * Subject tags show either the full subject name or only its first character, and the new-report
 * tag appends a marker after the lesson title. Callers get null whenever no tag applies and must
 * handle it. createSubjectSpan and createShortSubjectSpan hold the two subject styles shared by
 * both subject builders.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.LessonReport;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

public class CourseTagSpans {

    public static Truss createFolderTag(Context context, CourseFolders folders) {
        if (folders == null) {
            return null;
        }
        String tag = "";
        int bg = -1;
        String pname = folders.getpName();
        // Matching uses exact equality with the resource strings, so a pName in any other wording
        // gets no tag.
        if (context.getResources().getString(R.string.str_p_special_course).equals(pname)) {
            tag = pname;
            bg = R.drawable.pocket_bg_btn_gradient_green_6px;
        } else if (context.getResources().getString(R.string.str_p_long_class_course).equals(pname)) {
            // Long-class folders are labelled with the system-course string, not with their own
            // name.
            tag = context.getResources().getString(R.string.str_p_system_course);
            bg = R.drawable.pocket_bg_btn_gradient_green_6px;
        } else if (context.getResources().getString(R.string.str_p_experience_course).equals(pname) ||
                context.getResources().getString(R.string.str_p_public_course).equals(pname)) {
            tag = context.getResources().getString(R.string.str_p_experience_course);
            bg = R.drawable.pocket_bg_btn_gradient_green_6px;
        }


        // When pName matched no branch, tag is still empty and bg still -1, so the method returns
        // null.
        if (!TextUtils.isEmpty(tag) && bg != -1) {
            Truss truss = new Truss();
            // The tag is 32px tall with 24px white text, and the 12px right margin keeps it apart
            // from whatever text follows the Truss.
            truss.pushSpan(new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px32))
                    .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px12))
                    .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px6))
                    .setTextColor(Color.WHITE)
                    .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px24))
                    .setRadius(R.dimen.px6)
                    .setBackground(bg))
                    .append(tag)
                    .popSpan();
            return truss;
        }
        return null;
    }

    public static Truss createSubjectTag(Context context, SpecialCourseInfo specialCourseInfo, boolean isVisible) {
        if (specialCourseInfo == null) {
            return null;
        }

        String showTxt = "";
        TextTagSpan textTagSpan = null;
        // isVisible selects the full name in the wide style. Otherwise only the first character is
        // shown in the short style, and an empty name produces no span and therefore null.
        if (isVisible) {
            textTagSpan = createSubjectSpan(context);
            showTxt = specialCourseInfo.getSubjectName();
        } else {
            if (TextUtils.isEmpty(specialCourseInfo.getSubjectName()))
                showTxt = "";
            else {
                // The isEmpty check above ensures the name has at least one character for
                // substring(0, 1).
                showTxt = specialCourseInfo.getSubjectName().substring(0, 1);
                textTagSpan = createShortSubjectSpan(context);
            }
        }


        if (textTagSpan != null) {
            Truss truss = new Truss();
            truss.pushSpan(textTagSpan)
                    .append(showTxt)
                    .popSpan();
            return truss;
        }
        return null;
    }

    /**
     * Same selection logic as createSubjectTag, applied to ChangeSpecialCourseInfo; both need the
     * same edits when the subject tag rules change.
     */
    public static Truss createChangeSubjectTag(Context context, ChangeSpecialCourseInfo specialCourseInfo, boolean isVisible) {
        if (specialCourseInfo == null) {
            return null;
        }
        String showTxt = "";
        TextTagSpan textTagSpan = null;
        if (isVisible) {
            textTagSpan = createSubjectSpan(context);
            showTxt = specialCourseInfo.getSubjectName();
        } else {
            if (TextUtils.isEmpty(specialCourseInfo.getSubjectName()))
                showTxt = "";
            else {
                showTxt = specialCourseInfo.getSubjectName().substring(0, 1);
                textTagSpan = createShortSubjectSpan(context);
            }
        }


        if (textTagSpan != null) {
            Truss truss = new Truss();
            truss.pushSpan(textTagSpan)
                    .append(showTxt)
                    .popSpan();
            return truss;
        }
        return null;
    }

    /**
     * Returns a bare span rather than a Truss, and only when densityType is 2; any other value
     * gives null. specialCourseInfo must be non-null, because its getter is called without a
     * check.
     */
    public static TextTagSpan createDensityTag(Context context, SpecialCourseInfo specialCourseInfo) {
        if (specialCourseInfo.getDensityType() == 2) {
            return new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                    .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px15))
                    .setTextColor(context.getResources().getColor(R.color.subject_color))
                    .setLeftAndRightPadding(context.getResources().getDimensionPixelOffset(R.dimen.px4))
                    .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                    .setBackground(R.drawable.bg_course_card_subject_tag);
        }
        return null;
    }

    public static Truss createNewReportTag(Context context, LessonReport lessonReport) {
        // A tag is shown only when a report exists, has been generated and has not yet been
        // viewed.
        if (lessonReport == null || !lessonReport.hasReportGened() || lessonReport.isViewed()) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(lessonReport.getTitle());
        Truss truss = new Truss();
        // The title is appended before the span is pushed, so the span covers only the "新" marker,
        // and its left margin separates the marker from the title.
        truss.append(builder);
        truss.pushSpan(new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setLeftMargin(context.getResources().getDimensionPixelSize(R.dimen.px8))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px7))
                .setTextColor(Color.WHITE)
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setBackground(R.drawable.bg_pocket_new_report_tag))
                .append("新")
                .popSpan();
        return truss;
    }

    /**
     * Wide subject style: white 20px text on a 30px-tall tag, with an 11px gap to the text that
     * follows.
     */
    public static TextTagSpan createSubjectSpan(Context context) {
        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px11))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px9))
                .setTextColor(Color.WHITE)
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px20))
                .setBackground(R.drawable.bg_p_subject_tag_span);

    }

    /**
     * Short style for the single-character subject: resource-coloured 24px text on a 32px tag,
     * sharing its background drawable with createDensityTag.
     */
    public static TextTagSpan createShortSubjectSpan(Context context) {
        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px32))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px12))
                .setTextColor(context.getResources().getColor(R.color.pocket_color_subject_tag))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelOffset(R.dimen.px4))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px24))
                .setBackground(R.drawable.bg_course_card_subject_tag);

    }

}

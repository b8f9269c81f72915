/*
 * Static helpers that shorten counts and build tagged titles for home-screen text views. Counts
 * become "w" or "万" forms, or are rounded down to tens with a "+". Tags are TextTagSpan spans
 * applied through Truss's push, append and pop sequence, with plain text added before or after the
 * tag. When the tag text is empty, the setters fall back to plain text. setStudyHeat adds a school
 * count to the total heat text only when the user's tag info names a school.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.format;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model.ExamPaperInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model.PickInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.text.DecimalFormat;

public class HomeTextFormatter {

    /**
     * Truncates rather than rounds. 9999 gives "9999". 12345 gives the digit at length-4, '2', so
     * "1.2w". 19999 gives "1.9w". 120000 has '0' there, so "12w".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return count + "";
        } else {
            // 10000及以上取万位以上部分拼接“w”，千位不为0时保留一位小数（直接截断）
            String countStr = String.valueOf(count);

            char thousands = countStr.charAt(countStr.length() - 4);

            if (thousands == '0') {
                return countStr.substring(0, countStr.length() - 4) + "w";
            } else {
                return countStr.substring(0, countStr.length() - 4) + "." + thousands + "w";
            }
        }
    }

    /**
     * Rounds down to tens. 9 gives "9", 37 gives "3"+"0+" = "30+", and 105 gives "100+".
     */
    public static String formatMinimum(int number) {
        if (number < 10) {
            return number + "";
        } else {
            return (number / 10) + "0+";
        }
    }

    /**
     * Unlike formatCount this rounds, using DecimalFormat's default half-even mode: 12345 gives
     * "1.2万", while 19999 gives "2.0万". Values below 10000 are returned unchanged.
     */
    public static String formatTenThousand(int number) {
        String str = String.valueOf(number);
        if (number >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            float size = (float) number / 10000;
            str = df.format(size) + "万";
        }
        return str;
    }

    /**
     * Returns null when txt is empty or colorId is -1, so callers can fall back to plain text. The
     * push, append and pop sequence applies the tag span only to txt.
     */
    public static Truss buildTagSpan(Context context, String txt, @DrawableRes int colorId, @ColorRes int textColor){
        if(TextUtils.isEmpty(txt)||colorId == -1){
            return null;
        }
        Truss truss = new Truss();
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.px8);
        truss.pushSpan(new TextTagSpan(context,context.getResources().getDimensionPixelSize(R.dimen.px32))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px10))
                .setLeftAndRightPadding(paddingSize)
                .setTextColor(context.getResources().getColor(textColor))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setRadius(R.dimen.px8)
                .setBackground(colorId))
                .append(txt)
                .popSpan();
        return truss;
    }

    /**
     * Only tagTxt is checked: worfTxt goes in first as plain text and may be empty, and the tag
     * span covers tagTxt alone, after it.
     */
    public static Truss buildTagSpanWithText(Context context, String worfTxt, String tagTxt, @DrawableRes int colorId, @ColorRes int textColor){
        if(TextUtils.isEmpty(tagTxt)||colorId == -1){
            return null;
        }
        Truss truss = new Truss();
        truss.append(new SpannableStringBuilder(worfTxt));
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.px8);
        truss.pushSpan(new TextTagSpan(context,context.getResources().getDimensionPixelSize(R.dimen.px32))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px10))
                .setLeftAndRightPadding(paddingSize)
                .setTextColor(context.getResources().getColor(textColor))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setRadius(R.dimen.px8)
                .setBackground(colorId))
                .append(tagTxt)
                .popSpan();
        return truss;
    }

    //为科目前缀添加背景色span
    public static void setKnowledgeText(TextView textView,PickInfo info){
        Context context = textView.getContext();
        String name = info.getKnowledge();
        if(TextUtils.isEmpty(name)){
            name = "";
        }

        // The subject name becomes the tag, and the knowledge text follows it unstyled; a null
        // knowledge value becomes "".
        Truss truss = buildTagSpan(context, info.getSubjectName(), R.drawable.ax_bg_blue_8px, R.color.white);
        if(truss!=null){
            truss.append(new SpannableStringBuilder(name));
            textView.setText(truss.build());
        }else{
            textView.setText(name);
        }
    }

    //设置资源学习热度
    public static void setStudyHeat(TextView textView, int studyNum, String schoolStr, int studyNumSchool, String schoolName){
        // Made visible first because bindPaperItem hides this view for zero counts and holders are
        // reused.
        textView.setVisibility(View.VISIBLE);
        // schoolStr is the format pattern for the total and schoolName the pattern for the school
        // count. For example, 12345 total and 37 in school give "1.2w" and "30+" inserted into the
        // two patterns.
        String heatTxt = String.format(schoolStr,HomeTextFormatter.formatCount(studyNum));
        //从本地判断是否达到区域学校榜单展示阈值
        VirtualTagInfo info = UserManager.getInstance().getTagInfo();
        // The school part is added only when the school count is positive and strictly below the
        // total, and the tag info has a school id that is neither empty nor "-1".
        if(studyNumSchool > 0 && studyNum>studyNumSchool &&
        info!=null && !TextUtils.isEmpty(info.getSchoolId()) && !TextUtils.equals("-1",info.getSchoolId())){
            String schoolHeatTxt = String.format(schoolName,HomeTextFormatter.formatMinimum(studyNumSchool));
            heatTxt = heatTxt + schoolHeatTxt;
        }
        textView.setText(heatTxt);
    }

    //为密卷前缀添加背景色span
    public static void setPaperTitle(TextView textView, ExamPaperInfo info) {
        Context context = textView.getContext();
        String name = info.getTitle();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        // The exam type text is the tag; if it is empty, only the plain title is shown.
        Truss truss = buildTagSpan(context, info.getExamTypeTxt(), R.drawable.ax_bg_secret_paper_tag_8px, R.color.ax_theme_color);
        if (truss != null) {
            truss.append(new SpannableStringBuilder(name));
            textView.setText(truss.build());
        } else {
            textView.setText(name);
        }
    }

    //在课程名称后添加带背景色的标签span
    public static void setSyncRecommend(TextView textView, String tagName){
        Context context = textView.getContext();
        String name = tagName;
        if(TextUtils.isEmpty(name)){
            name = "";
        }
        // The fixed "同步推荐" tag goes after the course name, the reverse of the other setters, which
        // put the tag first.
        Truss truss = buildTagSpanWithText(context, name,"同步推荐", R.drawable.ax_bg_blue_8px, R.color.white);
        if(truss!=null){
            textView.setText(truss.build());
        }else{
            textView.setText(name);
        }
    }

}

/*
 * Course card that inflates its layout once, caches its child views and fills them from a
 * ChangeSpecialCourseInfo in bindData. Construction must finish before bindData, because binding
 * writes straight to the cached views. bindData always hides the lesson count, the tags, the
 * original price, the attendance count and the area rows. The history flag decides whether the
 * grade row is shown, and the price is restyled when no arrow is shown. A filtered teacher list
 * goes to the horizontal head-image adapter that was created during setup.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTagSpans;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.util.List;

public class CourseView extends LinearLayout {
  TextView titleView;
  TextView subtitleView;
  TextView rmbIconView;
  TextView priceView, oriPriceView;
  TextView attendedNumView;

  TextView gradeView;
  TextView lessonNumView;
  TextView oriTagView;
  TextView actTagView;

  RecyclerView teacherList;
  TextView teacherNameTag;
  View teacherContainer;
  private LinearLayout gradeLayout;
  private TextView teachingMaterialView,courseAreaView;

  public CourseView(Context context) {
    this(context, null);
  }

  public CourseView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.item_pocket_change_course_view_layout, this);
    titleView = findViewById(R.id.text_title);
    subtitleView = findViewById(R.id.text_subtitle);
    priceView = findViewById(R.id.text_price);

    attendedNumView = findViewById(R.id.course_attended_num_tv);

    rmbIconView = findViewById(R.id.text_rmb_ic);
    gradeView = findViewById(R.id.txt_course_grade);
    lessonNumView = findViewById(R.id.txt_course_lesson_num);
    actTagView = findViewById(R.id.txt_act_tag);
    gradeLayout = findViewById(R.id.area_grade_layout);

    teacherList = findViewById(R.id.rv_teacher_info);
    if (teacherList != null) {
      // The teacher list scrolls horizontally. Its adapter is created once here, and bindData only
      // hands it new data.
      LinearLayoutManager layoutManager = new LinearLayoutManager(teacherList.getContext());
      layoutManager.setOrientation(RecyclerView.HORIZONTAL);
      teacherList.setLayoutManager(layoutManager);
      TeacherHeadImgAdapter adapter = new TeacherHeadImgAdapter(context);
      adapter.setLayoutId(R.layout.item_course_card_teacher_info);
      // Head images on this card do not respond to clicks.
      adapter.setClickable(false);
      teacherList.setAdapter(adapter);
    }
    teacherContainer = findViewById(R.id.fl_teacher_info);
    teacherNameTag = findViewById(R.id.tv_name_tag);
    oriPriceView = findViewById(R.id.txt_course_oriprice);
    if (oriPriceView != null) {
      // setFlags replaces all paint flags and so drops anti-aliasing, which is why anti-aliasing
      // is turned back on right after the strike-through is set.
      oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      oriPriceView.getPaint().setAntiAlias(true);
    }
    oriTagView = findViewById(R.id.tv_ori_tag);
    teachingMaterialView = findViewById(R.id.tv_teaching_material);
    courseAreaView = findViewById(R.id.tv_course_area);
  }




  private void bindGrade(TextView view, ChangeSpecialCourseInfo courseConfigInfo) {
    // The grade is hidden when its code is "-1" or its name is empty. A code of "-1" hides it even
    // when a name is present.
    if (TextUtils.equals(courseConfigInfo.getGradeCode(), "-1") ||
        TextUtils.isEmpty(courseConfigInfo.getGradeName())) {
      view.setVisibility(GONE);
    } else {
      view.setVisibility(VISIBLE);
      view.setText(courseConfigInfo.getGradeName());
    }
  }

  private void bindCourseName(TextView view, ChangeSpecialCourseInfo courseConfigInfo) {
    // A null info returns early and leaves whatever title was bound before.
    if (courseConfigInfo == null) {
      return;
    }
    Context context = view.getContext();
    final String name =
        TextUtils.isEmpty(courseConfigInfo.getCourseName()) ? "" : courseConfigInfo.getCourseName();
    SpannableStringBuilder builder = new SpannableStringBuilder(name);

    // The subject tag goes in front only when the subject name is set, the subject code is not
    // "-1" and the course name is non-empty. An empty course name gets plain empty text, never a
    // tag on its own.
    if (!TextUtils.isEmpty(courseConfigInfo.getSubjectName())
        && !TextUtils.equals(courseConfigInfo.getSubjectCode(), "-1")) {
      if (!TextUtils.equals(courseConfigInfo.getSubjectCode(), "-1") &&
          !(TextUtils.isEmpty(builder))) {
        Truss truss = CourseTagSpans.createChangeSubjectTag(
            context,
            courseConfigInfo,
            false
            );
        if (truss != null) {
          // The course name is appended after the tag, so the tag renders in front of it.
          truss.append(builder);
          view.setText(truss.build());
        } else {
          // Falls back to the plain name when no tag could be built.
          view.setText(builder);
        }
      } else {
        view.setText(builder);
      }
    } else {
      view.setText(builder);
    }
  }

  private void hideView(TextView view, ChangeSpecialCourseInfo courseConfigInfo) {
    // The info argument is ignored and the view is always hidden.
    view.setVisibility(GONE);
  }

  private static void bindPress(TextView view, ChangeSpecialCourseInfo courseConfigInfo) {
    if (courseConfigInfo == null) {
      return;
    }
    // The view is shown only when a press name is present; a null info returns without touching
    // visibility.
    if (TextUtils.isEmpty(courseConfigInfo.getPressName())) {
      view.setVisibility(GONE);
    } else {
      view.setVisibility(VISIBLE);
      view.setText(courseConfigInfo.getPressName());
    }
  }

  public void bindData(
      ChangeSpecialCourseInfo specialCourseInfo, boolean showArrow,
      boolean ishsitory) {

    bindCourseName(titleView, specialCourseInfo);
    // The info must be non-null: this line dereferences it, even though bindCourseName accepts
    // null.
    subtitleView.setText(specialCourseInfo.getCourseTime());
    hideView(lessonNumView, specialCourseInfo);

    // History cards hide the whole grade row and skip binding the grade and the press. Other cards
    // show the row and bind both.
    if(ishsitory)
    {
      gradeLayout.setVisibility(GONE);
    }else {
      gradeLayout.setVisibility(VISIBLE);
      bindGrade(gradeView, specialCourseInfo);
      bindPress(teachingMaterialView, specialCourseInfo);
    }

    // Without an arrow, the price and the currency sign get the dark color at sizes px30 and px24.
    // With an arrow nothing here resets them, so a reused view keeps the style of its last bind
    // without an arrow.
    if (!showArrow) {
      priceView.setTextColor(priceView.getContext()
          .getResources()
          .getColor(R.color.pocket_color_111111));
      priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          priceView.getContext().getResources().getDimensionPixelSize(R.dimen.px30));

      rmbIconView.setTextColor(priceView.getContext()
          .getResources()
          .getColor(R.color.pocket_color_111111));
      rmbIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          priceView.getContext().getResources().getDimensionPixelSize(R.dimen.px24));
    }
    // The discount price is cast to int before formatting, so any fractional part is dropped.
    priceView.setText(CommonUtils.showCoursePrice((int) specialCourseInfo.getDiscountPrice()));
    teacherNameTag.setVisibility(GONE);
    oriTagView.setVisibility(GONE);
    oriPriceView.setVisibility(GONE);
    actTagView.setVisibility(GONE);

    attendedNumView.setVisibility(GONE);

    courseAreaView.setVisibility(GONE);
    List<LectureInfo> infoList = CourseCardBinder.filterLectures(specialCourseInfo.getTeacherList());
    RecyclerView.Adapter adapter = teacherList.getAdapter();
    if (adapter instanceof TeacherHeadImgAdapter) {
      TeacherHeadImgAdapter imgAdapter = (TeacherHeadImgAdapter) adapter;
      // Role tags show only when exactly one teacher remains after filtering. A null, empty or
      // multi-teacher list hides them.
      if (infoList != null && infoList.size() == 1) {
        imgAdapter.setHideRoleTags(false);
      } else {
        imgAdapter.setHideRoleTags(true);
      }
      imgAdapter.setList(infoList);
      // Notifies the adapter after both the list and the tag flag have changed, so every head
      // image is rebound.
      imgAdapter.notifyDataSetChanged();
    }
  }


}

/*
 * Card for one lesson package of a recorded course: a two-digit sequence number, the package name,
 * a weekly study report row and a vertical list of lessons. bind stores the package, draws these
 * parts and decides whether the connecting lines above and below the card are shown. onClick later
 * reads that stored package to open its report URL in WebDetailActivity. The lesson adapter is
 * created once in initViews and reused across bind calls.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.live.ui.coursehomepage.adapter.RecordPackageAdapter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.SpecialRecordCourseInfo;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.WeekReportStatus;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.text.DecimalFormat;

public class RecordCoursePackageView extends LinearLayout implements View.OnClickListener {
    private final Context context;

    private TextView packageNameText;
    private TextView chapterText; // 章节序号

    private RelativeLayout reportLayout;
    private TextView reportTitleText;
    private TextView reportLookText;
    private ImageView reportArrowImage;
    private LinearLayout reportBottomLayout;

    private RecyclerView lessonRecyclerView;
    private RecordPackageAdapter lessonAdapter;

    /**
     * Set by bind and read by onClick, so a report tap acts on the last package bound.
     */
    private SpecialRecordCourseInfo.LessonPackage lessonPackage;

    private View topLineView; // 中间课程包item贯穿线用
    private View bottomLineView; // 中间课程包item贯穿线用

    public RecordCoursePackageView(Context context) {
        this(context, null);
    }

    public RecordCoursePackageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pocket_record_course_package_view, this);
        packageNameText = view.findViewById(R.id.tv_lesson_package_name);
        chapterText = view.findViewById(R.id.tv_lesson_chapter);
        reportBottomLayout = view.findViewById(R.id.look_report_bottom);
        reportLayout = view.findViewById(R.id.look_report_layout);
        reportTitleText = view.findViewById(R.id.txt_report_title);
        reportLookText = view.findViewById(R.id.txt_report_look);
        reportArrowImage = view.findViewById(R.id.img_report_arrow);
        topLineView = view.findViewById(R.id.line_top);
        bottomLineView = view.findViewById(R.id.line_bottom);
        // 列表
        lessonRecyclerView = view.findViewById(R.id.lesson_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lessonRecyclerView.setLayoutManager(layoutManager);
        lessonAdapter = new RecordPackageAdapter(context);
        lessonRecyclerView.setAdapter(lessonAdapter);
        // 设置监听
        reportLayout.setOnClickListener(this);
    }

    // 设置学习报告状态
    private void setReportStatus(int status) {
        // Every call first resets the row to disabled, with the arrow hidden and the bottom area
        // shown. This way a package bound earlier with a finished report cannot leave the row
        // clickable, and only FINISH re-enables it.
        reportLayout.setEnabled(false);
        reportTitleText.setEnabled(false);
        reportLookText.setEnabled(false);
        reportArrowImage.setVisibility(View.GONE);
        reportBottomLayout.setVisibility(View.VISIBLE);
        if(status == WeekReportStatus.FINISH.getStatus()) {
            reportLookText.setText("查看");
            reportLayout.setEnabled(true);
            reportTitleText.setEnabled(true);
            reportLookText.setEnabled(true);
            reportArrowImage.setVisibility(View.VISIBLE);
        } else if(status == WeekReportStatus.TODO.getStatus()) {
            reportLookText.setText("未生成");
        } else {
            reportBottomLayout.setVisibility(View.GONE);
        }
    }

    // 绑定数据
    public void bind(SpecialRecordCourseInfo.LessonPackage lessonPackage,
                     int packageIndex, int totalCount, String courseName) {
        // 中线是否显示
        topLineView.setVisibility(packageIndex == 1 ? View.GONE : View.VISIBLE);
        // Trace: the top line is hidden when packageIndex is 1, and the bottom line when
        // packageIndex equals totalCount - 1. With totalCount 4, index 1 hides the top line, index
        // 2 shows both, and index 3 hides the bottom line.
        bottomLineView.setVisibility((totalCount - 1) == packageIndex ? View.GONE : View.VISIBLE);
        // 包
        this.lessonPackage = lessonPackage;
        // 包名
        packageNameText.setText(lessonPackage.getPackageName());
        // 包序号
        DecimalFormat decimalFormat = new DecimalFormat("00 ");
        // The pattern pads to at least two digits and adds a trailing space: 3 becomes "03 ", 12
        // becomes "12 ", and 105 becomes "105 ".
        String chapterT = decimalFormat.format(packageIndex);
        chapterText.setText(chapterT);
        // 学习报告
        setReportStatus(lessonPackage.getWeekReportStatus());
        // 课程列表
        if(ListUtils2.isEmpty(lessonPackage.getLessons())) {
            // An empty lesson list only hides the RecyclerView; the adapter keeps whatever lessons
            // an earlier bind gave it.
            lessonRecyclerView.setVisibility(GONE);
        } else {
            lessonRecyclerView.setVisibility(VISIBLE);
            lessonAdapter.setLessons(lessonPackage.getLessons(), courseName);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.look_report_layout) {
            // 查看报告
            if(!TextUtils.isEmpty(lessonPackage.getWeekReportUrl())) {
                WebDetailActivity.launch(context, lessonPackage.getWeekReportUrl(), "学习报告");
            }
        }
    }
}

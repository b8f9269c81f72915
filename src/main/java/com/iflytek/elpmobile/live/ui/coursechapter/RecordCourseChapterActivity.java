/*
 * Shows one recorded lesson's chapter page. It reads a lesson id from the launching intent and
 * asks the presenter for the chapter details. It then draws the name, start time, teacher avatars,
 * a report row and three step sections joined by divider lines. The presenter answers through
 * showChapterDetail, which stores the info and runs bindData, or through
 * OnRequestCourseDetailFail. chapterInfo stays null until the first success, and every binding and
 * click path reads it. Each onResume after that first success sets hasLoaded and requests again,
 * so later refreshes rebind only the report row and sections.
 */
package com.iflytek.elpmobile.live.ui.coursechapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.live.ui.coursechapter.contract.RecordChapterContract;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.presenter.RecordChapterPresenterImpl;
import com.iflytek.elpmobile.live.ui.coursechapter.view.RecordCourseChapterStepView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.WeekReportStatus;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecordCourseChapterActivity extends BaseMvpLoadingActivity<RecordChapterContract.RecordChapterView, RecordChapterContract.RecordChapterPresenter>
        implements RecordChapterContract.RecordChapterView, View.OnClickListener {
    /**
     * Read from the "lessonId" intent extra, which launch fills from its courseId argument; it is
     * passed unchanged to every detail request.
     */
    private String lessonId;
    //章名
    private TextView chapterNameView;
    //章上课时间
    private TextView chapterTimeView;
    //教师信息列表容器
    private RecyclerView teacherInfoList;
    //教师信息列表适配器
    private TeacherHeadImgAdapter teacherAdapter;
    //顶部：热点练习
    private RecordCourseChapterStepView hotExerciseStepView;
    //中间：知识精讲
    private RecordCourseChapterStepView knowledgeStepView;
    //底部：AI做练
    private RecordCourseChapterStepView aiExerciseStepView;

    //中间：知识精讲分隔线
    private View knowledgeLine;
    //底部：AI做练分隔线
    private View aiExerciseLine;

    //学习报告view
    private RelativeLayout lookReportLayout;
    //学习报告标题view
    private TextView reportTitle;
    //学习报告右侧点击"查看"
    private TextView reportLook;
    //报告箭头
    private ImageView reportArrow;
    //三个section容器
    private LinearLayout sectionLayout;
    //录播章节数据
    private RecordChapterInfo chapterInfo;
    //是否加载过数据
    private boolean hasLoaded = false;
    //ai学习启动类
    private AiLearningLauncher stepListener;

    /**
     * 刷新Section部分状态
     *
     * @param curSection     当前section
     * @param preSection     前一个section
     * @param sectionIcon    section图标
     * @param sectionStatus  section名称view
     * @param statusText     section状态文案
     * @param sectionLine    section竖线
     */
    private void bindSectionView(LessonSectionInfo curSection, LessonSectionInfo preSection, ImageView sectionIcon,
                                 TextView sectionStatus, TextView statusText, View sectionLine) {

        if (curSection != null) {
            //刷新section名称
            sectionStatus.setText(curSection.getName());

            //前一个section是否解锁
            boolean preUnLock = true;
            if (preSection != null && (preSection.getStatus() == RecordChapterInfo.SectionStatus.LOCKED.getStatus()
                    || preSection.getStatus() == RecordChapterInfo.SectionStatus.NO_RESOURCE.getStatus())) {
                preUnLock = false;
            }
            //1.已完成
            if (curSection.getStatus() == RecordChapterInfo.SectionStatus.COMPLETE.getStatus()) {
                sectionIcon.setEnabled(true);
                statusText.setActivated(false);
                statusText.setSelected(false);
                //section:知识精讲
                if (TextUtils.equals(curSection.getId(), "2")) {
                    statusText.setText("已学习");
                } else {
                    statusText.setText("已练习");
                }
                if (sectionLine != null) {
                    if (preUnLock) {
                        sectionLine.setSelected(true);
                    }
                }
            } else if (curSection.getStatus() == RecordChapterInfo.SectionStatus.NO_COMPLETE.getStatus()) {
                //2.已解锁,未完成
                sectionIcon.setEnabled(true);
                statusText.setActivated(false);
                statusText.setSelected(true);
                //section:知识精讲
                if (TextUtils.equals(curSection.getId(), "2")) {
                    statusText.setText("继续学习");
                } else {
                    statusText.setText("继续练习");
                }
                if (sectionLine != null) {
                    if (preUnLock) {
                        sectionLine.setSelected(true);
                    }
                }
            } else if (curSection.getStatus() == RecordChapterInfo.SectionStatus.NOT_ENTER.getStatus()) {
                //3.未进入
                sectionIcon.setEnabled(true);
                statusText.setActivated(false);
                statusText.setSelected(true);
                //section:知识精讲
                if (TextUtils.equals(curSection.getId(), "2")) {
                    statusText.setText("去学习");
                } else {
                    statusText.setText("去练习");
                }
                if (sectionLine != null) {
                    if (preUnLock) {
                        sectionLine.setSelected(true);
                    }
                }
            } else if (curSection.getStatus() == RecordChapterInfo.SectionStatus.LOCKED.getStatus()) {
                //4.已锁定
                sectionIcon.setEnabled(false);
                statusText.setActivated(true);
                statusText.setText("待解锁");
            } else {
                //5.暂无资源
                sectionIcon.setEnabled(false);
                statusText.setActivated(true);
                statusText.setText("不用学");
            }
        } else {
            //暂无资源
            sectionIcon.setEnabled(false);
            statusText.setActivated(true);
            statusText.setText("不用学");
        }
    }

    /**
     * 更新section分隔线状态
     */
    private void updateLineVisibility(LessonSectionInfo curSection, LessonSectionInfo preSection, View sectionLine) {
        // The divider is selected when the current section is COMPLETE, NO_COMPLETE or NOT_ENTER
        // and the previous section is neither LOCKED nor NO_RESOURCE. For example, section1 LOCKED
        // with section2 COMPLETE gives preUnLock false, so knowledgeLine stays unselected. A null
        // current section leaves the line untouched.
        if (curSection != null) {
            //前一个section是否解锁
            boolean preUnLock = true;
            // A null previous section counts as unlocked. In both calls from bindSections, a
            // non-null current section implies a non-null previous one, because the sections are
            // taken in list order.
            if (preSection != null && (preSection.getStatus() == RecordChapterInfo.SectionStatus.LOCKED.getStatus()
                    || preSection.getStatus() == RecordChapterInfo.SectionStatus.NO_RESOURCE.getStatus())) {
                preUnLock = false;
            }

            if (curSection.getStatus() == RecordChapterInfo.SectionStatus.COMPLETE.getStatus()
                    || curSection.getStatus() == RecordChapterInfo.SectionStatus.NO_COMPLETE.getStatus()
                    || curSection.getStatus() == RecordChapterInfo.SectionStatus.NOT_ENTER.getStatus()) {
                if (sectionLine != null) {
                    if (preUnLock) {
                        sectionLine.setSelected(true);
                    }
                }
            }

            //前一个section有多部分活动
            if(!ListUtils2.isEmpty(preSection.getSectionPartVOS())){
                if(preSection.getSectionPartVOS().size() > 1){
                    sectionLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新周报的状态
     *
     * @param status 报告生成状态
     */
    private void updateReportStatus(int status) {
        // Everything is disabled first, so any status other than FINISH leaves the row disabled
        // with "未生成". This runs on every bindData, so each refresh overwrites the previous state.
        lookReportLayout.setEnabled(false);
        reportTitle.setEnabled(false);
        reportLook.setEnabled(false);
        reportArrow.setVisibility(View.GONE);
        if (status == WeekReportStatus.FINISH.getStatus()) {
            reportLook.setText("查看");
            lookReportLayout.setEnabled(true);
            reportTitle.setEnabled(true);
            reportLook.setEnabled(true);
            reportArrow.setVisibility(View.VISIBLE);
        } else {
            reportLook.setText("未生成");
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        //章名
        chapterNameView = findViewById(R.id.txt_chapter_name);
        //章上课时间
        chapterTimeView = findViewById(R.id.txt_chapter_time);
        //教师信息列表容器
        teacherInfoList = findViewById(R.id.rec_teacher_info);
        //列表容器设置
        LinearLayoutManager mlinearManager = new LinearLayoutManager(this);
        // Teacher avatars scroll in a single horizontal row.
        mlinearManager.setOrientation(RecyclerView.HORIZONTAL);
        teacherInfoList.setLayoutManager(mlinearManager);

        //顶部：热点练习
        hotExerciseStepView = findViewById(R.id.hot_exercise_view);
        //中间：知识精讲
        knowledgeStepView = findViewById(R.id.knowledge_view);
        //底部：AI做练
        aiExerciseStepView = findViewById(R.id.ai_exercise_view);

        /** section分隔线 */
        //中间：知识精讲分隔线
        knowledgeLine = findViewById(R.id.line_knowledge);
        //底部：AI做练分隔线
        aiExerciseLine = findViewById(R.id.line_ai_exercise);

        /** 报告部分 */
        //学习报告view
        lookReportLayout = findViewById(R.id.look_report_layout);
        //学习报告标题view
        reportTitle = findViewById(R.id.txt_report_title);
        //学习报告右侧点击"查看"
        reportLook = findViewById(R.id.txt_report_look);
        //报告箭头
        reportArrow = findViewById(R.id.img_report_arrow);
        //三个section容器
        sectionLayout = findViewById(R.id.section_layout);
        // The activity is the listener, and onClick filters on the view id.
        lookReportLayout.setOnClickListener(this);
    }

    /**
     * 绑定教师信息列表
     */
    private void bindTeachers() {
        //教师信息列表适配器
        teacherAdapter = new TeacherHeadImgAdapter<>(this);
        //教师头像item布局
        teacherAdapter.setLayoutId(R.layout.item_pocket_common_teacher_head_img);
        //教师头像点击事件
        teacherAdapter.setOnItemClickListener(new TeacherHeadImgAdapter.OnItemClickListener2() {
            // Tapping an avatar only reports a tracking point.
            @Override
            public void onItemClick() {
                EmbedPointReporter.reportMyCourseRefresh();
            }
        });
        //教师容器设置适配器
        teacherInfoList.setAdapter(teacherAdapter);
        //设置适配器是否可以点击（学生版不可以点击）
        teacherAdapter.setClickable(!CommonUtils.isStudentApp());

        // The lecturer list is set first and assistants are appended, so lecturers always come
        // before assistants in the row.
        List lectures = new ArrayList<>();
        List assistants = new ArrayList<>();

        boolean lectureEmpty = ListUtils2.isEmpty(chapterInfo.getLectures());
        boolean assistantsEmpty = ListUtils2.isEmpty(chapterInfo.getAssistants());
        //教师列表
        if (!lectureEmpty) {
            lectures.addAll(chapterInfo.getLectures());
        }

        //助教列表
        if (!assistantsEmpty) {
            assistants.addAll(chapterInfo.getAssistants());
        }

        // The row is hidden only when both lists are empty. bindTeachers runs only on the first
        // load, so this is decided once.
        if (lectureEmpty && assistantsEmpty) {
            teacherInfoList.setVisibility(View.GONE);
        }

        teacherAdapter.setList(lectures);
        teacherAdapter.addItems(assistants);
        teacherAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定视图数据
     */
    private void bindData() {
        // Header text and teachers are bound only before hasLoaded is set, which onResume does
        // before re-requesting. Refreshes therefore update only the report row and the sections.
        if (!hasLoaded) {
            //章名
            chapterNameView.setText(chapterInfo.getLessonName());
            //章上课时间
            chapterTimeView.setText(CourseTimeFormatter.formatMonthDayWeekTime(chapterInfo.getLessonBeginTime()));
            //教师信息列表
            bindTeachers();
        }
        //更新周报的状态
        updateReportStatus(chapterInfo.getReportStatus());
        //三个section状态
        bindSections();
    }

    /**
     * 绑定三个Section
     */
    private void bindSections() {
        // An empty or missing section list hides the whole section block. Otherwise the block is
        // shown again, which matters when a refresh brings sections back.
        if (ListUtils2.isEmpty(chapterInfo.getLessonSections())) {
            sectionLayout.setVisibility(View.GONE);
        } else {
            sectionLayout.setVisibility(View.VISIBLE);
            //section 1
            LessonSectionInfo section1 = chapterInfo.getLessonSections().size() > 0 ? chapterInfo.getLessonSections().get(0) : null;
            //section 2
            LessonSectionInfo section2 = chapterInfo.getLessonSections().size() > 1 ? chapterInfo.getLessonSections().get(1) : null;
            //section 3
            LessonSectionInfo section3 = chapterInfo.getLessonSections().size() > 2 ? chapterInfo.getLessonSections().get(2) : null;

            //顶部：热点练习
            hotExerciseStepView.bindSection(chapterInfo, section1, section2, chapterInfo.getCourseId(), chapterInfo.getLessonId(), stepListener);

            //中间：知识精讲
            knowledgeStepView.bindSection(chapterInfo, section2, section3, chapterInfo.getCourseId(), chapterInfo.getLessonId(), stepListener);

            //底部：AI做练
            aiExerciseStepView.bindSection(chapterInfo, section3, null, chapterInfo.getCourseId(), chapterInfo.getLessonId(), stepListener);

            //上下部分section竖线状态
            updateLineVisibility(section2, section1, knowledgeLine);
            // Each divider is judged from the section below it and the section above it.
            updateLineVisibility(section3, section2, aiExerciseLine);
        }
    }

    private void requestDetail() {
        // The activity is passed as the request context, and the result comes back through
        // showChapterDetail or OnRequestCourseDetailFail.
        getPresenter().requestChapterDetail2(this, lessonId);
    }

    /**
     * 初始化章节流程
     */
    private void initStepListener() {
        // One launcher instance is shared by all three step views on every bind.
        stepListener = new AiLearningLauncher();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_record_chapter);
        // A missing extra leaves lessonId null, and it is still sent to the request.
        lessonId = getIntent().getStringExtra("lessonId");
        initView();
        // The loading page stays up until showChapterDetail calls stopPageLoading, or until a
        // first-load failure swaps it for the error page.
        showPageLoading();
        requestDetail();
        initStepListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the onResume that follows onCreate, chapterInfo is still null, so no duplicate
        // request is sent. On a later return to the page, for example after opening a section, the
        // data is already present, so the page is marked loaded and requested again.
        if (chapterInfo == null) {
            return;
        }
        hasLoaded = true;
        //重新请求该章数据
        requestDetail();
    }

    @Override
    public void onTryRefreshAgain() {
        //重新请求
        requestDetail();
    }

    @Override
    public void OnRequestCourseDetailFail(String errorMsg) {
        // Once data has been shown, failed refreshes are ignored and the old content stays. Only a
        // failure before the first success shows the retry page.
        if (!hasLoaded) {
            //网络请求失败
            showNetworkErrorWithRefresh();
        }
    }

    @NonNull
    @Override
    public RecordChapterContract.RecordChapterPresenter createPresenter() {
        return new RecordChapterPresenterImpl();
    }

    @Override
    public void showChapterDetail(RecordChapterInfo info) {
        stopPageLoading();
        //展示章节数据
        this.chapterInfo = info;
        bindData();
    }

    public static final void launch(Context context, String courseId) {
        // A null context simply does nothing.
        if (context == null) {
            return;
        }

        final Intent intent = new Intent();
        // The argument is stored under the "lessonId" key, which onCreate reads back.
        intent.putExtra("lessonId", courseId);
        intent.setClass(context, RecordCourseChapterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.look_report_layout) {
            //跳转报告
            if (chapterInfo.getReportStatus() == WeekReportStatus.FINISH.getStatus() && !TextUtils.isEmpty(chapterInfo.getReportUrl())) {
                WebDetailActivity.launch(this, chapterInfo.getReportUrl(), "学习报告");
            }
        }
    }
}

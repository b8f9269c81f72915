/*
 * Displays one step of a recorded course chapter. bindSection fills in the title, the status
 * button and the download view, and for a section with more than one part it also fills a vertical
 * part list. Taps on the status button reach onClick, and taps on a part reach onPartClick. Both
 * pass through openSection, which hands playable record-type sections to the AiLearningLauncher
 * saved at bind time. The chapter, section, referrer values and launcher are shared state that
 * bindSection must set first; until then openSection finds no listener and does nothing.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.live.ui.coursechapter.RecordChapterStepPartAdapter;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionPartInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordChapterInfo;
import com.iflytek.elpmobile.live.ui.coursechapter.model.RecordSectionInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.zbpt.record.download.RecordSectionDownloadView;

public class RecordCourseChapterStepView extends LinearLayout implements RecordChapterStepPartAdapter.OnPartClickListener, View.OnClickListener {

    // 主要用来仿列表的item，额外区分出 统一命名的icon
    int iconResId;
    // logic
    private final Context context;
    /**
     * Set by bindSection. While it is null, openSection opens nothing.
     */
    private AiLearningLauncher listener;
    /**
     * Declared as LessonSectionInfo but cast to RecordSectionInfo on every click, so bound
     * sections are expected to be RecordSectionInfo instances.
     */
    private LessonSectionInfo section;

    private RecordChapterInfo chapterInfo;
    private String referrerTag;
    private String referrerId;
    // view
    private ImageView stepIconView;
    private TextView stepTitleView;
    private RecordSectionDownloadView downloadView;
    private TextView statusButton;
    private RecyclerView partRecyclerView;
    private RecordChapterStepPartAdapter partAdapter;

    public RecordCourseChapterStepView(Context context) {
        this(context, null);
    }

    public RecordCourseChapterStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 从xml中获取样式信息
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecordCourseChapterStepView, 0, 0);
        try {
            // 获取左侧图片属性
            iconResId = typedArray.getResourceId(R.styleable.RecordCourseChapterStepView_left_icon, R.drawable.bg_icon_record_hot_exercise_selector);
        } finally {
            // recycle sits in finally so the TypedArray is released even if reading the attribute
            // throws.
            typedArray.recycle();
        }
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the root, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.pocket_record_course_chapter_step_view, this);
        stepIconView = findViewById(R.id.img_step_icon);
        // A resolved id of 0 leaves the layout's own icon background in place.
        if (iconResId > 0) {
            stepIconView.setBackgroundResource(iconResId);
        }
        stepTitleView = findViewById(R.id.hot_step_title);
        downloadView = findViewById(R.id.section_download_view);
        statusButton = findViewById(R.id.btn_step_status);
        // The status button is the entry point for a single-part section, and its taps are handled
        // in onClick.
        statusButton.setOnClickListener(this);
        partRecyclerView = findViewById(R.id.section_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        partRecyclerView.setLayoutManager(linearLayoutManager);
        // This view is the adapter's part-click listener, so part taps arrive in onPartClick.
        partAdapter = new RecordChapterStepPartAdapter(context, this);
        partRecyclerView.setAdapter(partAdapter);
    }

    /**
     * Opens a section only when all three hold: its status is neither NO_RESOURCE nor LOCKED, a
     * launcher is bound, and its live type is RECORD. Any other case returns without feedback. The
     * referrer values and chapter saved by bindSection go along to playRecordSection.
     */
    private void openSection(RecordSectionInfo section) {
        if (section != null) {
            if (section.getStatus() != RecordChapterInfo.SectionStatus.NO_RESOURCE.getStatus() &&
                    section.getStatus() != RecordChapterInfo.SectionStatus.LOCKED.getStatus()) {
                if (listener != null) {
                    if (section.getLiveType() == LessonSectionInfo.LiveType.RECORD.getType()) {
                        listener.playRecordSection(context, referrerId, referrerTag, section, chapterInfo);
                    }
                }
            }
        }
    }


    // 多环节点击回调
    @Override
    public void onPartClick(LessonSectionPartInfo partInfo) {
        // The lock test looks at the whole bound section, not the tapped part. While the section
        // is LOCKED, every part tap shows the toast for 2000 ms and nothing opens.
        RecordSectionInfo sectionInfo = (RecordSectionInfo) section;
        if (sectionInfo != null && sectionInfo.getStatus() == RecordChapterInfo.SectionStatus.LOCKED.getStatus()) {
            ToastUtils.show(context, "请先完成前面的环节", 2000);
            return;
        }
        // Otherwise the tapped part itself goes through openSection, so the part's own status and
        // live type decide whether it plays.
        openSection((RecordSectionInfo) partInfo);
    }


    /**
     * Overwrites all bound state on each call, so a reused view shows only the latest section.
     * With more than one part, the status button is hidden and the part list is shown; with one
     * part or none, the button is shown instead. The status then sets the icon's enabled state and
     * the button's activated state, selected state and text. An id equal to "2" picks the study
     * wording; any other id picks the practice wording.
     */
    public void bindSection(RecordChapterInfo chapterInfo, LessonSectionInfo section, LessonSectionInfo preTaskSection, String referrerId, String referrerTag, AiLearningLauncher controller) {
        this.chapterInfo = chapterInfo;
        this.section = section;
        this.listener = controller;
        this.referrerId = referrerId;
        this.referrerTag = referrerTag;
        if (section != null) {
            // 有多个环节或多个预习
            if (!ListUtils2.isEmpty(section.getSectionPartVOS()) && section.getSectionPartVOS().size() > 1) {
                statusButton.setVisibility(GONE);
                partRecyclerView.setVisibility(VISIBLE);
                // Without a previous task section, the adapter gets 0 as its current step.
                int preTaskStatus = 0;
                if (preTaskSection != null) {
                    preTaskStatus = preTaskSection.getStatus();
                }
                // The current step is set before setData, so it is already in place when the new
                // parts are bound.
                partAdapter.setCurrentStep(preTaskStatus);
                partAdapter.setData(section.getSectionPartVOS());
            } else {
                statusButton.setVisibility(VISIBLE);
                partRecyclerView.setVisibility(GONE);
            }
            stepTitleView.setText(section.getName());
            // Download is enabled only for sections whose live type is RECORD.
            downloadView.setDownloadEnable(section.getLiveType() == LessonSectionInfo.LiveType.RECORD.getType());

            // 串联
            if (section.getStatus() == RecordChapterInfo.SectionStatus.COMPLETE.getStatus()) {
                stepIconView.setEnabled(true);
                statusButton.setActivated(false);
                statusButton.setSelected(false);

                if (TextUtils.equals(section.getId(), "2")) {
                    statusButton.setText("已学习");
                } else {
                    statusButton.setText("已练习");
                }
                downloadView.bindSection(referrerTag, section);
            } else if (section.getStatus() == RecordChapterInfo.SectionStatus.NO_COMPLETE.getStatus()) {
                stepIconView.setEnabled(true);
                statusButton.setActivated(false);
                statusButton.setSelected(true);

                if (TextUtils.equals(section.getId(), "2")) {
                    statusButton.setText("继续学习");
                } else {
                    statusButton.setText("继续练习");
                }
                downloadView.bindSection(referrerTag, section);
            } else if (section.getStatus() == RecordChapterInfo.SectionStatus.NOT_ENTER.getStatus()) {
                stepIconView.setEnabled(true);
                statusButton.setActivated(false);
                statusButton.setSelected(true);

                if (TextUtils.equals(section.getId(), "2")) {
                    statusButton.setText("去学习");
                } else {
                    statusButton.setText("去练习");
                }
                downloadView.bindSection(referrerTag, section);
            } else if (section.getStatus() == RecordChapterInfo.SectionStatus.LOCKED.getStatus()) {
                stepIconView.setEnabled(false);
                statusButton.setActivated(true);
                statusButton.setText("待解锁");
                downloadView.bindSection(referrerTag, section);
            } else {
                stepIconView.setEnabled(false);
                statusButton.setActivated(true);
                statusButton.setText("不用学");
            }
        } else {
            // 该环节本节课无
            stepIconView.setEnabled(false);
            statusButton.setActivated(true);
            statusButton.setText("不用学");
        }
    }

    @Override
    public void onClick(View v) {
        // The id check limits handling to the status button, the only view this class registers
        // on.
        if (v.getId() == R.id.btn_step_status) {
            RecordSectionInfo sectionInfo = (RecordSectionInfo) section;
            // Same lock guard as onPartClick: a LOCKED section shows the toast for 2000 ms and
            // returns before openSection.
            if (sectionInfo != null && sectionInfo.getStatus() == RecordChapterInfo.SectionStatus.LOCKED.getStatus()) {
                ToastUtils.show(context, "请先完成前面的环节", 2000);
                return;
            }
            openSection((RecordSectionInfo) section);
        }
    }

}

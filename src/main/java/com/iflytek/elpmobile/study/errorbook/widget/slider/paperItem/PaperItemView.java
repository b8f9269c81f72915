/*
 * Shows a collapsible paper picker for one menu tab, subject and term. bindTerm stores that
 * context and asks the paper model for papers, and the model answers through the callback methods
 * here. On success a "全部" row is put first, the list is marked against selectedPaper and handed to
 * PaperListAdapter. On failure or an empty result, the content area is replaced by a text notice.
 * A row click closes the list and, if the paper changed, updates the header text and the
 * highlight; a term message resets the choice to "全部" and requests again, reusing the subject and
 * tab from bindTerm, so bindTerm must run first.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem;

import android.content.Context;
import android.os.Message;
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

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookFilterPaperModel;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

import java.util.List;

public class PaperItemView extends BaseView implements View.OnClickListener, ErrorBookFilterPaperModel.ErrorBookFilterPaperCallback {

    /**
     * 试卷选项展开按钮
     */
    private LinearLayout termContainer;

    /**
     * 当前试卷名称
     */
    private TextView selectedTermView;

    /**
     * 收起/展开按钮
     */
    private ImageView dropdownIcon;

    /**
     * 试卷列表
     */
    private RecyclerView paperRecyclerView;

    /**
     * 试卷列表适配器
     */
    private PaperListAdapter paperAdapter;

    /**
     * 展开状态
     */
    private boolean expanded = false;

    /**
     * 当前学期信息
     */
    private ErrorBookTermFilterInfo termFilterInfo;

    /**
     * 当前菜单栏目项
     */
    private ErrorBookMenuTab menuTab;

    /**
     * 当前选中的学科
     */
    private String subjectCode;

    /**
     * 栏目名称
     */
    private TextView sectionNameView;

    /**
     * 已选试卷信息
     */
    private ErrorBookPaperFilterInfo selectedPaper;

    /**
     * 指定学科/学期下试卷信息管理类
     */
    private ErrorBookFilterPaperModel paperModel;

    /**
     * 请求结果提示view
     */
    private ExceptionalSituationPromptView promptView;

    /**
     * 空数据提示
     */
    private TextView emptyView;

    /**
     * 内容显示区域
     */
    private LinearLayout contentContainer;

    /**
     * 请求成功的数据
     */
    private List<ErrorBookPaperFilterInfo> paperList;

    public PaperItemView(Context context) {
        // Passes null attributes so both constructors build the view through initView.
        this(context, null);
    }

    public PaperItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Flips the open state and keeps list visibility and arrow icon in step; both header clicks
     * and every row pick call it, so picking a row always closes the list.
     */
    private void toggleList() {
        expanded = !expanded;
        paperRecyclerView.setVisibility(expanded ? VISIBLE : GONE);
        dropdownIcon.setImageResource(expanded ? R.drawable.icon_error_book_up : R.drawable.icon_error_book_dropdown);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_slider_paper_view, this);
        sectionNameView = findViewById(R.id.tv_section_name);
        contentContainer = findViewById(R.id.ll_container);
        termContainer = findViewById(R.id.ll_term);
        selectedTermView = findViewById(R.id.tv_selected_term);
        emptyView = findViewById(R.id.tv_empty_view);

        dropdownIcon = findViewById(R.id.iv_dropdown);
        paperRecyclerView = findViewById(R.id.paper_recycle);
        promptView = findViewById(R.id.prompt_view);

        // The prompt sits at the top in its loading state until a request callback hides it.
        promptView.setPromptViewTop(true);
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        termContainer.setOnClickListener(this);

        // The model holds this view as its callback, so results arrive in onRequestPaperSuccessed
        // or onRequestPaperFailed.
        paperModel = new ErrorBookFilterPaperModel(this);

        paperAdapter = new PaperListAdapter(context, new PaperSelectListener() {
            @Override
            public void onPaperSelected(ErrorBookPaperFilterInfo errorBookPaperFilterInfo) {
                // Closes the list before the duplicate check, so picking the current paper again
                // only collapses the list and changes nothing else.
                toggleList();
                if (errorBookPaperFilterInfo != null) {
                    // Papers count as the same when their topic set ids are equal, not by object
                    // identity.
                    if (selectedPaper != null && StringUtils.equalsSafe(selectedPaper.getTopicSetId(),
                            errorBookPaperFilterInfo.getTopicSetId())) {
                        return;
                    }
                    selectedPaper = errorBookPaperFilterInfo;
                    selectedTermView.setText(errorBookPaperFilterInfo.getTopicSetName());
                    // Rewrites the flag on every row so only the new pick stays highlighted; the
                    // adapter has already flagged the clicked row before calling here.
                    markSelectedPaper(paperList, selectedPaper);
                    paperAdapter.notifyDataSetChanged();
                }
            }
        });
        paperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        paperRecyclerView.setAdapter(paperAdapter);

    }

    /**
     * 标记选中的试卷
     *
     * @param paperFilterInfos 试卷列表
     * @param selectedPaper    选中的试卷
     * @return 标记的结果
     */
    private List<ErrorBookPaperFilterInfo> markSelectedPaper(List<ErrorBookPaperFilterInfo> paperFilterInfos,
                                                             ErrorBookPaperFilterInfo selectedPaper) {
        // Changes the flags of the given rows in place and returns the same list; a null or empty
        // list is returned untouched.
        if (!CollectionUtils2.isEmpty(paperFilterInfos)) {
            for (ErrorBookPaperFilterInfo info : paperFilterInfos) {
                if (selectedPaper != null && StringUtils.equalsSafe(info.getTopicSetId(), selectedPaper.getTopicSetId
                        ())) {
                    info.setSelected(true);
                } else {
                    info.setSelected(false);
                }
            }
            // Example: after a load with selectedPaper null, every row is cleared, then row 0 (the
            // "全部" row) is flagged and also stored as this.selectedPaper, so getSelectedPaper
            // stops returning null. If a non-null selectedPaper matches no row's id, no row stays
            // highlighted.
            if (null == selectedPaper) {
                this.selectedPaper = paperFilterInfos.get(0);
                paperFilterInfos.get(0).setSelected(true);
            }
        }

        return paperFilterInfos;
    }

    /**
     * 获取已选试卷信息
     *
     * @return 已选试卷
     */
    public ErrorBookPaperFilterInfo getSelectedPaper() {
        return selectedPaper;
    }

    /**
     * 获取已选学期信息
     *
     * @return 已选学期
     */
    public ErrorBookTermFilterInfo getSelectedTerm() {
        return termFilterInfo;
    }

    /**
     * 设置学期信息
     *
     * @param termFilterInfo 学期信息
     * @param subjectCode    所属学科
     * @param menuTab        所属tab
     */
    public void bindTerm(ErrorBookTermFilterInfo termFilterInfo, String subjectCode, ErrorBookMenuTab menuTab) {
        // Reads termFilterInfo and menuTab without null checks, so both must be non-null; subject
        // and tab are kept for later term messages.
        this.termFilterInfo = termFilterInfo;
        this.menuTab = menuTab;
        sectionNameView.setText(menuTab.getName());
        this.subjectCode = subjectCode;
        // Resets the prompt view before the request; the result callbacks hide it again.
        promptView.refresh();
        // The request is narrowed by subject, the term's begin and end times and the tab value.
        paperModel.requestPaper(subjectCode, termFilterInfo.getTermBeginTime(), termFilterInfo.getTermEndTime(), menuTab.getValue());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_term) {
            toggleList();
        }
    }

    @Override
    public void onMessage(Message message) {
        if (message != null) {
            // Only messages carrying a term info object act here; any other message is ignored.
            if (message.obj != null && message.obj instanceof ErrorBookTermFilterInfo) {
                promptView.refresh();
                // 选中全部
                selectedPaper = null;
                selectedTermView.setText("全部");
                termFilterInfo = (ErrorBookTermFilterInfo) message.obj;
                // Relies on subjectCode and menuTab saved by bindTerm; menuTab is null until
                // bindTerm has run.
                paperModel.requestPaper(subjectCode, termFilterInfo.getTermBeginTime(), termFilterInfo.getTermEndTime(), menuTab.getValue());
            }
        }
    }

    @Override
    public void onRequestPaperFailed(int errorCode, String errorMessage) {
        // Hides both the loading prompt and the list area, leaving only the error text visible.
        promptView.hidePrompt();
        contentContainer.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.setText("网络错误，请稍后重试~");
    }

    @Override
    public void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> errorBookPaperFilterInfos) {
        promptView.hidePrompt();
        // A null or empty result skips the list and shows the no-data notice instead.
        if (!CollectionUtils2.isEmpty(errorBookPaperFilterInfos)) {
            contentContainer.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            // 插入全部
            ErrorBookPaperFilterInfo all = new ErrorBookPaperFilterInfo();
            // Long.MAX_VALUE marks this as the "全部" row; PaperListAdapter hides the month header
            // for rows with that create time.
            all.setCreateTime(Long.MAX_VALUE);
            all.setTopicSetId("");
            all.setTopicSetName("全部");
            if (selectedPaper == null) {
                all.setSelected(true);
            }
            // Inserting at index 0 changes the list passed in, so the model must hand over a list
            // that supports add.
            errorBookPaperFilterInfos.add(0, all);
            // Kept in paperList so later row picks re-mark these same objects.
            paperList = markSelectedPaper(errorBookPaperFilterInfos, selectedPaper);
            paperAdapter.setData(paperList);
        } else {
            contentContainer.setVisibility(GONE);
            emptyView.setText("暂无数据");
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onNextPagerFailed(int errorCode, String errorMessage) {
        // 翻页不请求
    }

    @Override
    public void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> errorBookPaperFilterInfos) {
        // 翻页不请求
    }

    /**
     * 设置默认选中的试卷
     *
     * @param selectedPaper 试卷信息
     */
    public void setSelectedPaper(ErrorBookPaperFilterInfo selectedPaper) {
        // Only stores the default and sets the header text; loaded rows are re-marked on the next
        // load or pick. A null paper or an empty name shows "全部".
        this.selectedPaper = selectedPaper;
        if (selectedPaper != null) {
            selectedTermView.setText(!TextUtils.isEmpty(selectedPaper.getTopicSetName()) ? this.selectedPaper
                    .getTopicSetName() : "全部");
        } else {
            selectedTermView.setText("全部");
        }
    }
}

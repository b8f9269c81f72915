/*
 * Shows a collapsible term picker. bindTerm sets the current term and header text, then
 * setErrorBookTermFilterInfos hands in the list, marks rows against that term and feeds
 * SemeListAdapter. Marking uses the stored term, so bindTerm should run before the list is set.
 * Tapping a row closes the list and logs the click. If the term code changed, it also updates the
 * header and highlights and passes the new term to the data-change listener from BaseView.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.semesterItem;

import android.content.Context;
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
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.control.BaseView;

import java.util.List;

public class SemeItemView extends BaseView implements View.OnClickListener {

    /**
     * 学期选择展开按钮
     */
    private LinearLayout termContainer;

    /**
     * 当前学期名称
     */
    private TextView selectedTermView;

    /**
     * 收起/展开按钮
     */
    private ImageView dropdownIcon;

    /**
     * 学期列表
     */
    private RecyclerView termRecyclerView;

    /**
     * 学期列表适配器
     */
    private SemeListAdapter termAdapter;

    /**
     * 展开状态
     */
    private boolean expanded = false;

    /**
     * 当前所属学科
     */
    private String subjectCode;

    /**
     * 当前绑定的term项
     */
    private ErrorBookTermFilterInfo selectedTerm;

    /**
     * 当前学期列表
     */
    private List<ErrorBookTermFilterInfo> termList;

    /**
     * 当前菜单栏目项
     */
    private ErrorBookMenuTab menuTab;

    public SemeItemView(Context context) {
        this(context, null);
    }

    public SemeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Flips the open state and keeps list visibility and arrow icon in step; used by header clicks
     * and by every row pick.
     */
    private void toggleList() {
        expanded = !expanded;
        termRecyclerView.setVisibility(expanded ? VISIBLE : GONE);
        dropdownIcon.setImageResource(expanded ? R.drawable.icon_error_book_up : R.drawable.icon_error_book_dropdown);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.error_book_slider_semester_view, this);
        termContainer = findViewById(R.id.ll_term);
        selectedTermView = findViewById(R.id.tv_selected_term);
        dropdownIcon = findViewById(R.id.iv_dropdown);
        termRecyclerView = findViewById(R.id.seme_recycle);
        termContainer.setOnClickListener(this);
        termAdapter = new SemeListAdapter(context, new TermSelectListener() {
            @Override
            public void onTermSelected(ErrorBookTermFilterInfo errorBookTermFilterInfo) {
                // Closes the list first, so picking the current term again still collapses it.
                toggleList();
                if (errorBookTermFilterInfo != null) {
                    // Logged before the duplicate check, so a repeat pick of the current term is
                    // logged too; with no tab bound an empty name is logged.
                    OperateRecord.logErrorBookTermClick(menuTab != null ? menuTab.getName() : "", subjectCode, errorBookTermFilterInfo
                            .getTermName());
                    // Terms count as the same when their term codes are equal.
                    if (selectedTerm != null && StringUtils.equalsSafe(selectedTerm.getTermCode(),
                            errorBookTermFilterInfo.getTermCode())) {
                        return;
                    }
                    selectedTerm = errorBookTermFilterInfo;
                    // Example: name X with time Y shows "X（Y）"; with no time only "X".
                    String termTime = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : "（" + selectedTerm
                            .getTermTime() + "）";
                    selectedTermView.setText(selectedTerm.getTermName() + termTime);
                    // Clears every other row's flag; the adapter has already flagged the clicked
                    // row.
                    markSelectedTerm(termList, selectedTerm);
                    termAdapter.notifyDataSetChanged();
                    // The listener, when set, hears only about a changed term, never a repeat
                    // pick.
                    if (getmIOnDataChangeListener() != null) {
                        getmIOnDataChangeListener().onDataChange(selectedTerm);
                    }
                }
            }
        });
        termRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        termRecyclerView.setAdapter(termAdapter);
    }

    /**
     * 标记已选择的学期项
     *
     * @param list         待标记的学期列表
     * @param selectedTerm 需标记的项
     * @return 标记后的学期列表
     */
    private List<ErrorBookTermFilterInfo> markSelectedTerm(List<ErrorBookTermFilterInfo> list, ErrorBookTermFilterInfo
            selectedTerm) {
        // Changes flags in place. With selectedTerm null only row 0 is flagged, but selectedTerm
        // itself stays null, unlike the paper view. If the term code matches no row, nothing is
        // highlighted.
        if (!CollectionUtils2.isEmpty(list)) {
            for (ErrorBookTermFilterInfo info : list) {
                if (selectedTerm != null && StringUtils.equalsSafe(info.getTermCode(), selectedTerm.getTermCode())) {
                    info.setSelected(true);
                } else {
                    info.setSelected(false);
                }
            }
            if (null == selectedTerm) {
                list.get(0).setSelected(true);
            }
        }
        return list;
    }

    public ErrorBookTermFilterInfo getErrorBookTermFilterInfo() {
        return selectedTerm;
    }

    public List<ErrorBookTermFilterInfo> getErrorBookTermFilterInfos() {
        // Returns the list last passed in, with the flags as last marked.
        return termList;
    }

    /**
     * 设置学期数据
     *
     * @param selectedTerm 学期数据
     * @param subjectCode  所属学科
     * @param menuTab      所属菜单栏目
     */
    public void bindTerm(ErrorBookTermFilterInfo selectedTerm, String subjectCode, ErrorBookMenuTab menuTab) {
        // Does not re-mark the current list; highlights follow on the next
        // setErrorBookTermFilterInfos call or row pick. selectedTerm must be non-null because it
        // is read without a check.
        this.menuTab = menuTab;
        this.subjectCode = subjectCode;
        this.selectedTerm = selectedTerm;
        String termTime = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : "（" + selectedTerm.getTermTime() + "）";
        selectedTermView.setText(selectedTerm.getTermName() + termTime);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_term) {
            toggleList();
        }
    }

    /**
     * 设置学期列表
     *
     * @param errorBookTermFilterInfos 学期列表
     */
    public void setErrorBookTermFilterInfos(List<ErrorBookTermFilterInfo> errorBookTermFilterInfos) {
        // Kept so later row picks re-mark these same objects.
        this.termList = errorBookTermFilterInfos;
        List<ErrorBookTermFilterInfo> markedList = markSelectedTerm(errorBookTermFilterInfos, selectedTerm);
        termAdapter.setData(markedList);
    }
}

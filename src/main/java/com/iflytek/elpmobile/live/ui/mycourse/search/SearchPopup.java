/*
 * Shows a focusable popup listing three filter groups, subject, type and status, in a three-span
 * grid, each led by a 全部 entry. show() rebuilds the groups from the option lists set through
 * setSearchInfo and marks the entries whose ids match the values last saved in preferences, then
 * dims the host window. Tapping an entry makes it the only selected one in its group, reset
 * selects every 全部 entry, and commit writes each group's selected id to preferences, reports the
 * selected entries through SearchCallback and closes the popup. Every close restores the window's
 * alpha to 1.0 and notifies the dismiss listener.
 */
package com.iflytek.elpmobile.live.ui.mycourse.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.live.ui.mycourse.modle.MyCourseSearchInfo;
import com.iflytek.elpmobile.live.ui.mycourse.modle.SearchGroupInfo;
import com.iflytek.elpmobile.live.ui.mycourse.modle.SearchInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.mycourse.model.SearchParamEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程筛选弹窗
 */

public class SearchPopup implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Must be an Activity: show, dismiss and the dismiss listener cast it to reach the window
     * whose alpha they change.
     */
    private Context context;
    private View anchorView;
    private ViewGroup contentView;
    private PopupWindow popupWindow = null;
    /**
     * Called from onDismiss after the window alpha is restored.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private SearchCallback listener;
    /**
     * Options source; when it is null, or when one of its lists is null or empty, that group holds
     * only the 全部 entry.
     */
    private MyCourseSearchInfo searchInfo;
    private TextView commitButton;
    private TextView resetButton;
    private RecyclerView recyclerView;
    /**
     * Cleared and refilled in place by refreshGroups and handed to the adapter by reference, so
     * selection changes made here show after notifyDataSetChanged.
     */
    private List<SearchGroupInfo> groups = new ArrayList<>() ;
    private SearchListAdapter adapter ;
    /**
     * Last committed entry per group, kept across commits, so a group with no selected entry at
     * commit passes its earlier value, or null if none was ever committed.
     */
    private SearchInfo subjectInfo;
    private SearchInfo categoryInfo;
    private SearchInfo statusInfo;

    public SearchPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        // The popup and list are built here, but groups stay empty until show() runs
        // refreshGroups.
        initView();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Restoring alpha before dismissing undoes the 0.7 dim set in show(); the dismiss
            // listener restores it too, covering closes the popup starts itself.
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1.0f;
            ((Activity) context).getWindow().setAttributes(lp);
            popupWindow.dismiss();
        }
    }

    public void initView() {
        popupWindow = new PopupWindow(context);
        // Replaced below by the anonymous listener, which still forwards to onDismiss.
        popupWindow.setOnDismissListener(this);
        contentView = (ViewGroup) View.inflate(context, R.layout.pocket_my_course_search_popwindow, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        // Focusable plus outside-touchable lets a tap outside the content close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(lp);
                SearchPopup.this.onDismiss();
            }
        });
        resetButton = (TextView) contentView.findViewById(R.id.tv_reset) ;
        commitButton = (TextView) contentView.findViewById(R.id.tv_commit) ;
        resetButton.setOnClickListener(this) ;
        commitButton.setOnClickListener(this) ;
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view) ;
        // These later calls replace the background drawable and animation style set above, so a
        // fully transparent ColorDrawable and AnimationRightFade are what apply.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        adapter = new SearchListAdapter(context) ;
        // A tap rewrites the flags of the tapped group and then repaints the whole list.
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                selectItem(groupPosition, childPosition);
                SearchPopup.this.adapter.notifyDataSetChanged();
            }
        });
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(context, 3, adapter) ;
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter) ;
    }

    /**
     * Single choice per group: every entry of the group is cleared except childPosition, and
     * tapping an already selected entry keeps it selected. For infos [全部, A, B] and childPosition
     * 2 the flags become false, false, true. A groupPosition past the end returns without change.
     */
    public void selectItem(int groupPosition, int childPosition) {
        if (groups == null || groups.size() <= groupPosition || groups.get(groupPosition) == null) {return;}
        List<SearchInfo> infos =  groups.get(groupPosition).getInfos() ;
        for (int i = 0 ;i < infos.size() ; i++) {
            SearchInfo info = infos.get(i) ;
            info.setSelected(i == childPosition ? true : false);
        }
    }

    /**
     * 设置关闭时监听
     *
     * @param listener
     */
    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setSearchCallback(SearchCallback listener) {
        this.listener = listener;
    }

    /**
     * Only read on the next show(), which rebuilds the groups from it.
     */
    public void setSearchInfo(MyCourseSearchInfo info) {
        this.searchInfo = info;
    }

    /**
     * 显示效果
     */
    public void show() {
        // Groups are rebuilt on every call, even when the popup is already showing, which discards
        // any uncommitted taps.
        refreshGroups();
        if (popupWindow != null && !popupWindow.isShowing()) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(lp);
            // Placed against the right edge of the anchor's window with an x offset of minus the
            // px300 dimension.
            popupWindow.showAtLocation(anchorView, Gravity.RIGHT, -(int)context.getResources().getDimension(R.dimen.px300), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == contentView) {
            dismiss();
        } else {
            // Reset selects the "全部" entry in every group. Preferences are untouched until
            // commit, so closing without commit brings back the last committed choice.
            if (v.getId() == R.id.tv_reset) {
                resetSelection();
            } else if (v.getId() == R.id.tv_commit) {
                // Commit saves and reports before closing, so the dismiss listener runs after the
                // callback.
                applySelection();
                dismiss();
            }
        }
    }

    /**
     * 刷新选择信息组
     */
    private void refreshGroups() {
        // Clearing in place keeps the list the adapter already holds; populateGroups then adds
        // three groups, so setGroupInfos never ignores it.
        groups.clear();
        populateGroups(searchInfo);
        adapter.setGroupInfos(groups);
    }

    /**
     * 设置默认选中的状态
     * @param searchInfo
     */
    private void populateGroups(MyCourseSearchInfo searchInfo) {
        //学科
        String subjectId = PreferenceUtils.getString2(SearchParamEnum.SUBJECT.toString(), "");
        // The preference value under key SUBJECT picks the initial selection: an empty value
        // selects 全部, otherwise the subject whose code equals it. With a stored "02" and codes
        // "01" and "02", the flags are 全部 false, 01 false, 02 true; a stored value matching no
        // code leaves the group with nothing selected.
        SearchGroupInfo subjectGroup = new SearchGroupInfo();
        subjectGroup.setTitle("学科");
        subjectGroup.setInfos(new ArrayList<>());
        SearchInfo subjectAllInfo = new SearchInfo();
        subjectAllInfo.setParamEnum(SearchParamEnum.SUBJECT);
        subjectAllInfo.setSelected(TextUtils.isEmpty(subjectId));
        // The 全部 entry has no id, so committing it passes a null id to the preference write for
        // its key.
        subjectAllInfo.setName("全部");
        subjectGroup.getInfos().add(subjectAllInfo);
        if (searchInfo != null && !CollectionUtils2.isEmpty(searchInfo.getSubjects())) {
            List<MyCourseSearchInfo.SubjectsBean> subjectsBeans = searchInfo.getSubjects();
            for (MyCourseSearchInfo.SubjectsBean subjectsBean : subjectsBeans) {
                SearchInfo bean = new SearchInfo();
                bean.setParamEnum(SearchParamEnum.SUBJECT);
                bean.setId(subjectsBean.getSubjectCode());
                bean.setName(subjectsBean.getSubjectName());
                bean.setSelected(TextUtils.equals(subjectId, subjectsBean.getSubjectCode()));
                subjectGroup.getInfos().add(bean);
            }
        }
        // Group order subject, type, status fixes the groupPosition values the adapter reports on
        // taps.
        groups.add(subjectGroup);
        //课程类型
        String categroyId = PreferenceUtils.getString2(SearchParamEnum.CATEGORIE.toString(), "");
        SearchGroupInfo categoryGroup = new SearchGroupInfo();
        categoryGroup.setTitle("类型");
        categoryGroup.setInfos(new ArrayList<>());
        SearchInfo categroyAllInfo = new SearchInfo();
        categroyAllInfo.setParamEnum(SearchParamEnum.CATEGORIE);
        categroyAllInfo.setSelected(TextUtils.isEmpty(categroyId));
        categroyAllInfo.setName("全部");
        categoryGroup.getInfos().add(categroyAllInfo);
        if (searchInfo != null && !CollectionUtils2.isEmpty(searchInfo.getCategories())) {
            List<MyCourseSearchInfo.CategoriesBean> categoriesBeans = searchInfo.getCategories();
            for (MyCourseSearchInfo.CategoriesBean categoriesBean : categoriesBeans) {
                SearchInfo bean = new SearchInfo();
                bean.setParamEnum(SearchParamEnum.CATEGORIE);
                bean.setId(categoriesBean.getCategoryId());
                bean.setName(categoriesBean.getCategoryName());
                bean.setSelected(TextUtils.equals(categroyId, categoriesBean.getCategoryId()));
                categoryGroup.getInfos().add(bean);
            }
        }
        groups.add(categoryGroup);
        // 课程状态
        String statusId = PreferenceUtils.getString2(SearchParamEnum.STATUS.toString(), "");
        SearchGroupInfo statusGroup = new SearchGroupInfo();
        statusGroup.setTitle("状态");
        statusGroup.setInfos(new ArrayList<>());
        SearchInfo statusAllInfo = new SearchInfo();
        statusAllInfo.setParamEnum(SearchParamEnum.STATUS);
        statusAllInfo.setSelected(TextUtils.isEmpty(statusId));
        statusAllInfo.setName("全部");
        statusGroup.getInfos().add(statusAllInfo);
        if (searchInfo != null && !CollectionUtils2.isEmpty(searchInfo.getStatusList())) {
            List<MyCourseSearchInfo.StatusListBean> statusAmins = searchInfo.getStatusList();
            for (MyCourseSearchInfo.StatusListBean beans : statusAmins) {
                SearchInfo bean = new SearchInfo();
                bean.setParamEnum(SearchParamEnum.STATUS);
                // The Integer status is turned into text for the id, so 2 becomes "2", and it is
                // compared with the stored STATUS value as text.
                bean.setId(beans.getStatus() + "");
                bean.setName(beans.getName());
                bean.setSelected(TextUtils.equals(statusId, beans.getStatus() + ""));
                statusGroup.getInfos().add(bean);
            }
        }
        groups.add(statusGroup);
    }

    private void applySelection() {
        // Scans every entry; each selected one both updates the field for its kind and writes its
        // id under that kind's key, so with several selected in one group the last one wins.
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getInfos().size(); j++) {
                SearchInfo info  = groups.get(i).getInfos().get(j);
                if (info.isSelected()) {
                    // Every entry built by populateGroups has its kind set, which this switch
                    // needs since it cannot take null.
                    switch (info.getParamEnum()) {
                        case SUBJECT:
                            subjectInfo = info ;
                            PreferenceUtils.putString3(SearchParamEnum.SUBJECT.toString(), info.getId());
                            break;
                        case CATEGORIE:
                            categoryInfo = info ;
                            PreferenceUtils.putString3(SearchParamEnum.CATEGORIE.toString(), info.getId());
                            break;
                        case STATUS:
                            statusInfo = info ;
                            PreferenceUtils.putString3(SearchParamEnum.STATUS.toString(), info.getId());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Callback arguments can be null for a group never committed with a selection.
        if (listener != null) {
            listener.onCommit(subjectInfo, categoryInfo, statusInfo);
        }
    }

    /**
     * Selects index 0 of each group, the 全部 entry that populateGroups puts first, and clears the
     * rest.
     */
    private void resetSelection() {
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getInfos().size(); j++) {
                groups.get(i).getInfos().get(j).setSelected(j == 0? true :false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    /**
     * Receives the subject, type and status entries chosen at commit.
     */
    public interface SearchCallback{
        void onCommit(SearchInfo subjectInfo, SearchInfo categoryInfo, SearchInfo statusInfo);
    }
}

/*
 * Runs one step of a drill-down area picker. Each instance shows a single level (province, city or
 * county) as a grouped list with sticky headers. Tapping an entry either asks the presenter for
 * the next level or, at county level, saves the chosen province, city and county. The province
 * level loads through the presenter. Deeper levels arrive with their groups already in the intent,
 * because showSubAreaGroups starts a new instance carrying the picked ancestors, the next level
 * and the fetched groups. The presenter reports back through the view methods, which switch
 * between the loading dialog, the prompt view and the sticky list.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.personInfo.area.presenter.AreaListPresenter;
import com.iflytek.elpmobile.framework.ui.personInfo.area.contract.AreaListContract;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaEnum;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.widget.StickyHeaderLayout;

import java.util.ArrayList;

public class AreaListActivityBak extends MvpActivity<AreaListContract.AreaListView, AreaListContract.AreaListPresenterBase> implements AreaListContract.AreaListView {

    private RecyclerView recyclerView;
    private HeadView headView;
    private GroupedListAdapter adapter;
    private StickyHeaderLayout stickyLayout;
    private ExceptionalSituationPromptView exceptionView;

    /**
     * Level this screen lists, read from the "areaEnum" extra; every switch in this class branches
     * on it.
     */
    private AreaEnum level;
    /**
     * Set in onAreaClicked before the child request, so showSubAreaGroups knows which level the
     * new screen must show.
     */
    private AreaEnum nextLevel;

    /**
     * Groups passed in by the previous screen; only used at CITY and COUNTY, and null for a screen
     * opened with launch.
     */
    private ArrayList<GroupAreaInfo> groupList;

    /**
     * Picked ancestors are carried forward from screen to screen in the intent; county is only
     * ever set on the county screen, just before saving.
     */
    private AreaInfo province;
    private AreaInfo city;
    private AreaInfo county;

    /**
     * The bundle keys must match the ones onCreate reads back; the whole group list travels
     * serialized inside the intent.
     */
    public static void openWithAreas(Context context, AreaInfo province, AreaInfo city, AreaEnum areaEnum, ArrayList<GroupAreaInfo> groupList) {
        Intent intent = new Intent(context, AreaListActivityBak.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("areaEnum", areaEnum);
        bundle.putSerializable("province", province);
        bundle.putSerializable("city", city);
        bundle.putSerializable("groupList", groupList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * A null area (what selectArea returned) is ignored. For example, tapping a province on the
     * PROVINCE screen stores it, sets nextLevel to CITY and requests that province's children;
     * when they arrive, showSubAreaGroups opens a CITY screen. At COUNTY no further level exists,
     * so the pick is saved directly without a loading dialog.
     */
    private void onAreaClicked(AreaInfo areaLevel) {
        if (areaLevel == null) {
            return;
        }
        switch (level) {
            case PROVINCE:
                onShowLoading("正在获取");
                nextLevel = AreaEnum.CITY;
                this.province = areaLevel;
                getPresenter().requestAreaList2(this, true, nextLevel, areaLevel.getAreaCode(), false);
                break;
            case CITY:
                onShowLoading("正在获取");
                nextLevel = AreaEnum.COUNTY;
                this.city = areaLevel;
                getPresenter().requestAreaList2(this, true, nextLevel, areaLevel.getAreaCode(), false);
                break;
            case COUNTY:
                this.county = areaLevel;
                requestAreas();
                break;
        }
    }

    /**
     * Needs initView to have run first so that exceptionView and adapter exist.
     */
    private void loadData() {
        switch (level) {
            case PROVINCE:
                exceptionView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                // Top level: fetches the list itself, not as children, with no parent code.
                getPresenter().requestAreaList2(this, false, level, null, false);
                break;
            case CITY:
            case COUNTY:
                if (adapter != null) {
                    // The presenter gets the same groups as the adapter so that selectArea can
                    // resolve tapped group and child positions against them.
                    getPresenter().setAreaGroups(groupList);
                    adapter.setGroups(groupList);
                }
                break;
        }
    }

    /**
     * When reached through showEmptyAreaTip, county may still be null if no county was picked.
     */
    private void requestAreas() {
        getPresenter().saveAreaInfo(this, province, city, county);
    }

    /**
     * Title is the parent's name: a CITY screen shows the province name and a COUNTY screen shows
     * the city name; an empty name keeps the layout's default title.
     */
    private void updateTitle() {
        switch (level) {
            case PROVINCE:
                headView.setHeadTitle("所属区域");
                break;
            case CITY:
                if (!TextUtils.isEmpty(province.getAreaName())) {
                    headView.setHeadTitle(province.getAreaName());
                }
                break;
            case COUNTY:
                if (!TextUtils.isEmpty(city.getAreaName())) {
                    headView.setHeadTitle(city.getAreaName());
                }
                break;
        }
    }

    private void initView() {
        headView = (HeadView) findViewById(R.id.head_view);
        updateTitle();

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        exceptionView = (ExceptionalSituationPromptView) findViewById(R.id.espv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        stickyLayout = (StickyHeaderLayout) findViewById(R.id.sticky_layout);
        adapter = new GroupedListAdapter(this);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Selection is resolved first, then the list redraws to show the new check mark,
                // then the drill-down or save starts.
                AreaInfo result = getPresenter().selectArea(groupPosition, childPosition);
                AreaListActivityBak.this.adapter.notifyDataSetChanged();
                onAreaClicked(result);
            }
        });
        recyclerView.setAdapter(adapter);
        stickyLayout.setSticky(true);

        exceptionView.setOnClickRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Retry from the failure or empty prompt simply re-runs the initial load.
                exceptionView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                loadData();
            }
        });
    }

    /**
     * Entry point: starts at province level with no ancestors or groups in the intent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AreaListActivityBak.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("areaEnum", AreaEnum.PROVINCE);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Shared monitor so that showing and dismissing the loading dialog cannot interleave.
     */
    private final String dialogLock = "dialogLocker";

    /**
     * No sub-areas exist for the picked area, so the selection made so far is saved instead of
     * opening a deeper level.
     */
    @Override
    public void showEmptyAreaTip() {
        requestAreas();
    }

    @Override
    public void showAreaGroups(ArrayList<GroupAreaInfo> groups) {
        if (adapter != null) {
            adapter.setGroups(groups);
        }
    }

    @NonNull
    @Override
    public AreaListContract.AreaListPresenterBase createPresenter() {
        return new AreaListPresenter();
    }

    @Override
    public void showSaveError(String str) {
        ToastUtils.showToast(this, str, 2000);
    }

    @Override
    public void showSubAreaGroups(ArrayList<GroupAreaInfo> groups) {
        // Opens a new screen for nextLevel; this one stays underneath it.
        openWithAreas(this, province, city, nextLevel, groups);
    }

    @Override
    public void showLoadError() {
        // Hides the list and shows the failure prompt, whose tap calls loadData again.
        stickyLayout.setVisibility(View.GONE);
        exceptionView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
    }

    @Override
    public void dismissLoadingView() {
        if (exceptionView != null) {
            exceptionView.hidePrompt();
            stickyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only closes the loading dialog; the list and the prompt are left as they are.
     */
    @Override
    public void showNetworkError() {
        onDismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_person_info_area_list);
        // Only "areaEnum" is guaranteed: launch sets nothing else, so province, city and groupList
        // are null on the province screen.
        level = (AreaEnum) getIntent().getSerializableExtra("areaEnum");
        province = (AreaInfo) getIntent().getSerializableExtra("province");
        city = (AreaInfo) getIntent().getSerializableExtra("city");
        groupList = (ArrayList<GroupAreaInfo>) getIntent().getSerializableExtra("groupList");
        initView();
        loadData();
    }

    @Override
    public void onDismissLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onShowLoading(String msg) {
        synchronized (dialogLock) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(msg, false);
        }
    }

    @Override
    public void onSaveSuccess() {
        // Passes this class to the app's activity stack, so the picker screens are closed once the
        // save succeeds.
        AppCore.getInstance().getActivityStack().finishActivity(AreaListActivityBak.class);
    }

    @Override
    public void showEmptyView() {
        if (exceptionView != null) {
            // Hides the list and shows an empty-state text and image in its place.
            stickyLayout.setVisibility(View.GONE);
            exceptionView.showTextWithImage("空空如也", R.drawable.ic_feedback_reply_list_empty);
        }
    }
}

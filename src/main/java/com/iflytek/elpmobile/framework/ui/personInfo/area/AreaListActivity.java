/*
 * Picks a province, city and county as a chain of screens of this activity, one screen per level.
 * Each screen lists grouped areas under sticky headers. Tapping an entry asks the presenter which
 * area it is; at province or city level it then requests that area's children, and
 * showSubAreaGroups starts a new screen for the next level, carrying the chosen parents and
 * groups. Picking a county, or showEmptyAreaTip, confirms the choice. From the user centre the
 * picks are saved through the presenter; otherwise the filled DetailAreaInfo is broadcast and all
 * screens of this class are finished.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.personInfo.area.contract.AreaListContract;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaEnum;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.DetailAreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.presenter.AreaListPresenter;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.widget.StickyHeaderLayout;

import java.util.ArrayList;

/**
 * @case 所属区域选择
 */
public class AreaListActivity extends MvpActivity<AreaListContract.AreaListView, AreaListContract.AreaListPresenterBase> implements AreaListContract.AreaListView {
    /**
     * Shared lock object around showing and dismissing the loading dialog.
     */
    private final String lockName = "dialogLocker";
    private HeadView headView;
    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;
    private StickyHeaderLayout stickyHeader;
    private GroupedListAdapter adapter;

    /**
     * Level this screen lists, read from the intent. Every switch here relies on it being set,
     * which all launch methods do.
     */
    private AreaEnum areaLevel;
    /**
     * Level requested after a tap; showSubAreaGroups passes it to the next screen.
     */
    private AreaEnum nextLevel;
    /**
     * On lower levels these come from the intent; on higher levels taps set them.
     */
    private AreaInfo province;
    private AreaInfo city;
    private AreaInfo district;
    private ArrayList<GroupAreaInfo> groups;
    private boolean fromUcenter;
    /**
     * Result record, created fresh for each screen. Province and city are written into it before a
     * request or the final confirm, so it is complete on whichever screen confirms.
     */
    private DetailAreaInfo detailInfo;

    /**
     * Entry for the top level. No parents or groups are passed, so loadData fetches provinces.
     */
    public static void launchProvince(Context context, boolean isFromUcenter) {

        Intent intent = new Intent(context, AreaListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("areaEnum", AreaEnum.PROVINCE);
        bundle.putSerializable("fromUcenter", isFromUcenter);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }


    /**
     * Shorthand that always marks the flow as started from the user centre.
     */
    public static void launch(Context context) {
        AreaListActivity.launchProvince(context, true);

    }

    /**
     * Starts the screen for nextLevel with the chosen parents and the already fetched groups. city
     * is null when nextLevel is CITY, because the province screen has no city yet.
     */
    public static void launchWithArea(Context context, AreaInfo province, AreaInfo city,
                                      AreaEnum nextLevel, ArrayList<GroupAreaInfo> groups, boolean fromUcenter) {
        Intent intent = new Intent(context, AreaListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("areaEnum", nextLevel);
        bundle.putSerializable("province", province);
        bundle.putSerializable("city", city);
        bundle.putSerializable("groupList", groups);
        bundle.putSerializable("fromUcenter", fromUcenter);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * A null pick is ignored.
     */
    private void onAreaSelected(AreaInfo info) {
        if (info == null) {
            return;
        }
        // Province and city picks drill down to the next level; a county pick ends the flow.
        switch (areaLevel) {
            case PROVINCE:
                loadCities(info);
                break;

            case CITY:
                loadCounties(info);
                break;

            case COUNTY:
                selectDistrict(info);
                break;
        }
    }

    /**
     * Runs on the city screen. The province came from the intent, so both parents are written into
     * detailInfo before counties are requested by the city's area code.
     */
    private void loadCounties(AreaInfo city) {
        onShowLoading("正在获取");
        nextLevel = AreaEnum.COUNTY;
        this.city = city;
        detailInfo.setProvinceName(this.province.getAreaName());
        detailInfo.setProvinceId(this.province.getAreaId());
        detailInfo.setCityName(this.city.getAreaName());
        detailInfo.setCityId(this.city.getAreaId());
        AreaListActivity.this.getPresenter().requestAreaList2(AreaListActivity.this, true, nextLevel, city.getAreaCode(), fromUcenter);
    }

    /**
     * On the county screen, province and city come from this screen's intent.
     */
    private void selectDistrict(AreaInfo info) {
        this.district = info;
        detailInfo.setProvinceName(this.province.getAreaName());
        detailInfo.setProvinceId(this.province.getAreaId());
        detailInfo.setCityName(this.city.getAreaName());
        detailInfo.setCityId(this.city.getAreaId());
        detailInfo.setDistrictName(this.district.getAreaName());
        detailInfo.setDistrictId(this.district.getAreaId());
        confirmSelection();
    }

    /**
     * Only the province screen fetches. Lower screens reuse the groups passed in the intent and
     * hand the same list to both presenter and adapter, because taps are resolved by the presenter
     * from adapter positions.
     */
    private void loadData() {
        switch (areaLevel) {
            case PROVINCE:
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                getPresenter().requestAreaList2(this, false, areaLevel, null, fromUcenter);
                break;

            case CITY:
            case COUNTY:
                // initView creates the adapter, and onCreate runs initView before this.
                if (adapter != null) {

                    getPresenter().setAreaGroups(groups);
                    adapter.setGroups(groups);
                }
                break;
        }
    }

    /**
     * Province screen: shows the loading dialog, records the province and requests its cities by
     * area code.
     */
    private void loadCities(AreaInfo info) {
        onShowLoading("正在获取");
        nextLevel = AreaEnum.CITY;
        this.province = info;
        detailInfo.setProvinceName(this.province.getAreaName());
        detailInfo.setProvinceId(this.province.getAreaId());
        getPresenter().requestAreaList2(AreaListActivity.this, true, nextLevel, info.getAreaCode(), fromUcenter);
    }

    /**
     * From the user centre, the presenter saves the three picks and onSaveSuccess closes the flow;
     * otherwise the picks are broadcast. When reached through showEmptyAreaTip, picks not yet made
     * keep whatever they last held.
     */
    private void confirmSelection() {
        if (fromUcenter) {

            getPresenter().saveAreaInfo(this, this.province, this.city, this.district);
        } else {

            returnResult();
        }
    }

    private void returnResult() {

        // Message 20007 carries detailInfo to activities on the stack. All screens of this class
        // are then finished, including earlier levels.
        Message m = new Message();
        m.what = 20007;
        m.obj = detailInfo;
        AppCore.getInstance().getActivityStack().broadcastMessage(m);
        AppCore.getInstance().getActivityStack().finishActivity(AreaListActivity.class);

    }

    /**
     * Lower levels are titled with the parent's name; an empty name leaves the title unchanged.
     */
    private void updateTitle() {
        switch (areaLevel) {
            case PROVINCE:
                headView.setHeadTitle("所属区域");
                break;

            case CITY:
                if (!TextUtils.isEmpty(this.province.getAreaName())) {
                    headView.setHeadTitle(this.province.getAreaName());
                }
                break;

            case COUNTY:
                if (!TextUtils.isEmpty(this.city.getAreaName())) {
                    headView.setHeadTitle(this.city.getAreaName());
                }
                break;
        }
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        // Runs before the list is built. On lower levels it reads province or city from the
        // intent, which must be non-null there.
        updateTitle();

        recyclerView = findViewById(R.id.rv_list);
        promptView = findViewById(R.id.espv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        stickyHeader = findViewById(R.id.sticky_layout);

        adapter = new GroupedListAdapter(this);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The presenter maps the positions to an area, and the list is redrawn before the
                // pick is acted on.
                AreaInfo info = AreaListActivity.this.getPresenter().selectArea(groupPosition, childPosition);
                AreaListActivity.this.adapter.notifyDataSetChanged();
                onAreaSelected(info);
            }
        });

        recyclerView.setAdapter(adapter);
        stickyHeader.setSticky(true);

        // Retry after a load error reruns loadData, which requests again on the province screen.
        promptView.setOnClickRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                loadData();
            }
        });
    }

    @Override
    public void showLoadError() {
        // The header is hidden while the prompt covers the list; dismissLoadingView shows it
        // again.
        stickyHeader.setVisibility(View.GONE);
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
    }

    @Override
    public void dismissLoadingView() {
        if (promptView != null) {
            promptView.hidePrompt();
            stickyHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetworkError() {
        // Network errors only close the loading dialog; no prompt is shown here.
        onDismissLoading();
    }

    @Override
    public void showEmptyView() {
        if (promptView != null) {
            stickyHeader.setVisibility(View.GONE);
            promptView.showTextWithImage("空空如也", R.drawable.ic_feedback_reply_list_empty);
        }
    }

    @Override
    public void showEmptyAreaTip() {
        // No sub-areas, so the choice is confirmed with the levels picked so far.
        confirmSelection();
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
    public void showSubAreaGroups(ArrayList<GroupAreaInfo> groups) {


        // Each fetched level opens as a new screen instead of replacing this list.
        launchWithArea(this, this.province, this.city, nextLevel, groups, fromUcenter);
    }

    @Override
    public void showSaveError(String msg) {
        ToastUtils.show(this, msg, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_person_info_area_list);

        detailInfo = new DetailAreaInfo();
        // On the province screen the absent extras leave province, city and groups null;
        // fromUcenter defaults to false.
        areaLevel = (AreaEnum) getIntent().getSerializableExtra("areaEnum");
        province = (AreaInfo) getIntent().getSerializableExtra("province");
        city = (AreaInfo) getIntent().getSerializableExtra("city");
        groups = (ArrayList<GroupAreaInfo>) getIntent().getSerializableExtra("groupList");
        fromUcenter = getIntent().getBooleanExtra("fromUcenter", false);

        // Views and adapter must exist before loadData hands groups to the adapter.
        initView();
        loadData();
    }

    @Override
    public void onDismissLoading() {
        synchronized (lockName) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onShowLoading(String loadingInfo) {
        synchronized (lockName) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            // Not cancelable, so the user waits for the request to answer.
            mLoadingDialog.showCancelable(loadingInfo, false);
        }
    }

    @Override
    public void onSaveSuccess() {

        // Closes every screen of this class, not only this one, which ends the flow after a
        // successful save.
        AppCore.getInstance().getActivityStack().finishActivity(AreaListActivity.class);
    }
}

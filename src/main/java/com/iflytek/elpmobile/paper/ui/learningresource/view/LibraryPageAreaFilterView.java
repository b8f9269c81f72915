/*
 * Two-column area picker with a province list and a city list, each backed by its own adapter that
 * reports taps back to this view. Picking a province shows a spinner, hides the city list and
 * forwards the province to the AreaSelectListener. City data is then fed in through
 * updateCityList, and a tapped city is forwarded as onCityAreaPicked. Provinces must be supplied
 * through setProvinceList before anything can be picked.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.CustomLoadingView;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperCityFilterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperProvinceFilterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class LibraryPageAreaFilterView extends LinearLayout
        implements PaperProvinceFilterAdapter.OnAreaSelectListener, PaperCityFilterAdapter.OnAreaClickListener {

    public interface AreaSelectListener {
        void onAreaSelected(AreaInfo areaInfo);

        void onCityAreaPicked(AreaInfo areaInfo);
    }

    /**
     * Null when the one-argument constructor is used, and both callbacks are then dropped.
     */
    private AreaSelectListener selectListener;

    private CustomLoadingView loadingView;
    private RecyclerView provinceRecycler;
    private RecyclerView cityRecycler;

    private PaperProvinceFilterAdapter provinceAdapter;
    private PaperCityFilterAdapter cityAdapter;

    public LibraryPageAreaFilterView(Context context, AreaSelectListener listener) {
        this(context);
        selectListener = listener;
    }

    public LibraryPageAreaFilterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);

        // With attachToRoot true the layout's children are added to this view, and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_library_area_filter, this, true);

        provinceRecycler = view.findViewById(R.id.recycler_view_province);
        provinceRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        cityRecycler = view.findViewById(R.id.recycler_view_city);
        cityRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cityRecycler.addItemDecoration(new LibraryPageFilterItemDecorator());

        loadingView = view.findViewById(R.id.view_custom_loading);

        provinceAdapter = new PaperProvinceFilterAdapter(this);
        provinceRecycler.setAdapter(provinceAdapter);

        cityAdapter = new PaperCityFilterAdapter(this);
        cityRecycler.setAdapter(cityAdapter);
    }

    /**
     * 设置已选地区
     */
    public void setSelectedArea(AreaInfo area) {
        // A null area keeps the adapters' current choice. Either way, if a province ends up
        // selected, onAreaSelected runs again, so the city list returns to its loading state and
        // the listener is asked again.
        if (area != null) {
            provinceAdapter.selectParentArea(area);
            cityAdapter.selectArea(area);
        }

        AreaInfo selectedProvinceArea = provinceAdapter.getSelectedArea();
        if (selectedProvinceArea != null) {
            onAreaSelected(selectedProvinceArea);
        }
    }

    /**
     * 更新城市列表
     */
    public void updateCityList(AreaInfo parentArea, ArrayList<AreaInfo> areaList) {
        // The spinner is hidden and the list shown even when the data is dropped below.
        loadingView.hideLoading();
        cityRecycler.setVisibility(VISIBLE);
        if (provinceAdapter != null) {
            AreaInfo area = provinceAdapter.getSelectedArea();
            if (area != null) {
                // Only a result whose parent matches the province selected now is applied, so a
                // late reply for a province the user has left is ignored. parentArea must be
                // non-null.
                if (TextUtils.equals(area.getAreaId(), parentArea.getAreaId())) {
                    cityAdapter.updateAreas(areaList);
                }
            }
        }
    }

    /**
     * @param areaInfo 省份地区
     */
    @Override
    public void onAreaSelected(AreaInfo areaInfo) {
        // Called by the province adapter on a tap and by setSelectedArea. The city list stays
        // hidden until updateCityList runs.
        loadingView.showLoading();
        loadingView.setLoadingTextVisiblity(false);
        cityRecycler.setVisibility(GONE);

        if (selectListener != null) {
            selectListener.onAreaSelected(areaInfo);
        }
    }

    @Override
    public void onAreaClick(AreaInfo areaInfo) {
        if (selectListener != null) {
            selectListener.onCityAreaPicked(areaInfo);
        }
    }

    public void setProvinceList(List<AreaInfo> provinceList) {
        provinceAdapter.setAreas(provinceList);
    }
}

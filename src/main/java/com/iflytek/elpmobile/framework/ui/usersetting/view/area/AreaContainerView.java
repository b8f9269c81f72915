/*
 * A three-step picker for province, city and school. Each step has a title tab and a page in a
 * ViewPager whose swiping is turned off. resetSelection starts the chain by loading provinces. A
 * province id given as the initial value is selected when the list arrives, which loads its
 * cities, and an initial city id then starts the school search. Taps on every page go through one
 * internal AreaSelectListener held by the inner adapter; it updates the selectedProvince,
 * selectedCity and selectedSchool fields and passes events to the outside listener. The getters
 * return a value only while selectionConfirmed is set.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.school.SearchSchoolDisplayView;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollViewPager;

import java.util.List;

/**
 * 区域选择，包括省、市、学校
 *
 */
public class AreaContainerView extends FrameLayout implements AreaPresenter.AreaView, View.OnClickListener {

    /**
     * Title tabs for the three pages; refreshTitles sets each tab's text to the chosen name or a
     * prompt string, and each tab is marked selected while its page is current.
     */
    private TextView tvProvince, tvArea, tvSchool;
    /**
     * Indicator views under the tabs; all start INVISIBLE, and onPageSelected then shows only the
     * one that belongs to the current page.
     */
    private View vProvince, vArea, vSchool;
    /**
     * setNoScroll(true) in initViews turns off swiping, so pages change through the setCurrentItem
     * calls in this class.
     */
    private NoScrollViewPager viewPager;
    private AreaPageAdapter pageAdapter;

    /**
     * Outside listener; it may be null, and every call on it is null-checked.
     */
    private AreaSelectListener onAreaSelectListener;

    private Context context;

    /**
     * Created in initViews and attached to this view only between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    private AreaPresenter presenter;

    /**
     * 是否已经选择确认
     */
    private boolean selectionConfirmed = false;

    /**
     * Passed on every searchSchool call of the inner adapter; set by
     * setInitialSelectionWithSearch.
     */
    private boolean searchEnabled = false;

    public AreaContainerView(@NonNull Context context) {
        this(context, null);
    }

    public AreaContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this FrameLayout, so the findViewById calls in initViews find
        // its children.
        LayoutInflater.from(context).inflate(R.layout.ai_learning_area_container_view, this, true);
        initViews(context);
    }

    /**
     * Runs once from the constructor: looks up the tabs and indicators, keeps them in step with
     * the pages, builds the adapter with the internal listener and creates the presenter.
     */
    private void initViews(Context context){
        this.context = context;
        tvProvince = findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(this);
        vProvince = findViewById(R.id.v_province);
        vProvince.setVisibility(View.INVISIBLE);

        tvArea = findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this);
        vArea = findViewById(R.id.v_area);
        vArea.setVisibility(View.INVISIBLE);

        tvSchool = findViewById(R.id.tv_school);
        tvSchool.setOnClickListener(this);
        vSchool = findViewById(R.id.v_school);
        vSchool.setVisibility(View.INVISIBLE);

        viewPager = findViewById(R.id.vp_area);
        viewPager.setNoScroll(true);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // For position 1, only tvArea is selected and only vArea is visible; the same
                // pattern holds for 0 and 2.
                tvProvince.setSelected(position == 0);
                vProvince.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                tvArea.setSelected(position == 1);
                vArea.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                tvSchool.setSelected(position == 2);
                vSchool.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        pageAdapter = new AreaPageAdapter(context);
        // All three pages receive this listener in instantiateItem, so picks on any page end up
        // here; it must be set before setAdapter so the first pages get it.
        pageAdapter.setListener(new AreaSelectListener() {
            @Override
            public void onSelectSchool(SchoolInfo school, boolean isRep) {
                // applySchool ignores a null school and keeps any earlier one; confirmation then
                // needs all three selections to be non-null.
                applySchool(school);
                if (selectedProvince == null || selectedCity == null || selectedSchool == null) {
                    selectionConfirmed = false;
                    return;
                }

                selectionConfirmed = true;

                if (onAreaSelectListener != null) {
                    // When isRep is false, the full province, city and school triple goes to
                    // onAllAreaSelected; when it is true, only the school is forwarded, with isRep
                    // true.
                    if (!isRep) {
                        onAreaSelectListener.onAllAreaSelected(selectedProvince, selectedCity, selectedSchool);
                    } else {
                        onAreaSelectListener.onSelectSchool(selectedSchool, true);
                    }
                }
            }

            @Override
            public void onSelectArea(AreaInfo area) {
                if (area == null) {
                    return;
                }

                // selectArea updates the state and moves the pages first; the outside listener
                // hears of the pick afterwards. Any area pick cancels an earlier confirmation.
                selectArea(area);
                if (onAreaSelectListener != null) {
                    onAreaSelectListener.onSelectArea(area);
                }

                selectionConfirmed = false;
            }

            @Override
            public void onAllAreaSelected(AreaInfo province, AreaInfo city, SchoolInfo school) {
                // Falls back to the interface's default method.
                AreaSelectListener.super.onAllAreaSelected(province, city, school);
            }
        });
        viewPager.setAdapter(pageAdapter);

        this.presenter = new AreaPresenter();
    }

    /**
     * Called after every selectArea and resetSelection; a null level shows its prompt string
     * instead of a name.
     */
    private void refreshTitles(){
        tvProvince.setText(selectedProvince == null ? getContext().getString(R.string.str_province_select)
                : selectedProvince.areaName);
        tvArea.setText(selectedCity == null ? getContext().getString(R.string.str_city_select)
                : selectedCity.areaName);
        tvSchool.setText(selectedSchool == null ? getContext().getString(R.string.str_school_select)
                : selectedSchool.getSchoolName());
    }

    /**
     * Ids to preselect when the province and city lists arrive. They are kept after loading, so
     * the retry task in showProvinces can restore them.
     */
    private String initialProvinceId;
    private String initialCityId;
    private AreaInfo selectedProvince;
    private AreaInfo selectedCity;
    private SchoolInfo selectedSchool;
    /**
     * Id of the school to mark when the school page loads. It comes from
     * setInitialSelectionWithSearch or from the last applied school, and is cleared when a city
     * load fails.
     */
    private String schoolId;
    /**
     * Message from an AREA_NOT_EXIST failure. It is shown again when the same province without
     * sub-areas is picked again.
     */
    private String toastMessage;

    @Override
    public void showProvinces(List<AreaInfo> provinces, boolean success){
        // findAndSelectArea sets isSelected before the list reaches the adapter, whose setList
        // uses that flag to choose the highlighted row and the scroll target.
        AreaInfo selected = findAndSelectArea(provinces, initialProvinceId);

        if (selected != null) {
            // Selecting the initial province here already starts its city load.
            selectArea(selected);
        }

        if (pageAdapter != null) {
            pageAdapter.setProvinceList(provinces);

            // On success, page 0's prompt is hidden. On failure, a network error is shown whose
            // retry reruns resetSelection with the same initial ids.
            if (success) {
                pageAdapter.reloadPage(0);
                return;
            }

            pageAdapter.showError(0, new Task() {
                @Override
                public void run() {
                    resetSelection(initialProvinceId, initialCityId);
                }
            });
        }
    }

    /**
     * Returns the first non-null area whose areaId matches and sets its isSelected flag. It uses
     * TextUtils.equals, so a null id matches an area with a null areaId. A null list or no match
     * gives null.
     */
    private AreaInfo findAndSelectArea(List<AreaInfo> areas, String areaId){
        if (areas == null) {
            return null;
        }

        for (AreaInfo area : areas) {
            if (area == null) {
                continue;
            }
            if (TextUtils.equals(area.areaId, areaId)) {
                area.isSelected = true;
                return area;
            }
        }
        return null;
    }

    @Override
    public void showAreas(List<AreaInfo> areas, String provinceCode, boolean success, AreaErrorType type, String message) {
        // Replies are ignored unless they belong to the currently selected province, compared by
        // areaCode, so a late reply for an earlier province cannot replace the city list.
        if (selectedProvince != null && TextUtils.equals(selectedProvince.areaCode, provinceCode)) {
            AreaInfo selected = findAndSelectArea(areas, initialCityId);
            if (selected != null) {
                selectArea(selected);
            }

            if (pageAdapter != null) {
                pageAdapter.setCityList(areas);
            }

            if (success) {
                // A successful but empty list leaves the page and the province flags unchanged,
                // and only hides the prompt.
                if (areas != null && areas.size() > 0) {
                    if (selected != null) {
                        // selectArea for the city may already have started a search without a
                        // school id; this call passes schoolId so that the remembered school can
                        // be marked.
                        pageAdapter.searchSchool(selected.areaId, schoolId);
                        viewPager.setCurrentItem(2);
                    } else {
                        viewPager.setCurrentItem(1);
                    }

                    // These flags let a later tap on the same province open page 1 without
                    // reloading.
                    selectedProvince.hasSubArea = true;
                    selectedProvince.isSubAreaLoaded = true;
                }

                if (pageAdapter != null) {
                    pageAdapter.reloadPage(1);
                }
            } else {
                // Failure drops the chosen school and the remembered id and clears the school
                // page. The retry reloads the cities of whichever province is selected when the
                // retry is tapped.
                selectedSchool = null;
                schoolId = null;

                if (pageAdapter != null) {
                    pageAdapter.clearSchoolSearch();
                    pageAdapter.showError(1, new Task() {
                        @Override
                        public void run() {
                            if (selectedProvince != null) {
                                loadSubAreas(selectedProvince.areaCode);
                            }
                        }
                    });
                }

                // AREA_NOT_EXIST marks the province as having no sub-areas and keeps the message
                // for later taps. Other errors only clear isSubAreaLoaded, so picking the same
                // province again reloads its cities.
                if (type == AreaErrorType.AREA_NOT_EXIST) {
                    selectedProvince.hasSubArea = false;
                    toastMessage = message;
                } else {
                    selectedProvince.isSubAreaLoaded = false;
                }
                ToastUtils.show(context, message, 3000);
            }
            // Any city-list reply for the current province cancels a confirmed selection.
            selectionConfirmed = false;
        }
    }

    /**
     * Shows the loading prompt on the city page and asks the presenter for the sub-areas of the
     * given province code.
     */
    public void loadSubAreas(String provinceCode){
        if (pageAdapter != null) {
            pageAdapter.showLoading(1);
        }

        if (presenter != null) {
            presenter.loadSubAreas(provinceCode);
        }
    }

    public void setOnAreaSelectListener(AreaSelectListener listener){
        onAreaSelectListener = listener;
    }

    /**
     * Applies a pick at province or city level according to area.type; any other type only
     * refreshes the titles.
     */
    private void selectArea(AreaInfo area){
        if (area == null) {
            return;
        }

        if (area.isProvince()) {
            // A new province, compared by areaCode, clears city and school, empties the city page
            // and loads its cities. Picking the same province again opens page 1 when it has
            // sub-areas, reloading them if the last load failed; otherwise it repeats the stored
            // message. On the first pick lastCode is "", so any non-empty code counts as new.
            String lastCode = selectedProvince != null ? selectedProvince.areaCode : "";

            selectedProvince = area;

            // 省份变化时重新加载数据
            if (!TextUtils.equals(lastCode, area.areaCode)) {
                selectedCity = null;
                selectedSchool = null;

                if (pageAdapter != null) {
                    pageAdapter.setCityList(null);
                }

                loadSubAreas(selectedProvince.areaCode);
            } else {
                if (selectedProvince.hasSubArea) {
                    viewPager.setCurrentItem(1);

                    if (!selectedProvince.isSubAreaLoaded) {
                        loadSubAreas(selectedProvince.areaCode);
                    }
                } else {
                    ToastUtils.show(context, toastMessage, 3000);
                }
            }

        } else if (area.isCity()) {
            // A different city, compared by areaId, drops the school and starts a school search
            // for it without a preselected school. Picking the same city again just shows page 2.
            String lastCode = selectedCity != null ? selectedCity.areaId : "";
            selectedCity = area;

            if (!TextUtils.equals(lastCode, selectedCity.areaId)) {
                selectedSchool = null;

                if (selectedProvince != null) {
                    pageAdapter.searchSchool(selectedCity.areaId, null);
                    viewPager.setCurrentItem(2);
                }
            } else {
                viewPager.setCurrentItem(2);
            }
        }

        refreshTitles();
    }

    /**
     * Starts over: stores the ids to preselect, clears province, city and confirmation, and
     * empties both list pages. It then shows loading on page 0 and asks the presenter for
     * provinces. selectedSchool and schoolId are not touched here.
     */
    public void resetSelection(String provinceId, String cityId){
        initialProvinceId = provinceId;
        initialCityId = cityId;

        selectedProvince = null;
        selectedCity = null;
        selectionConfirmed = false;

        refreshTitles();

        if (pageAdapter != null) {
            pageAdapter.setProvinceList(null);
            pageAdapter.setCityList(null);
            pageAdapter.showLoading(0);
        }

        if (presenter != null) {
            presenter.loadProvinces();
        }
    }

    public void setInitialSelection(String provinceId, String cityId, String selectedSchoolId){
        // The same as the search variant, with search turned off.
        setInitialSelectionWithSearch(provinceId, cityId, selectedSchoolId, false);
    }

    /**
     * Clears the chosen school but keeps selectedSchoolId so the school page can mark it later,
     * then reloads from the province step.
     */
    public void setInitialSelectionWithSearch(String provinceId, String cityId, String selectedSchoolId, boolean searchEnabled){
        this.selectedSchool = null;
        this.schoolId = selectedSchoolId;
        this.searchEnabled = searchEnabled;

        resetSelection(provinceId, cityId);
    }

    public AreaInfo getProvince(){
        // The three getters return their selection only while selectionConfirmed is true.
        // onSelectSchool sets it once province, city and school are all non-null.
        return selectionConfirmed ? selectedProvince : null;
    }

    public AreaInfo getCity(){
        return selectionConfirmed ? selectedCity : null;
    }

    public SchoolInfo getSchool(){
        return selectionConfirmed ? selectedSchool : null;
    }

    @Override
    public void onClick(View v) {
        // The province tab always opens page 0. The city tab needs a province with sub-areas, and
        // the school tab needs both province and city; otherwise the tap is ignored. The keyboard
        // is hidden only for the first two tabs.
        if (v.getId() == tvProvince.getId()) {
            KeyboardUtils.hideSoftInput(v); // 切换省替换界面时关闭键盘
            viewPager.setCurrentItem(0);
        } else if (v.getId() == tvArea.getId()) {
            KeyboardUtils.hideSoftInput(v); // 切换城区时关闭键盘

            if (selectedProvince == null || !selectedProvince.hasSubArea) {
                return;
            }
            viewPager.setCurrentItem(1);
        } else if (v.getId() == tvSchool.getId()) {
            if (selectedProvince == null || selectedCity == null) {
                return;
            }
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (presenter != null) {
            // Paired with detachView in onDetachedFromWindow, so the presenter holds this view
            // only while it is in a window.
            presenter.attachView(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    /**
     * A non-null school becomes the selection and its id replaces schoolId, so later searches mark
     * it; only the school tab's text is updated.
     */
    private void applySchool(SchoolInfo school){
        if (school != null) {
            selectedSchool = school;
            schoolId = selectedSchool.getSchoolId();
            tvSchool.setText(selectedSchool.getSchoolName());
        }
    }

    /**
     * Fixed three-page adapter whose page views are created once in the constructor and reused.
     * Data and prompts set on them stay in place when the ViewPager removes and re-adds a page. As
     * an inner class, it reads the outer view's searchEnabled.
     */
    public class AreaPageAdapter extends PagerAdapter {

        private final AreaDisplayView provinceView, cityView;
        private final SearchSchoolDisplayView schoolView;
        private AreaSelectListener listener;

        public AreaPageAdapter(Context context){
            provinceView = new AreaDisplayView(context);
            cityView = new AreaDisplayView(context);
            schoolView = new SearchSchoolDisplayView(context);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return object == view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The listener is set each time a page is added, so a listener set later reaches a
            // page only when that page is added again.
            switch (position){
                case 0:
                    provinceView.setOnAreaSelectListener(listener);
                    container.addView(provinceView);
                    return provinceView;
                case 1:
                    cityView.setOnAreaSelectListener(listener);
                    container.addView(cityView);
                    return cityView;
                case 2:
                    schoolView.setOnAreaSelectListener(listener);
                    container.addView(schoolView);
                    return schoolView;
            }
            return null;
        }

        /**
         * Only the province and city pages are AreaDisplayViews. Any other position, including
         * page 2, gives null, so showLoading, showError and reloadPage do nothing for it.
         */
        private AreaDisplayView viewAt(int position){
            switch (position){
                case 0:
                    return provinceView;
                case 1:
                    return cityView;
            }

            return null;
        }

        public void setListener(AreaSelectListener listener) {
            this.listener = listener;
        }

        public void setCityList(List<AreaInfo> areas) {
            if (cityView != null) {
                cityView.setAreas(areas);
            }
        }

        public void searchSchool(String areaId, String selectedSchoolId){
            if (schoolView != null) {
                // Uses the outer view's current searchEnabled value.
                schoolView.loadSchools(areaId, selectedSchoolId, searchEnabled);
            }
        }

        public void setProvinceList(List<AreaInfo> areas){
            if (provinceView != null) {
                provinceView.setAreas(areas);
            }
        }

        public void clearSchoolSearch(){
            if (schoolView != null) {
                schoolView.clearSearch();
            }
        }

        public void showLoading(int page){
            AreaDisplayView displayView = viewAt(page);
            if (displayView == null) {
                return;
            }

            displayView.showLoading("正在加载区域信息");
        }

        public void showError(int page, Task task){
            AreaDisplayView displayView = viewAt(page);
            if (displayView == null) {
                return;
            }

            displayView.showNetworkError(task);
        }

        public void reloadPage(int page){
            AreaDisplayView displayView = viewAt(page);
            if (displayView == null) {
                return;
            }

            displayView.hidePrompt();
        }
    }
}

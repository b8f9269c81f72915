/*
 * Runs a three-step picker for province, city and school. Each step is a page in a ViewPager, with
 * a tab label and an underline indicator above it. AreaPresenter loads the area lists, and the
 * results come back through onAllAreasLoaded and onAreasByCodeLoaded. Those callbacks match the
 * stored provinceId and cityId so that an initial choice is restored. Clicks in the lists reach
 * selectArea and applySchool through the page adapter's listener, and each choice clears or
 * reloads the steps below it. The public getters return values only after a school has been picked
 * with a province and a city.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area;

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
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaErrorType;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollViewPager;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.school.SearchSchoolDisplayView;

import java.util.List;

public class AreaContainerView extends FrameLayout implements AreaPresenter.AreaView, View.OnClickListener {
    /**
     * Set to true only in onSelectSchool once province, city and school are all set. Any area
     * choice, area load result or resetAreaCodes sets it back to false, and the getters return
     * null while it is false.
     */
    private boolean selectionConfirmed = false; // 标识选择是否完成
    private NoScrollViewPager viewPager;
    private TextView provinceText, cityText, schoolText;
    private View provinceIndicator, cityIndicator, schoolIndicator;
    private AreaPageAdapter pageAdapter;
    /**
     * provinceId and cityId are target ids from setInitialAreas or resetAreaCodes, matched against
     * loaded lists to preselect entries. schoolId is passed to the school search as the
     * preselected school.
     */
    private String provinceId; // 省编号
    private String cityId; // 市编号
    private String schoolId; // 学校编号
    private AreaPresenter presenter;
    private AreaInfo province; // 省
    private AreaInfo city; // 市
    private SchoolInfo school; // 学校

    private AreaSelectListener areaSelectListener;
    /**
     * Copied from the selectQSL argument of setInitialAreasWithSchool and passed to every
     * setupSchools call.
     */
    private boolean autoSelect = false;
    private Context context;
    /**
     * Prompt saved from an AREA_NOT_EXIST failure and shown again when the same province is picked
     * a second time.
     */
    private String promptMessage;

    public AreaContainerView(@NonNull Context context) {
        this(context, null);
    }

    public AreaContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.ai_learning_area_container_view_landscape, this, true);
        initViews(context);
    }

    /**
     * 初始化view
     */
    private void initViews(Context context) {
        this.context = context;
        // 设置文本点击事件
        provinceText = findViewById(R.id.tv_province);
        provinceText.setOnClickListener(this);
        provinceIndicator = findViewById(R.id.v_province);
        provinceIndicator.setVisibility(INVISIBLE);
        cityText = findViewById(R.id.tv_area);
        cityText.setOnClickListener(this);
        cityIndicator = findViewById(R.id.v_area);
        cityIndicator.setVisibility(INVISIBLE);
        schoolText = findViewById(R.id.tv_school);
        schoolText.setOnClickListener(this);
        schoolIndicator = findViewById(R.id.v_school);
        schoolIndicator.setVisibility(INVISIBLE);

        // 添加列表
        viewPager = findViewById(R.id.vp_area);
        // Page changes come from the setCurrentItem calls in this class, driven by tab clicks and
        // selections.
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                provinceText.setSelected(position == 0);
                provinceIndicator.setVisibility(position == 0 ? VISIBLE : INVISIBLE);

                cityText.setSelected(position == 1);
                cityIndicator.setVisibility(position == 1 ? VISIBLE : INVISIBLE);

                schoolText.setSelected(position == 2);
                schoolIndicator.setVisibility(position == 2 ? VISIBLE : INVISIBLE);
            }
        });
        pageAdapter = new AreaPageAdapter(context);
        pageAdapter.setAreaSelectListener(new AreaSelectListener() {
            @Override
            public void onSelectArea(AreaInfo areaInfo) {
                if (areaInfo == null) {
                    return;
                }
                selectArea(areaInfo);
                if (areaSelectListener != null) {
                    areaSelectListener.onSelectArea(areaInfo);
                }
                selectionConfirmed = false;
            }

            @Override
            public void onSelectSchool(SchoolInfo schoolInfo, boolean selectQsl) {
                applySchool(schoolInfo);
                // 如果选中了省、市和学校，回调
                if (province != null && city != null && school != null) {
                    selectionConfirmed = true;
                    if (areaSelectListener == null) {
                        return;
                    }
                    if (selectQsl) {
                        areaSelectListener.onSelectSchool(school, true);
                    } else {
                        areaSelectListener.onAllAreaSelected(province, city, school);
                    }
                } else {
                    selectionConfirmed = false;
                }
            }
        });
        // The listener is given to the adapter before setAdapter, because instantiateItem hands it
        // to each page when that page is created.
        viewPager.setAdapter(pageAdapter);
        // 创建出业务类
        presenter = new AreaPresenter();
    }

    /**
     * 选择学校并应用
     */
    private void applySchool(SchoolInfo school) {
        if (school == null) {
            return;
        }
        this.school = school;
        this.schoolId = school.getSchoolId();
        schoolText.setText(school.getSchoolName());
    }

    @Override
    protected void onAttachedToWindow() {
        if (presenter != null) {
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

    @Override
    public void onClick(View view) {
        if (view.getId() == provinceText.getId()) {
            KeyboardUtils.hideSoftInput(view);
            viewPager.setCurrentItem(0);
        } else if (view.getId() == cityText.getId()) {
            KeyboardUtils.hideSoftInput(view);
            if (province != null && province.hasSubArea) {
                viewPager.setCurrentItem(1);
            }
        } else if (view.getId() == schoolText.getId()) {
            if (province != null && city != null) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * 所有指定区域数据
     */
    @Override
    public void onAllAreasLoaded(List<AreaInfo> allAreaList, boolean success) {
        AreaInfo provinceInfo = findAreaById(allAreaList, provinceId);
        if (provinceInfo != null) {
            selectArea(provinceInfo);
        }

        if (pageAdapter != null) {
            pageAdapter.setProvincesData(allAreaList);
            if (success) {
                pageAdapter.refreshPage(0);
            } else {
                pageAdapter.showNetworkError(0, new Task() {
                    @Override
                    public void run() {
                        // Retry repeats the whole reload with the same target ids.
                        AreaContainerView.this.resetAreaCodes(provinceId, cityId);
                    }
                });
            }

        }
    }

    @Override
    public void onAreasByCodeLoaded(List<AreaInfo> cities, String areaCode, boolean success, AreaErrorType errorType, String prompt) {
        // Drops stale responses. For example, if province A is picked and then province B, the
        // late result for A's code no longer equals B's areaCode and is ignored.
        if (province == null || !TextUtils.equals(province.areaCode, areaCode)) {
            return;
        }

        // On a match, selectArea opens the school search with no preselection; the
        // setSchoolSearchArea call below then repeats it with schoolId so the initial school can
        // be restored.
        AreaInfo cityInfo = findAreaById(cities, cityId);
        if (cityInfo != null) {
            selectArea(cityInfo);
        }
        if (pageAdapter != null) {
            pageAdapter.setCitiesData(cities);
        }
        // 加载成功
        if (success) {
            // Only a non-empty successful list marks the province as having loaded sub areas. An
            // empty list leaves both flags as they were.
            if (cities != null && cities.size() > 0) {
                if (cityInfo != null) {
                    pageAdapter.setSchoolSearchArea(cityInfo.areaId, schoolId);
                    viewPager.setCurrentItem(2);
                } else {
                    this.viewPager.setCurrentItem(1);
                }
                // 说明有下级区域
                province.hasSubArea = true;
                province.isSubAreaLoaded = true;
            }
            if (pageAdapter != null) {
                pageAdapter.refreshPage(1);
            }

        } else {
            // On failure the school is cleared, and the retry reloads the sub areas of whichever
            // province is current at that moment.
            school = null;
            schoolId = null;
            if (pageAdapter != null) {
                pageAdapter.resetSchoolSearch();
                pageAdapter.showNetworkError(1, new Task() {
                    @Override
                    public void run() {
                        if (province == null) {
                            return;
                        }
                        loadSubAreas(province.areaCode);
                    }
                });
            }
            // AREA_NOT_EXIST keeps the city tab locked and makes a later re-pick of the same
            // province show this prompt. Other errors only clear isSubAreaLoaded, so a re-pick
            // reloads the list.
            if (errorType == AreaErrorType.AREA_NOT_EXIST) {
                this.province.hasSubArea = false;
                this.promptMessage = prompt;
            } else {
                this.province.isSubAreaLoaded = false;
            }
            ToastUtils.show(context, prompt, 3000);
        }
        selectionConfirmed = false;
    }

    /**
     * Each of the three getters returns null until a complete selection has been confirmed.
     */
    public AreaInfo getCity() {
        return selectionConfirmed ? city : null;
    }

    public AreaInfo getProvince() {
        return selectionConfirmed ? province : null;
    }

    public SchoolInfo getSchool() {
        return selectionConfirmed ? school : null;
    }

    /**
     * Shows loading on the city page, then requests the sub areas. The result arrives in
     * onAreasByCodeLoaded, which checks it against the current province code.
     */
    public void loadSubAreas(String provinceCode) {
        if (pageAdapter != null) {
            pageAdapter.showLoading(1);
        }
        if (presenter != null) {
            presenter.loadAreasByCode(provinceCode);
        }
    }

    /**
     * 设置初始化好的省市学校信息
     */
    public void setInitialAreas(String province, String city, String area) {
        setInitialAreasWithSchool(province, city, area, false);
    }

    /**
     * 设置初始化好的省市县学校信息
     */
    public void setInitialAreasWithSchool(String province, String city, String schoolId, boolean selectQSL) {
        this.school = null;
        this.schoolId = schoolId;
        autoSelect = selectQSL;
        resetAreaCodes(province, city);
    }

    /**
     * Sets province or city and cascades the change, then redraws the titles. A different province
     * clears city and school, empties the city list and loads sub areas. The same province again
     * moves to the city page, reloading if needed, or shows promptMessage when it has no sub
     * areas. A different city clears the school and opens the school search.
     */
    private void selectArea(AreaInfo area) {
        if (area == null) {
            return;
        }
        if (area.isProvince()) {
            String pId = this.province == null ? "" : this.province.areaCode;
            this.province = area;
            // 如果省是重新选择的
            if (!TextUtils.equals(pId, area.areaCode)) {
                this.city = null;
                this.school = null;
                if (pageAdapter != null) {
                    pageAdapter.setCitiesData(null);
                }
                // 加载下级区域
                loadSubAreas(province.areaCode);
            } else {
                // 如果选择的是同一个省，且有下级区域
                if (this.province.hasSubArea) {
                    viewPager.setCurrentItem(1);
                    if (!this.province.isSubAreaLoaded) {
                        loadSubAreas(province.areaCode);
                    }
                } else {
                    ToastUtils.show(context, promptMessage, 3000);
                }
            }

        } else if (area.isCity()) {
            // Provinces are compared by areaCode but cities by areaId. Picking the same city again
            // only returns to the school page.
            String cId = this.city == null ? "" : this.city.areaId;
            this.city = area;
            // 如果市是重新选择的
            if (!TextUtils.equals(cId, area.areaId)) {
                this.school = null;
                if (this.province != null) {
                    pageAdapter.setSchoolSearchArea(city.areaId, null);
                    viewPager.setCurrentItem(2);
                }

            } else {
                viewPager.setCurrentItem(2);
            }

        }
        refreshTitles();
    }

    public void setOnAreaSelectListener(AreaSelectListener listener) {
        this.areaSelectListener = listener;
    }

    /**
     * Stores the target ids for onAllAreasLoaded to match, and clears province and city but not
     * school. Both lists are emptied and all areas are reloaded.
     */
    public void resetAreaCodes(String provinceId, String cityId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        province = null;
        city = null;
        selectionConfirmed = false;
        // 重置文字
        refreshTitles();
        if (pageAdapter != null) {
            pageAdapter.setProvincesData(null);
            pageAdapter.setCitiesData(null);
            pageAdapter.showLoading(0);
        }
        // 加载数据
        if (presenter != null) {
            presenter.loadAllAreas();
        }
    }

    /**
     * Shows the placeholder text for each step whose value is null.
     */
    private void refreshTitles() {
        provinceText.setText(province == null ? getContext().getString(R.string.str_province_select) : province.areaName);
        cityText.setText(city == null ? getContext().getString(R.string.str_city_select) : city.areaName);
        schoolText.setText(school == null ? getContext().getString(R.string.str_school_select) : school.getSchoolName());

    }

    /**
     * Returns the first entry whose areaId equals the given id and sets its isSelected flag as a
     * side effect. That flag is what AreaAdapter.setList later reads to choose its highlighted
     * row.
     */
    private AreaInfo findAreaById(List<AreaInfo> areas, String areaId) {
        if (areas == null) {
            return null;
        }
        for (AreaInfo area : areas) {
            if (area == null) {
                continue;
            }
            if (TextUtils.equals(area.areaId, areaId)) {
                // 标记为选中
                area.isSelected = true;
                return area;
            }
        }
        return null;
    }


    /**
     * Holds exactly three page views, created once and reused. Pages are compared to their keys by
     * identity, so instantiateItem returns the view itself as the key.
     */
    public class AreaPageAdapter extends PagerAdapter {

        private final AreaDisplayView provinceView;
        private final AreaDisplayView cityView;
        private final SearchSchoolDisplayView schoolSearchView;
        private AreaSelectListener areaSelectListener;


        public AreaPageAdapter(Context context) {
            provinceView = new AreaDisplayView(context);
            cityView = new AreaDisplayView(context);
            schoolSearchView = new SearchSchoolDisplayView(context);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return o == view;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            switch (position) {
                case 0:
                    provinceView.setOnAreaSelectListener(areaSelectListener);
                    container.addView(provinceView);
                    return provinceView;
                case 1:
                    cityView.setOnAreaSelectListener(areaSelectListener);
                    container.addView(cityView);
                    return cityView;
                case 2:
                    schoolSearchView.setOnAreaSelectListener(areaSelectListener);
                    container.addView(schoolSearchView);
                    return schoolSearchView;
            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);

        }

        /**
         * 设置区域选择监听
         */
        public void setAreaSelectListener(AreaSelectListener listener) {
            areaSelectListener = listener;
        }

        /**
         * 根据pagePosition 获取对应的 AreaDisplayView
         */
        private AreaDisplayView getPageView(int pagePosition) {
            switch (pagePosition) {
                case 0:
                    return provinceView;
                case 1:
                    return cityView;
            }
            return null;
        }

        /**
         * 设置学校数据
         *
         * @param areaCode      地区编号
         * @param selectedAreas 预先选中的数据
         */
        public void setSchoolSearchArea(String areaCode, String selectedAreas) {
            if (schoolSearchView == null) {
                return;
            }
            schoolSearchView.setupSchools(areaCode, selectedAreas, autoSelect);
        }

        /**
         * 重置搜索
         */
        public void resetSchoolSearch() {
            if (schoolSearchView == null) {
                return;
            }
            schoolSearchView.resetSearch();
        }


        /**
         * 设置省数据
         */
        public void setProvincesData(List<AreaInfo> provinces) {
            if (provinceView == null) {
                return;
            }
            provinceView.setAreas(provinces);
        }

        /**
         * 设置市数据
         */
        public void setCitiesData(List<AreaInfo> cities) {
            if (cityView == null) {
                return;
            }
            cityView.setAreas(cities);
        }

        /**
         * 刷新页面
         *
         * @param pagePosition 页面位置
         */
        public void refreshPage(int pagePosition) {
            AreaDisplayView pageView = getPageView(pagePosition);
            if (pageView == null) {
                return;
            }
            pageView.clearPrompt();
        }

        /**
         * 显示加载
         */
        public void showLoading(int pagePosition) {
            AreaDisplayView pageView = getPageView(pagePosition);
            if (pageView == null) {
                return;
            }
            pageView.showLoading("正在加载区域信息");
        }

        /**
         * 显示加载失败
         */
        public void showNetworkError(int pagePosition, Task task) {
            AreaDisplayView pageView = getPageView(pagePosition);
            if (pageView == null) {
                return;
            }
            pageView.showNetworkError(task);
        }
    }

}

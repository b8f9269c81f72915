/*
 * Drop-down filter panel for the library page. It holds the current selection in a ResourceFilter
 * and lets a LibraryFilterController build the menu for whichever filter type is set. It fades in
 * and out while the menu container plays slide animations. The host seeds the selection through
 * initSubjects and applyFilterConditions, and reads it back with getFilterData. City lists arrive
 * through the AreaListCallback methods and are handed straight to the controller.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.layout.MvpRelativeLayout;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ResourceFilter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;

public class LibraryPageFilterView extends MvpRelativeLayout<LibraryPageFilterMvpContract.LibraryPageFilterContractView,
        LibraryPageFilterMvpContract.LibraryPageFilterPresenterBase>
        implements LibraryPageFilterMvpContract.LibraryPageFilterContractView {

    /**
     * Capped in initViews at 60% of the screen height, and exposed through getMenuContainerLayout.
     */
    private MaxHeightLinearLayout menuContainer;
    private LoadingDialog loadingDialog;

    private LibraryFilterType filterType; // 筛选项类型
    /**
     * Created up front, so getFilterData never returns null. The same object is returned each time
     * and is changed in place by the setters called in this class.
     */
    private ResourceFilter filterData = new ResourceFilter(); // 筛选项数据
    private ArrayList<SubjectBean> subjectList; // 学科列表
    private LibraryFilterController controller; // 筛选项控制器

    private DismissListener dismissListener; // 关闭弹窗监听器
    private DataChangedListener dataChangedListener; // 数据变化监听器

    public LibraryPageFilterView(Context context) {
        this(context, null);
    }

    public LibraryPageFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibraryPageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new LibraryFilterController(this);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_new_tab_library_page_filter, this);

        // A tap on the area outside the menu closes the panel through hide().
        root.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        menuContainer = root.findViewById(R.id.ll_max_height);
        // Example: a 2000-pixel-high screen gives a cap of 1200 pixels; the cast drops any
        // fraction.
        int maxHeight = (int) (OSUtils.getScreenHeight() * 0.6);
        menuContainer.setMaxHeight(maxHeight);
    }

    /**
     * 初始化学科列表
     */
    public void initSubjects(ArrayList<SubjectBean> subjectList, String subjectCode) {
        // subjectList must be non-null and non-empty, because the fallback reads element 0. The
        // subject whose code equals subjectCode is chosen and the method returns; an empty or
        // unmatched code selects the first subject.
        this.subjectList = subjectList;
        controller.setSubjects(subjectList);

        if (!TextUtils.isEmpty(subjectCode)) {
            for (SubjectBean subject : this.subjectList) {
                if (TextUtils.equals(subject.getCode(), subjectCode)) {
                    filterData.setSubject(subject);
                    return;
                }
            }
        }
        filterData.setSubject(this.subjectList.get(0));
    }

    public void show() {
        // Returns early when already visible. Otherwise alpha starts at 0 and rises to 1 over the
        // platform's medium animation time, while the menu plays its enter animation.
        if (isShowing()) {
            return;
        }

        setVisibility(VISIBLE);
        setAlpha(0.0f);
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        animate().alpha(1.0f).setDuration(duration).withStartAction(new Runnable() {
            @Override
            public void run() {
                Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tab_subject_enter_in);
                menuContainer.startAnimation(enterAnim);
            }
        });
    }

    public void hide() {
        // The dismiss listener is notified before the visibility check, so it fires even when the
        // panel is already hidden.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (!isShowing()) {
            return;
        }

        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Visibility turns GONE only when the fade ends. During the fade-out isShowing is still
        // true, so a show() call in that window returns without showing.
        animate().alpha(0.0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }).withStartAction(new Runnable() {
            @Override
            public void run() {
                Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tab_subject_enter_out);
                menuContainer.startAnimation(exitAnim);
            }
        });
    }

    /**
     * 设置当前筛选类型
     */
    public void setCurrentFilterType(LibraryFilterType filterType) {
        this.filterType = filterType;
        controller.showFilter(filterType);
    }

    /**
     * Returns the same field as getFilterType.
     */
    public LibraryFilterType getCurrentFilterType() {
        return filterType;
    }

    public ResourceFilter getFilterData() {
        return filterData;
    }

    public LibraryFilterType getFilterType() {
        return filterType;
    }

    @Override
    public LibraryPageFilterMvpContract.LibraryPageFilterPresenterBase createPresenter() {
        return new LibraryPageFilterPresenter();
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showCancelable("正在加载数据", false);
    }

    @Override
    public void hideLoading() {
        // Does nothing unless the dialog exists and is currently showing.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setOnDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Within this class, it runs only after applyFilterConditions matches a grade.
     */
    public void notifyDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    /**
     * Consuming every touch keeps taps on the panel from reaching the views underneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public ViewGroup getMenuContainerLayout() {
        return menuContainer;
    }

    public void applyFilterConditions(LibraryFilterConditions conditions, String gradeCode) {
        // conditions may be null. The controller still receives it, and both matching blocks below
        // are then skipped.
        controller.setConditions(conditions);

        String provinceId = UserManager.getInstance().getTagInfo().getProvinceId();
        String cityId = UserManager.getInstance().getTagInfo().getCityId();
        String cityName = UserManager.getInstance().getTagInfo().getCityName();

        // 地区
        if (!TextUtils.isEmpty(provinceId) && conditions != null && !CollectionUtils2.isEmpty(conditions.getProvinceList())) {
            for (AreaInfo provinceArea : conditions.getProvinceList()) {
                if (TextUtils.equals(provinceId, provinceArea.getAreaId())) {
                    AreaInfo area = new AreaInfo();
                    if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                        area.setAreaId(cityId);
                        area.setAreaName(cityName);
                    } else {
                        area.setAreaId("");
                        area.setAreaName("不限");
                    }
                    area.setAreaParent(provinceArea);
                    filterData.setCity(area);
                    break;
                }
            }
        }

        // 学段
        String finalGradeCode;
        // An explicit gradeCode wins; otherwise the user's own grade code is used.
        if (!TextUtils.isEmpty(gradeCode)) {
            finalGradeCode = gradeCode;
        } else {
            finalGradeCode = UserManager.getInstance().getTagInfo().getGradeCode();
        }

        // Example: gradeCode is empty and the user's grade code equals one entry's code, so that
        // GradeBean is selected and the data listener is notified once. With no match, the grade
        // is left unchanged and no notice is sent.
        if (!TextUtils.isEmpty(finalGradeCode) && conditions != null && !CollectionUtils2.isEmpty(conditions.getGradeList())) {
            for (GradeBean grade : conditions.getGradeList()) {
                if (TextUtils.equals(finalGradeCode, grade.getCode())) {
                    filterData.setGrade(grade);
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onCitiesLoaded(AreaInfo areaInfo, ArrayList<AreaInfo> areaList) {
        // Loaded cities go to the controller's cache together with the province they were
        // requested for.
        controller.cacheCityList(areaInfo, areaList);
    }

    @Override
    public void onCitiesEmpty(AreaInfo areaInfo, ArrayList<AreaInfo> areaList) {
        // Empty or failed loads go to the controller's updateCityList, with false as the last
        // argument.
        controller.updateCityList(areaInfo, areaList, false);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface DataChangedListener {
        void onDataChanged();
    }
}

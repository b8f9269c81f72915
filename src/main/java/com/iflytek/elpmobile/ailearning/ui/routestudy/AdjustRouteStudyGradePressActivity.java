/*
 * Lets the user pick a region and a grade, load the textbook presses for each subject in that
 * region and grade, choose one press per subject, and save the result. onCreate builds the views,
 * then initData seeds province, city and school from the user's tag info and the grade from the
 * subject cache before the first presenter load. showPressInfo fills a three-column subject grid
 * and may offer a recommendation dialog for subjects with no chosen press. Tapping a subject opens
 * a press dialog whose choice goes to the presenter. Submitting saves through the presenter, and
 * onSaveSuccess writes the selection back to the tag info and closes the screen.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.ui.routestudy.contract.PressContract;
import com.iflytek.elpmobile.ailearning.ui.routestudy.presenter.PressPresenterImpl;
import com.iflytek.elpmobile.ailearning.ui.routestudy.view.SelectRoutePressDialog;
import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RecommendPressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.RoutePressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SubjectPressInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeSelectListener;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeSelectView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class AdjustRouteStudyGradePressActivity extends BaseMvpLoadingActivity<PressContract.PressView2, PressContract.PressPresenter>
        implements PressContract.PressView2, View.OnClickListener, PressListener
        , ExceptionalSituationPromptView.OnPromptClickListener {

    private RelativeLayout containerLayout;
    private LinearLayout areaLayout;
    private ImageView headImage;
    private GradeSelectView gradeSelectView;
    private TextView areaText;
    private TextView gradeText;
    private RecyclerView recyclerView;
    private TextView submitText;
    private SubjectPressAdapter subjectAdapter;
    ExceptionalSituationPromptView exceptionView;

    /**
     * The current region and school selection: seeded from tag info in initData, replaced together
     * by the area dialog, then read by reloadPressData, submitChoices and onSaveSuccess.
     */
    private AreaInfo provinceArea = new AreaInfo();
    private AreaInfo cityArea = new AreaInfo();
    private SchoolInfo schoolInfo = new SchoolInfo();

    /**
     * Null until setGrade runs; reloadPressData, submitChoices and the press dialog all
     * dereference it, so setGrade must come first.
     */
    private GradeInfo gradeInfo;
    private SelectRoutePressDialog pressDialog;

    /**
     * Filled by showPressInfo alongside routePressInfo; applyRecommendChoices reads both when the
     * user accepts the recommendation dialog.
     */
    List<RecommendPressInfo> recommendList;

    RoutePressInfo routePressInfo;

    /**
     * Any exception from startActivity is caught and dropped, so the caller gets no signal when
     * the launch fails.
     */
    public static void launch(Context context) {
        try {
            Intent intent = new Intent(context, AdjustRouteStudyGradePressActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_change_route_press);
        initView();
        initData();
    }

    private void initView() {
        headImage = (ImageView) findViewById(R.id.img_head_bg);
        ViewUtils2.loadImageResource(this, headImage, R.drawable.bg_adjust_route_press_head);
        containerLayout = (RelativeLayout) findViewById(R.id.layout_container);
        StatusBarUtils.adaptStatusBar(this,containerLayout);
        areaLayout = (LinearLayout) findViewById(R.id.ll_select_area);
        gradeSelectView = (GradeSelectView) findViewById(R.id.ll_select_grade);
        areaText = (TextView) findViewById(R.id.tv_area);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        submitText = (TextView) findViewById(R.id.tv_submit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        areaLayout = (LinearLayout) findViewById(R.id.ll_select_area);
        exceptionView = (ExceptionalSituationPromptView) findViewById(R.id.exception_view);
        exceptionView.setBGColor(android.R.color.transparent);
        exceptionView.setOnClickRefreshListener(this);

        areaLayout.setOnClickListener(this);
        gradeSelectView.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // Three columns, so subjects lay out three per row; the adapter gets this activity as its
        // PressListener so that subject taps reach onSubjectClick.
        GridLayoutManager gridLayout = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayout);
        subjectAdapter = new SubjectPressAdapter(this, this);
        recyclerView.setAdapter(subjectAdapter);
    }

    private void initData() {
        VirtualTagInfo vi = UserManager.getInstance().getTagInfo();
        // A missing tag leaves every id null, which makes reloadPressData show the empty prompt
        // instead of loading.
        provinceArea.areaId = vi != null ? vi.getProvinceId() : null;
        provinceArea.areaName = vi != null ? vi.getProvinceName() : null;
        cityArea.areaId = vi != null ? vi.getCityId() : null;
        cityArea.areaName = vi != null ? vi.getCityName() : null;
        schoolInfo.setSchoolId(vi != null ? vi.getSchoolId() : null);
        schoolInfo.setSchoolName(vi != null ? vi.getSchoolName() : null);

        setArea();
        // setGrade must run before reloadPressData, because the load reads gradeInfo.gradeCode.
        setGrade();
        reloadPressData();
    }

    private void reloadPressData(){
        // Loads only when both province and city ids are non-empty; a province without a city
        // hides the grid and shows the empty prompt without calling the presenter.
        if (!TextUtils.isEmpty(provinceArea.areaId) && !TextUtils.isEmpty(cityArea.areaId)) {
            exceptionView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            getPresenter().loadPressList(this, provinceArea.areaId, cityArea.areaId,gradeInfo.gradeCode);
        } else {
            recyclerView.setVisibility(View.GONE);
            exceptionView.showTextWithImage("暂无数据", R.drawable.ax_ic_empty);
        }
    }

    @Override
    public void showPressInfo(RoutePressInfo routePressInfo) {
        // A null result or an empty subject list counts as "no presses", and the earlier
        // routePressInfo and recommendList are kept as they were.
        if (routePressInfo == null || ListUtils2.isEmpty(routePressInfo.getSubjectList())) {
            recyclerView.setVisibility(View.GONE);
            exceptionView.showTextWithImage("没有可选择版本", R.drawable.ax_ic_empty);
        } else {
            this.routePressInfo = routePressInfo;
            // Recommendations are built before the grid is bound, so the dialog reflects the
            // server's chosen and recommended flags as loaded.
            recommendList = buildRecommendList(routePressInfo);
            showRecommendDialog();
            recyclerView.setVisibility(View.VISIBLE);
            exceptionView.hidePrompt();
            subjectAdapter.setData(routePressInfo.getSubjectList());
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // Hides the grid and shows the failed prompt; tapping that prompt calls promptClick, which
        // retries the load.
        recyclerView.setVisibility(View.GONE);
        ToastUtils.showToast(this, message, 2000);
        exceptionView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
    }

    @Override
    public void onSaveSuccess() {
        // Starts from the stored tag info or a new one. A non-null province resets city and
        // district and sets school to "-1"/"其他". City and school then overwrite those only when
        // their objects are non-null; a chosen grade (sent with the presses) is the tag's grade.
        VirtualTagInfo vi = UserManager.getInstance().getTagInfo();
        if (vi == null){
            vi = new VirtualTagInfo();
        }
        if (provinceArea != null) {
            vi.setProvinceId(provinceArea.areaId);
            vi.setProvinceName(provinceArea.areaName);
            vi.setCityName(null);
            vi.setCityId(null);
            vi.setDistrictId(null);
            vi.setDistrictName(null);
            vi.setSchoolId("-1");
            vi.setSchoolName("其他");
        }
        if (cityArea != null) {
            vi.setCityId(cityArea.areaId);
            vi.setCityName(cityArea.areaName);
        }
        if (schoolInfo != null) {
            vi.setSchoolId(schoolInfo.getSchoolId());
            vi.setSchoolName(schoolInfo.getSchoolName());
        }
        // gradeInfo itself is never null here because setGrade always creates it; only its code
        // may be empty.
        if (!TextUtils.isEmpty(gradeInfo.gradeCode)) {
            vi.setGradeCode(gradeInfo.gradeCode);
            vi.setGradeName(gradeInfo.gradeName);
        }
        UserManager.getInstance().reloadHXUserInfo();
        Message msg = Message.obtain();
        msg.what = 10020;
        AppCore.getInstance().getMessageHandler().sendMessage(msg);
        finish();
    }

    @Override
    public void onSaveFailed(String message) {
        ToastUtils.showToast(this, message, 2000);
    }

    private void setArea() {
        VirtualTagInfo vi = UserManager.getInstance().getTagInfo();
        if (vi != null) {
            // Prefers the city name, then the province name, then the prompt text; e.g. a tag with
            // a province name and an empty city name shows the province.
            String areaName = getResources().getString(R.string.str_adjust_learn_plan_area_prompt);
            if (!TextUtils.isEmpty(vi.getCityName())) {
                areaName = vi.getCityName();
            } else {
                if (!TextUtils.isEmpty(vi.getProvinceName())) {
                    areaName = vi.getProvinceName();
                }
            }
            areaText.setText(areaName);
        } else {
            areaText.setText(getResources().getString(R.string.str_adjust_learn_plan_area_prompt));
        }
    }

    private void setGrade() {
        // A fresh GradeInfo replaces the old one on every call, so a grade not found in the cache
        // leaves gradeInfo without the name and code set here.
        gradeInfo = new GradeInfo();
        String routeGradeCode = SubjectCacheManager.getInstance().getRouteGradeCode();
        // The route grade code is resolved to a display name; both fields are filled only when a
        // name is found, otherwise the grade prompt text is shown.
        String routeGradeName = GradeCacheManager.getInstance().getGradeName(routeGradeCode);
        if (!TextUtils.isEmpty(routeGradeName)) {
            gradeInfo.gradeName = routeGradeName;
            gradeInfo.gradeCode = routeGradeCode;
            gradeText.setText(routeGradeName);
        } else {
            gradeText.setText(getResources().getString(R.string.str_adjust_learn_plan_grade_prompt));
        }
    }

    private void showAreaDialog() {
        SelectAreaDialog dialog = new SelectAreaDialog(this);
        dialog.setAreaSelectedListener(new SelectAreaDialog.AreaSelectedListener() {
            @Override
            public void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo school) {
                // A selection replaces all three fields together, updates the label, and reloads
                // presses for the new region.
                provinceArea = province;
                cityArea = city;
                schoolInfo = school;
                showAreaName(province, city);
                reloadPressData();
            }
        });
        String proivnceId = null;
        String cityId = null;
        String schoolId = null;
        VirtualTagInfo vi = UserManager.getInstance().getTagInfo();
        // Preselection defaults to the stored tag info. The screen's own selection overrides it
        // only when province, city and school ids are all non-empty, so a partial selection falls
        // back to the stored ids.
        proivnceId = vi != null ? vi.getProvinceId() : null;
        cityId = vi != null ? vi.getCityId() : null;
        schoolId = vi != null ? vi.getSchoolId() : null;
        try {
            if (provinceArea != null && !TextUtils.isEmpty(provinceArea.areaId)
                    && cityArea != null && !TextUtils.isEmpty(cityArea.areaId)
                    && schoolInfo != null && !TextUtils.isEmpty(schoolInfo.getSchoolId())) {
                proivnceId = provinceArea.areaId;
                cityId = cityArea.areaId;
                schoolId = schoolInfo.getSchoolId();
            }
        } catch (Exception e) {

        }

        dialog.showAreas(proivnceId, cityId, schoolId);
    }

    private void showAreaName(AreaInfo province, AreaInfo city) {
        String areaName = getResources().getString(R.string.str_adjust_learn_plan_area_prompt);
        // Same fallback order as setArea, but read from the dialog's objects instead of the tag
        // info.
        if (!TextUtils.isEmpty(city.areaName)) {
            areaName = city.areaName;
        } else {
            if (!TextUtils.isEmpty(province.areaName)) {
                areaName = province.areaName;
            }
        }
        areaText.setText(areaName);
    }

    private void showRecommendDialog() {
        // Nothing is shown when every subject already has a chosen press, because
        // buildRecommendList then returns an empty list.
        if (!ListUtils2.isEmpty(recommendList)) {
            String recommendInfo = "";
            int i = 0;
            for (RecommendPressInfo recommendPressInfo : recommendList) {
                PressInfo pressInfo = recommendPressInfo == null ? null : recommendPressInfo.getPressInfo();
                String subjectCode = recommendPressInfo == null ? "" : recommendPressInfo.getSubjectCode();
                // Joins entries with "、". Each entry is the subject name, plus the press name in
                // parentheses when one exists; e.g. two entries give
                // "NameA(PressA)、NameB(PressB)".
                if (i != 0) {
                    recommendInfo = recommendInfo + "、";
                }
                recommendInfo = recommendInfo + SubjectCacheManager.getInstance().getSubjectName(subjectCode) + (pressInfo == null ? "" : "(" + pressInfo.getPressName() + ")");
                i++;
            }
            CommonDialog.showConfirmDialog(this, getResources().getString(R.string.str_plan_learning_recommend_title), "不用了", "好的",
                    String.format(getResources().getString(R.string.str_plan_learning_recommend), recommendInfo), new CommandCallback() {
                        // The decline button does nothing beyond the default handling; only the
                        // accept button applies the recommendations.
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                        }
                    }, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            applyRecommendChoices();
                        }
                    }, false);
        }
    }

    private void applyRecommendChoices() {
        // For each subject that has a recommendation, the recommended press is marked chosen and
        // every other press of that subject is cleared. Subjects without a recommendation, which
        // are those already holding a choice, are left untouched.
        for (SubjectPressInfo subject : routePressInfo.getSubjectList()) {
            for (RecommendPressInfo recommendPressInfo : recommendList) {
                if (TextUtils.equals(recommendPressInfo.getSubjectCode(), subject.getSubjectCode())) {
                    for (PressInfo pressInfo : subject.getPressList()) {
                        if (TextUtils.equals(recommendPressInfo.getPressInfo().getPressCode(), pressInfo.getPressCode())) {
                            pressInfo.setChooseStatus(true);
                        } else {
                            pressInfo.setChooseStatus(false);
                        }
                    }
                }
            }
        }
        // The flags are changed on routePressInfo's objects, then the grid is asked to redraw so
        // it shows the new choices.
        subjectAdapter.notifyDataSetChanged();
    }

    private void showGradeSelect() {
        // The selector opens with the current grade code preselected. The listener is registered
        // each time the selector is shown, and a null selection leaves the grade unchanged.
        gradeSelectView.showGradeSelector(gradeInfo.gradeCode, false);
        gradeSelectView.setOnSelectGradeListener(new GradeSelectListener() {
            @Override
            public void onSelectGrade(GradeInfo gradeInfo) {
                if (gradeInfo != null) {
                    gradeText.setText(gradeInfo.gradeName);
                    // The outer field is qualified because the callback parameter shadows it; a
                    // new grade triggers a fresh press load.
                    AdjustRouteStudyGradePressActivity.this.gradeInfo = gradeInfo;
                    reloadPressData();
                }
            }
        });
    }

    private void submitChoices() {
        AreaInfo provinceArea = this.provinceArea;
        // Only the province id is required; city and school are passed as they stand, together
        // with the current grade code.
        if (provinceArea != null && !TextUtils.isEmpty(provinceArea.areaId)) {
            getPresenter().savePressInfo(this, provinceArea, cityArea, schoolInfo, gradeInfo.gradeCode);
        } else {
            ToastUtils.showToast(this, "请选择地区", 2000);
        }
    }

    // 为尚未选择版本的学科生成推荐项：有推荐版本取推荐版本，否则取第一个版本
    private List<RecommendPressInfo> buildRecommendList(RoutePressInfo route) {
        List<RecommendPressInfo> recommendList = new ArrayList<RecommendPressInfo>();
        for (SubjectPressInfo subject : route.getSubjectList()) {
            boolean noSelect = true;
            // Starts from the first press. The loop then lets the last press with the recommend
            // flag win; e.g. presses A, B (recommended), C (recommended) with none chosen give C.
            PressInfo pressInfoRecommend = subject.getPressList().get(0);
            for (int i = 0; i < subject.getPressList().size(); i++) {
                PressInfo pressInfo = subject.getPressList().get(i);
                if (pressInfo.isRecommendStatus()) {
                    pressInfoRecommend = pressInfo;
                }
                // Any chosen press in the subject suppresses its entry.
                if (pressInfo.isChooseStatus()) {
                    noSelect = false;
                }
                // The entry is added only at the last index, after every press has been checked,
                // so each subject yields at most one recommendation.
                if (i == subject.getPressList().size() - 1 && noSelect) {
                    RecommendPressInfo recommendPressInfo = new RecommendPressInfo();
                    recommendPressInfo.setSubjectCode(subject.getSubjectCode());
                    recommendPressInfo.setPressInfo(pressInfoRecommend);
                    recommendList.add(recommendPressInfo);
                }
            }
        }
        return recommendList;
    }

    @NonNull
    @Override
    public PressContract.PressPresenter createPresenter() {
        return new PressPresenterImpl();
    }

    @Override
    public void onSubjectClick(SubjectPressInfo subject) {
        showPressDialog(subject);
    }

    private void showPressDialog(SubjectPressInfo subject) {
        // One dialog instance is reused. The listener and the bound grade and subject are set
        // again before each show, so it always reflects the tapped subject.
        if (pressDialog == null) {
            pressDialog = new SelectRoutePressDialog(this);
        }
        pressDialog.setPressListener(this);
        pressDialog.bindPresses(gradeInfo.gradeCode,subject);
        pressDialog.show();
    }

    @Override
    public void promptClick() {
        exceptionView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        reloadPressData();
    }

    @Override
    public void onPressClick(String subjectCode, PressInfo pressInfo) {
        // The presenter records the choice; the grid is redrawn so the subject cell shows the new
        // press, then the dialog closes.
        getPresenter().choosePress(subjectCode, pressInfo);
        subjectAdapter.notifyDataSetChanged();
        if (pressDialog != null) {
            pressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view id within 1000 ms is ignored, so a double tap does not
        // open two dialogs or submit twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(),1000L)){
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_select_area) {
            showAreaDialog();
        } else if (id == R.id.ll_select_grade) {
            showGradeSelect();
        } else if (id == R.id.tv_submit) {
            submitChoices();
        }
    }
}

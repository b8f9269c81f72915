/*
 * Shows a dim, centered dialog where the user picks a grade, subject, press and stage, and can
 * change the study area stored on the user tag. showWithGrade takes the self-learning grade list
 * from the cache, or loads it first, and hands it to the embedded grade view along with the
 * default codes. The grade view reports back through onValidChanged and onChoose, while the submit
 * button reads the grade view's current selection instead. Either path passes the result to the
 * FilterInfoListener and dismisses the dialog. The area label and the province, city and school
 * fields start from the user tag, are replaced by a nested area dialog, and are sent to the server
 * by saveAreaChange.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.cache.SubjectCacheHelper;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.SelectAreaDialog;

import java.util.List;
import java.util.Objects;

public class SelectGradeStageDialog extends Dialog implements View.OnClickListener, GradeStageContrainerView.SelectionListener {

    /**
     * Supplies the grade, subject, press and stage choices. This dialog registers itself as the
     * view's SelectionListener in showWithData.
     */
    private final GradeStageContrainerView gradeView;

    private final TextView closeView;
    /**
     * Set from showWithGrade, onChoose or submit. saveAreaChange sends nothing while it is null.
     */
    private SubjectGroupInfo gradeInfo;
    /**
     * Receives the final selection. It is set by setFilterListener and replaced on every
     * showWithData.
     */
    private FilterInfoListener filterListener;

    /**
     * Created on first use and then reused, so its area listener is attached once.
     */
    private SelectAreaDialog areaDialog;
    private final TextView changeAreaView;
    /**
     * Area to save. loadTagInfo seeds province and city from the user tag, while school is never
     * seeded there. The area dialog's selection overwrites all three.
     */
    private Province province;
    private City city;
    private SchoolInfo school;
    private RelativeLayout parentLayout;
    private FrameLayout rootLayout;
    private TextView submitView;

    public SelectGradeStageDialog(Context context) {
        super(context, R.style.AXDimDarkTransparentDialog);
        setContentView(R.layout.ax_self_learning_grade_stage_dialog_landscape);
        gradeView = findViewById(R.id.grade_view);
        closeView = findViewById(R.id.tv_close);
        changeAreaView = findViewById(R.id.tv_change_area);
        parentLayout = findViewById(R.id.rl_parent);
        rootLayout = findViewById(R.id.fl_root);
        submitView = findViewById(R.id.tv_submit);
        // setClipToOutline exists only from API 21, so older devices skip clipping the root to its
        // outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.setClipToOutline(true);
        }
        ViewUtils2.setBackgroundResourceSafely(parentLayout, R.drawable.ax_self_learning_dialog_bg);
        changeAreaView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Runs before the dialog is shown, so the area label and stored area match the current
        // user tag.
        loadTagInfo();
    }

    /**
     * Copies the tag's province and city into the fields when their names are non-empty. It labels
     * the area button with the most specific name available: school (unless its id is "-1"), then
     * city, then province, then a prompt. For example, a tag with city and province names but
     * school id "-1" shows the city name. Without a tag, a different prompt is shown and the
     * fields keep their values.
     */
    private void loadTagInfo() {
        VirtualTagInfo tag = UserManager.getInstance().getTagInfo();
        if (tag != null) {
            if (!TextUtils.isEmpty(tag.getProvinceName())) {
                Province tempProvince = new Province();
                tempProvince.provinceId = tag.getProvinceId();
                tempProvince.provinceName = tag.getProvinceName();
                province = tempProvince;
            }
            if (!TextUtils.isEmpty(tag.getCityName())) {
                City tempCity = new City();
                tempCity.cityId = tag.getCityId();
                tempCity.cityName = tag.getCityName();
                city = tempCity;
            }
        }
        if (tag != null) {
            String tagName = "";
            if (!TextUtils.isEmpty(tag.getSchoolName())
                    && !TextUtils.equals("-1", tag.getSchoolId())) {
                tagName = tag.getSchoolName();
            }
            if (TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tag.getCityName())) {
                tagName = tag.getCityName();
            }
            if (TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tag.getProvinceName())) {
                tagName = tag.getProvinceName();
            }
            if (TextUtils.isEmpty(tagName)) {
                tagName = "请选择区域";
            }
            changeAreaView.setText(tagName);
        } else {
            changeAreaView.setText("请选择年级和区域");
        }
    }

    /**
     * Opens the area dialog preselected with the ids from the current user tag, passing nulls when
     * there is no tag.
     */
    private void showAreaDialog() {
        if (areaDialog == null) {
            areaDialog = new SelectAreaDialog(getContext());
            areaDialog.setAreaListener(new SelectAreaDialog.AreaSelectListener() {
                @Override
                public void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo schoolInfo) {
                    // Nothing to save when the selected area equals the current one
                    if (SelectGradeStageDialog.this.province != null && province != null
                            && Objects.equals(SelectGradeStageDialog.this.province.provinceName, province.areaName)
                            && Objects.equals(SelectGradeStageDialog.this.province.provinceId, province.areaId)
                            && SelectGradeStageDialog.this.city != null && city != null && Objects.equals(SelectGradeStageDialog.this.city.cityName, city.areaName)
                            && Objects.equals(SelectGradeStageDialog.this.city.cityId, city.areaId)
                            && SelectGradeStageDialog.this.school != null && SelectGradeStageDialog.this.school.equals(schoolInfo)
                    ) {
                        return;
                    }
                    // Clears all three before copying, so a selection without a city or school
                    // does not keep the previous one. City and school are only taken when a
                    // province is given.
                    SelectGradeStageDialog.this.province = null;
                    SelectGradeStageDialog.this.city = null;
                    SelectGradeStageDialog.this.school = null;
                    if (province != null) {
                        SelectGradeStageDialog.this.province = new Province();
                        SelectGradeStageDialog.this.province.provinceId = province.areaId;
                        SelectGradeStageDialog.this.province.provinceName = province.areaName;
                        if (city != null) {
                            SelectGradeStageDialog.this.city = new City();
                            SelectGradeStageDialog.this.city.cityId = city.areaId;
                            SelectGradeStageDialog.this.city.cityName = city.areaName;
                        }
                        if (schoolInfo != null) {
                            SelectGradeStageDialog.this.school = schoolInfo;
                        }
                    }
                    // Saves and then closes this dialog at once, without waiting for the save
                    // request to finish.
                    saveAreaChange();
                    dismiss();
                }
            });
        }
        VirtualTagInfo tag = UserManager.getInstance().getTagInfo();
        areaDialog.showArea(
                tag == null ? null : tag.getProvinceId(),
                tag == null ? null : tag.getCityId(),
                tag == null ? null : tag.getSchoolId()
        );
    }

    /**
     * Refuses to open when the list is empty (showing a toast) or when the context's activity is
     * no longer alive, which matters when this runs after the async grade load. Otherwise it shows
     * first, then fills the grade view with this dialog as its selection listener.
     */
    private void showWithData(List<SubjectGroupInfo> list, String gradeCode, String subjectCode, String pressCode, String stageCode, String versionCode, FilterInfoListener filterListener) {
        if (CollectionUtils2.isEmpty(list)) {
            ToastUtils.showToast(getContext(), "数据异常，请重试", 2000);
            return;
        }

        if (!ActivityUtils.isActivityAlive(getContext()))
            return;

        show();
        this.filterListener = filterListener;
        gradeView.setSelectionSource(list, gradeCode, subjectCode, pressCode, stageCode, versionCode, this);
    }

    private String ellipsize(String text, int maxLength) {
        if (TextUtils.isEmpty(text))
            return "";

        if (maxLength < 1) {
            return text;
        }

        if (text.length() < maxLength) {
            return text;
        }

        return text.substring(0, maxLength - 1) + "...";
    }

    @Override
    public void onValidChanged(boolean valid) {
        submitView.setEnabled(valid);
    }

    /**
     * Sends the selected area to the server. On success it copies the same values into the cached
     * user tag, reloads user info and posts a message with what set to 10020 to the app handler.
     */
    public void saveAreaChange() {
        if (gradeInfo == null) return;
        AppCore.getInstance().getNetworkManager().saveUserArea(null, province, city, null, school, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                // The response can arrive after the dialog's activity has finished, and then
                // nothing is updated.
                if (!ActivityUtils.isActivityAlive(getContext())) {
                    return;
                }
                VirtualTagInfo updateUserTag = UserManager.getInstance().getTagInfo();
                if (updateUserTag != null) {
                    // A new province clears city and district on the tag first, so the city block
                    // below leaves a city only if one was selected. For example, choosing a
                    // province with no city removes the old city from the tag.
                    if (province != null && !TextUtils.isEmpty(province.provinceName)) {
                        String name = province.provinceName;
                        updateUserTag.setProvinceId(province.provinceId);
                        updateUserTag.setProvinceName(province.provinceName);
                        updateUserTag.setCityName(null);
                        updateUserTag.setCityId(null);
                        updateUserTag.setDistrictId(null);
                        updateUserTag.setDistrictName(null);
                    }
                    if (city != null && !TextUtils.isEmpty(city.cityName)) {
                        String name = city.cityName;
                        updateUserTag.setCityName(city.cityName);
                        updateUserTag.setCityId(city.cityId);
                    }
                    if (school != null && !TextUtils.isEmpty(school.getSchoolName())) {
                        updateUserTag.setSchoolName(school.getSchoolName());
                        updateUserTag.setSchoolId(school.getSchoolId());
                    }
                }
                UserManager.getInstance().reloadHXUserInfo();
                Message message = Message.obtain();
                message.what = 10020;
                AppCore.getInstance().getMessageHandler().sendMessage(message);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.kdkt_str_change_area_fail), 2000);
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, data);
            }
        });
    }

    public void setFilterListener(FilterInfoListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The grade code falls back to "07" when no grade is given. A cached list is used directly.
     * Otherwise the list is loaded and showWithData runs from getSubjectFinish, which is why
     * showWithData re-checks both the list and the activity.
     */
    public void showWithGrade(SubjectGroupInfo info, String defSubjectId, String defPressId, String defStageId, String defVersionId,
                              FilterInfoListener filterListener) {
        this.gradeInfo = info;
        String gradeCode = info == null ? "07" : info.getGradeCode();
        List<SubjectGroupInfo> list;
        if (!CollectionUtils2.isEmpty(list = SubjectCacheManager.getInstance().getSelfGradeList())) {
            showWithData(list, gradeCode, defSubjectId, defPressId, defStageId, defVersionId, filterListener);
        } else
            SubjectCacheManager.getInstance().loadLearnGrade(
                    getContext(),
                    SubjectCacheManager.LearnType.SELF,
                    new SubjectCacheManager.SubjectCallback() {
                        @Override
                        public void getSubjectFinish() {
                            List<SubjectGroupInfo> list = SubjectCacheManager.getInstance().getSelfGradeList();
                            showWithData(list, gradeCode, defSubjectId, defPressId, defStageId, defVersionId, filterListener);
                        }

                        @Override
                        public void onSubjectLoaded(String errorCode) {
                            SubjectCacheHelper.onLoaded(this, errorCode);
                        }
                    }
            );
    }

    @Override
    public void onChoose(SubjectGroupInfo gradeInfo, SubjectGroupInfo.SubjectInfo subjectInfo, PressStageInfo pressInfo, PressStageInfo.StageInfo stageInfo) {
        this.gradeInfo = gradeInfo;
        if (filterListener != null)
            filterListener.onFilterInfo(gradeInfo, subjectInfo, pressInfo, stageInfo);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeView.getId()) {
            dismiss();
        } else if (view.getId() == R.id.tv_change_area) {
            showAreaDialog();
        } else if (view.getId() == R.id.tv_submit) {
            if (gradeView == null) return;
            // Submit uses whatever the grade view currently holds, even if onChoose was never
            // called.
            gradeInfo = gradeView.getGradeInfo();
            if (filterListener != null)
                filterListener.onFilterInfo(gradeInfo, gradeView.getSubjectInfo(), gradeView.getPressInfo(), gradeView.getStageInfo());
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtils2.setFullScreenWindow(getWindow());
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sizes the window after super.onCreate. Height is 80% of the screen height (1920 px gives
        // 1536), and width comes from a dimension resource.
        layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.px1050);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Receives the grade, subject, press and stage chosen in this dialog, as returned by the grade
     * view.
     */
    public interface FilterInfoListener {
        void onFilterInfo(SubjectGroupInfo gradeInfo, SubjectGroupInfo.SubjectInfo subjectInfo, PressStageInfo pressInfo, PressStageInfo.StageInfo stageInfo);
    }
}

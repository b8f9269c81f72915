/*
 * Bottom-sheet dialog that lets the user pick a grade, subject, press and stage, and change their
 * area. showGradeStage takes the grade list from SubjectCacheManager, or loads it first and
 * continues in the load callback. It then fills GradeStageContrainerView, which calls back
 * onChoose; onChoose forwards the choice to the OnFilterChooseListener and closes the dialog. The
 * area label is filled once from the user's tag info, and tapping it opens a SelectAreaDialog
 * whose result goes to saveUserInfo. saveUserInfo posts the area to the server and copies it back
 * into the tag info on success, and mProvince, mCity and mSchool are shared by the area listener
 * and the save callbacks.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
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
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.GradeStageContrainerView;

import java.util.List;
import java.util.Objects;

/**
 * @Description:自主学习-年级-学段选择
 */
public class SelectGradeStageDialog extends Dialog implements View.OnClickListener, GradeStageContrainerView.OnChooseListener {
    private final GradeStageContrainerView gradeView;
    private final ImageView ivClose;
    /**
     * Receives the final selection; it is set by setListener and replaced on each successful
     * showFilterDialog call.
     */
    private OnFilterChooseListener mListener;
    /**
     * Last grade passed to showGradeStage or chosen in onChoose; saveUserInfo does nothing while
     * it is null.
     */
    private SubjectGroupInfo mGradeInfo;
    private final TextView tvArea;
    /**
     * Created on the first area tap and reused afterwards, so its listener is registered only
     * once.
     */
    private SelectAreaDialog selectAreaDialog;
    /**
     * 用户已选择的地域信息
     */
    private Province mProvince;
    /**
     * 用户已选择的地域信息
     */
    private City mCity;
    /**
     * 用户已选择学校信息
     */
    private SchoolInfo mSchool;

    /**
     * Views are bound right after setContentView, so they exist before onCreate runs, and the area
     * label is filled at once from the cached tag info.
     */
    public SelectGradeStageDialog(Context context) {
        super(context, R.style.BottomDialogFragment);
        setContentView(R.layout.ax_self_learning_grade_stage_dialog);
        gradeView = findViewById(R.id.grade_view);
        ivClose = findViewById(R.id.iv_close);
        tvArea = findViewById(R.id.tv_change_area);
        tvArea.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        initArea();
    }

    /**
     * 初始化地域信息
     */
    private void initArea() {
        // Only the province and city are read from the tag info; mSchool stays null here, which
        // matters for the unchanged-selection check in selectArea.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null) {
            if (!TextUtils.isEmpty(tagInfo.getProvinceName())) {
                Province province = new Province();
                province.provinceId = tagInfo.getProvinceId();
                province.provinceName = tagInfo.getProvinceName();
                mProvince = province;
            }

            if (!TextUtils.isEmpty(tagInfo.getCityName())) {
                City city = new City();
                city.cityId = tagInfo.getCityId();
                city.cityName = tagInfo.getCityName();
                mCity = city;
            }
        }
        // The city name wins over the province name in the label; with neither, a prompt to choose
        // an area is shown.
        setAreaText(mProvince, mCity);
    }

    /**
     * Opens the area picker preselected with the tag info's province, city and school ids, passing
     * null for each when there is no tag info.
     */
    private void selectArea() {
        if (selectAreaDialog == null) {
            selectAreaDialog = new SelectAreaDialog(getContext());
            selectAreaDialog.setAreaSelectedListener(new SelectAreaDialog.AreaSelectedListener() {
                @Override
                public void onSelectedArea(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo schoolInfo) {
                    // Returns without saving only when province, city and school all match what is
                    // stored; since mSchool starts null, this can only happen after an earlier
                    // pick stored a school.
                    if (mProvince != null && provinceInfo != null
                            && Objects.equals(mProvince.provinceName, provinceInfo.areaName) && Objects.equals(mProvince.provinceId, provinceInfo.areaId)
                            && mCity != null && cityInfo != null && Objects.equals(mCity.cityName, cityInfo.areaName) && Objects.equals(mCity.cityId, cityInfo.areaId)
                            && mSchool != null && mSchool.equals(schoolInfo)) {
                        return;
                    }
                    // The old selection is cleared first, so a pick without a province leaves all
                    // three null, and a city or school is kept only together with a province.
                    mProvince = null;
                    mCity = null;
                    mSchool = null;
                    if (provinceInfo != null) {
                        mProvince = new Province();
                        mProvince.provinceId = provinceInfo.areaId;
                        mProvince.provinceName = provinceInfo.areaName;
                        if (cityInfo != null) {
                            mCity = new City();
                            mCity.cityId = cityInfo.areaId;
                            mCity.cityName = cityInfo.areaName;
                        }
                        if (schoolInfo != null) {
                            mSchool = schoolInfo;
                        }
                    }
                    // Saving still requires mGradeInfo to be set; see saveUserInfo.
                    saveUserInfo();
                }
            });
        }
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        selectAreaDialog.showAreas(tagInfo != null ? tagInfo.getProvinceId() : null, tagInfo != null ? tagInfo.getCityId() : null, tagInfo != null ? tagInfo.getSchoolId() : null);
    }


    private void setAreaText(Province province, City city) {
        if (city != null && !TextUtils.isEmpty(city.cityName)) {
            tvArea.setText(showTextLimit(city.cityName, 4));
        } else if (province != null && !TextUtils.isEmpty(province.provinceName)) {
            tvArea.setText(showTextLimit(province.provinceName, 4));
        } else {
            tvArea.setText("请选择区域");
        }
    }

    /**
     * Shows the dialog only when data is non-empty; otherwise a two-second toast appears and the
     * listener is not replaced. The listener is stored before initDatas, so a choice made in the
     * filled view reaches it.
     */
    private void showFilterDialog(List<SubjectGroupInfo> data, String gradeCode, String subjectCode, String pressCode, String stageCode, String provinceCode, OnFilterChooseListener listener) {
        if (CollectionUtils2.isEmpty(data)) {
            ToastUtils.showToast(getContext(), "数据异常，请重试", 2000);
            return;
        }
        show();
        this.mListener = listener;
        gradeView.initDatas(data, gradeCode, subjectCode, pressCode, stageCode, provinceCode, this);
    }

    /**
     * Text of maxLength or more characters is cut to maxLength - 1 characters plus "...". With
     * maxLength 4, a 6-character name becomes its first 3 characters followed by "...". Shorter
     * text, or a maxLength below 1, returns the text unchanged, and empty or null text returns an
     * empty string.
     */
    private String showTextLimit(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (maxLength < 1) {
            return text;
        }
        if (text.length() < maxLength) {
            return text;
        }
        return text.substring(0, maxLength - 1) + "...";
    }


    /**
     * Receives the grade group, subject, press and stage chosen in the grade view.
     */
    public interface OnFilterChooseListener {
        void onFilterInfo(SubjectGroupInfo info, SubjectGroupInfo.SubjectInfo subjectInfo, PressStageInfo pressStageInfo, PressStageInfo.StageInfo stageInfo);
    }


    /**
     * Remembers the chosen grade so later area saves are allowed, notifies the listener, then
     * closes the dialog.
     */
    @Override
    public void onChoose(SubjectGroupInfo subjectGroupInfo, SubjectGroupInfo.SubjectInfo subjectInfo, PressStageInfo pressStageInfo, PressStageInfo.StageInfo stageInfo) {
        mGradeInfo = subjectGroupInfo;
        if (mListener != null) {
            mListener.onFilterInfo(subjectGroupInfo, subjectInfo, pressStageInfo, stageInfo);
        }
        dismiss();
    }

    /**
     * The close icon only dismisses; the area label opens the area picker first and then dismisses
     * this dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ivClose.getId()) {
            dismiss();
        } else if (v.getId() == R.id.tv_change_area) {
            selectArea();
            dismiss();
        }
    }

    /**
     * Makes the window span the full width and 80% of the screen height, anchored to the bottom;
     * on a 2000-pixel-high screen the height is 1600 pixels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Sends province, city and school through the network manager, passing null for the other two
     * arguments. On failure a toast is shown. On success, if the activity is still alive, the tag
     * info is updated, user info is reloaded and a message with what code 10020 is posted to the
     * app message handler.
     */
    public void saveUserInfo() {
        if (mGradeInfo == null) {
            return;
        }
        //切换地域时附带保存学校信息
        AppCore.getInstance().getNetworkManager().saveUserArea(null, mProvince, mCity, null, mSchool, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String desc) {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.kdkt_str_change_area_fail), 2000);
            }

            @Override
            public void onSuccess(Object data) {
                if (!ActivityUtils.isActivityAlive(getContext())) {
                    //界面退出，直接返回
                    return;
                }
                // A new province clears the stored city and district before a new city is written,
                // so choosing only a province leaves no old city behind.
                VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                if (tagInfo != null) {
                    if (mProvince != null && !TextUtils.isEmpty(mProvince.provinceName)) {
                        String provinceDesc = mProvince.provinceName;
                        tagInfo.setProvinceId(mProvince.provinceId);
                        tagInfo.setProvinceName(mProvince.provinceName);
                        /**省份变更后清空关联的城市和区县信息**/
                        tagInfo.setCityName(null);
                        tagInfo.setCityId(null);
                        tagInfo.setDistrictId(null);
                        tagInfo.setDistrictName(null);
                    }
                    if (mCity != null && !TextUtils.isEmpty(mCity.cityName)) {
                        String cityDesc = mCity.cityName;
                        tagInfo.setCityName(mCity.cityName);
                        tagInfo.setCityId(mCity.cityId);

                    }
                    // School fields are updated only when the new school has a name; otherwise the
                    // previous school stays in the tag info.
                    if (mSchool != null && !TextUtils.isEmpty(mSchool.getSchoolName())) {
                        tagInfo.setSchoolName(mSchool.getSchoolName());
                        tagInfo.setSchoolId(mSchool.getSchoolId());

                    }
                }
                //刷新环信
                UserManager.getInstance().reloadHXUserInfo();
                Message msg = Message.obtain();
                msg.what = 10020;
                AppCore.getInstance().getMessageHandler().sendMessage(msg);
            }
        });
    }

    /**
     * Replaces the listener; showGradeStage replaces it again through showFilterDialog.
     */
    public void setListener(OnFilterChooseListener listener) {
        this.mListener = listener;
    }

    /**
     * Uses the cached self-learning grade list when it is non-empty. Otherwise it loads the list
     * and opens the dialog from getSubjectFinish, which shows the error toast if the list is still
     * empty.
     */
    public void showGradeStage(SubjectGroupInfo gradeInfo, String subjectCode, String pressCode, String stageCode, String provinceCode, OnFilterChooseListener listener) {
        this.mGradeInfo = gradeInfo;
        // With no grade info, the grade code defaults to "07".
        String gradeCode = gradeInfo == null ? "07" : gradeInfo.getGradeCode();

        List<SubjectGroupInfo> subjectGroupInfos = SubjectCacheManager.getInstance().getSelfGradeList();
        if (!CollectionUtils2.isEmpty(subjectGroupInfos)) {
            showFilterDialog(subjectGroupInfos, gradeCode, subjectCode, pressCode, stageCode, provinceCode, listener);
        } else {
            SubjectCacheManager.getInstance().loadLearnGrade(getContext(), SubjectCacheManager.LearnType.SELF, new SubjectCacheManager.SubjectCallback() {
                @Override
                public void onSubjectLoaded(String code) {
                    // Per-subject load events go to SubjectCacheHelper; only getSubjectFinish
                    // opens the dialog.
                    SubjectCacheHelper.onLoaded(this, code);
                }

                @Override
                public void getSubjectFinish() {
                    List<SubjectGroupInfo> subjectGroupInfos = SubjectCacheManager.getInstance().getSelfGradeList();
                    showFilterDialog(subjectGroupInfos, gradeCode, subjectCode, pressCode, stageCode, provinceCode, listener);
                }
            });
        }
    }

}

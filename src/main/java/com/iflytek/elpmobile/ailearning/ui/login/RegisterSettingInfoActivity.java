/*
 * Collects a newly registered user's grade, province, city and school and saves them to the server
 * before opening the main screen. Grade and area listeners store the picks in the activity's
 * fields and turn the submit button on or off. Submitting sends those fields through the network
 * manager. On success it copies them into the cached user tag and calls gotoMain, which also
 * happens if that copying throws. Skipping or pressing back asks for confirmation first and then
 * goes to the main screen without saving.
 */
package com.iflytek.elpmobile.ailearning.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradePresenter;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterSettingInfoActivity extends BaseActivity implements View.OnClickListener
                            , GradePresenter.GradeView{
    /**
     * The fields below hold the current selections. The area listener can set province, city and
     * school to null, so every reader null-checks them.
     */
    private Context mContext;
    /**
     * One string constant used as the monitor for showing and dismissing the loading dialog, so
     * the two never interleave.
     */
    private final String DIALOG_LOCKER = "dialogLocker";
    private TextView mTvJump;
    private GradePresenter mPresenter;
    private GradeInfo mGrade;
    private Province mProvince = new Province();
    private City mCity = new City();
    private SchoolInfo mSchool = new SchoolInfo();
    private GradeContainerView gradeView;
    private AreaContainerView areaView;
    private TextView mTxtSubmit;

    private LinearLayout layoutContainer, llTopInfo;
    //等级对应
    private Map<String, String> gradeMap = new HashMap<String, String>() {{
        put("01", "一年级");
        put("02", "二年级");
        put("03", "三年级");
        put("04", "四年级");
        put("05", "五年级");
        put("06", "六年级");
        put("07", "七年级");
        put("08", "八年级");
        put("09", "九年级");
        put("10", "高一");
        put("11", "高二");
        put("12", "高三");
    }};
    /**
     * Clears the cached phase grades and forwards this activity's ACTIVITY_NAME extra to
     * MainActivity. It then finishes every stacked activity except MainActivity, which closes this
     * screen too.
     */
    private void gotoMain() {
        GradeCacheManager.getInstance().clearPhaseGrades();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(intent);
        AppCore.getInstance().getActivityStack().finishExcept(MainActivity.class);
    }

    //初始化view
    private void initView() {
        // Views must be looked up before setListener runs, because it registers on these fields.
        mTvJump = (TextView) findViewById(R.id.jump_view);
        gradeView = (GradeContainerView) findViewById(R.id.grade_view);
        areaView = (AreaContainerView) findViewById(R.id.area_view);
        mTxtSubmit = (TextView) findViewById(R.id.submit_btn);
        layoutContainer = (LinearLayout)findViewById(R.id.layout_container);
        llTopInfo = (LinearLayout)findViewById(R.id.ll_top_info);
        setListener();

        //加载年级
        mPresenter = new GradePresenter();
        // The presenter is attached before loading so it can deliver its result to
        // onShowGradeInfo.
        mPresenter.attachView(this);
        mPresenter.loadGrades(true);
        // The area view takes its presenter's answers only once attached to the window.
        areaView.post(() -> areaView.resetSelection(null, null));
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It goes through the same confirm dialog as the
        // skip button.
        jumpPage();
    }

    private void jumpPage() {
        // Only the confirm callback is supplied; it leaves through gotoMain without saving
        // anything. The other action is passed as null.
        CommonDialog.showDialog(this, getString(R.string.str_warm_prompt), getString(R.string.str_jump), getString(R.string.str_perfect_information),getString(R.string.str_perfect_info_content), new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                gotoMain();
            }
        }, null);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisterSettingInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced only when both the channel check and CommonUtils2.initialized are
        // true. Otherwise the manifest's orientation stays.
        if (AppInfo.isHXChannel() && CommonUtils2.initialized  ) {
            //设置横竖屏,需要在子类创建在super.onCreate后,setContentView前,调用该方法
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_register_settiing_infomation);
        // Inherited flag, cleared before the views are built.
        mNeedFinishFinishAnim = false;
        initView();
    }

    //设置监听
    private void setListener() {
        mTvJump.setOnClickListener(this);
        mTxtSubmit.setOnClickListener(this);
        gradeView.setOnSelectGradeListener(new GradeSelectListener() {
            @Override
            public void onSelectGrade(GradeInfo gradeInfo) {
                // Submit is enabled only once a province id, a city id and a non-null school are
                // also present. Otherwise picking a grade just records it.
                if (gradeInfo != null) {
                    mGrade = gradeInfo;
                    if (mProvince != null
                            && mProvince.provinceId != null
                            && mCity != null
                            && mCity.cityId != null
                            && mSchool != null
                            && mSchool != null) {
                        updateBtnSubmitView(true);
                    }
                }
            }
        });
        areaView.setOnAreaSelectListener(new AreaSelectListener() {
            @Override
            public void onSelectArea(AreaInfo areaInfo) {
                if (areaInfo == null) {
                    return;
                }
                // A province pick replaces mProvince. If its id differs from the previous one
                // (compared null-safely, with "" when mProvince was null), the school is dropped
                // and submit is disabled. Re-picking the same province keeps the school.
                if (areaInfo.isProvince()) {
                    String oldProvinceId = mProvince != null ? mProvince.provinceId : "";
                    mProvince = new Province();
                    mProvince.provinceId = areaInfo.areaId;
                    mProvince.provinceName = areaInfo.areaName;
                    if (!TextUtils.equals(oldProvinceId, mProvince.provinceId)) {
                        mSchool = null;
                        updateBtnSubmitView(false);
                    }
                }
                else{
                    // A city pick works the same way as a province pick: a different city id
                    // clears the school and disables submit.
                    String oldCityId = mCity != null ? mCity.cityId : "";
                    mCity = new City();
                    mCity.cityId = areaInfo.areaId;
                    mCity.cityName = areaInfo.areaName;
                    if (!TextUtils.equals(oldCityId, mCity.cityId)) {
                        mSchool = null;
                        updateBtnSubmitView(false);
                    }
                }
            }

            @Override
            public void onSelectSchool(SchoolInfo schoolInfo, boolean b) {
                // Enables submit only when the flag is true and a school is given. The school is
                // not stored here; it is stored in onAllAreaSelected.
                if (b && schoolInfo != null) {
                    updateBtnSubmitView(true);
                }
            }

            @Override
            public void onAllAreaSelected(AreaInfo areaInfo, AreaInfo areaInfo1, SchoolInfo schoolInfo) {
                // All three are reset first and rebuilt in nesting order. A city is kept only
                // under a province, and a school only under a city. For example, a province and
                // city with no school leave mSchool null and the button unchanged.
                mProvince = null;
                mCity = null;
                mSchool = null;
                if (areaInfo != null)
                {
                    mProvince = new Province();
                    mProvince.provinceId = areaInfo.areaId;
                    mProvince.provinceName = areaInfo.areaName;
                    if (areaInfo1 != null)
                    {
                        mCity = new City();
                        mCity.cityId = areaInfo1.areaId;
                        mCity.cityName = areaInfo1.areaName;
                        if (schoolInfo != null)
                        {
                            mSchool = new SchoolInfo();
                            mSchool.setSchoolId(schoolInfo.getSchoolId());
                            mSchool.setSchoolName(schoolInfo.getSchoolName());
                            // Submit turns on here only when a grade was already chosen. If the
                            // grade comes later, onSelectGrade enables it.
                            if (mGrade != null)
                            {
                                updateBtnSubmitView(true);
                            }
                        }
                    }
                }
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the soft keyboard is showing, so the top info block is
                // hidden to make room. A height of zero or less shows it again.
                if(height > 0){
                    llTopInfo.setVisibility(View.GONE);
                }else{
                    llTopInfo.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    //提交信息
    private void submitInfo() {
        // The loading dialog is dismissed only in onFailed. On success the screen is left through
        // gotoMain instead.
        onShowLoading(getString(R.string.str_setting_progressing));
        // The fourth argument is passed as null. Province, city or school may also be null,
        // depending on what the area view reported last.
        AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(mGrade, mProvince, mCity, null, mSchool, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    updateBtnSubmitView(true);
                    VirtualTagInfo tag = UserManager.getInstance().getTagInfo();
                    if (mGrade != null && !TextUtils.isEmpty(mGrade.gradeName)) {
                        // Stores the mapped display name when the code is in gradeMap, and
                        // otherwise GradeInfo's gradeName. The code itself is stored as sent.
                        tag.setGradeName(gradeMap != null ? (TextUtils.isEmpty(gradeMap.get(mGrade.gradeCode)) ? mGrade.gradeName : gradeMap.get(mGrade.gradeCode)) : mGrade.gradeName);
                        tag.setGradeCode(mGrade.gradeCode);
                    }
                    // A new province clears the cached city and district, then the city is
                    // restored just below if one was chosen. For example, a province with a null
                    // mCity leaves the tag with no city.
                    if (mProvince != null && !TextUtils.isEmpty(mProvince.provinceName)) {
                        tag.setProvinceId(mProvince.provinceId);
                        tag.setProvinceName(mProvince.provinceName);
                        tag.setCityName(null);
                        tag.setCityId(null);
                        tag.setDistrictId(null);
                        tag.setDistrictName(null);
                    }
                    if (mCity != null && !TextUtils.isEmpty(mCity.cityName)) {
                        tag.setCityName(mCity.cityName);
                        tag.setCityId(mCity.cityId);
                    }
                    if (mSchool != null && !TextUtils.isEmpty(mSchool.getSchoolName())) {
                        tag.setSchoolId(mSchool.getSchoolId());
                        tag.setSchoolName(mSchool.getSchoolName());
                    }
                    //年级|城市|学校更新需要重新刷新环信用户信息
                    UserManager.getInstance().reloadHXUserInfo();
                    gotoMain();
                } catch (Exception e) {
                    gotoMain();
                }
            }

            @Override
            public void onFailed(int errorId, String e) {
                // On failure the user stays on this screen: loading stops, submit is re-enabled,
                // and the server's message is shown for 2000 ms.
                onDismissLoading();
                updateBtnSubmitView(true);
                ToastUtils.show(RegisterSettingInfoActivity.this, e, 2000);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps on the same view id are ignored, so submit cannot send two requests.
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.jump_view) {
            jumpPage();
        } else if (vId == R.id.submit_btn) {
            submitInfo();
        }
    }

    private void updateBtnSubmitView(boolean enadble) {
        mTxtSubmit.setEnabled(enadble);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before super.onDestroy so the presenter stops calling back into a destroyed
            // activity.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onShowGradeInfo(List<GradeInfo> gradeInfos) {
        // Called by GradePresenter after loadGrades. It hands the list to the grade view with no
        // preselected grade.
        gradeView.setGrades(gradeInfos, null, false);
    }

    public void onShowLoading(String waitingHint) {
        synchronized (DIALOG_LOCKER) {
            // mLoadingDialog is inherited; when it is null, both methods do nothing.
            if (mLoadingDialog != null) {
                mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
                // Shown with the special style and the false flag passed to showCancelable.
                mLoadingDialog.showCancelable(waitingHint,false);
            }
        }
    }

    public void onDismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}

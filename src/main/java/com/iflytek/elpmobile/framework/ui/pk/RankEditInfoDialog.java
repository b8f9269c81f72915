/*
 * Non-cancelable dialog that collects a school, class, grade and user name and saves them to the
 * server before a ranking contest starts. Initial grade and school come from the current user's
 * VirtualTagInfo. Choosing a school opens an area picker when a grade is known, or a combined
 * grade-and-area picker otherwise. Choosing a class fetches the class list for the picked school
 * and grade, shows it in a SelectClassDialog and receives the pick through onSelectClazz. Start
 * validates all fields, then saves; on success it updates tag info, notifies the callback and
 * closes. Both network calls run under a loading dialog, and their callbacks return early once
 * this dialog is no longer showing.
 */
package com.iflytek.elpmobile.framework.ui.pk;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.GradeAreaSelectView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectClassDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectGradeAndAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzSelectListener;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import java.util.List;

public class RankEditInfoDialog extends Dialog implements View.OnClickListener, ClazzSelectListener {


    private SelectClassDialog mClassDialog;
    private List<ClazzInfo> mClazzInfoList;
    /**
     * Starts as an empty ClazzInfo and is nulled whenever the school changes, at the same time the
     * class label is cleared, so checkUserInfo blocks saving until a class for the new school is
     * picked.
     */
    private ClazzInfo mClassInfo = new ClazzInfo();
    private Province mProvince;
    private City mCity;
    /**
     * Filled from tag info by getSchoolName, replaced by picker results, and set to null when an
     * area pick has no province.
     */
    private SchoolInfo mSchool = new SchoolInfo();
    /**
     * Empty means no grade is known yet, which makes selectSchool open the combined grade-and-area
     * picker instead of the area-only one.
     */
    private String mGradeCode;
    private String mGradeName;

    private GradeAreaSelectView mGradeAreaSelectView;
    private SelectAreaDialog mSelectAreaDialog;

    private TextView mTvSchoolName;
    private TextView mTvClassName;
    private EditText mEvUserName;
    private TextView mTvStart;
    private ImageView mImgClose;
    private TextView mTvAwardRule;

    private ResponseCallback handler;

    protected LoadingDialog mLoadingDialog;

    /**
     * Shared monitor for showLoading and dismissLoading so showing and closing the loading dialog
     * do not interleave.
     */
    private final String DIALOG_LOCKER = "dialogLocker";


    public RankEditInfoDialog(@NonNull Context context, ResponseCallback<String> handler) {
        super(context, R.style.MyDialog);
        // Back key and outside taps cannot close the dialog; only the close icon or a successful
        // save does. The handler may be null and is checked before use.
        setCancelable(false);
        this.handler = handler;
        initView();


    }

    /**
     * True only when the school label, class label, trimmed user name and grade code are all
     * non-empty; a name of only spaces counts as missing.
     */
    private boolean checkUserInfo() {
        return !(TextUtils.isEmpty(mTvSchoolName.getText().toString())
                || TextUtils.isEmpty(mTvClassName.getText().toString())
                || TextUtils.isEmpty(mEvUserName.getText().toString().trim())
                || TextUtils.isEmpty(mGradeCode));
    }


    private String getGradeCode() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // Fields change only when tag info has a grade; otherwise the current mGradeCode, null
        // right after construction, is returned.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getGradeCode())) {
            mGradeCode = tagInfo.getGradeCode();
            mGradeName = tagInfo.getGradeName();
        }
        return mGradeCode;
    }


    private String getSchoolName() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // A school id of "-1" is handled the same as no school. On a usable school, id and name
        // are copied into mSchool as a side effect, so a later class fetch or save uses them.
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getSchoolName()) || TextUtils.equals("-1", tagInfo.getSchoolId())) {
            return null;
        }
        mSchool.setSchoolId(tagInfo.getSchoolId());
        mSchool.setSchoolName(tagInfo.getSchoolName());
        return tagInfo.getSchoolName();
    }


    private void initView() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_rank_userinfo_edit, null);
        setContentView(rootView);
        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.rl_edit),
                R.drawable.bg_pk_rank_edit_userinfo);
        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.btn_start),
                R.drawable.ic_pk_rank_save_userinfo);
        mLoadingDialog = new LoadingDialog(getContext());
        mTvSchoolName = findViewById(R.id.tv_edit_school);
        mTvClassName = findViewById(R.id.tv_edit_class);
        mEvUserName = findViewById(R.id.edit_username);
        mTvStart = findViewById(R.id.btn_start);
        mImgClose = findViewById(R.id.iv_close);
        mGradeAreaSelectView = findViewById(R.id.layout_grade_area);
        mTvAwardRule = findViewById(R.id.tv_award_rule);
        mTvSchoolName.setOnClickListener(this);
        mTvClassName.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
        mGradeAreaSelectView.setOnClickListener(this);
        mTvAwardRule.setOnClickListener(this);
        mClassDialog = new SelectClassDialog(getContext());
        mClassDialog.setSelectClazzListener(this);
        // setViewData needs the views bound above, so it must run after them.
        setViewData();
        // Reports the dialog opening; startRank reports again with the first flag true and the
        // second flag telling whether validation passed.
        EmbeddingPointReporter.reportPkRankStart(false,false);

    }

    private void saveUserInfo() {
        showLoading("正在保存");
        String userName = mEvUserName.getText().toString().trim();
        // Sends the current school, class, trimmed name and grade code; mGradeName is not sent but
        // is written into tag info on success.
        AppCore.getInstance().getNetworkManager().saveClazzInfo(getContext(), mSchool, mClassInfo, userName, mGradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                // A result may arrive after the user closed the dialog; dismiss() has already
                // closed the loading dialog, so nothing is left to do.
                if (!isShowing()) {
                    return;
                }
                // Any exception here is only printed; the loading and this dialog are still closed
                // below.
                try {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    if (tagInfo != null) {
                        // Writing the new grade into the cached tag info lets getGradeCode pick it
                        // up the next time this dialog is built.
                        tagInfo.setGradeCode(mGradeCode);
                        tagInfo.setGradeName(mGradeName);
                    }
                    UserManager.getInstance().reloadHXUserInfo();
                    // Posts a bare message whose only content is its what code to the app-wide
                    // message handler.
                    Message m = Message.obtain();
                    m.what = 10046;
                    AppCore.getInstance().getMessageHandler().sendMessage(m);
                    if (RankEditInfoDialog.this.handler != null) {
                        RankEditInfoDialog.this.handler.onSuccess(JsApiUtils.successResult(""));
                    }
                    ToastUtils.show(getContext(), "修改成功", 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoading();
                dismiss();
            }

            @Override
            public void onFailed(int responseCode, String message) {
                if (!isShowing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(getContext(), message, 2000);
            }
        });
    }


    private void selectArea() {
        // The area picker and its listener are created once and reused on later calls.
        if (mSelectAreaDialog == null) {
            mSelectAreaDialog = new SelectAreaDialog(getContext());
            mSelectAreaDialog.setAreaSelectedListener(new SelectAreaDialog.AreaSelectedListener() {

                @Override
                public void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo school) {
                    // All three are reset before rebuilding, so a pick without a province clears
                    // the school too; e.g. province P, city null, school S gives mProvince P,
                    // mCity null, mSchool S.
                    mProvince = null;
                    mCity = null;
                    mSchool = null;
                    if (province != null) {
                        mProvince = new Province();
                        mProvince.provinceId = province.areaId;
                        mProvince.provinceName = province.areaName;
                        if (city != null) {
                            mCity = new City();
                            mCity.cityId = city.areaId;
                            mCity.cityName = city.areaName;
                        }
                        if (school != null) {
                            mSchool = school;
                        }
                    }
                    mTvSchoolName.setText(mSchool != null ? mSchool.getSchoolName() : "");
                    // A class belongs to the previous school, so it is dropped and must be picked
                    // again.
                    mClassInfo = null;
                    mTvClassName.setText("");
                }
            });
        }

        // Each level independently prefers the in-dialog pick and falls back to tag info; e.g.
        // with mProvince set but mCity null, the city id comes from tag info.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String provinceId = null;
        String cityId = null;
        String schoolId = null;
        if (mProvince != null) {
            provinceId = mProvince.provinceId;
        } else if (tagInfo != null) {
            provinceId = tagInfo.getProvinceId();
        }
        if (mCity != null) {
            cityId = mCity.cityId;
        } else if (tagInfo != null) {
            cityId = tagInfo.getCityId();
        }
        if (mSchool != null) {
            schoolId = mSchool.getSchoolId();
        } else if (tagInfo != null) {
            schoolId = tagInfo.getSchoolId();
        }
        mSelectAreaDialog.showAreasWithFlag(provinceId, cityId, schoolId, true);
    }


    private void selectAreaGrade() {
        // The callback is registered again on every call, replacing the previous one.
        mGradeAreaSelectView.setOnGradeAreaCallback(new SelectGradeAndAreaDialog.OnGradeAreaSelectedListener() {
            @Override
            public void onSelectedGradeArea(GradeInfo grade, AreaInfo province, AreaInfo city, SchoolInfo school) {
                // State changes only when all four parts are present; a missing grade shows a
                // grade prompt, any other gap an area-and-school prompt, and earlier values stay.
                if (grade != null && province != null && city != null && school != null) {
                    mGradeCode = grade.gradeCode;
                    mGradeName = grade.gradeName;
                    mProvince = new Province();
                    mProvince.provinceId = province.areaId;
                    mProvince.provinceName = province.areaName;
                    mCity = new City();
                    mCity.cityId = city.areaId;
                    mCity.cityName = city.areaName;
                    mSchool = school;
                    mTvSchoolName.setText(school.getSchoolName());
                    mClassInfo = null;
                    mTvClassName.setText("");
                } else if (grade == null) {
                    ToastUtils.show(getContext(), "请选择年级", 1);
                } else {
                    ToastUtils.show(getContext(), "请选择区域和学校", 1);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        // The picker is seeded from tag info, then overridden by picks made in this dialog; the
        // grade is taken from tag info only.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String gradeCode = null;
        String provinceId = null;
        String cityId = null;
        String schoolId = null;
        String schoolName = null;
        if (tagInfo != null) {
            gradeCode = tagInfo.getGradeCode();
            provinceId = tagInfo.getProvinceId();
            cityId = tagInfo.getCityId();
            schoolId = tagInfo.getSchoolId();
            schoolName = tagInfo.getSchoolName();
        }
        if (mProvince != null) {
            provinceId = mProvince.provinceId;
        }
        if (mCity != null) {
            cityId = mCity.cityId;
        }
        if (mSchool != null) {
            schoolId = mSchool.getSchoolId();
            schoolName = mSchool.getSchoolName();
        }
        mGradeAreaSelectView.setAreas(gradeCode, provinceId, cityId, schoolId, schoolName, true);
    }


    private void selectClass() {
        // The school label and grade are both needed for the class query; without them the user is
        // asked to pick a school first and no request is made.
        if (TextUtils.isEmpty(mTvSchoolName.getText().toString()) || TextUtils.isEmpty(mGradeCode)) {
            ToastUtils.show(getContext(), "请先选择学校", 2000);
            return;
        }
        showLoading("正在获取");
        AppCore.getInstance().getNetworkManager().fetchSchoolGrade(getContext(), mSchool.getSchoolId(), mGradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!isShowing()) {
                    return;
                }
                try {
                    dismissLoading();
                    // Null data just closes the loading dialog and shows nothing.
                    if (data != null) {
                        // A JSON parse failure lands in the catch below and shows the retry
                        // prompt.
                        mClazzInfoList = GsonUtils.fromJson(
                                data.toString(),
                                new TypeToken<List<ClazzInfo>>() {
                                }.getType()
                        );
                        // An empty list reports a tracking point and shows a notice that names the
                        // school, and no picker opens.
                        if (CollectionUtils2.isEmpty(mClazzInfoList)) {
                            EmbeddingPointReporter.reportPkRankFirst();
                            ToastUtils.show(getContext(), String.format("小鹰赛区暂未查询到%s校班级信息，请持续关注哦~", mTvSchoolName.getText().toString()), 2000);
                            return;
                        }
                        showSelectClassDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "请重试", 2000);
                }
            }

            @Override
            public void onFailed(int responseCode, String message) {
                if (!isShowing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(getContext(), "请重试", 2000);
            }
        });
    }

    private void selectSchool() {
        // With a known grade only area and school are asked for; without one, grade is picked
        // together with them.
        if (!TextUtils.isEmpty(mGradeCode)) {
            selectArea();
        } else {
            selectAreaGrade();
        }
    }

    private void setViewData() {

        // getSchoolName runs first so mSchool is filled even when no grade is known; the label is
        // only shown when both grade and school exist.
        String schoolName = getSchoolName();
        if (!TextUtils.isEmpty(getGradeCode()) && !TextUtils.isEmpty(schoolName)) {
            mTvSchoolName.setText(schoolName);
        }

    }

    private void showSelectClassDialog() {
        // Fallback in case the dialog built in initView is gone; a new one created here gets no
        // listener.
        if (mClassDialog == null) {
            mClassDialog = new SelectClassDialog(getContext());
        }
        mClassDialog.showClazzList(this.mClazzInfoList, null);
    }

    private void startRank() {
        // A failed check reports the attempt and keeps the dialog open; saving starts only after a
        // passing report.
        if (!checkUserInfo()) {
            EmbeddingPointReporter.reportPkRankStart(true,false);
            ToastUtils.show(getContext(), "请补全信息", 2000);
            return;
        }
        EmbeddingPointReporter.reportPkRankStart(true,true);
        saveUserInfo();
    }



    @Override
    public void dismiss() {
        // Closing the loading dialog first keeps it from staying on screen after this dialog is
        // gone, including when dismiss is called from a network callback.
        dismissLoading();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // A repeated rapid click on the same view id, as judged by ClickFilter, is dropped so a
        // double tap cannot start two saves or fetches.
        if (ClickFilter.isRapidKeyClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.btn_start) {
            startRank();
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_edit_school) {
            selectSchool();
        } else if (view.getId() == R.id.tv_edit_class) {
            selectClass();
        }

    }


    /**
     * 显示loading框
     */
    public void showLoading(String text) {
        synchronized (DIALOG_LOCKER) {
            // The loading dialog is shown non-cancelable, so the user waits for the network
            // callback to close it.
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(text, false);
        }
    }

    /**
     * 关闭loading框
     */
    public void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onSelectClazz(ClazzInfo clazzInfo) {
        // The class picker closes on any result; a null pick clears mClassInfo but leaves the
        // label as it was.
        mClassInfo = clazzInfo;
        mClassDialog.dismiss();
        if (mClassInfo != null) {
            mTvClassName.setText(mClassInfo.getName());
        }
    }
}

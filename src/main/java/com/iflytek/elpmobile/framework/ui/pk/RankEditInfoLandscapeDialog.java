/*
 * Shows a landscape dialog that gathers a user's school, class, grade and name for a PK rank, then
 * saves them over the network. On creation it pre-fills the school from the user's tag info.
 * Tapping the school opens either an area-and-school picker or a combined grade, area and school
 * picker. Tapping the class fetches that school's classes for the grade and shows
 * SelectClassDialog, whose pick comes back through onSelectClazz. Start validates the fields and
 * saves. The network callbacks, the pickers and the checks all share mSchool, mClassInfo,
 * mGradeCode, mProvince and mCity.
 */
package com.iflytek.elpmobile.framework.ui.pk;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.FunctionCallback;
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
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import java.util.List;

/**
 * Implements ClazzSelectListener so the class picker created in initView can hand its choice back
 * to this dialog.
 */
public class RankEditInfoLandscapeDialog extends Dialog implements View.OnClickListener, ClazzSelectListener {

    private ImageView mImgClose;
    private TextView mTvSchoolName;
    private TextView mTvClassName;
    private EditText mEvUserName;
    private TextView mTvStart;
    private TextView mTvAwardRule;
    private SelectClassDialog mClassDialog;
    private SelectAreaDialog mSelectAreaDialog;
    private GradeAreaSelectView mGradeAreaSelectView;

    private FunctionCallback mCallback;
    private ResponseCallback handler;

    private List<ClazzInfo> mClazzInfoList;
    /**
     * Start as empty objects so saveUserInfo and selectClass have an instance before any picker
     * runs; the pickers may later replace these with null.
     */
    private ClazzInfo mClassInfo = new ClazzInfo();
    private SchoolInfo mSchool = new SchoolInfo();

    private Province mProvince;
    private City mCity;

    private String mGradeCode;

    protected LoadingDialog mLoadingDialog;

    /**
     * Monitor shared by showLoading and dismissLoading, so showing and dismissing the loading
     * dialog never interleave.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * The dialog keeps the theme's default cancel behaviour. The callback gets functionCallback(0,
     * 0) after a successful save and (-1, -1) after a failed one.
     */
    public RankEditInfoLandscapeDialog(@NonNull Context context, FunctionCallback callback) {
        super(context, R.style.MyDialog);
        this.mCallback = callback;
        initView();
    }

    /**
     * Used where the result goes back through a ResponseCallback; the dialog cannot be cancelled.
     * The handler is only called on a successful save, with a success result built from an empty
     * string.
     */
    public RankEditInfoLandscapeDialog(@NonNull Context context, ResponseCallback<String> handler) {
        super(context, R.style.MyDialog);
        setCancelable(false);
        this.handler = handler;
        initView();
    }

    /**
     * True only when the school text, class text, trimmed name and mGradeCode are all non-empty,
     * so a name made only of spaces fails the check.
     */
    private boolean checkUserInfo() {
        if (TextUtils.isEmpty(mTvSchoolName.getText().toString()) || TextUtils.isEmpty(mTvClassName.getText().toString()) ||
                TextUtils.isEmpty(mEvUserName.getText().toString().trim()) || TextUtils.isEmpty(mGradeCode)) {
            return false;
        }
        return true;
    }

    /**
     * Copies the tag's grade into mGradeCode as a side effect. When there is no tag or no grade it
     * returns null and leaves mGradeCode unchanged rather than clearing it.
     */
    private String getGradeCode() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getGradeCode())) {
            return null;
        }
        mGradeCode = tagInfo.getGradeCode();
        return tagInfo.getGradeCode();
    }

    /**
     * A school id of "-1" counts as no school. On success it copies the id and name into mSchool,
     * so later requests use the tag's school.
     */
    private String getSchoolName() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getSchoolName())
                || TextUtils.equals("-1", tagInfo.getSchoolId())) {
            return null;
        }
        mSchool.setSchoolId(tagInfo.getSchoolId());
        mSchool.setSchoolName(tagInfo.getSchoolName());
        return tagInfo.getSchoolName();
    }

    private void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_rank_userinfo_edit_landscape, null));
        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.rl_edit), R.drawable.bg_pk_rank_edit_userinfo_landscape);
        ViewUtils2.setBackgroundResource(getContext(), findViewById(R.id.btn_start), R.drawable.ic_pk_rank_save_userinfo);
        mLoadingDialog = new LoadingDialog(getContext());
        mTvSchoolName = (TextView) findViewById(R.id.tv_edit_school);
        mTvClassName = (TextView) findViewById(R.id.tv_edit_class);
        mEvUserName = (EditText) findViewById(R.id.edit_username);
        mTvStart = (TextView) findViewById(R.id.btn_start);
        mImgClose = (ImageView) findViewById(R.id.iv_close);
        mGradeAreaSelectView = (GradeAreaSelectView) findViewById(R.id.layout_grade_area);

        mTvAwardRule = (TextView) findViewById(R.id.tv_award_rule);

        mTvSchoolName.setOnClickListener(this);
        mTvClassName.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
        mGradeAreaSelectView.setOnClickListener(this);
        mTvAwardRule.setOnClickListener(this);

        mClassDialog = new SelectClassDialog(getContext());
        mClassDialog.setSelectClazzListener(this);

        // Runs after the views are found, because setViewData writes to mTvSchoolName; the report
        // then records that the dialog opened without a start attempt.
        setViewData();
        EmbeddingPointReporter.reportPkRankStart(false, false);
    }

    private void saveUserInfo() {
        showLoading("正在保存");
        String name = mEvUserName.getText().toString().trim();
        // Sends mSchool, mClassInfo, the trimmed name and mGradeCode as they are at this moment;
        // checkUserInfo has already required the matching texts and grade.
        AppCore.getInstance().getNetworkManager().saveClazzInfo(getContext(), mSchool, mClassInfo, name, mGradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int errorCode, String error, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, error, data);
            }

            @Override
            public void onFailed(int type, String error) {
                // If the dialog was closed before the reply, nothing is touched; dismiss has
                // already closed the loading dialog.
                if (!RankEditInfoLandscapeDialog.this.isShowing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(getContext(), error, 2000);
                // Only the FunctionCallback hears about failure; a ResponseCallback handler gets
                // nothing and the dialog stays open for another try.
                if (null != mCallback) {
                    mCallback.functionCallback(-1, -1);
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (!RankEditInfoLandscapeDialog.this.isShowing()) {
                    return;
                }
                // The try keeps an exception thrown by either callback or the toast from skipping
                // the dismiss calls that follow.
                try {
                    if (null != handler) {
                        handler.onSuccess(JsApiUtils.successResult(""));
                    }
                    if (null != mCallback) {
                        mCallback.functionCallback(0, 0);
                    }
                    ToastUtils.show(getContext(), "修改成功", 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
                RankEditInfoLandscapeDialog.this.dismiss();
            }
        });
    }

    /**
     * 选择区域和学校
     */
    private void selectArea() {
        if (mSelectAreaDialog == null) {
            mSelectAreaDialog = new SelectAreaDialog(getContext(), true);
            mSelectAreaDialog.setAreaSelectedListener(new SelectAreaDialog.AreaSelectedListener() {
                @Override
                public void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo school) {
                    // All three are cleared first, so a level the picker did not return ends up
                    // null. A school is kept only when a province was also returned.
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
                    // Changing the school clears the class because class lists are fetched per
                    // school. The empty class text makes checkUserInfo fail until a new class is
                    // picked.
                    mTvSchoolName.setText(mSchool != null ? mSchool.getSchoolName() : "");
                    mClassInfo = null;
                    mTvClassName.setText("");
                }
            });
        }
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // Each initial selection prefers what was picked in this dialog, then the tag info, then
        // null. After a first pick, for example, mProvince's id wins over the tag's province id.
        mSelectAreaDialog.showAreasWithFlag(mProvince != null ? mProvince.provinceId : tagInfo != null ? tagInfo.getProvinceId() : null,
                mCity != null ? mCity.cityId : tagInfo != null ? tagInfo.getCityId() : null,
                mSchool != null ? mSchool.getSchoolId() : tagInfo != null ? tagInfo.getSchoolId() : null, true);
    }

    private void selectAreaGrade() {
        // Registers a new listener on each call, replacing the one set by an earlier call.
        mGradeAreaSelectView.setOnGradeAreaCallback(new SelectGradeAndAreaDialog.OnGradeAreaSelectedListener() {
            @Override
            public void onSelectedGradeArea(GradeInfo gradeInfo, AreaInfo province, AreaInfo city, SchoolInfo schoolInfo) {
                // Keeps nothing from an incomplete pick. A missing grade gets its own message and
                // takes precedence over the area-and-school message.
                if (gradeInfo == null || province == null || city == null || schoolInfo == null) {
                    if (gradeInfo == null) {
                        ToastUtils.show(getContext(), "请选择年级", 1);
                        return;
                    }
                    ToastUtils.show(getContext(), "请选择区域和学校", 1);
                    return;
                }
                // Sets the grade as well, so the next school tap goes to selectArea instead of
                // this combined picker.
                mGradeCode = gradeInfo.gradeCode;
                mProvince = new Province();
                mProvince.provinceId = province.areaId;
                mProvince.provinceName = province.areaName;
                mCity = new City();
                mCity.cityId = city.areaId;
                mCity.cityName = city.areaName;
                mSchool = schoolInfo;
                mTvSchoolName.setText(schoolInfo.getSchoolName());
                mClassInfo = null;
                mTvClassName.setText("");
            }

            @Override
            public void onDismiss() {
            }
        });
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // The grade pre-selection comes only from the tag info, not from mGradeCode; the area and
        // school use the same fallback order as selectArea.
        mGradeAreaSelectView.setAreasWithOptions(
                tagInfo != null ? tagInfo.getGradeCode() : null,
                mProvince != null ? mProvince.provinceId : tagInfo != null ? tagInfo.getProvinceId() : null,
                mCity != null ? mCity.cityId : tagInfo != null ? tagInfo.getCityId() : null,
                mSchool != null ? mSchool.getSchoolId() : tagInfo != null ? tagInfo.getSchoolId() : null,
                mSchool != null ? mSchool.getSchoolName() : tagInfo != null ? tagInfo.getSchoolName() : null, true, true);
    }

    /**
     * getGradeCode first refreshes mGradeCode from the user's tag info. The check and the query
     * both read mGradeCode, so a grade from the picker is kept when the tag has none.
     */
    private void selectClass() {
        getGradeCode();
        if (TextUtils.isEmpty(mTvSchoolName.getText().toString()) || TextUtils.isEmpty(mGradeCode)) {
            ToastUtils.show(getContext(), "请先选择学校", 2000);
            return;
        }
        showLoading("正在获取");
        // The school text being non-empty is the only guard before mSchool is read here.
        AppCore.getInstance().getNetworkManager().fetchSchoolGrade(getContext(), mSchool.getSchoolId(), mGradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int errorCode, String error, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, error, data);
            }

            @Override
            public void onFailed(int type, String error) {
                if (!RankEditInfoLandscapeDialog.this.isShowing()) {
                    return;
                }
                dismissLoading();
                ToastUtils.show(getContext(), "请重试", 2000);
            }

            @Override
            public void onSuccess(Object object) {
                if (!RankEditInfoLandscapeDialog.this.isShowing()) {
                    return;
                }
                try {
                    // The loading dialog is closed before parsing, so a parse exception caught
                    // below does not leave it on screen.
                    dismissLoading();
                    if (null != object) {
                        // Parses the reply's toString() as a JSON list of ClazzInfo. A null reply
                        // leaves the previous list and opens no picker.
                        mClazzInfoList = GsonUtils.fromJson(object.toString(), new TypeToken<List<ClazzInfo>>() {
                        }.getType());
                        // An empty or null list is reported and shown as a toast naming the
                        // school; no class picker opens.
                        if (CollectionUtils2.isEmpty(mClazzInfoList)) {
                            EmbeddingPointReporter.reportPkRankFirst();
                            ToastUtils.show(getContext(), String.format("小鹰赛区暂未查询到%s校班级信息，请持续关注哦~", mTvSchoolName.getText().toString()), 2000);
                            return;
                        }
                        showSelectClassDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With a grade known only the area and school are picked; without one the combined picker also
     * sets mGradeCode.
     */
    private void selectSchool() {
        if (!TextUtils.isEmpty(mGradeCode)) {
            selectArea();
        } else {
            selectAreaGrade();
        }
    }

    /**
     * getSchoolName runs first and always fills mSchool when the tag has a school. getGradeCode is
     * the first operand, so it always runs too. The school text is filled only when both values
     * exist.
     */
    private void setViewData() {
        String school = getSchoolName();
        if (TextUtils.isEmpty(getGradeCode()) || TextUtils.isEmpty(school)) {
            return;
        }
        mTvSchoolName.setText(school);
    }

    private void showSelectClassDialog() {
        // mClassDialog is created in initView, so this branch normally does not run. A dialog
        // created here would have no select listener.
        if (mClassDialog == null) {
            mClassDialog = new SelectClassDialog(getContext());
        }
        // Shows the list fetched last by selectClass; the second argument is passed as null.
        mClassDialog.showClazzList(mClazzInfoList, null);
    }

    /**
     * The second report flag records whether validation passed; initView reported (false, false)
     * when the dialog opened.
     */
    private void startRank() {
        if (checkUserInfo()) {
            EmbeddingPointReporter.reportPkRankStart(true, true);
            saveUserInfo();
        } else {
            EmbeddingPointReporter.reportPkRankStart(true, false);
            ToastUtils.show(getContext(), "请补全信息", 2000);
        }
    }

    /**
     * Closes the loading dialog first so it never outlives this dialog, whether closed by the
     * close button or after a save.
     */
    @Override
    public void dismiss() {
        dismissLoading();
        super.dismiss();
    }

    /**
     * Synchronized with showLoading on the same monitor.
     */
    public void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id in quick succession are dropped by ClickFilter.
        if (ClickFilter.isRapidKeyClick(v.getId())) {
            return;
        }
        // Only these four ids have a branch; clicks on the grade-area view and the award-rule
        // text, which are also registered in initView, do nothing here.
        if (v.getId() == R.id.btn_start) {
            startRank();
        } else if (v.getId() == R.id.iv_close) {
            this.dismiss();
        } else if (v.getId() == R.id.tv_edit_school) {
            selectSchool();
        } else if (v.getId() == R.id.tv_edit_class) {
            selectClass();
        }
    }

    @Override
    public void onSelectClazz(ClazzInfo clazzInfo) {
        // The choice is stored even when null, and the picker is always closed. The class text
        // changes only for a non-null choice.
        mClassInfo = clazzInfo;
        mClassDialog.dismiss();
        if (mClassInfo != null) {
            mTvClassName.setText(mClassInfo.getName());
        }
    }

    public void showLoading(String message) {
        synchronized (DIALOG_LOCKER) {
            // The style is set again on each show before the message is displayed with false as
            // its cancel flag.
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(message, false);
        }
    }
}

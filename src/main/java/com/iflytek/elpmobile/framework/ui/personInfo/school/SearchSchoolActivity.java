/*
 * Shows the schools for the user's area and grade and saves the one the user taps. initView shows
 * a loading prompt and starts a fetch through SelectSchoolView, which calls back here through
 * OperateListener. A successful load hides the prompt, a failed load offers a retry button, and a
 * tapped school arrives in onSchoolSelected. A listed school is saved at once through
 * UpdateSchoolNetHelper, while the entry with id "-1" opens EditUserSchoolActivity, which finishes
 * this screen after its own save. Each change to the search box refilters the shown list locally.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.school;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;

public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener, SelectSchoolView.OperateListener, UpdateSchoolNetHelper.OnUpdateUserInfoListener {

    private ExceptionalSituationPromptView promptView;
    private ClearEditText searchEdit;
    private ImageView searchIcon;
    private SelectSchoolView schoolView;
    private UpdateSchoolNetHelper netHelper;
    private String areaId;
    private String gradeCode;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchSchoolActivity.class);
        activity.startActivity(intent);
    }

    private void initView() {
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        searchEdit = (ClearEditText) findViewById(R.id.et_school);
        searchIcon = (ImageView) findViewById(R.id.search_img);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        schoolView = (SelectSchoolView) findViewById(R.id.select_school_bak);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search icon is visible only while the box is empty. Each keystroke refilters
                // from the full fetched list, not from the previous filtered result.
                if(TextUtils.isEmpty(s.toString())){
                    searchIcon.setVisibility(View.VISIBLE);
                }else {
                    searchIcon.setVisibility(View.GONE);
                }
                schoolView.filterSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取学校信息");
        // Runs before any fetch has returned, so at first the list holds only the manual-entry
        // row.
        schoolView.showAllSchools();

        // Most specific area available: district, then city, then province
        areaId = TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getDistrictId()) ? (TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getCityId())? UserManager.getInstance().getTagInfo().getProvinceId():UserManager.getInstance().getTagInfo().getCityId()):UserManager.getInstance().getTagInfo().getDistrictId();
        // Stored in a field so that a retry from onLoadFailed reuses the same grade.
        gradeCode = UserManager.getInstance().getTagInfo().getGradeCode();
        schoolView.setOperateListener(this);
        schoolView.fetchSchools(areaId, gradeCode);
    }

    @Override
    public void onSchoolSelected(SchoolInfo schoolInfo) {
        hideKeyboard(this);
        // "-1" is the id SelectSchoolView gives its manual-entry row, which has no server school
        // behind it to save.
        if (TextUtils.equals(schoolInfo.getSchoolId(), "-1")) {
            EditUserSchoolActivity.start(this);
        } else {
            mLoadingDialog.show("正在保存");
            // Sends both the id and the name. This activity is the listener, so
            // onUpdateUserInfoSuccess or onUpdateUserInfoFail below ends the save.
            netHelper.updateSchool(this, schoolInfo.getSchoolId(), schoolInfo.getSchoolName(), this);
        }
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && imm != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onLoadFailed(final String areaCode) {
        promptView.showTextWithImageAndButton("无法连接网络哦", R.drawable.excepion_network_error, "重新获取", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取学校信息");
                // Retries with the area code that the failed request reported, paired with the
                // stored grade.
                schoolView.fetchSchools(areaCode, gradeCode);
            }
        });
    }

    @Override
    public void onLoadSuccess() {
        promptView.hidePrompt();
    }

    @Override
    public void onClick(View v) {
        // tv_cancel is the only view that registers this listener, so no other id reaches this
        // method.
        if(v.getId() == R.id.tv_cancel){
            hideKeyboard(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        netHelper = new UpdateSchoolNetHelper();
        initView();
    }

    @Override
    public void onUpdateUserInfoFail() {
        mLoadingDialog.dismiss();
        ToastUtils.showToast(this, "保存失败，请稍后重试", 1);
    }

    @Override
    public void onUpdateUserInfoSuccess() {

        mLoadingDialog.dismiss();

        Message m = Message.obtain();
        m.what = 7009;
        // Unlike EditUserSchoolActivity, which also finishes the search screen, this path closes
        // only this screen.
        AppCore.getInstance().getActivityStack().broadcastMessage(m);

        finish();
    }
}

/*
 * School search page: it loads schools for the user's most specific known region into
 * SelectSchoolView and filters them as the user types. A loading prompt covers the list until the
 * view reports through SchoolSelectListener that loading finished or failed. Picking the entry
 * with id "-1" opens EditUserSchoolActivity for manual entry. Any other pick is saved through
 * UpdateSchoolNetHelper, and a successful save broadcasts a profile refresh and closes the page.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.school.SelectSchoolView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.school.UpdateSchoolNetHelper;
import com.iflytek.elpmobile.framework.ui.widget.ClearEditText;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

/**
 * <p>搜索学校页面</p>
 */
public class SearchSchoolActivity extends BaseActivity implements View.OnClickListener, SelectSchoolView.SchoolSelectListener,
        UpdateSchoolNetHelper.OnUpdateUserInfoListener {

    private ExceptionalSituationPromptView promptView;

    private SelectSchoolView schoolView;

    private ClearEditText searchEdit;

    private ImageView searchIcon;

    private String regionId;

    private UpdateSchoolNetHelper netHelper;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SearchSchoolActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The loading prompt is shown and the listener registered before loadSchools, so the finish or
     * failure callback can update the prompt.
     */
    private void initView() {
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        searchEdit = findViewById(R.id.et_school);
        searchIcon = findViewById(R.id.search_img);
        //取消
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        //学校列表
        schoolView = findViewById(R.id.select_school_bak);
        //监听输入框开始输入的时候
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filtering runs on every change, including an empty string. The search icon shows
            // only while the field is empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
                //通过输入框内容筛选学校
                schoolView.filterSchools(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取学校信息");
        schoolView.showSchools();
        //获取regionId(区id或者市id或者省id)
        regionId = (TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getDistrictId()) ?
                (TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getCityId()) ?
                        UserManager.getInstance().getTagInfo().getProvinceId() : UserManager.getInstance().getTagInfo().getCityId()) :
                UserManager.getInstance().getTagInfo().getDistrictId());
        //设置加载学校监听
        schoolView.setOperateListener(this);
        //加载学校
        schoolView.loadSchools(regionId);
    }

    @Override
    public void onSchoolMatched(SchoolInfo schoolInfo) {
        //未使用
    }

    @Override
    public void onNoSchoolForArea(String msg) {
        //未使用
    }

    /**
     * Replaces the loading prompt with a network error and a retry button. Retry shows the loading
     * prompt again and calls loadSchools once more.
     */
    @Override
    public void onLoadFailed(final String msg) {
        promptView.showTextWithImageAndButton("无法连接网络哦", R.drawable.excepion_network_error, "重新获取", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取学校信息");
                schoolView.loadSchools(msg);
            }
        });
    }

    @Override
    public void onLoadFinished() {
        promptView.hidePrompt();
    }

    @Override
    public void onSchoolSelected(SchoolInfo selectedSchool) {
        KeyboardUtils.hideSoftInput(this);
        if (TextUtils.equals(selectedSchool.getSchoolId(), "-1")) {
            //当选择 找不到支持学校列表中没找到 的时候，进入手动输入页面
            EditUserSchoolActivity.launch(this);
        } else {
            mLoadingDialog.show("正在保存");
            //学校选择成功的时候，发送网络请求
            netHelper.updateSchool(selectedSchool, this);
        }
    }

    /**
     * Only the cancel view is registered with this listener, so other ids fall through without
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            //取消按钮被按下
            KeyboardUtils.hideSoftInput(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // netHelper is created before initView starts loading, so a selection can always reach it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rq_search_school);

        netHelper = new UpdateSchoolNetHelper();

        // 初始化
        initView();
    }

    /**
     * Unlike EditUserSchoolActivity, this success path broadcasts the refresh without calling
     * reloadHXUserInfo.
     */
    @Override
    public void onUpdateUserInfoSuccess() {
        mLoadingDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = 7009;
        AppCore.getInstance().getActivityStack().broadcastMessage(msg);// 刷新个人信息页面
        finish();
    }

    @Override
    public void onUpdateUserInfoFail(String msg) {
        mLoadingDialog.dismiss();
        ToastUtils.show(this, "保存失败，请稍后重试", 1);
    }
}

/*
 * Manual school entry page, opened from SearchSchoolActivity when the chosen entry has id "-1".
 * The confirm button follows whether the text is blank. Confirming sends a SchoolInfo that carries
 * only the typed name through UpdateSchoolNetHelper. The helper reports back through the
 * OnUpdateUserInfoListener callbacks. On success the page reloads user info, broadcasts a refresh,
 * and closes both the search page and itself.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.school.UpdateSchoolNetHelper;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;

/**
 * <p>手动输入学校页面</p>
 */
public class EditUserSchoolActivity extends BaseActivity implements UpdateSchoolNetHelper.OnUpdateUserInfoListener {

    private HeadView headView;

    private EditText schoolEdit;

    private UpdateSchoolNetHelper netHelper;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EditUserSchoolActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Blank text uses the same showRightText call as the initial setup in initView; non-blank text
     * uses setRightText.
     */
    private void updateRightButton(boolean isEmpty) {
        if (isEmpty) {
            headView.showRightText("确定", false);
        } else {
            headView.setRightText("确定");
        }
    }

    /**
     * headView must be looked up before the listener is attached. schoolEdit is used only inside
     * the click callback, so assigning it afterwards still works.
     */
    private void initView() {
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftText("取消");
        headView.showRightText("确定", false);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();//返回
            }

            @Override
            public void onRightViewClick(View backView, View homeView) {
                // Taps within 500 ms of the previous one are ignored, so a burst of taps sends one
                // save request.
                if (ClickFilter.isRapidKeyClickWithin(-1, 500)) {
                    return;
                }
                hideKeyboard(EditUserSchoolActivity.this);
                mLoadingDialog.show("正在保存");
                SchoolInfo schoolInfo = new SchoolInfo();
                // The name is sent as typed, including any surrounding spaces; only the button
                // check trims it.
                schoolInfo.setSchoolName(schoolEdit.getText().toString());
                netHelper.updateSchool(schoolInfo, EditUserSchoolActivity.this);
            }
        });
        schoolEdit = (EditText) findViewById(R.id.et_school);
        schoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: "  " trims to "" and gives true.
                updateRightButton(TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    /**
     * Returns quietly when no view has focus or the input service is unavailable.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null || imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // netHelper is created before initView so it exists before the confirm button can be
        // tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rq_edit_school);

        netHelper = new UpdateSchoolNetHelper();

        initView();
    }

    /**
     * Closing SearchSchoolActivity through the activity stack means finishing this page does not
     * return to the search list.
     */
    @Override
    public void onUpdateUserInfoSuccess() {
        UserManager.getInstance().reloadHXUserInfo();
        mLoadingDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = 7009;
        AppCore.getInstance().getActivityStack().broadcastMessage(msg);// 刷新个人信息页面

        AppCore.getInstance().getActivityStack().finishActivity(SearchSchoolActivity.class);//关闭搜索学校的页面

        finish();
    }

    @Override
    public void onUpdateUserInfoFail(String msg) {
        mLoadingDialog.dismiss();
        ToastUtils.show(this, "保存失败，请稍后重试", 1);
    }
}

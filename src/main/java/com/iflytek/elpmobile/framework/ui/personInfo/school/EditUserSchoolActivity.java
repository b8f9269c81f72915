/*
 * Lets the user type a school name by hand and save it as their school with no school id. Each
 * text change switches the header's confirm text between the setup state (blank text) and a plain
 * right-text call (non-blank text). Tapping confirm hides the keyboard, shows a loading dialog and
 * passes the typed name to UpdateSchoolNetHelper, with this activity as the listener. On success
 * it broadcasts a message and closes both this screen and SearchSchoolActivity. On failure it
 * dismisses the dialog and shows a toast, keeping the typed text for another try.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.school;

import android.app.Activity;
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
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ClickFilter;

public class EditUserSchoolActivity extends BaseActivity implements UpdateSchoolNetHelper.OnUpdateUserInfoListener {

    private EditText schoolEditText;
    private HeadView headView;

    private UpdateSchoolNetHelper netHelper;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditUserSchoolActivity.class);
        activity.startActivity(intent);
    }

    /**
     * When true (blank text), it repeats the header call made during setup in initView. When
     * false, it only sets the right text again.
     */
    private void updateRightText(boolean disable){
        if(disable) {
            headView.showRightText("确定",false);
        }else {
            headView.setRightText("确定");
        }
    }

    private void initView() {
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftText("取消");
        headView.showRightText("确定",false);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View view1) {
                // Returns early when ClickFilter.isRapidKeyClick(500) is true, so a quick repeat
                // tap does not start a second save.
                if (ClickFilter.isRapidKeyClick(500)) {
                    return;
                }
                hideKeyboard(EditUserSchoolActivity.this);
                mLoadingDialog.show("正在保存");
                // Passes null as the school id because a typed name has no id. The text is sent
                // untrimmed, exactly as entered.
                netHelper.updateSchool(EditUserSchoolActivity.this, null, schoolEditText.getText().toString(), EditUserSchoolActivity.this);
            }
        });

        schoolEditText = (EditText) findViewById(R.id.et_school);
        schoolEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both checks matter: "  " is not empty but trims to "", so input of only
                // whitespace is treated as blank.
                updateRightText(TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Skips the call when nothing has focus or the service is absent, so no window token is
        // read from a null view.
        if (activity.getCurrentFocus() != null && imm != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_school);

        // Created before initView. The confirm listener reads it only when tapped, so it is always
        // set by then.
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
        AppCore.getInstance().getActivityStack().broadcastMessage(m);
        // Also closes the search screen that opened this one, so the user lands past both screens.
        AppCore.getInstance().getActivityStack().finishActivity(SearchSchoolActivity.class);
        finish();
    }

}

/*
 * Shows a screen that asks its presenter for data when a button is tapped and displays the
 * outcome, implementing the view contract and the presenter holder itself instead of extending an
 * MVP base activity. The presenter lives in a field that createPresenter and setPresenter both
 * write and getPresenter reads, so one of the first two must have run before the fetch button is
 * pressed. onCreate builds the loading dialog that showLoading and dismissLoading later drive, and
 * hides the layout's button that would open this same screen again.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.aspect.MvpTrace;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

@MvpTrace
public class TestMvp2Activity extends Activity implements TestMvpContract.TestMvpView, PresenterView<TestMvpContract.TestMvpView, TestMvpContract.TestMvpBasePresenter> {
    private TextView dataTextView;
    protected LoadingDialog mLoadingDialog;

    public static void launch(final Context context) {
        Intent intent = new Intent(context, TestMvp2Activity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public TestMvpContract.TestMvpBasePresenter createPresenter() {
        // Assigns and returns in one step, so the instance handed to the caller is the same one
        // getPresenter returns afterwards.
        return presenter = new TestMvpPresenter();
    }

    @Override
    public TestMvpContract.TestMvpBasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showErrorMessage(int errorCode, String msg) {
        // Errors reuse the data text view in red and also raise a toast; errorCode is not used.
        dataTextView.setText(msg);
        dataTextView.setTextColor(Color.RED);
        CommonUtils.showToast(getBaseContext(), msg);
    }

    @Override
    public TestMvpContract.TestMvpView getMvpView() {
        return this;
    }

    private TestMvpContract.TestMvpBasePresenter presenter;


    @Override
    public void setPresenter(TestMvpContract.TestMvpBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showData(String data) {
        dataTextView.setText(data);
        dataTextView.setTextColor(getResources().getColor(R.color.subject_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mvp_layout);
        dataTextView = (TextView) findViewById(R.id.txt_show_data);
        // The layout is shared with TestMvpActivity, whose button on it launches this screen, so
        // that button is hidden here.
        findViewById(R.id.txt_go_to_test2).setVisibility(View.GONE);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        findViewById(R.id.txt_get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().requestData2(TestMvp2Activity.this, "112212");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showLoading() {
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.show("数据获取中...");
    }
}

/*
 * Same test screen built on the MvpActivity base class, whose inherited getPresenter and
 * mLoadingDialog this code uses, with createPresenter returning a new TestMvpPresenter. Tapping
 * the fetch button calls the presenter's requestData2 with this activity and a fixed key, and the
 * presenter then calls back showLoading, dismissLoading and either showData or showErrorMessage. A
 * second button opens TestMvp2Activity, which uses the same layout and presenter type. The
 * lifecycle overrides only call through to the base class.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class TestMvpActivity extends MvpActivity<TestMvpContract.TestMvpView, TestMvpContract.TestMvpBasePresenter> implements TestMvpContract.TestMvpView {

    private TextView dataTextView;

    public static void launch(final Context context) {
        Intent intent = new Intent(context, TestMvpActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public TestMvpContract.TestMvpBasePresenter createPresenter() {
        // A fresh presenter per call; no reference is kept here, so presenter access goes through
        // the inherited getPresenter.
        return new TestMvpPresenter();
    }

    @Override
    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showErrorMessage(int errorCode, String msg) {
        dataTextView.setText(msg);
        dataTextView.setTextColor(Color.RED);
        CommonUtils.showToast(getBaseContext(), msg);
    }

    @Override
    public void showData(String data) {
        dataTextView.setText(data);
        // Success text uses the subject_color resource, replacing the red left by an earlier
        // error.
        dataTextView.setTextColor(getResources().getColor(R.color.subject_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mvp_layout);

        dataTextView = (TextView) findViewById(R.id.txt_show_data);
        findViewById(R.id.txt_get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().requestData2(TestMvpActivity.this, "112212");
            }
        });

        findViewById(R.id.txt_go_to_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestMvp2Activity.launch(TestMvpActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {
        // The style is reapplied before each show, so the dialog appears in SPECIALSTYLE on every
        // request.
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.show("数据获取中...");
    }
}

/*
 * Shows a purchase-success screen and offers two exits, the header's left button and the jump text
 * view. Both call the pay navigator's backToCourseDetail. The header's right button does nothing.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

public class PocketXFXXJClassPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Started from the given activity with no extras; this screen reads no intent data.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PocketXFXXJClassPaySuccessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_xfxxj_paysuccess);
        initHeadView();
        initView();
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                // Same navigation as tapping the jump view, so both exits lead to the same place.
                AppEngine.getInstance().getPayNavigator().backToCourseDetail();
            }

            @Override
            public void onRightViewClick(View v, View v2) {

            }
        });
    }

    private void initView() {
        View jumpCourseDetail = findViewById(R.id.tv_jump_course_detail);
        jumpCourseDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The jump view is the only one registered to this listener, so other view ids are
        // ignored.
        if (view.getId() == R.id.tv_jump_course_detail) {
            AppEngine.getInstance().getPayNavigator().backToCourseDetail();
        }
    }
}

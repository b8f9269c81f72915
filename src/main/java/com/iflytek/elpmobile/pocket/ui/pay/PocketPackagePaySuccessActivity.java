/*
 * Shows the screen after a successful package payment, built from the course ids, order id and
 * source in the launch intent. When the source is "trolley" or "web_trolley", it selects those
 * courses in TrolleyManager and marks the flow as coming from the trolley, then reports page and
 * order events. One button just closes the screen. The other closes any open course-detail screen
 * and opens a new one on the study plan page.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.urls.ServerUrls;

public class PocketPackagePaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView submitButton;
    private TextView lookCourseButton;
    private NestedScrollView scrollView;
    private boolean fromTrolley = false;
    private String courseIds;
    private String orderId;
    private String from;

    public static void launch(Activity activity, String courseIds, String orderId, String from) {
        Intent intent = new Intent(activity, PocketPackagePaySuccessActivity.class);
        // The key "courseIDs" must match the one onCreate reads; a different spelling would leave
        // courseIds null.
        intent.putExtra("courseIDs", courseIds);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    public void initView() {
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        lookCourseButton = (TextView) findViewById(R.id.tv_look_course);
        lookCourseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Drops a second tap on the same button within 3000 ms, so the course page cannot be
        // opened twice.
        if (ClickFilter.isRapidKeyClickWithin(id, 3000L)) {
            return;
        }
        if (id == R.id.tv_submit) {
            finish();
        } else if (id == lookCourseButton.getId()) {
            // An existing course-detail activity is finished before the new one is launched, so
            // only the new one stays open.
            AppEngine.getInstance().getCoreManager().finishActivity(PocketCourseDetailActivity.class);
            PocketCourseDetailActivity.launch(this, null, ServerUrls.siteBaseUrl + "htm-studyroute/#/MyPlan");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_package_pay_success);
        EmbedPointReporter.reportPaySuccessPageShow();

        try {
            Intent intent = getIntent();
            from = intent.getStringExtra("from");
            courseIds = intent.getStringExtra("courseIDs");
            orderId = intent.getStringExtra("orderId");

            // from may be null, so the constant is put first in each equals call. fromTrolley goes
            // into the order report below.
            if ("trolley".equals(from) || "web_trolley".equals(from)) {
                TrolleyManager.getInstance().selectCourses(courseIds);
                fromTrolley = true;
            } else {
                fromTrolley = false;
            }


        } catch (Exception e) {
            // Reading the extras can fail; the error is only printed, and the screen is still
            // built with whatever fields were set.
            e.printStackTrace();
        }

        initView();
        EmbedPointReporter.reportBmllResource(UserPrefs.getString("embed_point_source_tag"),
                UserPrefs.getString("embed_point_source_id"),
                "classPaySuccess");
        EmbedPointReporter.reportPayOrderCart(courseIds, orderId, fromTrolley);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

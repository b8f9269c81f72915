/*
 * Hosts the my-course list screen. launch packs a title, a live type and a module id into the
 * Intent. onCreate shows that title, or a string resource when it is empty, and adds one
 * NewMyCourseMvpFragment built from the same extras into fl_content.
 */
package com.iflytek.elpmobile.live.ui.mycourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;

public class MyCourseListActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int LIVE_TYPE_NONE = 0;
    public static final int LIVE_TYPE_LIVE = 1;
    public static final int LIVE_TYPE_RECORD = 2;

    public static final String KEY_LIVE_TYPE = "key_live_type";
    public static final String KEY_COURSE_TYPE = "key_course_type";

    /**
     * A null context is ignored and any failure to start the activity is swallowed, so callers see
     * no error. The moduleId is stored under KEY_COURSE_TYPE.
     */
    public static void launch(Context context, String headTitle, int liveType, String moduleId) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(context, MyCourseListActivity.class);
            intent.putExtra("headTitle", headTitle);
            intent.putExtra(KEY_LIVE_TYPE, liveType);
            intent.putExtra(KEY_COURSE_TYPE, moduleId);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen = false;
        setContentView(R.layout.activity_my_course_list);

        String headTitle = getIntent().getStringExtra("headTitle");
        HeadView headView = findViewById(R.id.head_view);
        headView.setHeadTitle(TextUtils.isEmpty(headTitle) ? getResources().getString(R.string.str_pocket_my_course_List_title) : headTitle);

        // After recreation the framework restores the earlier fragment into fl_content, so adding
        // only when the container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            addCourseFragment();
        }
    }

    private void addCourseFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The live type falls back to LIVE_TYPE_NONE when the extra is missing;
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of it being lost if that state is later restored.
        FragmentTransaction beginBt = fm.beginTransaction();
        int type = getIntent().getIntExtra(KEY_LIVE_TYPE, LIVE_TYPE_NONE);
        String moduleId = getIntent().getStringExtra(KEY_COURSE_TYPE);
        NewMyCourseMvpFragment fragment = NewMyCourseMvpFragment.newInstance(type, moduleId);
        beginBt.add(R.id.fl_content, fragment);
        beginBt.commitAllowingStateLoss();
    }

    /**
     * The base activity's lifecycle and message hooks are left empty; all setup happens in
     * onCreate.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int what, Object... args) {

    }


}

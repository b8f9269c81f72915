/*
 * Opens a web page in a screen that holds one UniformWebFragment, with the page URL, title and two
 * flags passed as intent extras. start and startWithOptions build the intent, and onCreateActivity
 * reads it back to set up the window, load the layout and attach the fragment. Back presses,
 * activity results and handler messages are passed to the fragment. The fragment ends the screen
 * by calling onFragmentBack, which runs the default back handling that onBackPressed itself skips.
 */
package com.iflytek.elpmobile.pocket.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.AndroidBug5497Workaround;
import com.iflytek.elpmobile.pocket.R;

public class UniformWebActivity extends BaseFragmentActivity implements UniformWebFragment.FragmentInteraction {

    private static final String LANDSCAPE_EXTRA = "landscape";

    public static void start(Context ctx, String url, String title) {
        // Uses the defaults nojoint = false and landscape = false.
        startWithOptions(ctx, url, title, false, false);
    }

    public static void startWithOptions(Context ctx, String url, String title, boolean nojoint, boolean landscape) {
        // A null or empty URL starts nothing, and the caller is not told.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(ctx, UniformWebActivity.class);
        intent.putExtra("url", url);
        // 当title为空字符串时，会显示为“null”
        title = TextUtils.equals(title, "null") ? "" : title;
        intent.putExtra("title", title);
        intent.putExtra("isNotJoint", nojoint);
        // This key must match LANDSCAPE_EXTRA, which onCreateActivity reads.
        intent.putExtra("landscape", landscape);
        ctx.startActivity(intent);
    }


    UniformWebFragment webFragment;

    private void addFragment() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // When the "isNotJoint" extra is missing it defaults to true, but both start methods
        // always set it.
        webFragment = UniformWebFragment.createFragment(
                getIntent().getStringExtra("url"),
                getIntent().getStringExtra("title"),
                getIntent().getBooleanExtra("isNotJoint", true),
                true
        );

        ft.add(R.id.uniform_fl_content, webFragment);
        // The commit still runs after the state has been saved, so the add may be lost if the
        // activity is then destroyed and restored.
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onBackPressed() {
        if (webFragment != null) {
            // Back never finishes the screen here; the fragment's handleBack decides, and it
            // leaves through onFragmentBack.
            webFragment.handleBack();
        }
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        getWindow().setBackgroundDrawable(null);

        // The landscape setup runs before setContentView so the window flags are set before the
        // layout is added.
        if (getIntent().getBooleanExtra(LANDSCAPE_EXTRA, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            /** HX 渠道的全屏处理：隐藏导航栏 */
            if (AppInfo.isHXChannel()) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                getWindow().setAttributes(params);
            }
        }

        setContentView(R.layout.activity_ax_uniform_web);

        // Called after setContentView, once the content view exists for the helper to work on.
        AndroidBug5497Workaround.assistActivity(this);

        // 添加 fragment
        Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentById(R.id.uniform_fl_content);
        // After recreation the fragment manager has already put the fragment back in the
        // container, so adding another would stack a second copy over it.
        if (restored instanceof UniformWebFragment) {
            webFragment = (UniformWebFragment) restored;
        } else {
            addFragment();
        }

    }

    @Override
    public void onFragmentBack() {
        // Calls the superclass method directly; calling this class's onBackPressed would send the
        // event back to the fragment again.
        super.onBackPressed();
    }


    @Override
    public void onFragmentMessage(int eventId, Object... params) {

    }

    @Override
    public boolean onMessage(Message msg) {
        if (webFragment != null) {
            webFragment.onMessage(msg);
        }
        // Always returns false, even after the fragment has handled the message.
        return false;
    }


}

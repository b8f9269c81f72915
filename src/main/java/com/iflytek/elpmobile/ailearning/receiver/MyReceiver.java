/*
 * Handles the app's "open app" broadcast and sends its extras to the matching handler in
 * ReceiveUtils. Every broadcast first initializes the application object. Only the
 * "com.iflytek.elpmobile.ailearning.open.app" action is routed. A non-empty "extra" string wins
 * over a non-empty "shareFile" string. With neither, the splash screen is launched only if the
 * main screen is not already running. Actions other than the open-app one get only the
 * initialization.
 */
package com.iflytek.elpmobile.ailearning.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.SplashActivity;
import com.iflytek.elpmobile.framework.core.AppCore;

import java.util.List;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        ((ThisApplicationLike)BaseApplication.getInstance()).init();
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // With the constant on the left, an intent that has no action gives false instead of
        // throwing.
        if ("com.iflytek.elpmobile.ailearning.open.app".equals(action)) {
            handleOpenApp(context, bundle);
        }
    }

    private Intent buildLaunchIntent(Context context) {
        Intent intent = new Intent();
        // starting an activity from a non-activity context needs a new task
        if(context != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private ComponentName getTopActivity(Context context) {
        if(context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
        try {
            runningTaskInfos = activityManager.getRunningTasks(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            return runningTaskInfos.get(0).topActivity;
        } else {
            return null;
        }
    }

    private void launchActivity(Context context, Class<?> clazz) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context,clazz);
        context.startActivity(intent);
    }

    private void handleOpenApp(Context context, Bundle bundle) {
        // Null extras become an empty bundle, so each getString below returns null and control
        // falls through to the splash branch.
        if (bundle == null) {
            bundle = new Bundle();
        }
        String cooperationStr = bundle.getString("extra");
        String shareFileStr = bundle.getString("shareFile");
        String shareExtraStr = bundle.getString("shareExtra");
        // Priority order: cooperation data ("extra"), then a shared file ("shareFile", with
        // optional "shareExtra"), then a plain open.
        if(!TextUtils.isEmpty(cooperationStr)) {
            ReceiveUtils.handleCooperationString(context, cooperationStr, false);
        } else if(!TextUtils.isEmpty(shareFileStr)) {
            ReceiveUtils.dispatchShare(context, shareFileStr, shareExtraStr);
        } else {
            // The splash screen is launched when the engine context is not an Activity or
            // MainActivity is missing from the activity stack; if the main screen is already up,
            // nothing happens and the app stays as it is.
            if(!(AppEngine.getInstance().getContext() instanceof Activity) ||
                    !AppCore.getInstance().getActivityStack().hasActivity(MainActivity.class)) {
                // The framework flag is set before the splash launch, the same order ReceiveUtils
                // uses when it defers work to the splash screen.
                AppEngine.getInstance().setFrameworkFlag(true);
                SplashActivity.launch(context);
            }
        }
    }

    private static JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

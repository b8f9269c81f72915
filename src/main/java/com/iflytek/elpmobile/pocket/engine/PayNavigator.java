package com.iflytek.elpmobile.pocket.engine;

import android.app.Activity;

import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;

/**
 * Leaves the pay flow: closes the pages opened above the course detail page, so that page shows
 * again. With no course detail page open, only the top page is closed.
 */
public class PayNavigator {

    public void backToCourseDetail() {
        ActivityStack stack = AppEngine.getInstance().getCoreManager();
        if (!stack.hasActivity(PocketCourseDetailActivity.class)) {
            MessageCallback top = stack.getTopActivity();
            if (top instanceof Activity) {
                ((Activity) top).finish();
            }
            return;
        }
        int index = 0;
        MessageCallback task;
        while ((task = stack.getActivityFromTop(index)) != null && !(task instanceof PocketCourseDetailActivity)) {
            if (task instanceof Activity) {
                ((Activity) task).finish();
            }
            index++;
        }
    }
}

/*
 * Base activity that fills every lifecycle and messaging hook of its parent with an empty body, so
 * screens without MVP or message handling override only what they use.
 */
package com.iflytek.elpmobile.ailearning.base;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;

// 当碎片不依赖MVP框架时，或无消息接收时，可以使用该类
public class SimpleFragmentActivity extends BaseFragmentActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public boolean onMessage(Message msg) {
        // Reports every message as not handled.
        return false;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onFragmentMessage(int messageType, Object... data) {

    }

    @Override
    public void onDestroyActivity() {

    }
}

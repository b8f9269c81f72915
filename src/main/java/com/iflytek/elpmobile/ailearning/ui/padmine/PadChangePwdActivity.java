/*
 * Pad variant of the password-change screen that sets mIsForceNoSetting in its override and offers
 * a launch helper that passes isFromLogin under EXTRA_FROM.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;

public class PadChangePwdActivity extends ChangePwdActivity {

    public static void launch(Context context, boolean isFromLogin) {
        Intent intent = new Intent(context, PadChangePwdActivity.class);
        intent.putExtra(EXTRA_FROM, isFromLogin);
        context.startActivity(intent);
    }

    @Override
    protected void setNoForceSettingScreen() {
        mIsForceNoSetting = true;
    }
}

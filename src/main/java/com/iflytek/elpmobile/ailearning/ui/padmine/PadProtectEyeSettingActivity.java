/*
 * Pad variant of the eye-protection settings screen; it sets mIsForceNoSetting in its override and
 * offers a static launch helper that starts it from any Context.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeSettingActivity;

public class PadProtectEyeSettingActivity extends ProtectEyeSettingActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PadProtectEyeSettingActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void setNoForceSettingScreen() {
        mIsForceNoSetting = true;
    }
}

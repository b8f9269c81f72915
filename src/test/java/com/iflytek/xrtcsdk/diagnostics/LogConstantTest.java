/*
 * Checks, under Robolectric, that after setUserId("user-1") getUserIdOrDefault returns
 * LogUtil.getUserLogPath() followed by "user-1/".
 */
package com.iflytek.xrtcsdk.diagnostics;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.iflytek.xrtcsdk.basic.IXCoolVideoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogConstantTest {

    @Test
    public void aUsersLogsGoToTheirFolderInTheUserLogDirectory() {
        IXCoolVideoSDK.mContext = ApplicationProvider.getApplicationContext();
        LogConstant.setUserId("user-1");
        try {
            assertEquals(LogUtil.getUserLogPath() + "user-1/", LogConstant.getUserIdOrDefault());
        } finally {
            // The static id and context are reset in finally, so a failed assertion leaves no
            // state behind for later tests.
            LogConstant.setUserId("");
            IXCoolVideoSDK.mContext = null;
        }
    }
}

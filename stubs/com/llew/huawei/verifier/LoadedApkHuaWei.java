// Stand-in for the HuaWei verifier library (com.llew.huawei.verifier): hookHuaWeiVerifier(application)
// hooks the receiver-count check of Huawei's LoadedApk. That check exists only on Huawei devices; this
// host is none, so the call has nothing to hook.
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
    }
}

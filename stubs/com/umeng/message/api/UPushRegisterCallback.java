// Stand-in for Umeng U-Push's register callback (com.umeng.message.api.UPushRegisterCallback), which
// the served push artifact (6.0.1) lacks. It is that artifact's IUmengRegisterCallback under the
// newer name, so PushAgent.register takes it and calls it.
package com.umeng.message.api;

import com.umeng.message.IUmengRegisterCallback;

public interface UPushRegisterCallback extends IUmengRegisterCallback {

    @Override
    void onSuccess(String deviceToken);

    @Override
    void onFailure(String errCode, String errDesc);
}

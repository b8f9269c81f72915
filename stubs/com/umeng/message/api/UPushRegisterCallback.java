// Stand-in for Umeng U-Push's register callback (com.umeng.message.api.UPushRegisterCallback), which
// the served push artifact (6.0.1) lacks.
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}

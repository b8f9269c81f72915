/*
 * Re-establishes the IM session: when the inherited mToken and mUserId are both non-empty and isAX
 * or isZXS reports true, it copies them into KDKTManager and reinitializes KDKTTICManager for that
 * user.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

public class KDKTIMReconnectHelper extends IMReconnectHelper {

    @Override
    public void reLogin() {
        boolean valid = HostManger.getInstance().isAX() || HostManger.getInstance().isZXS();
        if (!TextUtils.isEmpty(mToken)
                && !TextUtils.isEmpty(mUserId)
                && valid
        ) {
            // KDKTManager is updated before init runs, so its token and user id match the id
            // passed to init.
            KDKTManager.getInstance().mToken = mToken;
            KDKTManager.getInstance().userId = mUserId;
            KDKTTICManager.getInstance().init(mUserId);
        }
    }
}

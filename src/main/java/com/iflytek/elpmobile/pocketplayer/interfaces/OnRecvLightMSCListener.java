/*
 * Callback contract for start and end events, delivered either as a parsed info object and a
 * status flag or as raw pid and data strings.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;

public interface OnRecvLightMSCListener extends OnRecvCmdListener {



    void onRecvStartLightMSC(LightMSCInfo lightMSCInfo);

    void onRecvEndLightMSC(boolean status);

    void onRecvStartLightMSC(String pid, String data);

    void onRecvEndLightMSC(String pid, String data);


}

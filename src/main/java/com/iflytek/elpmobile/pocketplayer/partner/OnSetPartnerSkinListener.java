/*
 * Callback pair reporting skin-setting and partner-setting progress, each through a
 * PartnerTaskInfo.
 */
package com.iflytek.elpmobile.pocketplayer.partner;

public interface OnSetPartnerSkinListener {
    void onSetSkinStatus(PartnerTaskInfo partnerTaskInfo);
    void onSetPartnerStatus(PartnerTaskInfo partnerTaskInfo);

}

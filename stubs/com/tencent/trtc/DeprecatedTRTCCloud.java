// Stand-in for LiteAV TRTC's DeprecatedTRTCCloud (com.tencent.trtc): the older audio calls
// TRTCCloud still has.
package com.tencent.trtc;

public abstract class DeprecatedTRTCCloud {

    public abstract void setAudioRoute(int route);

    public abstract void setRemoteAudioVolume(String userId, int volume);

    public abstract void setSystemVolumeType(int type);
}

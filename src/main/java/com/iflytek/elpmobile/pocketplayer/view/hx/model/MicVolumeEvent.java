/*
 * Wraps a TRTC volume-info list, storing the caller's list reference rather than a copy.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class MicVolumeEvent {
    public MicVolumeEvent(ArrayList<TRTCCloudDef.TRTCVolumeInfo> _arrayList){
        arrayList=_arrayList;
    }
    public ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList;
}

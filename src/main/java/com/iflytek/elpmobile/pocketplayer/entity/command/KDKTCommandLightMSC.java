package com.iflytek.elpmobile.pocketplayer.entity.command;

import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;

/**
 * Light-speech (MSC) command: ext tells start from end, MSCInfo carries the question.
 */
public class KDKTCommandLightMSC extends KDKTBaseCommand {

    private String ext;

    public LightMSCInfo MSCInfo;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}

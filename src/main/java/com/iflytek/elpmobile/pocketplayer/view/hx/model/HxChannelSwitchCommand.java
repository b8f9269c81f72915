/*
 * Serializable holder with three public fields and no logic.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class HxChannelSwitchCommand implements Serializable {

    public boolean enable;
    public String ext;
    public String roomId;

}

/*
 * Serializable holder for three popup strings: text, retention text and button label.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;

public class LaunchTextConfig implements Serializable{
    public String popText;
    public String popRetentionText;
    public String popButtonText;
}

/*
 * One spoken line: text plus either a bundled voice resource or a voice URL.
 */
package com.iflytek.elpmobile.pocketplayer.model.storyboard;

public class ActorLine {
    public int voice;
    public String text;
    public String voiceUrl;
}

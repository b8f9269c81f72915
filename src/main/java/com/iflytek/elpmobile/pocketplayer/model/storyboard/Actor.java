/*
 * Display settings for one character in an act: avatar sources, spoken lines, optional intro text
 * and voice, tag drawables, and the screen rectangles for each element.
 */
package com.iflytek.elpmobile.pocketplayer.model.storyboard;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Actor {
    public int align;
    public int avatarPath;
    public String avatarUrl;
    public int avatarPlaceHolder;
    public int fullAvatarPath;
    public List<ActorLine> lines = new ArrayList<>();
    public Rect actorPos;
    public Rect lineBgPos;
    public String partnerIntro;
    public Rect partnerIntroPos;
    public int introVoice;
    public String actorTagUrl;
    public int actorTag;
    public Rect actorTagPos;
    public int actorSubTag;//学习伙伴介绍
    public Rect actorSubTagPos;//学习伙伴介绍
}

/*
 * Serializable extension data for a danmaku: a right-answer count and a list of class ids.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class DanmakuInfoExt implements Serializable {
    public int rightNum;
    public List<String> classId;
}

/*
 * Serializable response shape with user and class fields. Four DanmakuInfo lists split the bullets
 * by source: achievements, sign-ins, generated energy and received energy.
 */
package com.iflytek.elpmobile.pocketplayer.model.danmaku;

import java.io.Serializable;
import java.util.List;

/**
 * 弹幕的接口返回模型
 */
public class DanmakuDTO implements Serializable {

    public String classId;
    public String schoolId;
    public String userIcon;
    public String userId;
    public String userName;
    public List<DanmakuInfo> achievementBullets;
    public List<DanmakuInfo> signInBullets;
    public List<DanmakuInfo> generateEnergyBullets;
    public List<DanmakuInfo> receivedEnergyBullets;
}

/*
 * Serializable bullet comment that combines its data with drawing state: played, liked and
 * same-class flags, measured widths, and an inner AnimationInfo for frame timing. The avatar
 * Bitmap is transient because Bitmap is not Serializable, so it comes back null after
 * deserialization.
 */
package com.iflytek.elpmobile.pocketplayer.model.danmaku;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.pocketplayer.model.DanmakuAnimationType;

import java.io.Serializable;

public class DanmakuInfo implements Serializable{

    /**
     * Non-static inner class, so each instance holds a reference to its DanmakuInfo and has to be
     * created through one, as the constructor does.
     */
    public class AnimationInfo implements Serializable {
        public int frameIndex = 0;
        public DanmakuAnimationType type;
        public long updateTime;
    }

    public String content;
    public String userId;
    public String userIcon;
    public String classId;
    public String schoolId;
    public String resourceId;
    public String studyRouteId;
    public int type;
    public String packageId;
    public Long id;
    public String updateTime;
    public String createTime;
    public Boolean delFlag;
    public DanmakuType danmakuType;

    public AnimationInfo animationInfo;

    //记录该弹幕是否已经播放过了
    public boolean hasPlayed = false;
    //记录该弹幕点赞情况，在当前会话周期有效
    public boolean likeFlag = false;
    //记录头像图片数据
    public transient Bitmap avatorImg;
    //点赞帧动画播放间隔
    public int nextInterval = 3;
    //是否是同班级的兄弟姐妹
    public boolean isSameClass = false;
    //是否是同一学校的同学
    public boolean isSameSchool = false;
    //是自己弹幕
    public boolean isSelf = false;

    //记录文字长度
    public float textLength = 0;
    //弹幕长度
    public float danmakuWidth = 0;

    public DanmakuInfo(){
        // Created eagerly and stamped with the current clock, so a freshly built bullet always has
        // animation state that starts at its creation time.
        animationInfo = new AnimationInfo();
        animationInfo.updateTime = System.currentTimeMillis();
    }

    public static DanmakuInfo fromDanmakuTag(Object tag) {
        // Returns null for a null tag or any other type instead of throwing ClassCastException.
        if (!(tag instanceof DanmakuInfo)) return null;
        return (DanmakuInfo) tag;
    }
}

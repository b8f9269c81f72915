/*
 * Serializable holder for one video's playback context, read and written mostly through public
 * fields; only title and url also have accessors. The integer flags lastTopic, isCorrection and
 * isWrongVideo use 0 and 1 rather than booleans, and correctType drives the two correction checks.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String title;
    public String url;
    public String subjectId; //学科ID
    public String subjectName;
    public boolean isTestPaper;
    public int correctType;
    public String userScore; //题目得分
    public String exerciseScore; //题目总分
    public String topicId; //当前题目ID
    public String exerciseId;//习题id
    public String knowledgeId; //知识点ID
    public int lastTopic = 0; //是否最后一题：0：不是，1：是
    public String videoType;//视频类型
    public String videoUrl;//视频ID（对应错题本videoId）

    public int isCorrection; // 是否是纠错讲解视频（0：普通错题讲解，1：纠错视频）
    public int isWrongVideo = 0; // 是否是单视频错题讲解
    public boolean canJumpLook; // 是否可以退出精讲

    public boolean isRedo = false; // 是否可以开始订正

    /**
     * True for correctType 1 or 2, while 0 or any other value gives false. isAISimilarCorrect
     * passes on a subset of these values.
     */
    public boolean isAICorrect() { // 是否有AI批改
        return correctType == 1 || correctType == 2; // 1-本地 2-AI
    }

    public boolean isAISimilarCorrect() { // 是否有AI同类题批改
        // Only 2 counts here, so correctType 1 passes isAICorrect but fails this check.
        return correctType == 2; // 1-本地 2-AI
    }

    public boolean isRePlay = false;//是否重播

    public VideoInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

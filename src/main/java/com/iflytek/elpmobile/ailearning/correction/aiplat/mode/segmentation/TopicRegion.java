/*
 * Serializable holder for one question image in Base64, with its position index and type.
 */
package com.iflytek.elpmobile.ailearning.correction.aiplat.mode.segmentation;

import java.io.Serializable;

public class TopicRegion implements Serializable {
    public String imageBase64; // 题目图片的Base64字符串
    public int titleIndex; // 题目位置索引
    public String titleType; // 题目类型
}

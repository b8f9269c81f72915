/*
 * Holds one in-video interaction: its timing window, screen position, prompt text, choice options
 * with answer shares, speech entries and the user's earlier answer. canInteract and
 * updateLastInteractTime share lastInteractTime to keep prompts at least five seconds apart, so a
 * caller checks the first and calls the second when it shows a prompt. getPosition turns the
 * stored position text into fractional coordinates, and Option.generateProportion fills in a
 * random answer share.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * 互动信息
 */

public class InteractInfo implements Serializable {

    /**
     * 互动id
     */
    public String interactId;

    /**
     * 课程资源id
     */
    public String resourcesId;

    /**
     * 点播id
     */
    public String vodIdStr;

    /**
     * 触发时间
     */
    public long triggerTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 位置
     */
    public String position;

    /**
     * 互动类型
     */
    public int interactType;

    /**
     * 互动路径类型
     */
    public int interactPathType;

    /**
     * 互动页面显示文案
     */
    public String content;

    /**
     * 选项id
     */
    public String optionId;

    /**
     * 答案状态
     */
    public boolean answerStatus;

    /**
     * 点播ID
     */
    public String vodId;

    /**
     * 文件id
     */
    public String fileId;

    /**
     * 上次互动显示时间
     */
    private long lastInteractTime;

    /**
     * 选择题选项
     */
    @SerializedName(value = "optionList", alternate = "options")
    public List<Option> optionList;

    /**
     * 口语播报
     */
    public List<InteractSpeech> speechList;

    /**
     * The answer the user gave earlier, when there is one.
     */
    public InteractAnswer userAnswer;

    public InteractInfo() {

    }

    /**
     * 是否能进行下次互动
     * 1.对比上次互动一次显示时间和这次显示时间，时间间隔小于5秒则不进行互动弹出。
     */
    public boolean canInteract() {
        boolean result = false;

        // lastInteractTime starts at 0, so before any update the gap is the whole epoch time and
        // the result is true. After updateLastInteractTime, calls within 4999 ms return false and
        // calls from 5000 ms on return true.
        if ((System.currentTimeMillis() - lastInteractTime) < 5000) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public RectF getPosition() {
        RectF rect = new RectF();
        try {
            // 112.5,50
            String[] tmpArr = position.split(",");
            // A value with no comma gives one part and leaves an all-zero rect. A null position
            // throws inside the try and also returns the empty rect.
            if (tmpArr != null && tmpArr.length > 1) {
                // With "112.5,50" the parts give left 1.125 and top 0.5. Right and bottom stay 0,
                // so only the top-left corner carries data.
                rect.left = Float.parseFloat(tmpArr[0]) / 100;
                rect.top = Float.parseFloat(tmpArr[1]) / 100;
            }

        } catch (Exception e) {
            // Parse failures are only logged. If the second number fails after the first
            // succeeded, left keeps its value and top stays 0.
            e.printStackTrace();
        }

        return rect;
    }

    @Override
    public String toString() {
        return "InteractInfo{" +
                "interactId='" + interactId + '\'' +
                ", resourcesId='" + resourcesId + '\'' +
                ", vodIdStr='" + vodIdStr + '\'' +
                ", triggerTime=" + triggerTime +
                ", endTime=" + endTime +
                ", position=" + position +
                ", interactType=" + interactType +
                ", interactPathType=" + interactPathType +
                ", content='" + content + '\'' +
                ", optionId='" + optionId + '\'' +
                ", answerStatus=" + answerStatus +
                ", optionList=" + optionList +
                '}';
    }


    /**
     * 更新最近一次互动时间
     */
    public void updateLastInteractTime() {
        // Call this when the prompt is shown, so that canInteract blocks the next prompt for five
        // seconds.
        lastInteractTime = System.currentTimeMillis();
    }

    public static class Option implements Serializable {
        public String id;

        public String interactId;                    //所属互动id


        public int optionSort;

        public String optionContent;

        public int interactBeginTime;

        public int interactEndTime;

        public int proportion;          //作答百分比

        public boolean isUserSelected = false;  //用户是否选择了该选项

        public List<InteractAnswer> interactAnswerList; //互动回答人

        public int generateProportion() {
            Random random = new Random();
            // nextInt(21) returns 0 to 20, so proportion lands in 40 to 60 inclusive. It
            // overwrites whatever proportion held, and it differs on each call.
            proportion = random.nextInt(21) + 40; //40-60
            return proportion;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "id='" + id + '\'' +
                    ", interactId='" + interactId + '\'' +
                    ", optionSort=" + optionSort +
                    ", optionContent='" + optionContent + '\'' +
                    ", interactBeginTime=" + interactBeginTime +
                    ", interactEndTime=" + interactEndTime +
                    ", proportion=" + proportion +
                    '}';
        }
    }
}

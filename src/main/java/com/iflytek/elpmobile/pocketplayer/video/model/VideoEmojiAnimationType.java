/*
 * Maps integer codes 1 to 6 to emoji animation kinds, each with or without text.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

public enum  VideoEmojiAnimationType{
    HAPPY(1),//开心表情
    SAD(2),//伤心表情
    QUESTION(3),//不懂
    HAPPY_WITH_TEXT(4),//开心带文字
    SAD_WITH_TEXT(5),//伤心带文字
    QUESTION_WITH_TEXT(6);//不懂带文字

    private int value;
    VideoEmojiAnimationType(int value){
        this.value=value;
    }
    /**
     * Scans values() in order; a code that matches no constant, such as 0 or 7, yields HAPPY
     * rather than null.
     */
    public static VideoEmojiAnimationType getTypeByValue(int value){
        VideoEmojiAnimationType result=HAPPY;
        for (VideoEmojiAnimationType current:VideoEmojiAnimationType.values()
                ) {
            if (current.getValue()==value){
                result=current;
                break;
            }
        }
        return result;
    }

    public int getValue(){
        return this.value;
    }
}

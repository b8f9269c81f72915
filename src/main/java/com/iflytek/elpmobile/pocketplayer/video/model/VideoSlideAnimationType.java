/*
 * Maps codes 1 to 4 to left or right, big or small icon slide-in animations.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

public enum VideoSlideAnimationType {

    LEFT_SLIDE_IN_BIG(1),//左侧大图标滑入
    LEFT_SLIDE_IN_SMALL(2),//左侧小图标滑入
    RIGHT_SLIDE_IN_BIG(3),//右侧大图标滑入
    RIGHT_SLIDE_IN_SMALL(4);//右侧小图标滑入


    private int value;

    VideoSlideAnimationType(int value){
        this.value=value;
    }

    /**
     * Returns the first constant whose code matches; any other code, such as 0, gives
     * LEFT_SLIDE_IN_BIG.
     */
    public static VideoSlideAnimationType getTypeByValue(int value){
        VideoSlideAnimationType result=LEFT_SLIDE_IN_BIG;
        for (VideoSlideAnimationType current:VideoSlideAnimationType.values()) {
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

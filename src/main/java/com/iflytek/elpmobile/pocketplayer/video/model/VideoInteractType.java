/*
 * Maps integer codes to interaction kinds, where DEFAULT (-1) means no interaction task is
 * current.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

public enum VideoInteractType {

    ATMOSPHERE(0), // 气氛互动
    CONTENT(1), // 内容互动
    THINK(2), // 思考互动
    EMOJI_ANIMATION(3), // 视频中表情动画
    SLIDE_ANIMATION(4),//左右弹动动画
    VOICE_SLIDE_ANIMATION(5),//声音播放
    DEFAULT(-1); // 当前没有互动任务
    private int value;

    VideoInteractType(int value) {
        this.value = value;
    }

    /**
     * Any code not listed, for example 7, falls back to DEFAULT rather than null.
     */
    public static VideoInteractType getTypeByValue(int value) {
        VideoInteractType result = DEFAULT;
        for (VideoInteractType current : VideoInteractType.values()) {
            if (current.getValue() == value) {
                result = current;
                break;
            }
        }
        return result;
    }

    /**
     * 判断传入的互动组件类型是否需要暂停播放的 内容/思考 互动
     *
     * @param interactType 互动类型值
     * @return 是否需要暂停播放
     */
    public static boolean isPauseInteraction(Integer interactType) {
        // True only for codes 1, 2 and 5 (CONTENT, THINK, VOICE_SLIDE_ANIMATION); the Integer is
        // unboxed for each comparison, so 0, 3, 4 and -1 give false.
        return interactType == VideoInteractType.CONTENT.getValue()
                || interactType == VideoInteractType.THINK.getValue()
                || interactType == VideoInteractType.VOICE_SLIDE_ANIMATION.value;
    }

    public int getValue() {
        return this.value;
    }
}

/*
 * String constants naming the classroom event types, such as lesson, exercise, sign, break, video,
 * camera, exercise card and barrage lottery events, plus single events like mute or unmute all,
 * video pause, barrage wall, red packet and credit. Every value is a plain lowercase string, and
 * each constant is a compile-time constant that is inlined where it is used.
 */
package com.iflytek.elpmobile.pocketplayer.action;

public class ActionEventType {
    public ActionEventType() {
    }

    /**
     * Paired events share a stem and differ only in the _start or _end suffix, so a start and its
     * end are told apart by that suffix alone.
     */
    public static final String LESSON_START = "lesson_start";
    public static final String LESSON_END = "lesson_end";
    public static final String EXERCISE_START = "exercise_start";
    public static final String EXERCISE_END = "exercise_end";
    public static final String SIGN_START = "sign_start";
    public static final String SIGN_END = "sign_end";
    public static final String MUTE_ALL = "mute_all";
    public static final String UN_MUTE_ALL = "un_mute_all";
    public static final String BREAK_START = "break_start";
    public static final String BREAK_END = "break_end";
    public static final String VIDEO_START = "video_start";
    public static final String VIDEO_END = "video_end";
    /**
     * Unlike its neighbours, the pause event has no _start/_end partner.
     */
    public static final String VIDEO_PAUSE = "video_pause";
    public static final String CAMERA_START = "camera_start";
    public static final String CAMERA_END = "camera_end";
    public static final String EXERCISE_CARD_START = "exercise_card_start";
    public static final String EXERCISE_CARD_END = "exercise_card_end";
    public static final String BARRAGE_WALL = "barrage_wall";
    public static final String BARRAGE_LOTTERY_START = "barrage_lottery_start";
    public static final String BARRAGE_LOTTERY_END = "barrage_lottery_end";
    public static final String SEND_RED_PACKET = "send_red_packet";
    public static final String SEND_CREDIT = "send_credit";

}

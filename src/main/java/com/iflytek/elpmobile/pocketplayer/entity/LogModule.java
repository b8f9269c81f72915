/*
 * Tags for log entries. Each constant carries its label, square brackets included, in type. The
 * label repeats the constant's name for every constant except SEND_GROUP_MSG, whose label is
 * "[SEND_MSG]".
 */
package com.iflytek.elpmobile.pocketplayer.entity;

public enum LogModule {

    /**
     * 日志类型
     */
    DEFAULT("[DEFAULT]"),
    LOGIN("[LOGIN]"),
    CMD("[CMD]"),
    H5LOG("[H5LOG]"),
    TIC("[TIC]"),
    SEND_GROUP_MSG("[SEND_MSG]"),
    RECEVICED_GROUP_MSG("[RECEVICED_GROUP_MSG]"),
    AIPRACTISE("[AIPRACTISE]"),
    SPEECH("[SPEECH]"),
    PLAYBACK("[PLAYBACK]"),
    ANSWERSHEET("[ANSWERSHEET]"),
    TENTIC("[TENTIC]"),
    SYSTEM("[SYSTEM]"),
    BOARD("[BOARD]"),
    UITEST("[UITEST]"),
    APM("[APM]"),
    RECORD("[RECORD]"),
    AIRECORD("[AIRECORD]"),
    ACTION("[ACTION]"),
    NETWORK("[NETWORK]"),
    REPOSITORY("[REPOSITORY]"),
    REPOSITORY_PRACTISE("[REPOSITORY_PRACTISE]"),
    PLAY_VIDEO("[PLAY_VIDEO]"),
    JS("[JS]"),
    QES_ACTION("[QES_ACTION]");

    /**
     * Label text as written out, e.g. LOGIN gives "[LOGIN]".
     */
    public String type;

    LogModule(String type) {
        this.type = type;
    }
}

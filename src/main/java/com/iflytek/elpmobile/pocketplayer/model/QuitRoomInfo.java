/*
 * Reason for leaving a room: a QuitType, a display title and reason text, and a refresh flag.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 退出房间
 */
public class QuitRoomInfo implements Serializable {

    public QuitType quitType;

    public String title;

    public String reason;

    public boolean isNeedRefresh;
}

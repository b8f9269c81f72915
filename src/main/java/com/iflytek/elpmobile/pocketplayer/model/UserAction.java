package com.iflytek.elpmobile.pocketplayer.model;

/**
 * What the student does in a live room, reported as the "action" of /student/action/report.
 */
public enum UserAction {
    ENTER_ROOM("enter_room"),
    EXIT_ROOM("exit_room"),
    ACTIVE("active"),
    BACKGROUND("background");

    private final String action;

    UserAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}

package com.iflytek.elpmobile.ailearning.ui.navigation.model;

/**
 * State of the home page's recommended live lesson, from the server's liveStatus code: 0 not
 * started yet, 1 and 3 live, 2 ended.
 */
public enum LiveStatus {
    WAIT,
    LIVING,
    END;

    /**
     * An unknown code counts as not started.
     */
    public static LiveStatus getStatus(int liveStatus) {
        if (liveStatus == 1 || liveStatus == 3) {
            return LIVING;
        } else if (liveStatus == 2) {
            return END;
        }
        return WAIT;
    }
}

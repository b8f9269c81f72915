/*
 * Serializable bean pairing a name string with a hasNewMessage flag that starts false; the flag's
 * getter is named isHasNewMessage.
 */
package com.iflytek.elpmobile.ailearning.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {
    private String name;
    private boolean hasNewMessage;

    public String getName() {
        return name;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setName(String name) {
        this.name = name;
    }
}

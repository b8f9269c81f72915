/*
 * Holds a serializable chat bubble setting: the current ChatBubble, a has-new flag and a show
 * flag, each with a getter and setter.
 */
package com.iflytek.elpmobile.ailearning.model;

import com.iflytek.elpmobile.pocketplayer.view.hx.model.ChatBubble;

import java.io.Serializable;

public class ChatBubbleConfig implements Serializable {
    private ChatBubble currentBubble;
    private boolean newFlag;
    private boolean hasPermission;

    public ChatBubble getCurrentBubble() {
        return currentBubble;
    }

    public boolean isHasNew() {
        return this.newFlag;
    }

    /**
     * The show state is read from the hasPermission field, and setShow writes that same field.
     */
    public boolean isShow() {
        return this.hasPermission;
    }

    public void setCurrentBubble(ChatBubble currentBubble) {
        this.currentBubble = currentBubble;
    }

    public void setHasNew(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public void setShow(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}

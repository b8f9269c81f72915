/*
 * Plain holder for a board group id and an integer operation type code.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public class BoardGroupChangeInfo {

    public String groupId;
    public int operationType;

}

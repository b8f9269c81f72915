/*
 * Generic envelope that wraps a typed action payload of type T. It carries this payload alongside
 * a business message id, an array of role codes and an error code with message. It does not extend
 * KDKTBaseCommand, and every field is a plain value with a getter and setter and no checks.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

public class KDKTCommandObject <T> {
    public T getActionData() {
        return actionData;
    }

    public void setActionData(T actionData) {
        this.actionData = actionData;
    }

    private T actionData;
    private String bizMsgId;

    /**
     * Stores the caller's array reference itself, so later edits to that array show through
     * getRole().
     */
    public void setRole(int[] role) {
        this.role = role;
    }

    private int[] role;

    /**
     * errorCode reads 0 and errorMessage reads null unless they are set.
     */
    private int errorCode;
    private String errorMessage;

    public int[] getRole() {
        return role;
    }

    public String getBizMsgId() {
        return bizMsgId;
    }

    public void setBizMsgId(String bizMsgId) {
        this.bizMsgId = bizMsgId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}

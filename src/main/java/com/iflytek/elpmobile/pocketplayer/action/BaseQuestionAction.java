/*
 * Question event action adding no fields or behaviour to its parent.
 */
package com.iflytek.elpmobile.pocketplayer.action;

public class BaseQuestionAction extends BaseEventAction {

    public BaseQuestionAction() {

    }
}

/*
 * Declares HXOrlaAction as a BaseQuestionAction subclass that adds no members of its own.
 */
package com.iflytek.elpmobile.pocketplayer.action

class HXOrlaAction: BaseQuestionAction() {
}

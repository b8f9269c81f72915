/*
 * Subclass of BaseQuestionAction with no members, distinguished only by its type.
 */
package com.iflytek.elpmobile.pocketplayer.action

class HXAnswerSheetAction : BaseQuestionAction() {

}

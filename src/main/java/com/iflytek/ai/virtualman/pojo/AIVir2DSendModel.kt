/*
 * Text message to send; by default it is final, in mode "0" and without reset.
 */
package com.iflytek.ai.virtualman.pojo

data class AIVir2DSendModel(
    val content: String,
    var interactiveMode: String = "0",
    var isDialogLast: Boolean = true,
    var doReset: Boolean = false,
) : BaseSendModel()

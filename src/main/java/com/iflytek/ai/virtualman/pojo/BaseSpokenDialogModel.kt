/*
 * Empty open base type that AIVirSpokenSendModel extends for spoken dialog.
 */
package com.iflytek.ai.virtualman.pojo

open class BaseSpokenDialogModel

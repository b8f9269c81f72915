/*
 * Wraps protobuf audio bytes and marks the message final unless told otherwise.
 */
package com.iflytek.ai.virtualman.pojo

import com.google.protobuf.ByteString

class AIVirSpokenSendModel(val audioContent: ByteString, val isDialogLast: Boolean = true) :
    BaseSpokenDialogModel()

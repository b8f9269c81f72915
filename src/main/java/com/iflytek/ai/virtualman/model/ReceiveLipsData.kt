/*
 * Wraps an optional okio ByteString, the lips payload referenced by ReceiveData.
 */
package com.iflytek.ai.virtualman.model

import okio.ByteString

data class ReceiveLipsData(val data:ByteString?)

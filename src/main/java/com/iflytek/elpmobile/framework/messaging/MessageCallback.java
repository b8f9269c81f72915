/*
 * Callback interface that MessageHandler invokes for every message it handles.
 */
package com.iflytek.elpmobile.framework.messaging;

import android.os.Message;

public interface MessageCallback {
	public boolean onMessage(Message msg);
}

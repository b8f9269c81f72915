/*
 * Routes each log line from LogWriteUtils to LogWriter.w, passing the message and its level
 * unchanged.
 */
package com.iflytek.elpmobile.ailearning.ui.container;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.pocketplayer.util.LogWriteUtils;

public class LogWriteListenerImpl implements LogWriteUtils.LogWriteListener {

    @Override
    public void writeLog(int level, String log) {
        LogWriter.w(log, level);
    }
}

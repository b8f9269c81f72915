/*
 * Base for log upload jobs: LogWriter.send sets a file and calls run, which passes it to sendLog;
 * the implementation reports completion through finish.
 */
package com.iflytek.aixue.log;

import java.io.File;

/**
 * LogWriter.send 为每个找到的日志文件调用一次 sendLog；发送完成后由实现调用 finish。
 */
public abstract class SendRunnable implements Runnable {

    private File logFile;
    private Runnable finishListener;

    void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void run() {
        // Does nothing until LogWriter.send has set a file.
        if (logFile != null) {
            sendLog(logFile);
        }
    }

    public abstract void sendLog(File logFile);

    public void doSendFile(File logFile) {
    }

    public void finish() {
        if (finishListener != null) {
            finishListener.run();
        }
    }
}

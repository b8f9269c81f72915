/*
 * Base Runnable whose run arms an optional one-shot Timer and then calls doWork. When the timer
 * fires and the task is not yet cancelled, it marks the task cancelled and asks the controller to
 * cancel the whole batch. The timer is stopped only by cancel(), which also reports the task done,
 * so finishing a task goes through cancel.
 */
package com.iflytek.app.zxcorelib.task;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimedTask implements Runnable {
    private TaskController controller;
    private Timer timer;
    /**
     * -1 means no timer; TaskPool sets a real value in addTask.
     */
    private int timeoutMillis = -1;
    private boolean cancelled = false;

    public TimedTask() {
    }

    public abstract void doWork();

    public void cancel() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        this.cancelled = true;
        if (this.controller != null) {
            this.controller.onTaskDone();
        }

    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setController(TaskController controller) {
        this.controller = controller;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        // Reset so that a task run again starts uncancelled.
        this.cancelled = false;
        if (this.timeoutMillis != -1) {
            final Timer armedTimer = new Timer();
            this.timer = armedTimer;
            TimerTask canelTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!TimedTask.this.cancelled) {
                        TimedTask.this.cancelled = true;
                        // controller must be set whenever a timeout is set; TaskPool assigns both
                        // in addTask.
                        TimedTask.this.controller.cancel();
                    }

                    armedTimer.cancel();
                }
            };
            this.timer.schedule(canelTimerTask, (long) this.timeoutMillis);
        }

        this.doWork();
    }
}

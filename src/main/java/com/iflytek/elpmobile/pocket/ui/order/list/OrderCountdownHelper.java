/*
 * Runs countdowns for the order list. It keeps a caller-supplied list of remaining milliseconds,
 * subtracts 1000 from each positive entry on every tick, and reports the list through
 * Callback2.onTick. scheduleTick posts a runnable after 500 ms. That runnable sends a handler
 * message after another 500 ms and then decrements, and handleMessage calls scheduleTick again, so
 * a decrement happens about every 1000 ms. restart starts the loop and clear stops it.
 * bindCountdown formats one value into an order row.
 */
package com.iflytek.elpmobile.pocket.ui.order.list;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.pocket.ui.order.list.view.OrderListAdapter;

import java.util.List;

/**
 * 倒计时工具类
 */
public class OrderCountdownHelper {

    /**
     * This is the list passed to setRemainingTimes, and it is changed in place, never copied.
     */
    private List<Long> remainingTimes;
    private Activity activity;
    private Callback2 callback;

    public OrderCountdownHelper(Activity activity, Callback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private void decrementTimes() {
        if (remainingTimes != null) {
            for (int i = 0; i < remainingTimes.size(); i++) {
                // Entries at zero or below are skipped, so 1500 becomes 500, then -500, and then
                // stays at -500.
                if (remainingTimes.get(i) > 0) {
                    remainingTimes.set(i, Long.valueOf(remainingTimes.get(i) - 1000l));
                }
            }
            if (callback != null) {
                callback.onTick(remainingTimes);
            }
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that builds this helper.
     * handleMessage starts the next half of the loop.
     */
    private Handler tickHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            scheduleTick();
        }
    };

    private void scheduleTick() {
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The message is queued before the decrement. Together with the 500 ms delay on
                // the runnable, this makes one cycle about 1000 ms.
                tickHandler.sendEmptyMessageDelayed(0, 500L);
                decrementTimes();
            }
        }, 500l);
    }

    /**
     * Empties the shared list and removes both the pending runnable and the pending message, which
     * ends the loop.
     */
    public void clear() {
        if (remainingTimes != null) {
            remainingTimes.clear();
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setRemainingTimes(List<Long> remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Removing the pending message and runnable first stops restart from adding a second loop
     * beside one already waiting.
     */
    public void restart() {
        tickHandler.removeCallbacksAndMessages(null);
        scheduleTick();
    }

    /**
     * 设置剩余时间
     * @param holder 控件
     * @param remainingMillis 剩余毫秒数
     */
    public void bindCountdown(OrderListAdapter.OrderViewHolder holder, Long remainingMillis) {

        String minutes = "";
        String seconds = "";
        // Example: 125000 ms gives 125000 / 60000 = 2, shown as "02". Integer division truncates
        // toward zero, so -500 gives 0 and also shows "00". Minutes above 99 show all their
        // digits.
        if (remainingMillis / 60000 >= 0) {
            int realMinute = (int) (remainingMillis / 60000);
            if (String.valueOf(realMinute).length() < 2) {
                minutes = "0" + realMinute;
            } else {
                minutes = "" + realMinute;
            }
        } else {
            minutes = "00";
        }
        String minutesFinal = minutes;

        // Example: 125000 % 60000 = 5000, and 5000 / 1000 = 5, shown as "05", so the row reads "02
        // : 05".
        if (remainingMillis % 60000 / 1000 >= 0) {
            int realSecond = (int) ((remainingMillis % 60000) / 1000);
            if (String.valueOf(realSecond).length() < 2) {
                seconds = "0" + realSecond;
            } else {
                seconds = "" + realSecond;
            }
        } else {
            seconds = "00";
        }

        String secondsFinal = seconds;
        // The view changes are posted with runOnUiThread, so they land on the UI thread whichever
        // thread calls this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero or below hides the unpaid layout. Values from 1 to 999 still show "00".
                if (remainingMillis <= 0) {
                    holder.noPayLayout.setVisibility(View.GONE);
                    holder.validTimeButton.setText("");
                } else {
                    holder.noPayLayout.setVisibility(View.VISIBLE);
                    String minuteText = "";
                    // When minutes format to "00", only the seconds are shown, so 45000 ms reads
                    // "45".
                    if (!TextUtils.equals("00", minutesFinal)) {
                        minuteText = minutesFinal + " : ";
                    }
                    holder.validTimeButton.setText(minuteText + secondsFinal);
                }
            }
        });
    }

    /**
     * Receives the same shared list after each decrement.
     */
    public interface Callback2 {
        void onTick(List<Long> remainingTime);
    }
}

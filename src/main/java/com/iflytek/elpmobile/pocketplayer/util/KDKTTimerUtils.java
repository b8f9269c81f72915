/*
 * Provides a process-wide singleton countdown that ticks once per second on the main looper and
 * notifies the registered ITimer observers. Observers get onTick with the remaining count while it
 * is positive, and onFinish once it reaches 0 or below, after which ticking stops. schedule and
 * processNew both restart the count, and isEarly records which of them started it.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

public class KDKTTimerUtils {

    private long mCountDownTime;
    private static final long DELAY_MILLIS = 1000;
    private static final int MSG_WHAT_TIMER = 0;
    private boolean isEarly;

    /**
     * For schedule(3): onTick(3) is called immediately and again when the first message is
     * handled, then onTick(2) after 1 s, onTick(1) after 2 s, and onFinish after 3 s with no
     * repost.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            updateTime();
            if (mCountDownTime > 0){
                mCountDownTime --;
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER,DELAY_MILLIS);
            }
        }
    };

    private LinkedList<ITimer> mObservers = new LinkedList<>();

    /**
     * Reads the singleton and creates it on first use.
     */
    public static boolean isEarly(){
        return getInstance().isEarly;
    }

    private static volatile KDKTTimerUtils instance;

    public static KDKTTimerUtils getInstance(){
        if (instance == null){
            synchronized (KDKTTimerUtils.class){
                if(instance == null){
                    instance = new KDKTTimerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike processNew, this notifies observers once before the first message, so the starting
     * value is reported twice.
     */
    public void schedule(long countDownTime){
        isEarly = false;
        mHandler.removeMessages(MSG_WHAT_TIMER);
        mCountDownTime = countDownTime;
        updateTime();
        mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
    }

    public void processNew(long countDown){
        isEarly = true;
        mHandler.removeMessages(MSG_WHAT_TIMER);
        mCountDownTime = countDown;
        mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
    }

    /**
     * Sets the count to -1, so getCountDownTime reports a cancelled state, and no onFinish is
     * delivered.
     */
    public void cancel(){
        mCountDownTime = -1;
        mHandler.removeMessages(MSG_WHAT_TIMER);
    }

    private void updateTime(){
        // Iterates over a copy, so observers can add or remove themselves inside a callback.
        LinkedList<ITimer> list = new LinkedList<>(mObservers);
        for (ITimer observer : list) {
            if (mCountDownTime <= 0){
                observer.onFinish();
            }else{
                observer.onTick(mCountDownTime);
            }
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so each observer is notified at most once per
     * tick.
     */
    public void addObserver(ITimer observer){
        if (!mObservers.contains(observer)){
            mObservers.add(observer);
        }
    }

    public void deleteObserver(ITimer observer){
        mObservers.remove(observer);
    }

    public long getCountDownTime() {
        return mCountDownTime;
    }

    /**
     * The value is narrowed to int before it is passed on, so values beyond the int range wrap.
     */
    public static String ms2min(long min){
        return DateTimeUtils.getTimeLength((int)min);
    }

    public interface ITimer {
        void onTick(long text);

        void onFinish();
    }
}

/*
 * Sends a heartbeat to its observers once a second through one shared instance, and runs a Timer
 * only while at least one observer is registered. Adding the first observer starts the Timer and
 * removing the last cancels it. Notifications arrive on the Timer's own thread.
 */
package com.iflytek.elpmobile.framework.utils;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时钟心跳
 */
public class TimeTicker extends Observable{

    private Timer timer;
    private TimerTask tickTask;

    /**
     * setChanged must come first, or notifyObservers notifies nobody.
     */
    static class TickTask extends TimerTask{
        @Override
        public void run() {
            if(InstanceHolder.instance!=null && InstanceHolder.instance!=null){
                InstanceHolder.instance.setChanged();
                InstanceHolder.instance.notifyObservers();
            }
        }
    }

    /**
     * Interface fields are implicitly static final, and the instance is created the first time
     * InstanceHolder is touched.
     */
    private interface InstanceHolder{
        TimeTicker instance=new TimeTicker();
    }

    public static TimeTicker getInstance(){
        return InstanceHolder.instance;
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);

        // Observable ignores duplicate observers, so the count reaches 1 only for the first
        // distinct one. A cancelled Timer cannot be reused, so each start makes a new one that
        // fires at once and then every 1000 ms.
        if(countObservers()==1 && timer==null){
            timer=new Timer();
            tickTask=new TickTask();
            timer.schedule(tickTask,0,1000);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);

        if(countObservers()==0 && timer!=null){
            timer.cancel();
            timer=null;
            tickTask=null;
        }
    }

    @Override
    public synchronized void deleteObservers()
    {
        super.deleteObservers();
        if(timer!=null){
            timer.cancel();
        }
        timer=null;
        tickTask=null;
    }

}

/*
 * Makes a ListView scroll itself without stopping, using a message posted to its own Handler. Each
 * time the message arrives, the list scrolls a small step and the same message is posted again.
 * startScroll and onResume restart that loop, and onPause clears the queue to stop it.
 */
package com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

public class AutoScrollHelper implements Handler.Callback {

    private final static int STEP = 8;
    private final static int AUTO_SCROLL_WHAT = 200;
    private final static int DELAYMILLIS_TIME  = 20;
    private Handler mHandler;
    private ListView mListView;

    public AutoScrollHelper(ListView listView) {
        this.mListView = listView;
        this.mHandler = new Handler(this);
    }

    public void startScroll(){
        // Each call replaces any running chain with a single self-repeating one; onPause stops it.
        mHandler.removeMessages(AUTO_SCROLL_WHAT);
        mHandler.sendEmptyMessage(AUTO_SCROLL_WHAT);
    }

    public void onPause(){
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onResume(){
        startScroll();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The list moves 8 pixels per tick. Re-posting the message 20 ms later keeps the loop
        // going until onPause removes it.
        mListView.smoothScrollBy(STEP,0);
        mHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WHAT, DELAYMILLIS_TIME);
        return true;
    }
}

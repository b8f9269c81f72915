/*
 * Tracks whether the X5 web engine has finished initializing, and tells registered observers when
 * it has. initX5Environment hands QbSdk a callback. When QbSdk reports that view init is done, the
 * callback sets both flags, and notifyObservers posts delivery to the main thread. The shared
 * instance comes from getInstance. Observers sit in the inherited Observable list, which
 * notifyObservers copies under that list's lock.
 */
package com.iflytek.elpmobile.framework.manager;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class TbsManager extends Observable<TbsManager.TbsStateObserver> {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile TbsManager instance;
    private boolean viewInitFinished = false;
    private boolean x5CoreLoaded = false;
    private Handler mainHandler;

    public TbsManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The flags are read when the posted task runs, not when it is posted, so back-to-back
     * notifications both deliver the latest values. Iterating a copy lets an observer unregister
     * itself inside its callback without disturbing the loop.
     */
    private void notifyObservers() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TbsStateObserver> snapshot;
                synchronized (mObservers) {
                    snapshot = new ArrayList<TbsStateObserver>(mObservers);
                }
                for (TbsStateObserver observer : snapshot) {
                    if (observer != null) {
                        observer.onInitStateChanged(viewInitFinished, x5CoreLoaded);
                    }
                }
            }
        });
    }

    public static TbsManager getInstance() {
        if (instance == null) {
            synchronized (TbsManager.class) {
                if (instance == null)
                    return instance = new TbsManager();
            }
        }
        return instance;
    }


    public void initX5Environment() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                // viewInitFinished only ever becomes true here, while x5CoreLoaded takes QbSdk's
                // result, so observers can receive (true, false).
                viewInitFinished = true;
                x5CoreLoaded = b;
                notifyObservers();
                String message = " TbsManager onViewInitFinished is " + b;
            }
        };
        //获取x5内核更新情况
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //内核下载完成
            }

            @Override
            public void onInstallFinish(int i) {
                //内核安装完成
            }

            @Override
            public void onDownloadProgress(int i) {
                String message = "TbsManager onDownloadProgress:" + i;
            }
        });
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(AppCore.getInstance().getContext(), cb);
    }

    /**
     * android.database.Observable throws on a null or already registered observer. The exception
     * is caught and printed here, so a duplicate registration is ignored and the caller carries
     * on.
     */
    @Override
    public void registerObserver(TbsStateObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays false until onViewInitFinished arrives.
     */
    public boolean isX5CoreLoaded() {
        return x5CoreLoaded;
    }

    /**
     * Observable throws when the observer is null or not registered; catching it lets callers
     * unregister unconditionally.
     */
    @Override
    public void unregisterObserver(TbsStateObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TbsStateObserver {
        void onInitStateChanged(boolean viewInitFinished, boolean x5CoreLoaded);
    }
}

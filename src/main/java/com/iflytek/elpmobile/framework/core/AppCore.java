package com.iflytek.elpmobile.framework.core;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.manager.NetworkManager;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.framework.messaging.MessageHandler;

/**
 * The framework's core: the application, the activity stack, the main-thread message handler,
 * the framework network manager and the token provider. The Application attaches itself and calls
 * init first thing in its onCreate.
 */
public class AppCore {

    private static volatile AppCore instance;

    private Application application;
    private Context context;
    private final ActivityStack activityStack = new ActivityStack();
    private MessageHandler messageHandler;
    private NetworkManager networkManager;
    private TokenProvider tokenProvider;
    private boolean exiting;
    private boolean appStarted;
    private boolean flag;

    private AppCore() {
    }

    public static AppCore getInstance() {
        if (instance == null) {
            synchronized (AppCore.class) {
                if (instance == null) {
                    instance = new AppCore();
                }
            }
        }
        return instance;
    }

    public void attachApplication(Application application) {
        this.application = application;
        this.context = application;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        exiting = false;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The application context.
     */
    public Context getContext() {
        return context;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /**
     * Messages sent here reach every activity on the stack, on the main thread.
     */
    public synchronized MessageHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new MessageHandler(Looper.getMainLooper());
            messageHandler.addListener(new MessageCallback() {
                @Override
                public boolean onMessage(Message msg) {
                    activityStack.broadcastMessage(msg);
                    return false;
                }
            });
        }
        return messageHandler;
    }

    public synchronized NetworkManager getNetworkManager() {
        if (networkManager == null) {
            networkManager = new NetworkManager(context);
        }
        return networkManager;
    }

    public synchronized TokenProvider getTokenProvider() {
        if (tokenProvider == null) {
            tokenProvider = new TokenProvider();
        }
        return tokenProvider;
    }

    /**
     * Finishes every activity on the stack; isExiting tells the rest of the app the user is
     * leaving.
     */
    public void exitApp() {
        exiting = true;
        appStarted = false;
        activityStack.finishAll();
    }

    public boolean isExiting() {
        return exiting;
    }

    public void setAppStarted(boolean appStarted) {
        this.appStarted = appStarted;
        if (appStarted) {
            exiting = false;
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

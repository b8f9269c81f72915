/*
 * Process-wide registry that fans Message objects and named Bundle events out to registered
 * MessageReceiver instances. Receivers join with register and leave with unregister, and
 * BaseFragment does both from its lifecycle. Every send walks the list from the newest
 * registration to the oldest, and the "To" variants deliver only to receivers whose runtime class
 * equals the given class exactly, so subclasses do not match. Receivers' boolean results are
 * ignored, so every matching receiver is called.
 */
package com.iflytek.elpmobile.study.room.home.message;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageCenter {
    /**
     * Plain ArrayList: registering the same receiver twice keeps two entries, and it is then
     * called twice per send.
     */
    private List<MessageReceiver> receivers = new ArrayList<>();
    private static volatile MessageCenter instance = null;

    private MessageCenter(){}

    /**
     * Double-checked creation; the volatile field makes the new instance fully visible to threads
     * that skip the lock.
     */
    public static MessageCenter getInstance(){
        if(instance==null){
            synchronized (MessageCenter.class){
                if(instance==null){
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the most recently registered receiver of exactly mClazz, or null when there is none.
     */
    public MessageReceiver findReceiver(Class<?> mClazz){

        if(receivers==null || receivers.isEmpty()){
            return null;
        }

        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver mMessageReceiver = receivers.get(i);
            if(mMessageReceiver.getClass()==mClazz){
                return mMessageReceiver;
            }
        }
        return null;

    }

    public void register(MessageReceiver mMessageReceiver){
        receivers.add(mMessageReceiver);
    }

    public void unregister(MessageReceiver mMessageReceiver){
        // Removes one occurrence only, so a receiver added twice stays registered once.
        this.receivers.remove(mMessageReceiver);
    }

    public void sendMessage(int what){
        // Builds a Message from the what code alone, whereas dispatchMessage passes the caller's
        // Message through unchanged.
        Message message = Message.obtain();
        message.what = what;
        // Walking backwards lets a receiver unregister itself during the call without the loop
        // skipping the next receiver.
        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver receiver = receivers.get(i);

            receiver.onMessage(message);

        }

    }

    public void sendMessageTo(int what,Class<?> mClass){
        Message message = Message.obtain();
        message.what = what;


        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver receiver = receivers.get(i);
            if(receiver.getClass()==mClass){
                receiver.onMessage(message);
            }

        }

    }

    public void dispatchMessage(Message message){


        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver receiver = receivers.get(i);

            receiver.onMessage(message);
        }
    }

    public void dispatchMessageTo(Message message,Class<?> mClass){

        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver receiver = receivers.get(i);
            if(receiver.getClass()==mClass){
                receiver.onMessage(message);
            }
        }

    }

    public void dispatchBundle(@NotNull String event, @NotNull Bundle bundle){

        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver receiver = receivers.get(i);
                receiver.onBundleEvent(event,bundle);
        }

    }

    public void dispatchBundleTo(@NotNull String event, @NotNull Bundle bundle,Class<?> mClass){

        for(int i=receivers.size()-1;i>=0;i--){
            MessageReceiver receiver = receivers.get(i);
            if(receiver.getClass()==mClass){
                receiver.onBundleEvent(event,bundle);
            }
        }

    }
}

/*
 * Fans messages posted to one Looper out to a list of MessageCallback listeners, and defines the
 * integer codes used as msg.what. Listeners are added and removed by reference. On each message,
 * handleMessage walks the list in insertion order, calls every non-null listener, prunes null
 * entries, then runs the base Handler's handleMessage. All dispatch happens on the looper's
 * thread.
 */
package com.iflytek.elpmobile.framework.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MessageHandler extends Handler {
	/**
	 * LinkedList keeps insertion order and allows both duplicates and null, and handleMessage has
	 * to cope with each.
	 */
	private List<MessageCallback> listeners = null;
	
	//----------------------------消息定义区开始----------------------------------
	public static final int MSG_10004 = 10004;
	public static final int MSG_60002 = 60002;
	
	public static final int MSG_20000 = 20000;
	public static final int MSG_60003 = 60003;
	
	public static final int MSG_10005 = 10005;
	public static final int MSG_60004 = 60004;
	
	public static final int MSG_10006 = 10006;
	public static final int MSG_60005 = 60005;
	
	public static final int MSG_20002 = 20002;
	public static final int MSG_66666 = 66666;
	
	public static final int MSG_20003 = 20003;
	
	public static final int MSG_10041 = 10041;
	
	public static final int MSG_20004 = 20004;
	
	public static final int MSG_30002 = 30002;
	
	public static final int MSG_40002 = 40002;
	
	public static final int MSG_600 = 600;
	
	public static final int MSG_601 = 601;
	
	public static final int MSG_602 = 602;
	
	public static final int MSG_604 = 604;
	
	public static final int MSG_605 = 605;
	
	public static final int MSG_606 = 606;

	public static final int MSG_7007 = 7007;
	public static final int MSG_7008 = 7008;
	public static final int MSG_7009 = 7009;
	public static final int MSG_7010 = 7010;
	public static final int MSG_7011 = 7011;
	public static final int MSG_7012 = 7012;
	public static final int MSG_7013 = 7013;
	public static final int MSG_7015 = 7015;
	public static final int MSG_20007 = 20007;
	public static final int MSG_7016 = 7016;
	
	public static final int MSG_10020 = 10020;
	public static final int MSG_9000 = 9000;
	
	public static final int MSG_12 = 12;
	public static final int MSG_10023 = 10023;
	
	public static final int MSG_14 = 14;
	public static final int MSG_10024 = 10024;
	
	public static final int MSG_25 = 25;
	public static final int MSG_10025 = 10025;
	
	
	public static final int MSG_29 = 29;
	public static final int MSG_10026 = 10026;
	
	public static final int MSG_30 = 30;
	public static final int MSG_10027 = 10027;
	
	public static final int MSG_33 = 33;
	public static final int MSG_10028 = 10028;
	
	public static final int MSG_34 = 34;
	public static final int MSG_10029 = 10029;
	
	public static final int MSG_41 = 41;
	public static final int MSG_10030 = 10030;
	
	public static final int MSG_44 = 44;
	public static final int MSG_10031 = 10031;
	
	public static final int MSG_555 = 555;
	public static final int MSG_10032 = 10032;
	
	public static final int MSG_666 = 666;
	public static final int MSG_10033 = 10033;
	
	public static final int MSG_49 = 49;
	public static final int MSG_10034 = 10034;
	
	public static final int MSG_50 = 50;
	public static final int MSG_10035 = 10035;

	public static final int MSG_51 = 51;
	public static final int MSG_10036 = 10036;
	
	public static final int MSG_56 = 56;
	public static final int MSG_10037 = 10037;
	
	public static final int MSG_58 = 58;
	public static final int MSG_10038 = 10038;
	
	public static final int MSG_59 = 59;
	public static final int MSG_10039 = 10039;
	
	public static final int MSG_3003 = 3003;
	public static final int MSG_10040 = 10040;
	
	public static final int MSG_5000 = 5000;
	/**
	 * Same value as MSG_10041, so a listener reading msg.what sees no difference between the two.
	 */
	public static final int MSG_10041_ALT = 10041;
	
	public static final int MSG_5001 = 5001;
	public static final int MSG_10042 = 10042;
	
	public static final int MSG_5002 = 5002;
	public static final int MSG_10043 = 10043;
	
	public static final int MSG_8000 = 8000;
	public static final int MSG_10045 = 10045;

	public static final int MSG_10001 = 10001;
	public static final int MSG_10046 = 10046;
	public static final int MSG_10009 = 10009;
	public static final int MSG_10021 = 10021;
	public static final int MSG_10003 = 10003;
	public static final int MSG_60001 = 60001;
	//----------------------------消息定义区结束----------------------------------
	
	public MessageHandler(Looper looper) {
		// The list is created here, so it is never null for add, remove or dispatch.
		super(looper);
		listeners = new LinkedList<MessageCallback>();
	}

	/**
	 * Adding the same listener twice means it receives each message twice.
	 */
	public void addListener(MessageCallback listener){
		listeners.add(listener);
	}
	
	/**
	 * Removes only the first entry that matches by equals, so a listener added twice needs two
	 * calls.
	 */
	public void removeListener(MessageCallback listener){
		listeners.remove(listener);
	}
	
	@Override
    public void handleMessage(Message msg) {
        // process incoming messages here
		Iterator<MessageCallback> iterator = listeners.iterator();
		while(iterator.hasNext()){
			MessageCallback listener = iterator.next();
			if(null != listener){
				// The boolean result is ignored, so returning true does not stop later listeners
				// from getting the message.
				listener.onMessage(msg);
			}else{
				iterator.remove();
			}
		}
		
		// Runs after all listeners, whatever they returned.
		super.handleMessage(msg);
    }
}

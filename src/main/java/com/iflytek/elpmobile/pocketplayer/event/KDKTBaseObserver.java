/*
 * Combines command and event routing in one object with separate maps. Both add methods return
 * this for chaining. Unlike the single-purpose observers, they accept any key, including null or
 * empty, and a null handler. check answers true if either map holds the name. onCmd and onEvent
 * then each look only in their own map. clear empties both maps so the same instance can be
 * reloaded.
 */
package com.iflytek.elpmobile.pocketplayer.event;

import com.iflytek.elpmobile.pocketplayer.event.handler.CmdHandler;
import com.iflytek.elpmobile.pocketplayer.event.handler.EventHandler;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCmdObserver;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTEventObserver;

import java.util.HashMap;

public class KDKTBaseObserver implements KDKTCmdObserver, KDKTEventObserver {

    private HashMap<String, EventHandler> mEventHandlers;

    private HashMap<String, CmdHandler> mCmdHandlers;

    public KDKTBaseObserver() {
        mEventHandlers = new HashMap<>();
        mCmdHandlers = new HashMap<>();
    }

    private boolean checkCmd(String customFlag) {
        return mCmdHandlers != null && mCmdHandlers.containsKey(customFlag);
    }

    private boolean checkEvent(String eventName) {
        return mEventHandlers != null && mEventHandlers.containsKey(eventName);
    }

    /**
     * The key stored here is later matched against the cmdName argument of onCmd, not its
     * customFlag argument. A null handler is stored as given, and dispatch then skips it.
     */
    public KDKTBaseObserver addCmdHandler(String customFlag, CmdHandler handler) {
        if (mCmdHandlers != null) {
            mCmdHandlers.put(customFlag, handler);
        }
        return this;
    }

    public KDKTBaseObserver addEventHandler(String eventName, EventHandler handler) {
        if (mEventHandlers != null)
            mEventHandlers.put(eventName, handler);
        return this;
    }

    @Override
    public boolean check(String AnyString) {
        // A name registered only as an event still makes this true. If it then arrives through
        // onCmd, the command map has no entry and nothing runs.
        return checkEvent(AnyString) || checkCmd(AnyString);
    }

    public void clear() {
        if (mEventHandlers != null)
            mEventHandlers.clear();
        if (mCmdHandlers != null)
            mCmdHandlers.clear();
    }

    @Override
    public void onCmd(String cmdName, String originCustom, String customFlag, String data) {
        // This checks only the command map, so event registrations never receive commands. The
        // data argument is not passed to the handler.
        if (checkCmd(cmdName)) {
            CmdHandler handler = mCmdHandlers.get(cmdName);
            if (handler != null)
                handler.handle(originCustom, customFlag);
        }
    }

    @Override
    public void onEvent(String eventName, Object object) {
        // The check only covers the null map case. A key stored with a null handler passes it and
        // is stopped by the null test below.
        if (checkEvent(eventName)) {
            EventHandler handler = mEventHandlers.get(eventName);
            if (handler != null)
                handler.handle(object);
        }
    }
}

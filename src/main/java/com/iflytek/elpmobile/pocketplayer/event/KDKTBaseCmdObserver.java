/*
 * Routes commands by name: addCmdHandler registers a handler per name, check reports whether one
 * exists, and onCmd calls it with originCustom and customFlag. The data argument is never passed
 * on.
 */
package com.iflytek.elpmobile.pocketplayer.event;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.event.handler.CmdHandler;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCmdObserver;

import java.util.HashMap;

public class KDKTBaseCmdObserver implements KDKTCmdObserver {

    /**
     * This map is public, so code outside the class can change it directly. Registering a name
     * twice keeps only the later handler.
     */
    public HashMap<String, CmdHandler> mHandlers = new HashMap<>();

    public void addCmdHandler(String cmdName, CmdHandler handler) {
        // Null or empty names and null handlers are dropped silently, so check stays false for
        // them.
        if (mHandlers != null && !TextUtils.isEmpty(cmdName) && handler != null) {
            mHandlers.put(cmdName, handler);
        }
    }

    @Override
    public boolean check(String cmdName) {
        return mHandlers.containsKey(cmdName);
    }

    @Override
    public void onCmd(String cmdName, String originCustom, String customFlag, String data) {
        // An unregistered name returns null here, and the command is ignored.
        CmdHandler handler = mHandlers.get(cmdName);
        if (handler != null)
            handler.handle(originCustom, customFlag);
    }
}

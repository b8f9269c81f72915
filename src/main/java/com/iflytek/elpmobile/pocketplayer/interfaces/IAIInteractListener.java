/*
 * Callback for an interaction request: success receives the list of child interaction items, and
 * failure receives an error code and message.
 */
package com.iflytek.elpmobile.pocketplayer.interfaces;

import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;

import java.util.List;

public interface IAIInteractListener {

    void onInteractSuccess(List<InteractInfo> childInteractInfo);

    void onInteractFail(int code, String msg);
}

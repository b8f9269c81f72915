/*
 * Command handler that takes the payload type as an explicit Class, converts the string through
 * the IM manager and passes the result to onActionData.
 */
package com.iflytek.elpmobile.pocketplayer.event.handler;

import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

public abstract class CmdHandlerWrapper<T> extends CastHandler<T> implements CmdHandler {

  public CmdHandlerWrapper(Class<T> clazz){
    super(clazz);
  }

  public abstract void onActionData(String cmd, T data);

  @Override
  public void handle(String cmd, String data) {
    // No try/catch here, so conversion or callback exceptions reach the caller.
    onActionData(cmd, KDKTIMManager.getInstance().covertActionData(data, getClazz()));
  }
  
}

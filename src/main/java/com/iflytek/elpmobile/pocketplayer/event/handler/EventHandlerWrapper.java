/*
 * Typed event handler: casts each event to T and passes it to onData, which gets null when the
 * cast fails.
 */
package com.iflytek.elpmobile.pocketplayer.event.handler;

public abstract class EventHandlerWrapper<T> extends CastHandler<T> implements EventHandler{

  public EventHandlerWrapper(Class<T> clazz){
    super(clazz);
  }

  public abstract void onData(T data);

  @Override
  public void handle(Object event) {
    onData(cast(event));
  }
}

/*
 * Callback contract for handling a single untyped event object.
 */
package com.iflytek.elpmobile.pocketplayer.event.handler;

public interface EventHandler {

  void handle(Object e);
  
}

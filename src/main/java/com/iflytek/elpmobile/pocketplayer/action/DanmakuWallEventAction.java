/*
 * Event action with no behavior of its own beyond BaseEventAction's no-argument constructor.
 */
package com.iflytek.elpmobile.pocketplayer.action;

public class DanmakuWallEventAction extends BaseEventAction {
  public DanmakuWallEventAction() {
    super();
  }
}

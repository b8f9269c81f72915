/*
 * Serializable chat message with text, a numeric type, a sender nickname and an HxMsgExt of extra
 * fields.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class HxMessage implements Serializable {

  public String timestamp;

  public String msg;
  public int type;
  public HxMsgExt ext;
  public String version;
  public String nickName;
}

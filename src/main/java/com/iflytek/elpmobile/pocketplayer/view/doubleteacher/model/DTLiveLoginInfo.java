/*
 * Pairs the login config and room info returned by a login with a two-letter String field and a
 * long time value. Every field is a plain settable property.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTLiveLoginInfo implements Serializable {

    private String AT       ;
    private DTConfigInfo configInfo;
    private DTRoomInfo roomInfo  ;
    /**
     * The unit of this value is not fixed here.
     */
    private long time      ;

  public String getAT() {
    return AT;
  }

  public DTConfigInfo getConfigInfo() {
    return configInfo;
  }

  public DTRoomInfo getRoomInfo() {
    return roomInfo;
  }

  public long getTime() {
    return time;
  }

  public void setAT(String AT) {
    this.AT = AT;
  }

  public void setConfigInfo(DTConfigInfo configInfo) {
    this.configInfo = configInfo;
  }

  public void setRoomInfo(DTRoomInfo roomInfo) {
    this.roomInfo = roomInfo;
  }

  public void setTime(long time) {
    this.time = time;
  }
}

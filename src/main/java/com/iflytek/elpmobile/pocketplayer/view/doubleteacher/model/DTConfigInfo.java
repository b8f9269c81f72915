/*
 * Holds the room login configuration as plain mutable fields: IM account and role, room id, SDK
 * app id, user id and signature, plus two integer intervals and a message-check flag. Nothing here
 * validates or converts a value. Until a setter runs, each String is null and each int is 0.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTConfigInfo implements Serializable {

  private String   accountType      ;
  /**
   * Kept as an int flag; no code here limits it to particular values.
   */
  private int      forceCheckMsg    ;
  /**
   * The unit is not fixed by this class. A value of 0 is what an unset field reads as.
   */
  private int      heartBeatInterval;
  private String   imRole           ;
  private String   mode             ;
  private String   roomId           ;
  /**
   * This is a String here, while IMConfigInfo stores a similar value as sdkAppID and stores its
   * account type as an int.
   */
  private String   sdkAppId         ;
  private int      upTimeInterval   ;
  private String   userId           ;
  private String   userSig          ;

  public String getAccountType() {
    return accountType;
  }

  public int getForceCheckMsg() {
    return forceCheckMsg;
  }

  public int getHeartBeatInterval() {
    return heartBeatInterval;
  }

  public String getImRole() {
    return imRole;
  }

  public String getMode() {
    return mode;
  }

  public String getRoomId() {
    return roomId;
  }

  public String getSdkAppId() {
    return sdkAppId;
  }

  public int getUpTimeInterval() {
    return upTimeInterval;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserSig() {
    return userSig;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public void setForceCheckMsg(int forceCheckMsg) {
    this.forceCheckMsg = forceCheckMsg;
  }

  public void setHeartBeatInterval(int heartBeatInterval) {
    this.heartBeatInterval = heartBeatInterval;
  }

  public void setImRole(String imRole) {
    this.imRole = imRole;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setSdkAppId(String sdkAppId) {
    this.sdkAppId = sdkAppId;
  }

  public void setUpTimeInterval(int upTimeInterval) {
    this.upTimeInterval = upTimeInterval;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserSig(String userSig) {
    this.userSig = userSig;
  }
}

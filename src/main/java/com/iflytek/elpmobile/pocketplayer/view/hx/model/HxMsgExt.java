/*
 * Serializable bean holding the optional extras of an HxMessage, reached through its ext field,
 * with plain getters and setters and no logic.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class HxMsgExt implements Serializable {
  /**
   * Holds a list of ids despite the singular name, and it stays null when never set.
   */
  private List<String> classId;
  private String bubbleCode;
  /**
   * As a primitive int, rightNum reads as 0 rather than null when absent.
   */
  private int rightNum;
  private String lotteryId;
  private String teamId;

  public String getBubbleCode() {
    return bubbleCode;
  }

  public List<String> getClassId() {
    return classId;
  }

  public String getLotteryId() {
    return lotteryId;
  }

  public int getRightNum() {
    return rightNum;
  }

  public String getTeamId() {
    return teamId;
  }

  public void setBubbleCode(String bubbleCode) {
    this.bubbleCode = bubbleCode;
  }

  public void setClassId(List<String> classId) {
    this.classId = classId;
  }

  public void setLotteryId(String lotteryId) {
    this.lotteryId = lotteryId;
  }

  public void setRightNum(int rightNum) {
    this.rightNum = rightNum;
  }

  public void setTeamId(String teamId) {
    this.teamId = teamId;
  }
}

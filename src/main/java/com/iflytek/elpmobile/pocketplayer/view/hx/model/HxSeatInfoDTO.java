/*
 * Serializable blackboard snapshot whose seatList getUserList turns into a de-duplicated list of
 * LiveUserInfo.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HxSeatInfoDTO implements Serializable {

  /**
   * 创建时间
   */
  public long createTime;
  public String contentUrl;
  public String blackBoardStatus;
  /**
   * 黑板ID
   */
  public String blackBoardId;
  /**
   * 黑板内容
   */
  public String blackBoardContent;
  /**
   * 黑板总时长
   */
  public int duration;
  /**
   * 黑板最大人数
   */
  public int maxUserNum;
  /**
   * 黑板音频许可
   */
  public String voiceStatus;
  /**
   * 座位列表
   */
  public List<HxBoardSeat> seatList;

  /**
   * Builds a new list on every call and never returns null: the list is empty when seatList is
   * null or empty. Null seats and seats with an empty studentId are skipped, and a repeated user
   * id keeps only the first seat, so seats for A, B, A give [A, B]. The duplicate check scans the
   * list built so far, so its cost grows with the square of the seat count.
   */
  public List<LiveUserInfo> getUserList() {

    List<LiveUserInfo> devList = new ArrayList<>();
    if (CollectionUtils.isEmpty(seatList)) {
      return devList;
    }

    for (HxBoardSeat seat : seatList) {
      if (seat == null || TextUtils.isEmpty(seat.studentId)) {
        continue;
      }

      LiveUserInfo liveUserInfo = new LiveUserInfo(seat.studentId, seat.studentName);
      // Every returned user is marked mic-open, whatever the seat data says.
      liveUserInfo.isOpenMic = true;
      // The numeric count is turned into text, so 3 becomes "3".
      liveUserInfo.rightNum = String.valueOf(seat.continuousRightNum);
      liveUserInfo.userAva = seat.userAva;
      liveUserInfo.userAvaFrame = seat.userAvaFrame;
      liveUserInfo.groupStatus = seat.groupStatus;
      // 跳过已在列表中的同一用户
      if (CollectionUtils.exists(devList, item -> item != null && TextUtils.equals(item.userId, liveUserInfo.userId))) {
        continue;
      }
      devList.add(liveUserInfo);
    }

    return devList;
  }

}

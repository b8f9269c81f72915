/*
 * Describes one micro-lesson video: its link, type and duration, the interactive questions in it,
 * and the user's answers to them.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import com.iflytek.elpmobile.pocketplayer.model.InteractAnswer;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;

import java.io.Serializable;
import java.util.List;

public class DTVodInfo implements Serializable {

  public String                      vodId;                //微课ID
  public String                      vodUrl;
  public String                      vodType;              //微课类型
  /**
   * The duration is a String and is not parsed here.
   */
  public String                      vodDuration;          //微课时长
  public List<InteractInfo>    interactList;         //互动答题信息列表


  // 用户答案
  public List< InteractAnswer > userInteractAnswerList;

}

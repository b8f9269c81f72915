/*
 * Stores one exercise's ids, the right answer and the user's answer, a video link, and
 * subjective-answer data. The public fields are read and written directly.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTExerciseInfo implements Serializable {

  public String      exerciseId        ;
  public String      rightAnswer       ;
  public String      userAnswer        ;
  public String      exerciseVideoUrl  ;
  /**
   * Both status ints read as 0 when never assigned; this class gives no other meaning to any
   * value.
   */
  public int         answerStatus      ;
  public int         commitFlag        ;
  public String      partName          ;
  public String      subjective        ;
  public String      subjectiveUrl     ;
}

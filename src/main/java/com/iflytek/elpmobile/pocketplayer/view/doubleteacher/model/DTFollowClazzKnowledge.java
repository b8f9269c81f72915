/*
 * Bundles one knowledge point's id, name, common-error count, exercises and micro-lesson videos as
 * public fields.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTFollowClazzKnowledge implements Serializable {

  public String          knowledgeId       ;
  public String          knowledgeName     ;
  public int             commonErrorNum    ;
  public List<DTExerciseInfo>   exerciseList      ;
  public List<DTVodInfo>        vodList           ;
}

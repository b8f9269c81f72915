/*
 * Collects what a live lesson needs: the live info, ids, the per-knowledge follow-class content
 * and the out-of-class exercises.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTLiveResources implements Serializable {

  /**
   * liveInfo carries its own room and course ids, and nothing ties them to the top-level ids
   * below.
   */
  public DTLiveInfo           liveInfo          ;
  public String               chapterId         ;         //章节ID
  public String               lessonId          ;
  public String               roomId            ;         //直播间ID
  public String               specificId        ;
  public List<DTFollowClazzKnowledge>  followClazzKnowledgeList  ;
  public List<DTExerciseInfo>          outDoorExerciseIdList  ;
}

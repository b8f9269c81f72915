/*
 * Lists the public parameters used to identify a live lesson and its user, including a token.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTLiveParams implements Serializable {

  public String   chapterId;
  public String   courseId;
  public String   lessonId;
  public String   lessonName;
  /**
   * An int, while the other models store room ids as Strings.
   */
  public int      roomId;
  public String   specificId;
  public String   storeId;
  public String   teacherId;
  public String   userId;
  public String   userName;
  public String   token;
}

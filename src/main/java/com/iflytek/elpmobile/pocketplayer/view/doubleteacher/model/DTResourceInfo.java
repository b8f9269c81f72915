/*
 * Describes one courseware resource with its type and the chapter's introduction and summary text.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTResourceInfo implements Serializable {

  public String resourceId               ;     //课件ID
  public String resourceType             ;     //课件类型
  public String chapterIntroduction      ;     //章节介绍
  public String chapterSummary           ;     //章节小结
}

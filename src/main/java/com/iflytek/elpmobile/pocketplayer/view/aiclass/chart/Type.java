/*
 * Integer codes for chat roles: student 1, assistant 2, teacher 3.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

public interface Type {

  int STUDENT = 1;
  int ASSISTANT = 2;
  int TEACHER = 3;
}

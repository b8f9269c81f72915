/*
 * Describes one class in a PK match: its id, name, score, whether it is the viewer's own class,
 * and its students. Unset values read as null, 0 or false.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTPKClassInfo implements Serializable {

  private String      clazzId  ;  //班级ID
  private String      clazzName;  //班级名称
  private int         score    ;
  private boolean     thisClazz;  //是否是本班
  /**
   * Holds the same StudentInfo type that DTPkRankAdapter binds. The getter returns the stored
   * list, not a copy.
   */
  private List<StudentInfo> userList ;
    
    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public int getScore() {
        return score;
    }

    public List<StudentInfo> getUserList() {
        return userList;
    }

    public boolean isThisClazz() {
        return thisClazz;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setThisClazz(boolean thisClazz) {
        this.thisClazz = thisClazz;
    }

    public void setUserList(List<StudentInfo> userList) {
        this.userList = userList;
    }
}

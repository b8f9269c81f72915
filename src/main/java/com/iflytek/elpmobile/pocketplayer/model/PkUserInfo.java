/*
 * Public fields for one pk participant: id, name, avatar, credit, level code and name, rank and
 * the adujsting flag.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class PkUserInfo implements Serializable {

    public String userId;

    public String userName;

    public String avatar;

    public int credit;

    public int userLevel;

    public String userLevelName;

    public int rank;

    public boolean adujsting;

}

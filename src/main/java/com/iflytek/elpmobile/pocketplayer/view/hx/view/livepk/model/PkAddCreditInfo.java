/*
 * Holds a PK score award: the new and previous rank, a credit type code and name, and the members
 * involved.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;
import java.util.List;

/**
 * pk 加分
 */
public class PkAddCreditInfo implements Serializable {

    public int rank;
    public int oldRank;
    public String creditType;
    public String creditTypeName;
    public List<MemberInfo> teams;

}

/*
 * Holds a PK contribution snapshot: the current and previous rank plus the contributing members.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk.model;

import java.io.Serializable;
import java.util.List;

/**
 * pk 贡献值
 */
public class PkContribution implements Serializable {

    public int rank;
    public int oldRank;
    public List<MemberInfo> teams;
}

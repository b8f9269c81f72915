/*
 * Serializable payload pairing a credit count with a list of danmaku wall entries.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class BarrageWallsDTO implements Serializable {

    public int credit;

    public  List<DanmakuWallItemInfo>  barrageWalls;
}

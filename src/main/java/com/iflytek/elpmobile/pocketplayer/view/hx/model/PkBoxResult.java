/*
 * Serializable pair of a box count and a popType string list.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class PkBoxResult implements Serializable {
    public int boxNum;
    public List<String> popType;
}

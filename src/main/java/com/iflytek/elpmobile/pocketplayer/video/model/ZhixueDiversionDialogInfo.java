/*
 * Data for the diversion popup: its text configuration and the lessons it lists.
 */
package com.iflytek.elpmobile.pocketplayer.video.model;

import java.io.Serializable;
import java.util.List;

public class ZhixueDiversionDialogInfo implements Serializable{

    public LaunchTextConfig launchTextConfig;
    public List<DiversionLessionInfo> dataList;
}

/*
 * Callback that hands a live room its list of oral results.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import com.iflytek.elpmobile.pocketplayer.model.OralInfo;

import java.util.List;

public interface ILiveRoom {
	void setOralResult(List<OralInfo> oralInfos);
}

/*
 * Mute flags plus a multi-window flag.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 描述禁言信息
 */
public class ShutupStatusInfo implements Serializable {

	/** 是否被全员禁言 */
	public boolean	isBan;
	/** 是否为系统禁言 */
	public boolean	isRoom;
	/** 系统分屏是否为多屏模式 */
	public boolean	isInMultiWindowMode = false;

	/**
	 * Updates both mute flags together and leaves the multi-window flag unchanged.
	 */
	public void setBanAndRoom( boolean isBan, boolean isRoom){
		this.isBan = isBan;
		this.isRoom = isRoom;
	}


	public void setInMultiWindowMode(boolean isInMultiWindowMode) {
		this.isInMultiWindowMode = isInMultiWindowMode;
	}
}

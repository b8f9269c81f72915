/*
 * Holds an id, a room id, a teacher id, and a begin and end time.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public class UserSignInfo{

	public String             id;				//预留
	public long               roomId;			//预留
	public String             teacherId;
	public long               beginTime;
	public long               endTime;

	@Override
	public String toString(){
		// The text covers id, roomId and teacherId only; the two times are left out.
		return "UserSignInfo ：{" +
				"id=" + id +
				",roomId=" + roomId +
				",teacherId=" + teacherId +
				"}";
	}
}
